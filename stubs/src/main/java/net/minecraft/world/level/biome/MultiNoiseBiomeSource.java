// Stand-in for Minecraft's MultiNoiseBiomeSource: the biome whose parameter point lies nearest the sampled climate.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.*;
import net.minecraft.core.*;

public class MultiNoiseBiomeSource extends BiomeSource {
  /** Left: a direct parameter list (the form dimension files use); right: a named preset. */
  public final Either<Climate.ParameterList<Holder<Biome>>, Object> parameters;

  private MultiNoiseBiomeSource(Either<Climate.ParameterList<Holder<Biome>>, Object> parameters) {
    this.parameters = parameters;
  }

  public static MultiNoiseBiomeSource createFromList(Climate.ParameterList<Holder<Biome>> parameters) {
    return new MultiNoiseBiomeSource(Either.left(parameters));
  }

  @Override
  public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
    return parameters.left().orElseThrow().findValue(sampler.sample(x, y, z));
  }
}
