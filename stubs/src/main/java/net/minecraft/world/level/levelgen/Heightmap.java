// Stand-in for Minecraft's Heightmap: the heightmap kinds (computed on demand by the level).
package net.minecraft.world.level.levelgen;

public final class Heightmap {
  private Heightmap() {
  }

  public enum Types {
    MOTION_BLOCKING_NO_LEAVES
  }
}
