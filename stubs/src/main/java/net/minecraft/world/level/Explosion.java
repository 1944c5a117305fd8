// Stand-in for Minecraft's Explosion: its source, centre and radius (the vanilla blast itself is not simulated).
package net.minecraft.world.level;

import javax.annotation.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.phys.*;

/**
 * Keeps source, centre and radius; fire and interaction are ignored, and explode and
 * finalizeExplosion do nothing, where Minecraft breaks blocks and hurts entities.
 */
public class Explosion {
  private final Level level;
  @Nullable
  private final Entity source;
  private final double x;
  private final double y;
  private final double z;
  private final float radius;

  public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
    this.level = level;
    this.source = source;
    this.x = x;
    this.y = y;
    this.z = z;
    this.radius = radius;
  }

  public void explode() {
  }

  public void finalizeExplosion(boolean spawnParticles) {
  }

  public Vec3 center() {
    return new Vec3(x, y, z);
  }

  public float radius() {
    return radius;
  }

  @Nullable
  public Entity getDirectSourceEntity() {
    return source;
  }

  @Nullable
  public LivingEntity getIndirectSourceEntity() {
    return source instanceof PrimedTnt tnt ? tnt.getOwner() : source instanceof LivingEntity living ? living : null;
  }

  public enum BlockInteraction {
    KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK
  }
}
