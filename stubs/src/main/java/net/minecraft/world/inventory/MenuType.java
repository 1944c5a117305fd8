// Stand-in for Minecraft's MenuType: builds the client copy of a menu.
package net.minecraft.world.inventory;

import net.minecraft.network.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.flag.*;
import net.neoforged.neoforge.network.*;

/**
 * Builds client menus like Minecraft's class, but ignores the required feature flags passed in.
 */
public class MenuType<T extends AbstractContainerMenu> {
  private final MenuSupplier<T> constructor;

  public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
    this.constructor = constructor;
  }

  public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
    return constructor instanceof IContainerFactory<T> factory ? factory.create(containerId, inventory, data) : constructor.create(containerId, inventory);
  }

  public interface MenuSupplier<T extends AbstractContainerMenu> {
    T create(int containerId, Inventory inventory);
  }
}
