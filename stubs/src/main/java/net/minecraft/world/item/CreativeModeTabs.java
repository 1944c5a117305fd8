// Stand-in for Minecraft's CreativeModeTabs: the vanilla tabs.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

/**
 * Registers a bare, empty tab under each vanilla key on class load; unlike Minecraft, the tabs
 * have no title, icon or item generator.
 */
public final class CreativeModeTabs {
  public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = create("building_blocks");
  public static final ResourceKey<CreativeModeTab> COLORED_BLOCKS = create("colored_blocks");
  public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = create("natural_blocks");
  public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = create("functional_blocks");
  public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = create("redstone_blocks");
  public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = create("tools_and_utilities");
  public static final ResourceKey<CreativeModeTab> COMBAT = create("combat");
  public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = create("food_and_drinks");
  public static final ResourceKey<CreativeModeTab> INGREDIENTS = create("ingredients");
  public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = create("spawn_eggs");

  private CreativeModeTabs() {
  }

  private static ResourceKey<CreativeModeTab> create(String name) {
    ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
    Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id, new CreativeModeTab());
    return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
  }
}
