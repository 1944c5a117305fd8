// Stand-in for Minecraft's RandomSource: a java.util.Random behind the game's interface.
package net.minecraft.util;

import java.util.*;

public interface RandomSource {
  static RandomSource create() {
    return create(new Random().nextLong());
  }

  static RandomSource create(long seed) {
    Random random = new Random(seed);
    return new RandomSource() {
      @Override
      public int nextInt(int bound) {
        return random.nextInt(bound);
      }

      @Override
      public long nextLong() {
        return random.nextLong();
      }

      @Override
      public double nextDouble() {
        return random.nextDouble();
      }
    };
  }

  int nextInt(int bound);

  long nextLong();

  double nextDouble();

  default float nextFloat() {
    // Narrowed from nextDouble, so seeded floats differ from the game's, which draws floats
    // directly.
    return (float) nextDouble();
  }
}
