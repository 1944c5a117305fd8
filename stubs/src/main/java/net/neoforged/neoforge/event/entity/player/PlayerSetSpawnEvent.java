// Stand-in for NeoForge's PlayerSetSpawnEvent: cancelled means the respawn point is not set.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.resources.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;

public class PlayerSetSpawnEvent extends PlayerEvent implements ICancellableEvent {
  private final ResourceKey<Level> spawnLevel;

  public PlayerSetSpawnEvent(Player player, ResourceKey<Level> spawnLevel) {
    super(player);
    this.spawnLevel = spawnLevel;
  }

  public ResourceKey<Level> getSpawnLevel() {
    return spawnLevel;
  }
}
