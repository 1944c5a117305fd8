// Stand-in for Minecraft's Mob: navigation, move and look controls, and a restrict area.
package net.minecraft.world.entity;

import net.minecraft.core.*;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.level.*;

public abstract class Mob extends LivingEntity {
  protected final PathNavigation navigation = new PathNavigation(this);
  protected final MoveControl moveControl = new MoveControl(this);
  protected final LookControl lookControl = new LookControl(this);
  private BlockPos restrictCenter = BlockPos.ZERO;
  private float restrictRadius = -1.0F;

  protected Mob(EntityType<? extends Mob> type, Level level) {
    super(type, level);
  }

  /** Blocks per tick at speed modifier 1. */
  public double getSpeed() {
    // A fixed speed in this stub, where Minecraft reads the mob's movement speed attribute.
    return 0.3;
  }

  @Override
  public void tick() {
    if (!navigation.isDone()) {
      navigation.tick();
    } else {
      moveControl.tick();
    }
  }

  public PathNavigation getNavigation() {
    return navigation;
  }

  public MoveControl getMoveControl() {
    return moveControl;
  }

  public LookControl getLookControl() {
    return lookControl;
  }

  /**
   * Always true in this stub, whereas Minecraft's Mob can turn its AI off.
   */
  public boolean isEffectiveAi() {
    return true;
  }

  public void restrictTo(BlockPos center, int radius) {
    restrictCenter = center;
    restrictRadius = radius;
  }

  public BlockPos getRestrictCenter() {
    return restrictCenter;
  }

  public float getRestrictRadius() {
    return restrictRadius;
  }
}
