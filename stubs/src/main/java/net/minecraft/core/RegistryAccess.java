// Stand-in for Minecraft's RegistryAccess: every registry by key, built-in and data ones alike.
package net.minecraft.core;

import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public class RegistryAccess implements HolderLookup.Provider {
  private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>(BuiltInRegistries.ALL);

  /**
   * Minecraft's RegistryAccess has no add; its registry set is fixed when built.
   */
  public void add(Registry<?> registry) {
    registries.put(registry.key(), registry);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
    Registry<?> registry = registries.get(key);
    if (registry == null) {
      throw new IllegalStateException("Missing registry: " + key);
    }
    return (Registry<T>) registry;
  }
}
