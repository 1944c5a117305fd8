// Stand-in for FML's ModContainer: a loaded mod, its event bus and its configs.
package net.neoforged.fml;

import java.util.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.config.*;
import net.neoforged.neoforge.common.*;

public class ModContainer {
  private final String modId;
  private final IEventBus eventBus;
  final List<ModConfig> configs = new ArrayList<>();

  public ModContainer(String modId, IEventBus eventBus) {
    this.modId = modId;
    this.eventBus = eventBus;
  }

  public IEventBus getEventBus() {
    return eventBus;
  }

  public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
    configs.add(new ModConfig(type, spec, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
  }
}
