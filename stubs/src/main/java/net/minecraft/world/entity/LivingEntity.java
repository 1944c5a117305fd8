// Stand-in for Minecraft's LivingEntity: an entity with a brain.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.*;
import net.minecraft.world.level.*;

public abstract class LivingEntity extends Entity {
  protected Brain<?> brain = new Brain<>();

  protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
    super(type, level);
  }

  public Brain<?> getBrain() {
    return brain;
  }
}
