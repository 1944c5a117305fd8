/*
 * A primed TNT entity that carries excavator settings: fortune, silk touch, radius bonus,
 * container half extent and tier. These are stored as synced entity data and written to and read
 * from NBT. When it goes off, explode builds an ExcavatorExplosion from these values. The setters
 * clamp or default their inputs, and setTntTier also swaps the displayed block state to match the
 * tier. The owner lives only in a final field set by the five-argument constructor; it is not
 * saved, so an entity made by the two-argument constructor has no owner.
 */
package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.ModBlocks;
import com.lorletia.spacegateway.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

/**
 * 引力核心采掘机的专用点燃 TNT。
 *
 * <p>携带生成者（owner）、时运、精准采集、半径加成、容器波及尺寸与挡位，
 * 引爆时自行执行 {@link ExcavatorExplosion}。
 */
public class ExcavatorPrimedTnt extends PrimedTnt {
  private static final EntityDataAccessor<Integer> DATA_FORTUNE =
    SynchedEntityData.defineId(
      ExcavatorPrimedTnt.class, EntityDataSerializers.INT);
  private static final EntityDataAccessor<Boolean>
    DATA_SILK_TOUCH =
      SynchedEntityData.defineId(
        ExcavatorPrimedTnt.class, EntityDataSerializers.BOOLEAN);
  private static final EntityDataAccessor<Integer>
    DATA_RADIUS_BONUS =
      SynchedEntityData.defineId(
        ExcavatorPrimedTnt.class, EntityDataSerializers.INT);
  /** 容器波及的半尺寸；设为非正数时使用默认值。 */
  private static final EntityDataAccessor<Integer>
    DATA_CONTAINER_HALF_EXTENT =
      SynchedEntityData.defineId(
        ExcavatorPrimedTnt.class, EntityDataSerializers.INT);
  /** 当前挡位（0~8）；决定显示的 TNT 方块外观。 */
  private static final EntityDataAccessor<Integer> DATA_TIER =
      SynchedEntityData.defineId(
          ExcavatorPrimedTnt.class, EntityDataSerializers.INT);

  /**
   * Explosion radius is 4 plus the radius bonus; for example, a bonus of 3 gives 7.
   */
  private static final float BASE_RADIUS = 4.0F;
  private static final int DEFAULT_CONTAINER_HALF_EXTENT = 3;

  /** 运行时引用（不随存档保存）。 */
  private final @Nullable LivingEntity excavatorOwner;

  /**
   * Sets no owner and shows the tier 0 look; readAdditionalSaveData can restore the saved tier and
   * settings afterwards.
   */
  public ExcavatorPrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
    super(type, level);
    this.excavatorOwner = null;
    setBlockState(ModBlocks.excavatorTntState(0));
  }

  public ExcavatorPrimedTnt(
      Level level,
      double x,
      double y,
      double z,
      @Nullable LivingEntity owner) {
    super(ModEntities.EXCAVATOR_TNT.get(), level);
    setPos(x, y, z);
    // theta picks a random horizontal direction for a 0.02 sideways nudge, on top of a 0.2 upward
    // speed.
    double theta = level.random.nextDouble() * (float) (Math.PI * 2);
    setDeltaMovement(-Math.sin(theta) * 0.02, 0.2F, -Math.cos(theta) * 0.02);
    // Starts with an 80-tick fuse; callers can change it with setFuse after construction.
    setFuse(80);
    // The previous position is set to the spawn point so that motion interpolation starts there.
    this.xo = x;
    this.yo = y;
    this.zo = z;
    this.excavatorOwner = owner;
    setBlockState(ModBlocks.excavatorTntState(0));
  }

  @Override
  protected void defineSynchedData(SynchedEntityData.Builder builder) {
    // The defaults must agree with the setters: a container half extent of 3 is also what
    // setContainerHalfExtent substitutes for non-positive input.
    super.defineSynchedData(builder);
    builder.define(DATA_FORTUNE, 0);
    builder.define(DATA_SILK_TOUCH, false);
    builder.define(DATA_RADIUS_BONUS, 0);
    builder.define(DATA_CONTAINER_HALF_EXTENT, DEFAULT_CONTAINER_HALF_EXTENT);
    builder.define(DATA_TIER, 0);
  }

  public @Nullable LivingEntity getExcavatorOwner() {
    return excavatorOwner;
  }

  /**
   * Returns the excavator owner field, so any owner kept by PrimedTnt is not reported.
   */
  @Override
  public @Nullable LivingEntity getOwner() {
    return excavatorOwner;
  }

  public int getTntTier() {
    return entityData.get(DATA_TIER);
  }

  public void setTntTier(int tier) {
    // Clamped to 0..8; for example, 11 is stored as 8 and -2 as 0.
    int clamped = Mth.clamp(tier, 0, ExcavatorHarvestTiers.MAX_TIER);
    entityData.set(DATA_TIER, clamped);
    // 同步成对应 0~8 档的方块外观。
    setBlockState(ModBlocks.excavatorTntState(clamped));
  }

  @Override
  public void addAdditionalSaveData(CompoundTag compound) {
    super.addAdditionalSaveData(compound);
    compound.putInt("tnt_tier", getTntTier());
    compound.putInt("fortune", getFortuneLevel());
    compound.putBoolean("silk_touch", hasSilkTouch());
    compound.putInt("radius_bonus", getRadiusBonus());
    compound.putInt("container_half_extent", getContainerHalfExtent());
  }

  @Override
  public void readAdditionalSaveData(CompoundTag compound) {
    super.readAdditionalSaveData(compound);
    // The tier is only applied when the key is present; otherwise the tier set at construction
    // stays.
    if (compound.contains("tnt_tier")) {
      setTntTier(compound.getInt("tnt_tier"));
    }
    // Missing keys read 0 or false, which the setters keep as the defaults.
    setFortuneLevel(compound.getInt("fortune"));
    setSilkTouch(compound.getBoolean("silk_touch"));
    setRadiusBonus(compound.getInt("radius_bonus"));
    setContainerHalfExtent(compound.getInt("container_half_extent"));
  }

  public int getFortuneLevel() {
    return entityData.get(DATA_FORTUNE);
  }

  public void setFortuneLevel(int fortuneLevel) {
    // Negative fortune is stored as 0.
    entityData.set(DATA_FORTUNE, Math.max(0, fortuneLevel));
  }

  public boolean hasSilkTouch() {
    return entityData.get(DATA_SILK_TOUCH);
  }

  public void setSilkTouch(boolean silkTouch) {
    entityData.set(DATA_SILK_TOUCH, silkTouch);
  }

  public int getRadiusBonus() {
    return entityData.get(DATA_RADIUS_BONUS);
  }

  public void setRadiusBonus(int radiusBonus) {
    // Negative bonuses are stored as 0, so the radius never drops below 4.
    entityData.set(DATA_RADIUS_BONUS, Math.max(0, radiusBonus));
  }

  public int getContainerHalfExtent() {
    return entityData.get(DATA_CONTAINER_HALF_EXTENT);
  }

  public void setContainerHalfExtent(int halfBlocks) {
    // An input of 0 or less becomes 3, so a missing NBT key, which reads as 0, restores the
    // default.
    entityData.set(
        DATA_CONTAINER_HALF_EXTENT,
        halfBlocks <= 0 ? DEFAULT_CONTAINER_HALF_EXTENT : halfBlocks);
  }

  protected void explode() {
    // 用采掘机专用爆炸代替原版爆炸，带上时运、精准采集与挡位。
    float radius = BASE_RADIUS + getRadiusBonus();
    ExcavatorExplosion explosion =
      new ExcavatorExplosion(
        this.level(),
        this,
        this.getX(),
        this.getY(0.0625),
        this.getZ(),
        radius,
        this.getExcavatorOwner(),
        this.getFortuneLevel(),
        this.hasSilkTouch(),
        this.getContainerHalfExtent(),
        this.getTntTier());
    // Both steps run in this order before the entity discards itself, so one entity yields exactly
    // one excavator explosion.
    explosion.explode();
    explosion.finalizeExplosion(true);
    this.discard();
  }
}
