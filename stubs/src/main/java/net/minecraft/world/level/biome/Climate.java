// Stand-in for Minecraft's Climate: parameter points, lists of them and a seeded sampler (no real noise).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.*;
import java.util.*;

public final class Climate {
  private Climate() {
  }

  public static long quantizeCoord(float value) {
    return (long) (value * 10000.0F);
  }

  public record Parameter(long min, long max) {
    public static Parameter span(float min, float max) {
      return new Parameter(quantizeCoord(min), quantizeCoord(max));
    }

    long distance(long target) {
      return target < min ? min - target : target > max ? target - max : 0;
    }
  }

  public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                Parameter depth, Parameter weirdness, long offset) {
    long fitness(TargetPoint target) {
      return square(temperature.distance(target.temperature())) + square(humidity.distance(target.humidity()))
          + square(continentalness.distance(target.continentalness())) + square(erosion.distance(target.erosion()))
          + square(depth.distance(target.depth())) + square(weirdness.distance(target.weirdness())) + square(offset);
    }

    private static long square(long value) {
      return value * value;
    }
  }

  public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
  }

  public static class ParameterList<T> {
    private final List<Pair<ParameterPoint, T>> values;

    public ParameterList(List<Pair<ParameterPoint, T>> values) {
      this.values = values;
    }

    public List<Pair<ParameterPoint, T>> values() {
      return values;
    }

    public T findValue(TargetPoint target) {
      return values.stream().min(Comparator.comparingLong(pair -> pair.getFirst().fitness(target))).orElseThrow().getSecond();
    }
  }

  /** A climate per 64-block cell, drawn from the seed. */
  public record Sampler(long seed) {
    /**
     * The y coordinate is ignored and each value is drawn from a Random seeded per cell. Vanilla's
     * sampler reads the noise router's density functions instead, so its neighbouring cells blend
     * and its depth changes with height.
     */
    public TargetPoint sample(int x, int y, int z) {
      Random random = new Random(seed ^ (x >> 4) * 341873128712L ^ (z >> 4) * 132897987541L);
      long[] v = new long[6];
      for (int i = 0; i < 6; i++) {
        v[i] = quantizeCoord(random.nextFloat() * 2 - 1);
      }
      return new TargetPoint(v[0], v[1], v[2], v[3], v[4], v[5]);
    }
  }
}
