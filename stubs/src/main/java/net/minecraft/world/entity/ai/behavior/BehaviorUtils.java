// Stand-in for Minecraft's BehaviorUtils: sets the walk and look target memories.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.memory.*;

public final class BehaviorUtils {
  private BehaviorUtils() {
  }

  public static void setWalkAndLookTargetMemories(LivingEntity entity, BlockPos target, float speed, int closeEnough) {
    entity.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(target, speed, closeEnough));
    // Stores the raw BlockPos here, where Minecraft wraps the look target in a position tracker.
    entity.getBrain().setMemory(MemoryModuleType.LOOK_TARGET, target);
  }
}
