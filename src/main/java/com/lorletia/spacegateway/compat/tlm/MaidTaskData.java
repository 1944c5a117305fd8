package com.lorletia.spacegateway.compat.tlm;

import com.github.tartaricacid.touhoulittlemaid.api.entity.data.TaskDataKey;
import com.github.tartaricacid.touhoulittlemaid.entity.data.TaskDataRegister;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Per-maid state for {@link MaidExcavatingTask}, stored through TLM's
 * {@link TaskDataKey} / {@link TaskDataRegister} with manual
 * {@link #writeSaveData(MaidTaskData)} / {@link #readSaveData(CompoundTag)}.
 *
 * <h2>What lives here</h2>
 * <ul>
 *   <li>{@link #cooldownUntil} — throw cooldown.</li>
 *   <li>{@link #lastThrowTarget} — the position of the last throw.</li>
 *   <li>{@link #throwCount} — number of throws; a maid with throws counts as mining
 *       for the roam anchor.</li>
 *   <li>Fuse length, throw speed and target selector.</li>
 * </ul>
 */
public final class MaidTaskData implements TaskDataKey<MaidTaskData> {

    /**
     * The same id as MaidExcavatingTask.UID.
     */
    public static final ResourceLocation KEY =
            ResourceLocation.fromNamespaceAndPath("spacegateway", "excavating");

    /**
     * These are the saved tag names; renaming one means saved values under the old name read as
     * absent.
     */
    private static final String TAG_LAST_THROW_TARGET = "LastThrowTarget";
    private static final String TAG_COOLDOWN = "CooldownUntil";
    private static final String TAG_THROWS = "ThrowCount";
    private static final String TAG_FUSE = "FuseTicks";
    private static final String TAG_SPEED = "ThrowSpeed";
    private static final String TAG_TARGET_SELECTOR = "TargetSelector";

    /** Fuse clamp in ticks (half a second to ten seconds). */
    public static final int MIN_FUSE = 10;
    /**
     * At 20 ticks per second, 10 ticks is 0.5 s, 200 is 10 s, and the default 40 is 2 s.
     */
    public static final int MAX_FUSE = 200;
    public static final int DEFAULT_FUSE = 40;

    /** Throw-speed clamp; the floor is also the default. */
    public static final double MIN_SPEED = 0.0;
    public static final double MAX_SPEED = 1.5;
    /**
     * Default 0, the floor of the clamp.
     */
    public static final double DEFAULT_SPEED = 0.0;

    /** Clamps a fuse length into [{@link #MIN_FUSE}, {@link #MAX_FUSE}]. */
    public static int clampFuse(int ticks) {
        // Example: 5 becomes 10, 500 becomes 200, and 40 stays 40.
        return Math.min(Math.max(ticks, MIN_FUSE), MAX_FUSE);
    }

    public static double clampSpeed(double speed) {
        return Math.min(Math.max(speed, MIN_SPEED), MAX_SPEED);
    }

    /**
     * Set once by register. Until then get returns null and store does nothing.
     */
    @Nullable private static TaskDataKey<MaidTaskData> registered;

    @Nullable private BlockPos lastThrowTarget;
    private long cooldownUntil;
    private int throwCount;

    /** Fuse length in ticks for thrown bombs. */
    private int fuseTicks = DEFAULT_FUSE;

    /** 0..{@link #MAX_SPEED} — how forcefully the bomb is launched forward. */
    private double throwSpeed = DEFAULT_SPEED;

    /** The maid's target selector, trimmed; blank when unset. */
    private String targetSelector = "";

    /** Register the data type. */
    public static void register(TaskDataRegister register) {
        registered = register.register(new MaidTaskData());
    }

    @Nullable
    public static TaskDataKey<MaidTaskData> key() {
        return registered;
    }

    /** Get-or-create the maid's per-task data; {@code null} before registration. */
    @Nullable
    public static MaidTaskData get(EntityMaid maid) {
        TaskDataKey<MaidTaskData> key = registered;
        if (key == null) {
            return null;
        }
        // On first access the default data is created and attached to the maid, so later reads
        // return the same object.
        MaidTaskData data = maid.getData(key);
        if (data == null) {
            data = new MaidTaskData();
            maid.setData(key, data);
        }
        return data;
    }

    /** Writes the data back to the maid. */
    public static void store(EntityMaid maid, MaidTaskData data) {
        TaskDataKey<MaidTaskData> key = registered;
        // Before registration the data is not written back.
        if (key != null) {
            maid.setData(key, data);
        }
    }

    @Override
    public ResourceLocation getKey() {
        return KEY;
    }

    @Override
    public CompoundTag writeSaveData(MaidTaskData data) {
        CompoundTag tag = new CompoundTag();
        if (data.lastThrowTarget != null) {
            // Omitted when null, so readSaveData leaves the target null.
            tag.putLong(TAG_LAST_THROW_TARGET, data.lastThrowTarget.asLong());
        }
        tag.putLong(TAG_COOLDOWN, data.cooldownUntil);
        tag.putInt(TAG_THROWS, data.throwCount);
        tag.putInt(TAG_FUSE, data.fuseTicks);
        tag.putDouble(TAG_SPEED, data.throwSpeed);
        tag.putString(TAG_TARGET_SELECTOR, data.targetSelector);
        return tag;
    }

    @Override
    public MaidTaskData readSaveData(CompoundTag tag) {
        MaidTaskData data = new MaidTaskData();
        if (tag.contains(TAG_LAST_THROW_TARGET)) {
            data.lastThrowTarget = BlockPos.of(tag.getLong(TAG_LAST_THROW_TARGET));
        }
        // Absent tags read as 0: no cooldown, and no throws, so the maid does not count as mining.
        data.cooldownUntil = tag.getLong(TAG_COOLDOWN);
        data.throwCount = tag.getInt(TAG_THROWS);
        // An absent tag must read as the default, not 0 (which the clamp would
        // turn into a 10-tick fuse).
        data.fuseTicks = tag.contains(TAG_FUSE) ? clampFuse(tag.getInt(TAG_FUSE)) : DEFAULT_FUSE;
        data.throwSpeed = tag.contains(TAG_SPEED) ? clampSpeed(tag.getDouble(TAG_SPEED)) : DEFAULT_SPEED;
        // `getString` on an absent tag returns "" — exactly the default.
        data.targetSelector = tag.getString(TAG_TARGET_SELECTOR);
        return data;
    }

    public int getFuseTicks() {
        return fuseTicks;
    }

    public void setFuseTicks(int fuseTicks) {
        this.fuseTicks = clampFuse(fuseTicks);
    }

    public double getThrowSpeed() {
        return throwSpeed;
    }

    public void setThrowSpeed(double throwSpeed) {
        this.throwSpeed = clampSpeed(throwSpeed);
    }

    public String getTargetSelector() {
        return targetSelector;
    }

    public void setTargetSelector(String targetSelector) {
        // Null becomes blank, and surrounding whitespace is dropped.
        this.targetSelector = targetSelector == null ? "" : targetSelector.trim();
    }

    @Nullable
    public BlockPos getLastThrowTarget() {
        return lastThrowTarget;
    }

    public void setLastThrowTarget(@Nullable BlockPos lastThrowTarget) {
        this.lastThrowTarget = lastThrowTarget;
    }

    public long getCooldownUntil() {
        return cooldownUntil;
    }

    public void setCooldownUntil(long cooldownUntil) {
        this.cooldownUntil = cooldownUntil;
    }

    public int getThrowCount() {
        return throwCount;
    }

    public void countThrow() {
        // Only ever increases. The roam anchor treats any count above 0 as mining.
        this.throwCount++;
    }
}
