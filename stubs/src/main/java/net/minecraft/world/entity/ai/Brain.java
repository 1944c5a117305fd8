// Stand-in for Minecraft's Brain: memories, the active activity, and behaviours run by priority.
package net.minecraft.world.entity.ai;

import com.mojang.datafixers.util.*;
import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.behavior.*;
import net.minecraft.world.entity.ai.memory.*;
import net.minecraft.world.entity.schedule.*;

public class Brain<E extends LivingEntity> {
  private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
  private final List<Pair<Integer, BehaviorControl<? super E>>> behaviors = new ArrayList<>();
  private Activity activity = Activity.IDLE;

  public boolean hasMemoryValue(MemoryModuleType<?> type) {
    return memories.containsKey(type);
  }

  @SuppressWarnings("unchecked")

  public <U> void setMemory(MemoryModuleType<U> type, U value) {
    memories.put(type, value);
  }

  public void eraseMemory(MemoryModuleType<?> type) {
    memories.remove(type);
  }

  public Optional<Activity> getActiveNonCoreActivity() {
    return Optional.of(activity);
  }

  /**
   * Unlike Minecraft's Brain, which adds behaviours per activity, this replaces the whole list and
   * makes the given activity active at once.
   */
  public void setBehaviors(Activity activity, List<Pair<Integer, BehaviorControl<? super E>>> tasks) {
    this.activity = activity;
    behaviors.clear();
    behaviors.addAll(tasks);
    behaviors.sort(Comparator.comparing(Pair::getFirst));
  }

  /** Starts every stopped behaviour whose start conditions hold, by priority, then ticks (or stops) the running ones. */
  public void tick(ServerLevel level, E entity) {
    // No sensors run and no memories expire in this stub, unlike Minecraft's Brain tick.
    long time = level.getGameTime();
    for (Pair<Integer, BehaviorControl<? super E>> pair : behaviors) {
      if (pair.getSecond().getStatus() == BehaviorControl.Status.STOPPED) {
        pair.getSecond().tryStart(level, entity, time);
      }
    }
    for (Pair<Integer, BehaviorControl<? super E>> pair : behaviors) {
      if (pair.getSecond().getStatus() == BehaviorControl.Status.RUNNING) {
        pair.getSecond().tickOrStop(level, entity, time);
      }
    }
  }
}
