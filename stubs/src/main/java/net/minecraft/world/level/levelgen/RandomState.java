// Stand-in for Minecraft's RandomState: the seeded state world generation samples from.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.synth.*;

public record RandomState(NoiseGeneratorSettings settings, long seed) {
  public static RandomState create(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
    return new RandomState(settings, seed);
  }

  public Climate.Sampler sampler() {
    return new Climate.Sampler(seed);
  }
}
