// Stand-in for Minecraft's WorldData: the world's generation options and spawn.
package net.minecraft.world.level.storage;

import net.minecraft.core.*;
import net.minecraft.world.level.levelgen.*;

public record WorldData(WorldOptions worldGenOptions, BlockPos spawnPos) {
}
