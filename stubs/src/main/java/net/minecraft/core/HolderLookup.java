// Stand-in for Minecraft's HolderLookup: the registries handed to save, load and world generation code.
package net.minecraft.core;

import net.minecraft.resources.*;

public interface HolderLookup<T> extends HolderGetter<T> {
  interface RegistryLookup<T> extends HolderLookup<T> {
  }

  interface Provider {
    <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
  }
}
