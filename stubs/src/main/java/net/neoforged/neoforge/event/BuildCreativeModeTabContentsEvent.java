// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: fired on the mod bus once per tab to fill it.
package net.neoforged.neoforge.event;

import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.*;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
  private final CreativeModeTab tab;
  private final ResourceKey<CreativeModeTab> tabKey;

  public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey) {
    this.tab = tab;
    this.tabKey = tabKey;
  }

  public ResourceKey<CreativeModeTab> getTabKey() {
    return tabKey;
  }

  @Override
  public void accept(ItemStack stack) {
    tab.getDisplayItems().add(stack);
  }
}
