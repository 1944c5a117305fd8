// Stand-in for NeoForge's PlayerSetSpawnEvent: cancelled means the respawn point is not set.
package net.neoforged.neoforge.event.entity.player;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;

public class PlayerSetSpawnEvent extends PlayerEvent implements ICancellableEvent {
  private final ResourceKey<Level> spawnLevel;
  @Nullable
  private final BlockPos newSpawn;

  public PlayerSetSpawnEvent(Player player, ResourceKey<Level> spawnLevel, @Nullable BlockPos newSpawn) {
    super(player);
    this.spawnLevel = spawnLevel;
    this.newSpawn = newSpawn;
  }

  public ResourceKey<Level> getSpawnLevel() {
    return spawnLevel;
  }

  @Nullable
  public BlockPos getNewSpawn() {
    return newSpawn;
  }
}
