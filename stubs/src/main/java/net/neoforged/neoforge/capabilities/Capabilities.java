// Stand-in for NeoForge's Capabilities: the item-handler and energy block capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.*;
import net.neoforged.neoforge.energy.*;
import net.neoforged.neoforge.items.*;

public final class Capabilities {
  private Capabilities() {
  }

  public static final class ItemHandler {
    public static final BlockCapability<IItemHandler, Direction> BLOCK = new BlockCapability<>();

    private ItemHandler() {
    }
  }

  public static final class EnergyStorage {
    public static final BlockCapability<IEnergyStorage, Direction> BLOCK = new BlockCapability<>();

    private EnergyStorage() {
    }
  }
}
