/*
 * Steers a maid in deep caverns through one throw cycle against a block matching her target
 * selector, which defaults to ores. checkExtraStartConditions gates on cooldowns, pose, location,
 * TNT, a free slot and lingering drops, and ensureTarget picks the block through findTarget. tick
 * walks her to a standoff point in range, calls throwTnt once and sets thrown, so canStillUse ends
 * the run and stop sets the throw or search cooldown. throwTnt simulates each candidate path with
 * disturbsStableChunk and blacklists the target when every path passes near stable blocks. Target,
 * cooldowns and drop timers live on the instance; per-maid settings and throw records go through
 * MaidTaskData.
 */
package com.lorletia.spacegateway.compat.tlm;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.lorletia.spacegateway.world.ExcavatorHarvestTiers;
import com.lorletia.spacegateway.world.ExcavatorPrimedTnt;
import com.lorletia.spacegateway.world.StableChunkLoader;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

import org.slf4j.Logger;

/**
 * 女仆挖矿：走到矿石附近投掷 TNT，弹道与目标都避开稳定区块。
 */
public final class MaidExcavatingBehavior extends Behavior<EntityMaid> {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** 每 5 秒至多打一条调试行（TNT数量/空槽/原因），避免刷屏。 */
    private void debug(long gameTime, EntityMaid maid, String reason) {
        // One timestamp is shared by every reason string, so a message can be swallowed by a
        // different one logged less than 100 ticks earlier; since lastDebugLog starts at 0, calls
        // before game time 100 are dropped too.
        if (gameTime - lastDebugLog < 100L) {
            return;
        }
        lastDebugLog = gameTime;
        LOGGER.info("[spacegateway][炸矿] {} | 女仆 {} @ {} | TNT={} 空槽={} 目标={}",
                reason,
                maid.getName().getString(),
                maid.blockPosition(),
                MaidItemAccess.countExcavatorTnt(maid),
                MaidItemAccess.hasFreeSlot(maid),
                target);
    }

    /**
     * Written only by debug.
     */
    private long lastDebugLog;
    /**
     * An empty requirement map means the brain may start this behavior on
     * checkExtraStartConditions alone.
     */
    private static final Map<MemoryModuleType<?>, MemoryStatus> NO_MEMORY = Map.of();
    /**
     * Behavior picks a run length between these two bounds; if she has not reached range by then,
     * stop runs with thrown still false and only the search cooldown applies.
     */
    private static final int MIN_DURATION = 100;
    private static final int MAX_DURATION = 1200;
    private static final double STANDOFF_DISTANCE = 7.0D;
    private static final double THROW_DISTANCE = 9.0D;
    private static final double MIN_AIM_LENGTH = 1.0D;
    /**
     * Manual mode adds horizontal × 0.1 of upward speed: a target 8 blocks away gets +0.8 on y.
     */
    private static final double AIM_ARC = 0.1D;
    private static final double THROW_SPEED = 0.9D;
    /**
     * Assumed blocks per tick for the fuse estimate: 8 blocks / 0.85 = 9.41, rounded up to 10
     * ticks before clamping.
     */
    private static final double AUTO_FLIGHT_SPEED = 0.85D;
    private static final int FUSE_TICKS = 60;
    private static final double WALK_SPEED = 1.0D;
    /**
     * Walk orders are reissued when navigation is idle or on every 20th game tick, not every tick.
     */
    private static final int NAVIGATION_REFRESH_TICKS = 20;
    private static final int SEARCH_COOLDOWN_TICKS = 40;
    private static final int EMPTY_SEARCH_COOLDOWN_TICKS = 100;
    private static final int THROW_COOLDOWN_TICKS = 140;
    /**
     * The count includes chunks that yielded nothing, so with 25 candidate chunks the farthest one
     * is never scanned.
     */
    private static final int MAX_CHUNKS_PER_SEARCH = 24;
    private static final double DROP_CHECK_RADIUS = 16.0D;
    private static final double DROP_CHECK_VERTICAL = 4.0D;
    /**
     * Applied both when searching and when deciding in tick whether she must walk, so any found
     * target can be thrown at once she is close horizontally.
     */
    private static final int MAX_VERTICAL_REACH = 8;

    /**
     * Gates the block search in ensureTarget; nextThrowTime gates every start in
     * checkExtraStartConditions.
     */
    private long nextSearchTime;
    private long nextThrowTime;
    /**
     * Reloaded from the maid's selector on each ensureTarget call; tick reuses it to notice that
     * the target has been mined or replaced.
     */
    private TargetMatcher targetMatcher = DEFAULT_TARGET;

    @Nullable
    private BlockPos target;
    /**
     * Once true, canStillUse ends the run and stop chooses the throw cooldown.
     */
    private boolean thrown;
    /**
     * Cached answer of hasNearbyDrops, reused until nextDropCheckTime.
     */
    private boolean nearDrops;
    private long nextDropCheckTime;

    /** 掉落物首次被发现的游戏时刻；超过 DROP_BLOCK_TIMEOUT 仍未清完则不再阻塞。 */
    private long dropsSeenAt = -1L;
    private static final long DROP_BLOCK_TIMEOUT = 200L; // 10 秒

    /** 弹道与稳定方块之间的避让半径（方块数）。 */
    private static final int STABLE_AVOID_RADIUS = 5;

    /** 弹道仰角档位（×自动引信时长）：先低抛，撞稳定边界再递增。 */
    private static final double[] ARC_LIFTS = {1.0D, 1.4D, 1.9D, 2.6D, 3.4D};

    /** 会波及稳定区块的目标临时拉黑，避免反复搜到同一座矿。 */
    private static final long TARGET_REJECT_TICKS = 20L * 60L;
    /**
     * Maps a position to the tick its ban ends; expired entries are removed only when isRejected
     * looks them up.
     */
    private final Map<BlockPos, Long> rejectedTargets = new HashMap<>();

    /** 每 20 刻刷新一次周边掉落物（避免每 tick 都扫实体）。 */
    private static final int DROP_CHECK_INTERVAL = 20;

    /**
     * Default matcher: these tags and no explicit blocks.
     */
    private static final List<TagKey<Block>> ORE_TAGS = List.of(
        Tags.Blocks.ORES,
        BlockTags.COAL_ORES,
        BlockTags.COPPER_ORES,
        BlockTags.DIAMOND_ORES,
        BlockTags.EMERALD_ORES,
        BlockTags.GOLD_ORES,
        BlockTags.IRON_ORES,
        BlockTags.LAPIS_ORES,
        BlockTags.REDSTONE_ORES
    );
    private static final TargetMatcher DEFAULT_TARGET = new TargetMatcher(Set.of(), ORE_TAGS);
    /**
     * Keyed by the raw selector text and shared by all instances; entries are never removed.
     */
    private static final Map<String, TargetMatcher> TARGET_CACHE = new HashMap<>();

    public MaidExcavatingBehavior() {
        super(NO_MEMORY, MIN_DURATION, MAX_DURATION);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel serverLevel, EntityMaid maid) {
        // Cheap checks come first and the throw cooldown returns silently, so the log only records
        // real exits.
        long now = serverLevel.getGameTime();
        if (now < nextThrowTime) {
            return false;
        }
        if (maid.isMaidInSittingPose() || !MaidExcavatingTask.isDeepCaverns(maid)) {
            debug(now, maid, "退出：坐下或不在洞穴深处");
            return false;
        }
        if (!MaidItemAccess.hasExcavatorTnt(maid) || !MaidItemAccess.hasFreeSlot(maid)) {
            debug(now, maid, "退出：没 TNT 或没空槽");
            return false;
        }
        // 先把周围掉落物捡干净，再去挖矿。
        if (hasNearbyDrops(serverLevel, maid, now)) {
            debug(now, maid, "退出：地上还有掉落物");
            return false;
        }
        // Also refreshes targetMatcher, which tick relies on for the whole run.
        ensureTarget(serverLevel, maid);
        debug(now, maid, target == null ? "退出：搜不到矿石目标" : "进入投掷流程");
        return target != null;
    }

    @Override
    protected void start(ServerLevel serverLevel, EntityMaid maid, long gameTime) {
        // Clears the flag left by the previous run so canStillUse does not end this one at once.
        thrown = false;
    }

    @Override
    protected boolean canStillUse(ServerLevel serverLevel, EntityMaid maid, long gameTime) {
        // The run ends once a throw was tried, once target is cleared (block changed, path
        // rejected or no fitting TNT) or once her TNT is gone.
        boolean ok = !thrown && target != null && MaidItemAccess.hasExcavatorTnt(maid);
        if (!ok) {
            debug(gameTime, maid, "结束：canStillUse=false");
        }
        return ok;
    }

    @Override
    protected void tick(ServerLevel serverLevel, EntityMaid maid, long gameTime) {
        // Copied locally because this.target may be nulled below while the rest of the tick still
        // needs it.
        BlockPos target = this.target;
        if (target == null) {
            return;
        }

        // The block was mined or replaced since it was chosen; clearing it makes canStillUse end
        // the run with thrown false, so the search cooldown applies.
        if (!targetMatcher.matches(serverLevel.getBlockState(target))) {
            this.target = null;
            return;
        }

        maid.getLookControl().setLookAt(target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D);
        double dx = maid.getX() - (target.getX() + 0.5D);
        double dz = maid.getZ() - (target.getZ() + 0.5D);
        // Horizontal distance only, from her feet to the block centre.
        double distance = Math.sqrt(dx * dx + dz * dz);
        // Measured to the block's base, as findTargetInChunk does, so every found target is in reach.
        double yDiff = Math.abs(maid.getY() - target.getY());
        // The standoff point is 7 blocks out, inside the 9-block throw range, leaving a 2-block
        // margin on arrival. Under MIN_AIM_LENGTH there is no aim direction, so she walks out too.
        if (distance > THROW_DISTANCE || distance < MIN_AIM_LENGTH || yDiff > MAX_VERTICAL_REACH) {
            // 写入 WALK_TARGET 让 AI 走位，同时用 Navigation.moveTo + MoveControl 兜底。
            Vec3 standoff = standoffPoint(maid, target);
            boolean navIdle = maid.getNavigation().isDone();
            if (navIdle || gameTime % NAVIGATION_REFRESH_TICKS == 0L) {
            BehaviorUtils.setWalkAndLookTargetMemories(
                maid,
                BlockPos.containing(standoff),
                (float) WALK_SPEED,
                1
            );
            // moveTo returns false when no path is found; the MoveControl fallback then pushes her
            // straight toward the point.
            boolean moveStarted = maid.getNavigation().moveTo(standoff.x, standoff.y, standoff.z, WALK_SPEED);
            if (!moveStarted) {
                maid.getMoveControl().setWantedPosition(standoff.x, standoff.y, standoff.z, WALK_SPEED);
            }
                // Logs at most once per 20 ticks, and only while a walk order is being reissued.
                if (gameTime % NAVIGATION_REFRESH_TICKS == 0L) {
                    LOGGER.info("[spacegateway][炸矿][调试] 走位 | 女仆 {} | 距离 {} | 站位 {} | moveTo={} path={} walkTarget={} canMove={} home={} restrict={} r={} 活动={} nav={} passenger={} ai={}",
                        maid.blockPosition(),
                        String.format("%.2f", distance),
                        standoff,
                        moveStarted,
                        maid.getNavigation().getPath(),
                        maid.getBrain().hasMemoryValue(MemoryModuleType.WALK_TARGET),
                        maid.canBrainMoving(),
                        maid.isHomeModeEnable(),
                        maid.getRestrictCenter(),
                        maid.getRestrictRadius(),
                        maid.getBrain().getActiveNonCoreActivity().map(Object::toString).orElse("-"),
                        maid.getNavigation().getClass().getSimpleName(),
                        maid.isPassenger(),
                        maid.isEffectiveAi());
                }
            } else if (maid.getNavigation().getPath() == null) {
                // Between reissues, a lost path would leave her standing, so MoveControl is driven
                // every tick instead.
                maid.getMoveControl().setWantedPosition(standoff.x, standoff.y, standoff.z, WALK_SPEED);
            }
            // No throw is attempted on a tick spent walking.
            return;
        }

        throwTnt(serverLevel, maid, target, gameTime);
        // This is set even when throwTnt returned early (rejected, or no fitting TNT).
        // So canStillUse ends the run and stop applies the throw cooldown, not the search
        // cooldown.
        thrown = true;
    }

    @Override
    protected void stop(ServerLevel serverLevel, EntityMaid maid, long gameTime) {
        // Example: a throw attempt ending at tick 1000 sets nextThrowTime to 1140, and
        // checkExtraStartConditions refuses every start until then.
        if (thrown) {
            nextThrowTime = gameTime + THROW_COOLDOWN_TICKS;
        } else {
            nextSearchTime = gameTime + SEARCH_COOLDOWN_TICKS;
        }
        thrown = false;
        target = null;
        // Navigation, WALK_TARGET and a zero-speed wanted position at her own spot are all
        // cleared, since any one left set would keep her walking to the old standoff point.
        maid.getNavigation().stop();
        maid.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        maid.getMoveControl().setWantedPosition(maid.getX(), maid.getY(), maid.getZ(), 0.0D);
    }

    private void throwTnt(ServerLevel serverLevel, EntityMaid maid, BlockPos target, long gameTime) {
        // The TNT spawns at her eyes, so the paths below are simulated from the same point.
        Vec3 start = maid.getEyePosition();
        Vec3 targetCenter = Vec3.atCenterOf(target);
        double horizontal = Math.sqrt(
            (targetCenter.x - start.x) * (targetCenter.x - start.x)
                + (targetCenter.z - start.z) * (targetCenter.z - start.z)
        );
        // Returns without throwing, but tick still sets thrown, so this counts as an attempt.
        if (horizontal < MIN_AIM_LENGTH) {
            return;
        }

        MaidTaskData data = MaidTaskData.get(maid);
        // Without task data the defaults are used and recordThrow later stores nothing.
        int fuse = data == null ? MaidTaskData.DEFAULT_FUSE : data.getFuseTicks();
        double manualSpeed = data == null ? MaidTaskData.DEFAULT_SPEED : data.getThrowSpeed();
        Vec3 aim;
        // A positive manual speed skips the ballistic solve: one straight-line velocity plus
        // AIM_ARC lift, one fuse and one path check.
        if (manualSpeed > 0.0D) {
            Vec3 toTarget = targetCenter.subtract(start);
            aim = toTarget.normalize().scale(manualSpeed).add(0.0D, horizontal * AIM_ARC, 0.0D);
            if (disturbsStableChunk(serverLevel, start, aim, fuse)) {
                rejectTarget(maid, target, gameTime);
                return;
            }
        } else {
            // Longer fuses give the solver more airtime, hence a slower, higher arc; a base fuse
            // of 10 tries 10, 14, 19, 26 and 34 ticks (each clamped) and keeps the first whose
            // path clears stable blocks.
            int autoFuse = autoFuse(horizontal);
            Vec3 chosen = null;
            int chosenFuse = autoFuse;
            for (double arc : ARC_LIFTS) {
                int candidateFuse = MaidTaskData.clampFuse((int) Math.round(autoFuse * arc));
                Vec3 candidate = solveThrow(start, targetCenter, candidateFuse);
                if (candidate == null || disturbsStableChunk(serverLevel, start, candidate, candidateFuse)) {
                    continue;
                }
                chosen = candidate;
                chosenFuse = candidateFuse;
                break;
            }
            // Every arc failed, so the block is banned for TARGET_REJECT_TICKS and later searches
            // skip it.
            if (chosen == null) {
                rejectTarget(maid, target, gameTime);
                return;
            }
            aim = chosen;
            fuse = chosenFuse;
        }

        BlockState targetState = serverLevel.getBlockState(target);
        int required = ExcavatorHarvestTiers.requiredLevel(targetState);
        // A negative tier means no TNT in her inventory can break this block; the target is
        // cleared without a ban. Path checks run before this call, so a rejected target never
        // reaches it.
        int tntTier = MaidItemAccess.consumeExcavatorTntTier(maid, required);
        if (tntTier < 0) {
            this.target = null;
            debug(gameTime, maid, "放弃：物品栏没有能炸 " + targetState.getBlock());
            return;
        }

        // The velocity and fuse are the ones checked above, so the simulated path is the one
        // flown.
        ExcavatorPrimedTnt tnt = new ExcavatorPrimedTnt(serverLevel, start.x, start.y, start.z, null);
        tnt.setTntTier(tntTier);
        tnt.setDeltaMovement(aim);
        tnt.setFuse(fuse);
        serverLevel.addFreshEntity(tnt);
        serverLevel.playSound(null, maid.getX(), maid.getY(), maid.getZ(), SoundEvents.TNT_PRIMED, SoundSource.NEUTRAL, 1.0F, 1.0F);
        LOGGER.info("[spacegateway][炸矿] 已投掷 | 女仆 @ {} -> 目标 {} | 档位 {}（方块 {} 需要 {} 级）| 速度 {}",
            maid.blockPosition(), target, tntTier,
            targetState.getBlock(), required, aim);
        // Mirrors the throw cooldown into task data along with the target and throw count.
        recordThrow(maid, target, gameTime);
    }

    /** 给定水平距离按自动飞行速度估算引信刻数。 */
    static int autoFuse(double horizontal) {
        // Example: 8 blocks gives ceil(9.41) = 10 ticks, then clampFuse bounds it.
        return MaidTaskData.clampFuse((int) Math.ceil(horizontal / AUTO_FLIGHT_SPEED));
    }

    /** 按 TNT 弹道（每刻 y 速度 -0.04，再 *0.98）求使其在 fuse 刻后到达目标的初速度。 */
    @Nullable
    static Vec3 solveThrow(Vec3 start, Vec3 targetCenter, int fuseTicks) {
        // Each tick x grows by vx and vx shrinks by 0.98, so after n ticks the distance is vx × (1
        // − 0.98^n) / 0.02; for n = 10 that factor is about 9.15, so 8 blocks needs vx ≈ 0.875.
        // The y speed is found by bisecting over −3..5, relying on simulateRise rising with the
        // start speed; 48 halvings leave an error near 3e-14, and a drop or climb beyond that
        // range ends at the nearest bound.
        int fuse = Math.max(1, fuseTicks);
        double horizontalScale = (1.0D - Math.pow(0.98D, fuse)) / 0.02D;
        if (horizontalScale < 1.0E-6D) {
            return null;
        }
        double vx = (targetCenter.x - start.x) / horizontalScale;
        double vz = (targetCenter.z - start.z) / horizontalScale;
        double dy = targetCenter.y - start.y;
        double lo = -3.0D;
        double hi = 5.0D;
        for (int i = 0; i < 48; i++) {
            double mid = (lo + hi) * 0.5D;
            if (simulateRise(mid, fuse) < dy) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return new Vec3(vx, (lo + hi) * 0.5D, vz);
    }

    /**
     * 预测弹道是否会扫过或贴近稳定区块。
     * 只在半径内存在非空气的稳定方块时才判定波及。
     * 每 2 刻采样一次，先用 nearStableBlocks 粗筛，避免每刻遍历方块。
     */
    static boolean disturbsStableChunk(ServerLevel level, Vec3 start, Vec3 velocity, int fuseTicks) {
        // Uses the same gravity-then-drag order as simulateRise, so it traces the path solveThrow
        // aimed for. Checks run after ticks 1, 3, 5…; the column test nearStableBlocks runs first
        // and the 11×11×11 block scan only when it passes.
        double x = start.x;
        double y = start.y;
        double z = start.z;
        double vx = velocity.x;
        double vy = velocity.y;
        double vz = velocity.z;
        int ticks = Math.max(1, fuseTicks);
        for (int i = 0; i < ticks; i++) {
            vy -= 0.04D;
            x += vx;
            y += vy;
            z += vz;
            vx *= 0.98D;
            vy *= 0.98D;
            vz *= 0.98D;
            if ((i & 1) != 0) {
                continue;
            }
            if (StableChunkLoader.nearStableBlocks(x, z, STABLE_AVOID_RADIUS) && hasSolidStableBlockNear(level, x, y, z)) {
                return true;
            }
        }
        return false;
    }

    /** 5 格半径内存在非空气的稳定方块时返回 true。 */
    private static boolean hasSolidStableBlockNear(ServerLevel level, double x, double y, double z) {
        // Scans 11³ = 1331 positions; a stable position counts only if its block is not air.
        BlockPos center = BlockPos.containing(x, y, z);
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-STABLE_AVOID_RADIUS, -STABLE_AVOID_RADIUS, -STABLE_AVOID_RADIUS),
            center.offset(STABLE_AVOID_RADIUS, STABLE_AVOID_RADIUS, STABLE_AVOID_RADIUS))) {
            if (!MaidItemAccess.isStableBlock(pos)) {
                continue;
            }
            if (!level.getBlockState(pos).isAir()) {
                return true;
            }
        }
        return false;
    }

    private void rejectTarget(EntityMaid maid, BlockPos target, long gameTime) {
        // Example: rejected at tick 5000, the position stays banned until 6200.
        rejectedTargets.put(target, gameTime + TARGET_REJECT_TICKS);
        this.target = null;
        debug(gameTime, maid, "放弃：弹道会波及稳定区块 " + target);
    }

    /**
     * An expiry equal to now counts as expired and the entry is removed, so the map shrinks only
     * through lookups.
     */
    private boolean isRejected(BlockPos pos, long gameTime) {
        Long until = rejectedTargets.get(pos);
        if (until == null) {
            return false;
        }
        if (until <= gameTime) {
            rejectedTargets.remove(pos);
            return false;
        }
        return true;
    }

    /**
     * Height gained after fuse ticks from start speed vy0 at y = 0; a larger vy0 always ends
     * higher, which the bisection in solveThrow needs.
     */
    private static double simulateRise(double vy0, int fuse) {
        double vy = vy0;
        double y = 0.0D;
        for (int i = 0; i < fuse; i++) {
            vy -= 0.04D;
            y += vy;
            vy *= 0.98D;
        }
        return y;
    }

    private void recordThrow(EntityMaid maid, BlockPos target, long gameTime) {
        // Without task data nothing is recorded; the in-memory cooldown in stop still applies.
        MaidTaskData data = MaidTaskData.get(maid);
        if (data == null) {
            return;
        }
        data.setLastThrowTarget(target);
        data.setCooldownUntil(gameTime + THROW_COOLDOWN_TICKS);
        data.countThrow();
        MaidTaskData.store(maid, data);
    }

    /**
     * Keeps a still-matching target without searching. Otherwise a search runs only once
     * nextSearchTime has passed: a hit delays the next search by 40 ticks, a miss by 100. The ban
     * filter captures this call's time.
     */
    private void ensureTarget(ServerLevel serverLevel, EntityMaid maid) {
        long time = serverLevel.getGameTime();
        MaidTaskData data = MaidTaskData.get(maid);
        // A missing or blank selector falls back to the default ore tags.
        targetMatcher = matcherFor(data == null ? "" : data.getTargetSelector());
        if (target != null && targetMatcher.matches(serverLevel.getBlockState(target))) {
            return;
        }

        target = null;
        if (time < nextSearchTime) {
            return;
        }
        nextSearchTime = time + SEARCH_COOLDOWN_TICKS;

        target = findTarget(
            serverLevel,
            maid,
            MaidExcavatingTask.searchRadiusFor(maid),
            MAX_CHUNKS_PER_SEARCH,
            targetMatcher,
            MaidItemAccess.maxExcavatorTntTier(maid),
            pos -> !isRejected(pos, time)
        );
        if (target == null) {
            nextSearchTime = time + EMPTY_SEARCH_COOLDOWN_TICKS;
            return;
        }
        if (data != null) {
            // Stored as the last target as soon as it is chosen, before any throw; recordThrow
            // stores it again after one.
            data.setLastThrowTarget(target);
            MaidTaskData.store(maid, data);
        }
    }

    /** 水平 16 格、垂直 4 格内还有掉落物时返回 true。掉落物超过 DROP_BLOCK_TIMEOUT 后视为卡住，不再阻塞。 */
    private boolean hasNearbyDrops(ServerLevel serverLevel, EntityMaid maid, long gameTime) {
        // Example: drops first seen at tick 1000 block mining until a check at or after 1200,
        // which returns false while the same drops stay; only a check finding no items resets the
        // timer.
        if (gameTime < nextDropCheckTime) {
            return nearDrops;
        }
        nextDropCheckTime = gameTime + DROP_CHECK_INTERVAL;
        List<ItemEntity> items = serverLevel.getEntitiesOfClass(
            ItemEntity.class,
            maid.getBoundingBox().inflate(DROP_CHECK_RADIUS, DROP_CHECK_VERTICAL, DROP_CHECK_RADIUS)
        );
        if (items.isEmpty()) {
            dropsSeenAt = -1L;
            nearDrops = false;
            return false;
        }
        if (dropsSeenAt < 0L) {
            dropsSeenAt = gameTime;
        }
        // 掉落物阻塞最多 DROP_BLOCK_TIMEOUT 刻；超过后视为女仆捡不到（或卡住），允许继续挖矿
        nearDrops = (gameTime - dropsSeenAt) < DROP_BLOCK_TIMEOUT;
        return nearDrops;
    }

    @Nullable
    static BlockPos findTarget(ServerLevel serverLevel, EntityMaid maid, float radius, int maxChunks, TargetMatcher matcher, int maxTntTier, Predicate<BlockPos> usable) {
        // Chunk radius truncates and is at least 1: a radius of 40 gives 2, a 5×5 square. Stable
        // and unloaded chunks are skipped, the rest sorted by distance to their centres and at
        // most maxChunks scanned.
        int chunkRadius = Math.max(1, (int) (radius / 16.0F));
        List<ChunkPos> chunks = new ArrayList<>();
        ChunkPos center = maid.chunkPosition();
        for (int x = -chunkRadius; x <= chunkRadius; x++) {
            for (int z = -chunkRadius; z <= chunkRadius; z++) {
                ChunkPos chunkPos = new ChunkPos(center.x + x, center.z + z);
                if (!StableChunkLoader.isStableChunk(chunkPos) && serverLevel.getChunkSource().hasChunk(chunkPos.x, chunkPos.z)) {
                    chunks.add(chunkPos);
                }
            }
        }

        chunks.sort(Comparator.comparingDouble(chunkPos -> chunkDistanceSqr(chunkPos, maid)));
        BlockPos nearestTarget = null;
        double nearestDistance = Double.MAX_VALUE;
        int checked = 0;
        for (ChunkPos chunkPos : chunks) {
            // Each chunk already prefers buried blocks, but the comparison here is purely by
            // distance, so a nearer exposed pick can beat a buried one in another chunk.
            BlockPos target = findTargetInChunk(serverLevel, chunkPos, maid, matcher, maxTntTier, usable);
            if (target != null) {
                double distance = target.distSqr(maid.blockPosition());
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestTarget = target;
                }
            }
            checked++;
            if (checked >= maxChunks) {
                break;
            }
        }
        return nearestTarget;
    }

    @Nullable
    private static BlockPos findTargetInChunk(ServerLevel serverLevel, ChunkPos chunkPos, EntityMaid maid, TargetMatcher matcher, int maxTntTier, Predicate<BlockPos> usable) {
        List<BlockPos> buried = new ArrayList<>();
        List<BlockPos> exposed = new ArrayList<>();
        LevelChunk chunk = serverLevel.getChunk(chunkPos.x, chunkPos.z);
        chunk.findBlocks(state -> matcher.matches(state) && ExcavatorHarvestTiers.requiredLevel(state) <= maxTntTier, (pos, state) -> {
            BlockPos blockPos = pos.immutable();
            // Measured from her feet to the block's base, the same way tick measures reach.
            if (Math.abs(blockPos.getY() - maid.getY()) > MAX_VERTICAL_REACH) {
                return;
            }
            if (!usable.test(blockPos)) {
                return;
            }
            // 靠近稳定方块的目标也跳过
            if (StableChunkLoader.nearStableBlocks(blockPos.getX() + 0.5D, blockPos.getZ() + 0.5D, STABLE_AVOID_RADIUS)) {
                return;
            }
            if (isBuried(serverLevel, blockPos)) {
                buried.add(blockPos);
            } else {
                exposed.add(blockPos);
            }
        });

        // A buried block wins over any exposed one in the same chunk, however far.
        BlockPos nearestBuried = nearest(maid, buried);
        return nearestBuried != null ? nearestBuried : nearest(maid, exposed);
    }

    /**
     * Blank or null gives the default; any other selector is parsed once and cached.
     */
    private static TargetMatcher matcherFor(String selector) {
        if (selector == null || selector.isBlank()) {
            return DEFAULT_TARGET;
        }
        return TARGET_CACHE.computeIfAbsent(selector, MaidExcavatingBehavior::parseMatcher);
    }

    /**
     * Comma-separated entries; a leading # names a block tag, anything else a block id.
     * Unparseable ids and unregistered blocks are skipped, tags are kept unchecked, and if nothing
     * survives the default ores are used: "minecraft:stone, #c:ores" yields one block and one tag.
     */
    private static TargetMatcher parseMatcher(String selector) {
        Set<Block> blocks = new HashSet<>();
        List<TagKey<Block>> tags = new ArrayList<>();
        for (String raw : selector.split(",")) {
            String value = raw.trim();
            if (value.isEmpty()) {
                continue;
            }
            if (value.startsWith("#")) {
                ResourceLocation tagId = ResourceLocation.tryParse(value.substring(1));
                if (tagId != null) {
                    tags.add(TagKey.create(Registries.BLOCK, tagId));
                }
                continue;
            }
            ResourceLocation blockId = ResourceLocation.tryParse(value);
            if (blockId != null && BuiltInRegistries.BLOCK.containsKey(blockId)) {
                blocks.add(BuiltInRegistries.BLOCK.get(blockId));
            }
        }
        return blocks.isEmpty() && tags.isEmpty() ? DEFAULT_TARGET : new TargetMatcher(blocks, tags);
    }

    static final class TargetMatcher {
        private final Set<Block> blocks;
        private final List<TagKey<Block>> tags;

        private TargetMatcher(Set<Block> blocks, List<TagKey<Block>> tags) {
            this.blocks = blocks;
            this.tags = tags;
        }

        boolean matches(BlockState state) {
            // Air is excluded only for the explicit block set; tags are tested as given.
            if (!state.isAir() && blocks.contains(state.getBlock())) {
                return true;
            }
            for (TagKey<Block> tag : tags) {
                if (state.is(tag)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A block is buried only if all six neighbours are non-air; fluids count as filled, so ore
     * beside water is still buried.
     */
    private static boolean isBuried(Level level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (level.getBlockState(pos.relative(direction)).isAir()) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    private static BlockPos nearest(EntityMaid maid, List<BlockPos> positions) {
        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (BlockPos position : positions) {
            double distance = position.distSqr(maid.blockPosition());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = position;
            }
        }
        return nearest;
    }

    private static double chunkDistanceSqr(ChunkPos chunkPos, EntityMaid maid) {
        // Distance is measured to the chunk's middle column, 8 blocks in on each axis.
        double x = chunkPos.x * 16 + 8 - maid.getX();
        double z = chunkPos.z * 16 + 8 - maid.getZ();
        return x * x + z * z;
    }

    /**
     * Returns the point 7 blocks from the block centre along the line toward her, at her current
     * height. Example: maid at (10.5, 64, 0.5) and target (0, 60, 0) give direction (1, 0) and
     * point (7.5, 64, 0.5). Directly above the target, +X is used.
     */
    private static Vec3 standoffPoint(EntityMaid maid, BlockPos target) {
        double dx = maid.getX() - (target.getX() + 0.5D);
        double dz = maid.getZ() - (target.getZ() + 0.5D);
        double length = Math.sqrt(dx * dx + dz * dz);
        double nx = length < 0.0001D ? 1.0D : dx / length;
        double nz = length < 0.0001D ? 0.0D : dz / length;
        return new Vec3(target.getX() + 0.5D + nx * STANDOFF_DISTANCE, maid.getY(), target.getZ() + 0.5D + nz * STANDOFF_DISTANCE);
    }
}
