// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots copied to the client copy, and stack moving.
package net.minecraft.world.inventory;

import java.util.*;
import javax.annotation.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public abstract class AbstractContainerMenu {
  public final List<Slot> slots = new ArrayList<>();
  private final List<DataSlot> dataSlots = new ArrayList<>();
  @Nullable
  private final MenuType<?> menuType;
  public final int containerId;
  /** The client's copy of this menu, which broadcastChanges updates. */
  @Nullable
  public AbstractContainerMenu remote;

  protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
    this.menuType = menuType;
    this.containerId = containerId;
  }

  /**
   * Returns null for a menu built without a type, where Minecraft throws
   * UnsupportedOperationException.
   */
  public MenuType<?> getType() {
    return menuType;
  }

  protected Slot addSlot(Slot slot) {
    slot.index = slots.size();
    slots.add(slot);
    return slot;
  }

  protected DataSlot addDataSlot(DataSlot dataSlot) {
    dataSlots.add(dataSlot);
    return dataSlot;
  }

  public Slot getSlot(int index) {
    return slots.get(index);
  }

  /**
   * Only data slot values are copied to the remote copy in this stub; Minecraft's version also
   * sends changed slot items through its synchronizer.
   */
  public void broadcastChanges() {
    if (remote != null) {
      for (int i = 0; i < dataSlots.size(); i++) {
        remote.dataSlots.get(i).set(dataSlots.get(i).get());
      }
    }
  }

  public abstract ItemStack quickMoveStack(Player player, int index);

  public abstract boolean stillValid(Player player);

  /** Merges the stack into slots start..end-1 (backwards when reverse), then fills the first empty slot that takes it. */
  protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
    boolean moved = false;
    for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
      for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
        Slot slot = slots.get(reverse ? end - 1 - n : start + n);
        ItemStack held = slot.getItem();
        if (pass == 0 && !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
          int room = slot.getMaxStackSize(stack) - held.getCount();
          if (room > 0) {
            held.grow(Math.min(room, stack.getCount()));
            stack.shrink(Math.min(room, stack.getCount()));
            slot.setChanged();
            moved = true;
          }
        } else if (pass == 1 && held.isEmpty() && slot.mayPlace(stack)) {
          slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
          moved = true;
          break;
        }
      }
    }
    return moved;
  }
}
