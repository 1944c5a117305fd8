// Stand-in for Minecraft's MenuProvider: names a menu and builds it for a player.
package net.minecraft.world;

import javax.annotation.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public interface MenuProvider {
  Component getDisplayName();

  @Nullable
  AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player);
}
