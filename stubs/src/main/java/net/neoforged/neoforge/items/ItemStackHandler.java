// Stand-in for NeoForge's ItemStackHandler: an item handler over a list of stacks.
package net.neoforged.neoforge.items;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class ItemStackHandler implements IItemHandler {
  protected final NonNullList<ItemStack> stacks;

  public ItemStackHandler(int size) {
    stacks = NonNullList.withSize(size, ItemStack.EMPTY);
  }

  @Override
  public int getSlots() {
    return stacks.size();
  }

  @Override
  public ItemStack getStackInSlot(int slot) {
    return stacks.get(slot);
  }

  public void setStackInSlot(int slot, ItemStack stack) {
    stacks.set(slot, stack);
    onContentsChanged(slot);
  }

  @Override
  public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
    ItemStack current = stacks.get(slot);
    // Unlike NeoForge's ItemStackHandler, this never calls isItemValid, so overriding it does not
    // block insertion here.
    if (stack.isEmpty() || !current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) {
      return stack;
    }
    int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - current.getCount();
    if (room <= 0) {
      return stack;
    }
    int moved = Math.min(room, stack.getCount());
    if (!simulate) {
      if (current.isEmpty()) {
        stacks.set(slot, stack.copyWithCount(moved));
      } else {
        current.grow(moved);
      }
      onContentsChanged(slot);
    }
    return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
  }

  @Override
  public ItemStack extractItem(int slot, int amount, boolean simulate) {
    ItemStack current = stacks.get(slot);
    int taken = Math.min(amount, current.getCount());
    if (taken <= 0) {
      return ItemStack.EMPTY;
    }
    if (simulate) {
      return current.copyWithCount(taken);
    }
    ItemStack split = current.split(taken);
    onContentsChanged(slot);
    return split;
  }

  protected void onContentsChanged(int slot) {
  }

  @Override
  public int getSlotLimit(int slot) {
    return 99;
  }

  @Override
  public boolean isItemValid(int slot, ItemStack stack) {
    return true;
  }

  public CompoundTag serializeNBT(HolderLookup.Provider registries) {
    return ContainerHelper.saveAllItems(new CompoundTag(), stacks, true, registries);
  }

  /**
   * Keeps the current slot count; NeoForge's version resizes to a saved Size entry, which
   * serializeNBT here never writes.
   */
  public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
    stacks.clear();
    ContainerHelper.loadAllItems(tag, stacks, registries);
  }
}
