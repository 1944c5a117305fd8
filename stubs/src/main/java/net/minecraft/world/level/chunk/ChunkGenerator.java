// Stand-in for Minecraft's ChunkGenerator: no terrain (new chunks are air); places the biome's features.
package net.minecraft.world.level.chunk;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.placement.*;
import net.minecraft.world.level.levelgen.structure.*;

public abstract class ChunkGenerator {
  public BiomeSource biomeSource;

  protected ChunkGenerator(BiomeSource biomeSource) {
    this.biomeSource = biomeSource;
  }

  public BiomeSource getBiomeSource() {
    return biomeSource;
  }

  public ChunkGeneratorStructureState createState(HolderLookup<StructureSet> structureSets, RandomState randomState, long seed) {
    return new ChunkGeneratorStructureState(randomState, biomeSource, seed);
  }

  /** Whether biome features are placed in new chunks. */
  protected boolean decorates() {
    return true;
  }

  /** Places the placed features of the chunk's biome, in their listed order, from the chunk's corner. */
  public void applyBiomeDecoration(ServerLevel level, LevelChunk chunk, RandomState randomState) {
    if (!decorates()) {
      return;
    }
    ChunkPos pos = chunk.getPos();
    Holder<Biome> biome = biomeSource.getNoiseBiome(pos.x << 2, 0, pos.z << 2, randomState.sampler());
    Registry<PlacedFeature> placed = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE);
    RandomSource random = RandomSource.create(randomState.seed() ^ pos.toLong());
    BlockPos origin = new BlockPos(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ());
    for (ResourceLocation id : biome.value().features()) {
      placed.get(id).place(level, this, random, origin);
    }
  }
}
