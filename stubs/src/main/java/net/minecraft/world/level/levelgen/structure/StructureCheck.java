// Stand-in for Minecraft's StructureCheck: what a level checks structure starts against (plain holder).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.datafixers.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.storage.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

/**
 * Minecraft's StructureCheck also checks and caches structure starts per chunk; this record
 * answers no such query.
 */
public record StructureCheck(ChunkScanAccess storageAccess, RegistryAccess registryAccess, StructureTemplateManager structureTemplateManager,
              ResourceKey<Level> dimension, ChunkGenerator chunkGenerator, RandomState randomState,
              LevelHeightAccessor heightAccessor, BiomeSource biomeSource, long seed, DataFixer fixerUpper) {
}
