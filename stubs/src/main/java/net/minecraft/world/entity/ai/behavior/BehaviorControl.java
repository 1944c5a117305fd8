// Stand-in for Minecraft's BehaviorControl: a behaviour a brain starts, ticks and stops.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;

public interface BehaviorControl<E extends LivingEntity> {
  Status getStatus();

  boolean tryStart(ServerLevel level, E entity, long gameTime);

  void tickOrStop(ServerLevel level, E entity, long gameTime);

  void doStop(ServerLevel level, E entity, long gameTime);

  enum Status {
    STOPPED, RUNNING
  }
}
