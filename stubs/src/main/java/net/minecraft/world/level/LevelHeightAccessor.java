// Stand-in for Minecraft's LevelHeightAccessor: a level's build limits.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
  int getMinBuildHeight();

  int getMaxBuildHeight();
}
