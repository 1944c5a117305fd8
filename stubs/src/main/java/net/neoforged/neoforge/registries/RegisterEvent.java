// Stand-in for NeoForge's RegisterEvent: fired on the mod bus once per registry, while it is open for entries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.neoforged.bus.api.*;

public class RegisterEvent extends Event {
  private final Registry<?> registry;

  public RegisterEvent(Registry<?> registry) {
    this.registry = registry;
  }

  public ResourceKey<? extends Registry<?>> getRegistryKey() {
    return registry.key();
  }

  public Registry<?> getRegistry() {
    return registry;
  }
}
