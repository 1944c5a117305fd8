// Stand-in for Minecraft's LookControl: turns its mob toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;

public class LookControl {
  private final Mob mob;

  public LookControl(Mob mob) {
    this.mob = mob;
  }

  public void setLookAt(double x, double y, double z) {
    mob.setYRot((float) Math.toDegrees(Math.atan2(-(x - mob.getX()), z - mob.getZ())));
  }
}
