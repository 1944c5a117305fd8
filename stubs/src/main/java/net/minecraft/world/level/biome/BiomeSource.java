// Stand-in for Minecraft's BiomeSource: which biome a position gets.
package net.minecraft.world.level.biome;

import net.minecraft.core.*;

public abstract class BiomeSource {
  /** Quart (4-block) coordinates, as in vanilla. */
  public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}
