// Stand-in for Minecraft's PlacementContext: the level and generator a placed feature is placed with.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;

public class PlacementContext {
  private final WorldGenLevel level;
  private final ChunkGenerator generator;

  public PlacementContext(WorldGenLevel level, ChunkGenerator generator) {
    this.level = level;
    this.generator = generator;
  }

  public WorldGenLevel getLevel() {
    return level;
  }

  public ChunkGenerator generator() {
    return generator;
  }
}
