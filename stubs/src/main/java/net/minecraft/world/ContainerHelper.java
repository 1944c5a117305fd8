// Stand-in for Minecraft's ContainerHelper: slot removal, and saving a slot list as an "Items" list.
package net.minecraft.world;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;

public final class ContainerHelper {
  private ContainerHelper() {
  }

  public static ItemStack removeItem(List<ItemStack> stacks, int slot, int amount) {
    return slot >= 0 && slot < stacks.size() && !stacks.get(slot).isEmpty() && amount > 0 ? stacks.get(slot).split(amount) : ItemStack.EMPTY;
  }

  public static ItemStack takeItem(List<ItemStack> stacks, int slot) {
    return slot >= 0 && slot < stacks.size() ? stacks.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
  }

  public static CompoundTag saveAllItems(CompoundTag tag, List<ItemStack> stacks, boolean alwaysPutTag, HolderLookup.Provider registries) {
    ListTag list = new ListTag();
    for (int i = 0; i < stacks.size(); i++) {
      if (!stacks.get(i).isEmpty()) {
        CompoundTag item = (CompoundTag) stacks.get(i).save(registries);
        // The slot is written as an int, where the game writes a byte.
        item.putInt("Slot", i);
        list.add(item);
      }
    }
    if (!list.isEmpty() || alwaysPutTag) {
      tag.put("Items", list);
    }
    return tag;
  }

  public static void loadAllItems(CompoundTag tag, List<ItemStack> stacks, HolderLookup.Provider registries) {
    for (Tag element : tag.getList("Items", Tag.TAG_COMPOUND)) {
      CompoundTag item = (CompoundTag) element;
      int slot = item.getInt("Slot");
      if (slot >= 0 && slot < stacks.size()) {
        stacks.set(slot, ItemStack.parseOptional(registries, item));
      }
    }
  }
}
