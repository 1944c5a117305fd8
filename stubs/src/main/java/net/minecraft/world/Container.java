// Stand-in for Minecraft's Container: slots of item stacks.
package net.minecraft.world;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.*;

public interface Container {
  int getContainerSize();

  boolean isEmpty();

  ItemStack getItem(int slot);

  ItemStack removeItem(int slot, int amount);

  ItemStack removeItemNoUpdate(int slot);

  void setItem(int slot, ItemStack stack);

  default void setChanged() {
  }

  boolean stillValid(Player player);

  void clearContent();

  default int getMaxStackSize() {
    return 99;
  }

  default boolean canPlaceItem(int slot, ItemStack stack) {
    return true;
  }

  /** The block entity is still in place and the player within 8 blocks of it. */
  static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
    var pos = blockEntity.getBlockPos();
    return blockEntity.getLevel() != null && blockEntity.getLevel().getBlockEntity(pos) == blockEntity
        && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
  }
}
