// Stand-in for Minecraft's StructureManager: a level's structure state (no structures are generated here).
package net.minecraft.world.level;

import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.*;

public record StructureManager(LevelAccessor level, WorldOptions worldOptions, StructureCheck structureCheck) {
}
