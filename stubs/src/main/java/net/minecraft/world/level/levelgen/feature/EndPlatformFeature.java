// Stand-in for Minecraft's EndPlatformFeature: the 5x5 obsidian platform with air above it.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;

public final class EndPlatformFeature {
  private EndPlatformFeature() {
  }

  /** Obsidian one below pos, three layers of air from pos up. */
  public static void createEndPlatform(ServerLevelAccessor level, BlockPos pos, boolean dropBlocks) {
    for (int dx = -2; dx <= 2; dx++) {
      for (int dz = -2; dz <= 2; dz++) {
        for (int dy = -1; dy < 3; dy++) {
          level.setBlock(pos.offset(dx, dy, dz), (dy == -1 ? Blocks.OBSIDIAN : Blocks.AIR).defaultBlockState(), Block.UPDATE_ALL);
        }
      }
    }
  }
}
