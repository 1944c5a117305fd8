// Stand-in for NeoForge's MobSpawnEvent.PositionCheck: a FAIL result keeps the mob from spawning.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;

public abstract class MobSpawnEvent extends Event {
  private final Mob mob;
  private final ServerLevelAccessor level;

  protected MobSpawnEvent(Mob mob, ServerLevelAccessor level) {
    this.mob = mob;
    this.level = level;
  }

  public Mob getEntity() {
    return mob;
  }

  public ServerLevelAccessor getLevel() {
    return level;
  }

  public static class PositionCheck extends MobSpawnEvent {
    private final MobSpawnType spawnType;
    private Result result = Result.DEFAULT;

    public PositionCheck(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) {
      super(mob, level);
      this.spawnType = spawnType;
    }

    public MobSpawnType getSpawnType() {
      return spawnType;
    }

    public Result getResult() {
      return result;
    }

    public void setResult(Result result) {
      this.result = result;
    }

    public enum Result {
      SUCCEED, DEFAULT, FAIL
    }
  }
}
