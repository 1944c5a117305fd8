// Stand-in for NeoForge's NeoForge class: the game event bus (the real event bus library).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.*;

public final class NeoForge {
  static {
    // The bus library logs through log4j-api; without this it complains that log4j-core is absent.
    System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
  }

  public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

  private NeoForge() {
  }
}
