// Stand-in for Minecraft's Entity: position, motion, rotation, synced data, save and load (no physics).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.syncher.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
  private final EntityType<?> type;
  private Level level;
  protected final SynchedEntityData entityData;
  protected final RandomSource random = RandomSource.create();
  private double x;
  private double y;
  private double z;
  public double xo;
  public double yo;
  public double zo;
  private Vec3 deltaMovement = Vec3.ZERO;
  private float yRot;
  private float xRot;
  private boolean removed;
  private UUID uuid = UUID.randomUUID();

  protected Entity(EntityType<?> type, Level level) {
    this.type = type;
    this.level = level;
    SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
    defineSynchedData(builder);
    this.entityData = builder.build();
  }

  protected void defineSynchedData(SynchedEntityData.Builder builder) {
  }

  /**
   * Empty in this stub, so an entity does nothing per tick unless a subclass overrides it;
   * Minecraft's Entity runs its base tick here.
   */
  public void tick() {
  }

  public Level level() {
    return level;
  }

  public void setLevel(Level level) {
    this.level = level;
  }

  public EntityType<?> getType() {
    return type;
  }

  public RandomSource getRandom() {
    return random;
  }

  public Component getName() {
    return Component.translatable("entity." + BuiltInRegistries.ENTITY_TYPE.getKey(type).toLanguageKey());
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  public double getY(double heightFraction) {
    return y + type.getHeight() * heightFraction;
  }

  public Vec3 position() {
    return new Vec3(x, y, z);
  }

  public void setPos(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public BlockPos blockPosition() {
    return BlockPos.containing(x, y, z);
  }

  public ChunkPos chunkPosition() {
    return new ChunkPos(blockPosition());
  }

  public Vec3 getEyePosition() {
    return new Vec3(x, y + type.getHeight() * 0.85, z);
  }

  public AABB getBoundingBox() {
    double half = type.getWidth() / 2;
    return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
  }

  public Vec3 getDeltaMovement() {
    return deltaMovement;
  }

  public void setDeltaMovement(Vec3 motion) {
    deltaMovement = motion;
  }

  public void setDeltaMovement(double x, double y, double z) {
    setDeltaMovement(new Vec3(x, y, z));
  }

  public float getYRot() {
    return yRot;
  }

  public void setYRot(float yRot) {
    this.yRot = yRot;
  }

  public float getXRot() {
    return xRot;
  }

  public void setXRot(float xRot) {
    this.xRot = xRot;
  }

  public double distanceToSqr(double x, double y, double z) {
    return position().distanceToSqr(new Vec3(x, y, z));
  }

  public double distanceToSqr(Entity other) {
    return distanceToSqr(other.x, other.y, other.z);
  }

  public boolean isAlive() {
    return !removed;
  }

  public boolean isRemoved() {
    return removed;
  }

  public void discard() {
    removed = true;
  }

  public boolean isPassenger() {
    // Always false in this stub, whereas Minecraft's Entity reports whether it is riding a
    // vehicle.
    return false;
  }

  protected void addAdditionalSaveData(CompoundTag tag) {
  }

  protected void readAdditionalSaveData(CompoundTag tag) {
  }

  public CompoundTag save(CompoundTag tag) {
    tag.putString("id", String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(type)));
    tag.put("Pos", doubles(x, y, z));
    tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
    tag.putFloat("YRot", yRot);
    tag.putFloat("XRot", xRot);
    // The UUID is saved as a string here, where Minecraft stores it as an int array, so the saved
    // data does not match vanilla's.
    tag.putString("UUID", uuid.toString());
    addAdditionalSaveData(tag);
    return tag;
  }

  public void load(CompoundTag tag) {
    ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
    ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
    setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
    setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
    yRot = tag.getFloat("YRot");
    xRot = tag.getFloat("XRot");
    uuid = UUID.fromString(tag.getString("UUID"));
    readAdditionalSaveData(tag);
  }

  private static ListTag doubles(double... values) {
    ListTag list = new ListTag();
    for (double value : values) {
      CompoundTag holder = new CompoundTag();
      holder.putDouble("v", value);
      list.add(holder.get("v"));
    }
    return list;
  }
}
