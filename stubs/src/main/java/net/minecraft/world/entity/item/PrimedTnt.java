// Stand-in for Minecraft's PrimedTnt: falls (gravity, move, drag), rests on the first block it meets, and at fuse 0 calls explode().
package net.minecraft.world.entity.item;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public class PrimedTnt extends Entity {
  private static final EntityDataAccessor<Integer> DATA_FUSE_ID = SynchedEntityData.defineId(PrimedTnt.class, EntityDataSerializers.INT);
  private BlockState blockState = Blocks.TNT.defaultBlockState();
  @Nullable
  private LivingEntity owner;

  public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
    super(type, level);
  }

  public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
    this(EntityType.TNT, level);
    setPos(x, y, z);
    double angle = level.random.nextDouble() * Math.PI * 2;
    setDeltaMovement(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
    setFuse(80);
    this.owner = owner;
  }

  @Override
  protected void defineSynchedData(SynchedEntityData.Builder builder) {
    builder.define(DATA_FUSE_ID, 80);
  }

  @Override
  public void tick() {
    Vec3 motion = getDeltaMovement().add(0, -0.04, 0);
    // Motion drops to zero on contact here; Minecraft's TNT keeps moving and, on the ground,
    // scales its motion by 0.7 horizontally and -0.5 vertically.
    setDeltaMovement(move(motion) ? motion.scale(0.98) : Vec3.ZERO);
    int fuse = getFuse() - 1;
    setFuse(fuse);
    if (fuse <= 0) {
      discard();
      // Called here with no server-side check, whereas Minecraft explodes only on the server.
      explode();
    }
  }

  /** Moves along the motion in short steps; false when it met a block and came to rest on it. */
  private boolean move(Vec3 motion) {
    int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.25));
    Vec3 step = motion.scale(1.0 / steps);
    for (int i = 0; i < steps; i++) {
      Vec3 next = position().add(step);
      BlockPos at = BlockPos.containing(next);
      if (!level().getBlockState(at).isAir()) {
        if (getY() >= at.getY() + 1) {
          setPos(next.x, at.getY() + 1, next.z);
        }
        return false;
      }
      setPos(next.x, next.y, next.z);
    }
    return true;
  }

  /** The vanilla blast is not simulated. */
  protected void explode() {
  }

  public void setFuse(int fuse) {
    entityData.set(DATA_FUSE_ID, fuse);
  }

  public int getFuse() {
    return entityData.get(DATA_FUSE_ID);
  }

  public void setBlockState(BlockState blockState) {
    this.blockState = blockState;
  }

  public BlockState getBlockState() {
    return blockState;
  }

  @Nullable
  public LivingEntity getOwner() {
    return owner;
  }

  @Override
  protected void addAdditionalSaveData(CompoundTag tag) {
    // The fuse is written as an int and the block state is left out, where Minecraft saves the
    // fuse as a short along with the block state.
    tag.putInt("fuse", getFuse());
  }

  @Override
  protected void readAdditionalSaveData(CompoundTag tag) {
    setFuse(tag.getInt("fuse"));
  }
}
