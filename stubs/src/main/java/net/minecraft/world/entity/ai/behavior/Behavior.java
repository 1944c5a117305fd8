// Stand-in for Minecraft's Behavior: the start / tick / stop lifecycle with memory conditions and a duration.
package net.minecraft.world.entity.ai.behavior;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.memory.*;

public abstract class Behavior<E extends LivingEntity> implements BehaviorControl<E> {
  protected final Map<MemoryModuleType<?>, MemoryStatus> entryCondition;
  private final int minDuration;
  private final int maxDuration;
  private Status status = Status.STOPPED;
  private long endTimestamp;

  public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, int minDuration, int maxDuration) {
    this.entryCondition = entryCondition;
    this.minDuration = minDuration;
    this.maxDuration = maxDuration;
  }

  @Override
  public Status getStatus() {
    return status;
  }

  @Override
  public final boolean tryStart(ServerLevel level, E entity, long gameTime) {
    for (Map.Entry<MemoryModuleType<?>, MemoryStatus> entry : entryCondition.entrySet()) {
      boolean present = entity.getBrain().hasMemoryValue(entry.getKey());
      // A REGISTERED entry always passes in this stub, while Minecraft's Behavior checks that the
      // brain has that memory registered.
      if (entry.getValue() == MemoryStatus.VALUE_PRESENT && !present || entry.getValue() == MemoryStatus.VALUE_ABSENT && present) {
        return false;
      }
    }
    if (!checkExtraStartConditions(level, entity)) {
      return false;
    }
    status = Status.RUNNING;
    endTimestamp = gameTime + minDuration + level.getRandom().nextInt(maxDuration + 1 - minDuration);
    start(level, entity, gameTime);
    return true;
  }

  @Override
  public final void tickOrStop(ServerLevel level, E entity, long gameTime) {
    if (gameTime <= endTimestamp && canStillUse(level, entity, gameTime)) {
      tick(level, entity, gameTime);
    } else {
      doStop(level, entity, gameTime);
    }
  }

  @Override
  public final void doStop(ServerLevel level, E entity, long gameTime) {
    status = Status.STOPPED;
    stop(level, entity, gameTime);
  }

  protected boolean checkExtraStartConditions(ServerLevel level, E owner) {
    return true;
  }

  protected void start(ServerLevel level, E entity, long gameTime) {
  }

  protected void tick(ServerLevel level, E owner, long gameTime) {
  }

  protected void stop(ServerLevel level, E entity, long gameTime) {
  }

  protected boolean canStillUse(ServerLevel level, E entity, long gameTime) {
    return false;
  }
}
