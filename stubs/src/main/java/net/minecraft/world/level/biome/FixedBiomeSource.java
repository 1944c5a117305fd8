// Stand-in for Minecraft's FixedBiomeSource: one biome everywhere.
package net.minecraft.world.level.biome;

import net.minecraft.core.*;

public class FixedBiomeSource extends BiomeSource {
  private final Holder<Biome> biome;

  public FixedBiomeSource(Holder<Biome> biome) {
    this.biome = biome;
  }

  @Override
  public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
    return biome;
  }
}
