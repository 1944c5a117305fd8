// Stand-in for Minecraft's player Inventory: 36 slots, slot 0 the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class Inventory implements Container {
  public final Player player;
  public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
  public int selected;

  public Inventory(Player player) {
    this.player = player;
  }

  public ItemStack getSelected() {
    return items.get(selected);
  }

  /** Merges into matching stacks, then fills empty slots; the stack shrinks by what was taken. */
  public boolean add(ItemStack stack) {
    for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
      for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
        ItemStack slot = items.get(i);
        if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
          int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
          slot.grow(moved);
          stack.shrink(moved);
        } else if (pass == 1 && slot.isEmpty()) {
          items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
      }
    }
    return stack.isEmpty();
  }

  @Override
  public int getContainerSize() {
    return items.size();
  }

  @Override
  public boolean isEmpty() {
    return items.stream().allMatch(ItemStack::isEmpty);
  }

  @Override
  public ItemStack getItem(int slot) {
    return items.get(slot);
  }

  @Override
  public ItemStack removeItem(int slot, int amount) {
    return ContainerHelper.removeItem(items, slot, amount);
  }

  @Override
  public ItemStack removeItemNoUpdate(int slot) {
    return ContainerHelper.takeItem(items, slot);
  }

  @Override
  public void setItem(int slot, ItemStack stack) {
    items.set(slot, stack);
  }

  @Override
  public boolean stillValid(Player player) {
    return true;
  }

  @Override
  public void clearContent() {
    items.clear();
  }
}
