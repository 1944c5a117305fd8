// Stand-in for Minecraft's player Inventory: 36 slots, slot 0 the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class Inventory extends SimpleContainer {
  public final Player player;
  public int selected;

  public Inventory(Player player) {
    super(36);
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
}
