// Stand-in for Minecraft's BuiltInRegistries: the code-defined registries that mods add to while loading.
package net.minecraft.core.registries;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.levelgen.feature.*;
import net.minecraft.world.level.levelgen.placement.*;

public final class BuiltInRegistries {
  /** In the order the loader fires their registry events: blocks before items before block entities. */
  public static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();
  public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT, null);
  public static final Registry<Block> BLOCK = create(Registries.BLOCK, "air");
  public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, null);
  public static final Registry<Item> ITEM = create(Registries.ITEM, "air");
  /**
   * No default id is given to entity types here, whereas vanilla's entity type registry is a
   * defaulted one with pig as its default.
   */
  public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE, null);
  public static final Registry<MenuType<?>> MENU = create(Registries.MENU, null);
  public static final Registry<Feature<?>> FEATURE = create(Registries.FEATURE, null);
  public static final Registry<PlacementModifierType<?>> PLACEMENT_MODIFIER_TYPE = create(Registries.PLACEMENT_MODIFIER_TYPE, null);
  public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB, null);

  private BuiltInRegistries() {
  }

  private static <T> Registry<T> create(ResourceKey<Registry<T>> key, String defaultId) {
    Registry<T> registry = new Registry<>(key, defaultId == null ? null : ResourceLocation.withDefaultNamespace(defaultId), null);
    ALL.put(key, registry);
    return registry;
  }
}
