// Stand-in for Minecraft's MenuScreens: which screen opens for which menu type.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public final class MenuScreens {
  private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

  private MenuScreens() {
  }

  public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
    SCREENS.put(type, constructor);
  }

  @SuppressWarnings("unchecked")
  public static <M extends AbstractContainerMenu> Screen create(M menu, Inventory inventory, Component title) {
    // An unregistered menu type throws NullPointerException here, where Minecraft's logs a warning
    // and opens nothing.
    return ((ScreenConstructor<M, ?>) SCREENS.get(menu.getType())).create(menu, inventory, title);
  }

  @FunctionalInterface
  public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
    U create(M menu, Inventory inventory, Component title);
  }
}
