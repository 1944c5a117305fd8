// Stand-in for NeoForge's ServerStartedEvent.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.*;
import net.neoforged.bus.api.*;

/**
 * Extends Event directly here; NeoForge's extends ServerLifecycleEvent.
 */
public class ServerStartedEvent extends Event {
  private final MinecraftServer server;

  public ServerStartedEvent(MinecraftServer server) {
    this.server = server;
  }

  public MinecraftServer getServer() {
    return server;
  }
}
