// Stand-in for Minecraft's Containers: drops a container's items into the world.
package net.minecraft.world;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;

public final class Containers {
  private Containers() {
  }

  public static void dropContents(Level level, BlockPos pos, Container container) {
    for (int i = 0; i < container.getContainerSize(); i++) {
      dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
    }
  }

  public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
    // Pops the whole stack at the block, while the game scatters randomly moving item entities.
    Block.popResource(level, BlockPos.containing(x, y, z), stack.copy());
  }
}
