package com.lorletia.spacegateway.compat.tlm;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Picks up what the bombs expose and puts it where it belongs.
 *
 * <h2>What it does, in priority order</h2>
 * <ol>
 *   <li><b>Collect nearby {@link ItemEntity}s</b> — anything within
 *       {@link #COLLECT_RADIUS} blocks of the maid's bounding box, nearest first.</li>
 *   <li><b>Restock TNT</b> — when she carries no excavator TNT, walk to a nearby
 *       container holding some and pull it into her inventory.</li>
 *   <li><b>Deposit her inventory</b> — when she has no free slot, walk to a nearby
 *       container and put her loot in.</li>
 * </ol>
 */
public final class MaidHaulingBehavior extends Behavior<EntityMaid> {

    /**
     * No memory requirements, so starting is gated only by checkExtraStartConditions.
     */
    private static final Map<MemoryModuleType<?>, MemoryStatus> NO_MEMORY = Map.of();

    /** Minimum hold time before the engine asks "are we done yet?". */
    private static final int MIN_DURATION = 40; // 2 s
    /** Hard cap on a single haul job. */
    private static final int MAX_DURATION = 2400; // 2 min

    /** Collection radius around the maid's bounding box. Past this, the item is not "nearby". */
    private static final double COLLECT_RADIUS = 12.0;
    /** Squared distance at which the maid can pick up the drop. */
    private static final double PICKUP_DISTANCE_SQR = 4.0;
    /** Squared walk distance at which the maid is "standing next to" a container. */
    private static final double ARRIVE_DISTANCE_SQR = 9.0;
    private static final double WALK_SPEED = 1.0;
    /** How far out to look for restock / deposit chests. */
    private static final int SCAN_HALF_EXTENT = 4;
    /** Minimum gap between two reconsiderations, in ticks. */
    private static final int SCAN_COOLDOWN_TICKS = 40;
    /** Walk target for reaching stable ground: the centre of chunk (0, 0), at the
     *  maid's own height. */
    private static final double STABLE_CENTER_X = 8.5;
    private static final double STABLE_CENTER_Z = 8.5;

    private enum Job { NONE, COLLECT, RESTOCK, DEPOSIT }

    private Job job = Job.NONE;
    @Nullable private ItemEntity drop;
    @Nullable private BlockPos containerPos;
    /**
     * Earliest game-tick we're willing to re-evaluate {@link #checkExtraStartConditions}.
     * Set to {@code gameTime + SCAN_COOLDOWN_TICKS} after every attempt (whether it
     * picked a job or not) so the scanner doesn't run {@link MaidItemAccess#findTntContainer}
     * every single tick.
     */
    private long nextScanTime;

    public MaidHaulingBehavior() {
        // Each job runs at least 40 ticks unless it ends sooner, and at most 2400.
        super(NO_MEMORY, MIN_DURATION, MAX_DURATION);
    }

    // ─── Behavior overrides ──────────────────────────────────────────────────

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        if (maid.isMaidInSittingPose()) return false;
        long now = level.getGameTime();
        if (now < nextScanTime) return false;
        // The cooldown is set before scanning, so a scan that finds nothing also waits 40 ticks
        // before the next one.
        nextScanTime = now + SCAN_COOLDOWN_TICKS;

        // Collecting wins over restocking, and restocking wins over depositing. A full maid
        // neither collects nor restocks, so she can deposit.
        ItemEntity nearest = findNearestDrop(level, maid);
        if (nearest != null && MaidItemAccess.hasFreeSlot(maid)) {
            this.job = Job.COLLECT;
            this.drop = nearest;
            this.containerPos = null;
            return true;
        }

        // Restocking needs no TNT on hand and a container holding some within 4 blocks. Otherwise
        // this falls through to the deposit check.
        if (!MaidItemAccess.hasExcavatorTnt(maid) && MaidItemAccess.hasFreeSlot(maid)) {
            BlockPos staged = MaidItemAccess.findTntContainer(level, maid, SCAN_HALF_EXTENT);
            if (staged != null) {
                this.job = Job.RESTOCK;
                this.containerPos = staged;
                this.drop = null;
                return true;
            }
        }

        // A deposit starts without a container; tickDeposit picks one once she stands in a stable
        // chunk.
        if (!MaidItemAccess.hasFreeSlot(maid)) {
            this.job = Job.DEPOSIT;
            this.drop = null;
            this.containerPos = null;
            return true;
        }

        // Clears a job left over from an earlier start, so canStillUse reports false.
        this.job = Job.NONE;
        return false;
    }

    @Override
    protected boolean canStillUse(ServerLevel level, EntityMaid maid, long gameTime) {
        return switch (this.job) {
            case NONE -> false;
            // Ends once the drop is gone or she has no room left.
            case COLLECT -> this.drop != null
                    && this.drop.isAlive()
                    && MaidItemAccess.hasFreeSlot(maid);
            // Ends when she holds TNT. tickRestock also sets the job to NONE after one attempt,
            // which ends it on the next check.
            case RESTOCK -> !MaidItemAccess.hasExcavatorTnt(maid);
            case DEPOSIT -> !MaidItemAccess.hasFreeSlot(maid);
        };
    }

    @Override
    protected void tick(ServerLevel level, EntityMaid maid, long gameTime) {
        switch (this.job) {
            case COLLECT -> tickCollect(level, maid);
            case RESTOCK -> tickRestock(level, maid);
            case DEPOSIT -> tickDeposit(level, maid);
            default -> { }
        }
    }

    @Override
    protected void stop(ServerLevel level, EntityMaid maid, long gameTime) {
        // Resets all job state so the next start begins from a fresh scan.
        this.job = Job.NONE;
        this.drop = null;
        this.containerPos = null;
        maid.getNavigation().stop();
    }

    // ─── Job implementations ────────────────────────────────────────────────

    private void tickCollect(ServerLevel level, EntityMaid maid) {
        ItemEntity target = this.drop;
        if (target == null || !target.isAlive()) {
            this.job = Job.NONE;
            this.drop = null;
            return;
        }
        // A squared distance of 4 means within 2 blocks.
        if (maid.distanceToSqr(target) > PICKUP_DISTANCE_SQR) {
            maid.getNavigation().moveTo(target, WALK_SPEED);
            return;
        }
        // Close enough - try to move the stack; if anything wouldn't fit, leave the
        // remainder on the ground.
        ItemStack stack = target.getItem();
        ItemStack leftover = MaidItemAccess.insert(maid, stack);
        // Nothing fit. The drop stays on the ground and the job ends; a later scan can pick it
        // again.
        if (leftover.getCount() >= stack.getCount()) {
            // Nothing fit - leave on the ground, try again on a later scan.
            this.drop = null;
            this.job = Job.NONE;
            return;
        }
        // On a partial fit the remainder stays on the ground as the same entity.
        if (leftover.isEmpty()) target.discard();
        else target.setItem(leftover);
        this.drop = null;
        this.job = Job.NONE;
    }

    private void tickRestock(ServerLevel level, EntityMaid maid) {
        BlockPos chest = this.containerPos;
        if (chest == null) {
            this.job = Job.NONE;
            return;
        }
        // A squared distance of 9 between block positions means within 3 blocks. She walks to the
        // block above the chest.
        if (maid.blockPosition().distSqr(chest) > ARRIVE_DISTANCE_SQR) {
            maid.getNavigation().moveTo(chest.getX() + 0.5, chest.getY() + 1.0, chest.getZ() + 0.5, WALK_SPEED);
            return;
        }
        // Scans around her own position, not containerPos, so any container within 4 blocks of
        // where she stands can be used.
        MaidItemAccess.restockFromContainers(level, maid, SCAN_HALF_EXTENT);
        this.containerPos = null;
        this.job = Job.NONE;
    }

    private void tickDeposit(ServerLevel level, EntityMaid maid) {
        if (MaidItemAccess.hasFreeSlot(maid)) {
            this.job = Job.NONE;
            return;
        }
        // The container is picked only once, and only when she stands in a stable chunk.
        if (this.containerPos == null) {
            // The deposit chest is only picked from stable ground; walk there first.
            if (!MaidItemAccess.isStableBlock(maid.blockPosition())) {
                // Keeps her current height; only X and Z point at the centre of chunk (0, 0).
                maid.getNavigation().moveTo(STABLE_CENTER_X, maid.getY(), STABLE_CENTER_Z, WALK_SPEED);
                return;
            }
            this.containerPos = MaidItemAccess.findDepositContainer(level, maid, SCAN_HALF_EXTENT);
            // No container found. The job ends, and while she stays full the next scan after the
            // cooldown starts a new deposit.
            if (this.containerPos == null) {
                this.job = Job.NONE;
                return;
            }
        }
        BlockPos chest = this.containerPos;
        if (maid.blockPosition().distSqr(chest) > ARRIVE_DISTANCE_SQR) {
            maid.getNavigation().moveTo(chest.getX() + 0.5, chest.getY() + 1.0, chest.getZ() + 0.5, WALK_SPEED);
            return;
        }
        // Deposits into the containers around the chosen chest, not around the maid.
        MaidItemAccess.depositToContainers(level, maid, chest, SCAN_HALF_EXTENT);
        this.containerPos = null;
        this.job = Job.NONE;
    }

    // ─── Search helpers ─────────────────────────────────────────────────────

    /** Finds the nearest loose {@link ItemEntity} near the maid, or {@code null}. Linear scan is
     *  fine for the ranges we look at (≤ 12 blocks). */
    @Nullable
    private static ItemEntity findNearestDrop(ServerLevel level, EntityMaid maid) {
        // Empty stacks are filtered out, so collecting never targets an item with nothing in it.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class,
                maid.getBoundingBox().inflate(COLLECT_RADIUS),
                e -> e.isAlive() && !e.getItem().isEmpty());
        ItemEntity best = null;
        double bestSq = Double.MAX_VALUE;
        for (ItemEntity drop : drops) {
            double sq = drop.distanceToSqr(maid);
            if (sq < bestSq) {
                bestSq = sq;
                best = drop;
            }
        }
        return best;
    }
}
