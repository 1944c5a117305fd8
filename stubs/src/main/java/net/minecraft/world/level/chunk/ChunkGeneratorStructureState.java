// Stand-in for Minecraft's ChunkGeneratorStructureState: the structure placement state of a seed (plain holder).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.*;

public record ChunkGeneratorStructureState(RandomState randomState, BiomeSource biomeSource, long seed) {
}
