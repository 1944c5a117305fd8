// Stand-in for Minecraft's Slot: one container slot shown in a menu at x, y.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.item.*;

/**
 * Forwards reads, writes and removals straight to one slot of its container.
 */
public class Slot {
  public final Container container;
  private final int slot;
  public final int x;
  public final int y;
  public int index;

  public Slot(Container container, int slot, int x, int y) {
    this.container = container;
    this.slot = slot;
    this.x = x;
    this.y = y;
  }

  public int getContainerSlot() {
    return slot;
  }

  public boolean mayPlace(ItemStack stack) {
    return true;
  }

  public ItemStack getItem() {
    return container.getItem(slot);
  }

  public boolean hasItem() {
    return !getItem().isEmpty();
  }

  public void set(ItemStack stack) {
    container.setItem(slot, stack);
    setChanged();
  }

  public void setChanged() {
    container.setChanged();
  }

  public int getMaxStackSize() {
    return container.getMaxStackSize();
  }

  public int getMaxStackSize(ItemStack stack) {
    return Math.min(getMaxStackSize(), stack.getMaxStackSize());
  }

  public ItemStack remove(int amount) {
    return container.removeItem(slot, amount);
  }
}
