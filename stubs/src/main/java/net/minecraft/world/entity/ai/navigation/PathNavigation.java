// Stand-in for Minecraft's PathNavigation: walks its mob in a straight line to the target and is done on arrival.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.pathfinder.*;
import net.minecraft.world.phys.*;

public class PathNavigation {
  private final Mob mob;
  @Nullable
  private Path path;
  private double speedModifier;

  public PathNavigation(Mob mob) {
    this.mob = mob;
  }

  public boolean moveTo(double x, double y, double z, double speedModifier) {
    this.path = new Path(new Vec3(x, y, z));
    this.speedModifier = speedModifier;
    return true;
  }

  public boolean moveTo(Entity entity, double speedModifier) {
    return moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
  }

  public void stop() {
    path = null;
  }

  public boolean isDone() {
    return path == null;
  }

  @Nullable
  public Path getPath() {
    return path;
  }

  public void tick() {
    if (path != null && step(mob, path.target(), mob.getSpeed() * speedModifier)) {
      path = null;
    }
  }

  /** Moves the mob one step toward the target; true on arrival. */
  public static boolean step(Mob mob, Vec3 target, double distance) {
    Vec3 toTarget = target.subtract(mob.position());
    if (toTarget.length() <= distance) {
      mob.setPos(target.x, target.y, target.z);
      return true;
    }
    Vec3 next = mob.position().add(toTarget.normalize().scale(distance));
    mob.setPos(next.x, next.y, next.z);
    return false;
  }
}
