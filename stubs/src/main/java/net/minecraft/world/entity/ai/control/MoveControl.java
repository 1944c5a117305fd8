// Stand-in for Minecraft's MoveControl: walks its mob toward a wanted position while the speed is above 0.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.phys.*;

public class MoveControl {
  private final Mob mob;
  private Vec3 wanted = Vec3.ZERO;
  private double speedModifier;

  public MoveControl(Mob mob) {
    this.mob = mob;
  }

  public void setWantedPosition(double x, double y, double z, double speedModifier) {
    this.wanted = new Vec3(x, y, z);
    this.speedModifier = speedModifier;
  }

  public void tick() {
    if (speedModifier > 0 && PathNavigation.step(mob, wanted, mob.getSpeed() * speedModifier)) {
      speedModifier = 0;
    }
  }
}
