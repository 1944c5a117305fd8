// Stand-in for Minecraft's CreativeModeTab: the items a tab shows, in order.
package net.minecraft.world.item;

import java.util.*;

public class CreativeModeTab {
  private final List<ItemStack> displayItems = new ArrayList<>();

  public List<ItemStack> getDisplayItems() {
    return displayItems;
  }

  public interface Output {
    void accept(ItemStack stack);

    default void accept(net.minecraft.world.level.ItemLike item) {
      accept(new ItemStack(item));
    }
  }
}
