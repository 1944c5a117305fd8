// Stand-in for Minecraft's FlatLevelSource: one biome, no layers; its features only when the settings ask.
package net.minecraft.world.level.levelgen.flat;

import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.chunk.*;

public class FlatLevelSource extends ChunkGenerator {
  private final boolean features;

  public FlatLevelSource(BiomeSource biomeSource, boolean features) {
    super(biomeSource);
    this.features = features;
  }

  @Override
  protected boolean decorates() {
    return features;
  }
}
