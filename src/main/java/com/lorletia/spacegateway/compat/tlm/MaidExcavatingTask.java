package com.lorletia.spacegateway.compat.tlm;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Maid task that mines by throwing excavator TNT.
 *
 * <p>The task is only enabled in the Deep Caverns dimension while the maid carries
 * excavator TNT. Its brain runs two behaviours: {@link MaidHaulingBehavior}, which
 * collects drops, restocks TNT and deposits loot, and {@link MaidExcavatingBehavior},
 * which does the throwing.
 */
public class MaidExcavatingTask implements IMaidTask {

    /**
     * The same id as MaidTaskData.KEY: one names the task, the other its per-maid data.
     */
    public static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("spacegateway", "excavating");

    /**
     * Matched with equals in isDeepCaverns, and used by onServerTick to look up the one level it
     * scans.
     */
    private static final ResourceKey<Level> DEEP_CAVERNS = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("spacegateway", "deep_caverns"));

    /** Search radius in blocks at favorability level 0; the owner's favorability
     *  adds to it, capped at {@link #MAX_SEARCH_RADIUS}. */
    public static final float BASE_SEARCH_RADIUS = 48.0f;
    /** Radius each favorability level adds to the base. */
    private static final float RADIUS_PER_FAVORABILITY_LEVEL = 8.0f;
    /** Bonus radius per {@link #FAVORABILITY_POINTS_STEP} favorability points. */
    private static final float RADIUS_PER_FAVORABILITY_POINTS = 2.0f;
    private static final int FAVORABILITY_POINTS_STEP = 50;
    /** Hard ceiling on the search radius. */
    private static final float MAX_SEARCH_RADIUS = 128.0f;

    /** Brain priorities: hauling is ahead of excavating. */
    private static final int PRIORITY_HAULING   = 0;
    /**
     * Hauling outranks excavating, so collecting, restocking and depositing come before the next
     * throw.
     */
    private static final int PRIORITY_EXCAVATING = 1;

    /** How far the maid's walk anchor stretches while she's an active excavator, in the Deep Caverns. */
    private static final int MINING_ANCHOR_RADIUS = 512;
    /** The anchor is only re-evaluated every this many ticks. */
    private static final int ANCHOR_CHECK_INTERVAL = 20;

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public ItemStack getIcon() {
        return MaidItemAccess.tntIcon();
    }

    /** No ambient sound for this task. */
    @Override
    @Nullable
    public SoundEvent getAmbientSound(EntityMaid maid) {
        return null;
    }

    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        // New instances on every call. Each maid's brain then gets its own MaidHaulingBehavior
        // with its own job, drop and container fields.
        MaidHaulingBehavior hauling = new MaidHaulingBehavior();
        MaidExcavatingBehavior excavating = new MaidExcavatingBehavior();
        List<Pair<Integer, BehaviorControl<? super EntityMaid>>> tasks = new ArrayList<>();
        tasks.add(Pair.of(PRIORITY_HAULING, hauling));
        tasks.add(Pair.of(PRIORITY_EXCAVATING, excavating));
        return tasks;
    }

    /** Need both Deep Caverns and a TNT — that gates the whole task. */
    @Override
    public boolean isEnable(EntityMaid maid) {
        // Must check the same two things that getEnableConditionDesc lists, or the shown
        // conditions and the real gate drift apart.
        return isDeepCaverns(maid) && MaidItemAccess.hasExcavatorTnt(maid);
    }

    @Override
    public float searchRadius(EntityMaid maid) {
        return searchRadiusFor(maid);
    }

    @Override
    public List<Pair<String, Predicate<EntityMaid>>> getEnableConditionDesc(EntityMaid maid) {
        // One translation key per check, in the same order as the checks in isEnable.
        Predicate<EntityMaid> inDeepCaverns = MaidExcavatingTask::isDeepCaverns;
        Predicate<EntityMaid> hasTnt = MaidItemAccess::hasExcavatorTnt;
        List<Pair<String, Predicate<EntityMaid>>> conditions = new ArrayList<>();
        conditions.add(Pair.of("task.spacegateway.excavating.condition.dimension", inDeepCaverns));
        conditions.add(Pair.of("task.spacegateway.excavating.condition.tnt", hasTnt));
        return conditions;
    }

    // ─── The maid's roam radius as an excavator ─────────────────────────────

    /** A maid in the Deep Caverns. Static so the event-driven paths share it. */
    public static boolean isDeepCaverns(EntityMaid maid) {
        return maid.level().dimension().equals(DEEP_CAVERNS);
    }

    /**
     * Every {@link #ANCHOR_CHECK_INTERVAL} ticks, updates the roam radius of each maid in
     * the Deep Caverns: a maid that has thrown at least once and still carries excavator
     * TNT is widened to {@link #MINING_ANCHOR_RADIUS} around her position; otherwise a
     * widened restrict is reset to TLM's non-home range. Maids in home mode are left alone.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs on one server tick in 20, including tick 0.
        if (event.getServer().getTickCount() % ANCHOR_CHECK_INTERVAL != 0) return;
        ServerLevel level = event.getServer().getLevel(DEEP_CAVERNS);
        // No level is registered under this key, so there are no maids to update.
        if (level == null) return;
        // Only maids in the Deep Caverns are visited; a maid that leaves keeps whatever restrict
        // she had.
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof EntityMaid maid) {
                updateMiningAnchor(maid);
            }
        }
    }

    private static void updateMiningAnchor(EntityMaid maid) {
        // Don't fight a home-mode maid's own restrict.
        if (maid.isHomeModeEnable()) return;
        // Null until MaidTaskData is registered, which reads as not mining.
        MaidTaskData data = MaidTaskData.get(maid);
        boolean mining = data != null && data.getThrowCount() > 0 && MaidItemAccess.hasExcavatorTnt(maid);
        if (mining) {
            // Widens only while smaller. The centre is set once on widening and does not follow
            // her while the radius stays at 512.
            if (maid.getRestrictRadius() < MINING_ANCHOR_RADIUS) {
                maid.restrictTo(maid.blockPosition(), MINING_ANCHOR_RADIUS);
            }
        } else if (maid.getRestrictRadius() >= MINING_ANCHOR_RADIUS) {
            // Reset to TLM's configured non-home range.
            maid.restrictTo(maid.getRestrictCenter(), MaidConfig.MAID_NON_HOME_RANGE.get());
        }
    }

    /**
     * Maid's search radius from favorability: {@link #BASE_SEARCH_RADIUS} plus
     * {@link #RADIUS_PER_FAVORABILITY_LEVEL} per favorability level plus
     * {@link #RADIUS_PER_FAVORABILITY_POINTS} per {@link #FAVORABILITY_POINTS_STEP}
     * points, clamped to {@link #MAX_SEARCH_RADIUS}.
     */
    public static float searchRadiusFor(EntityMaid maid) {
        int level = favorabilityLevel(maid);
        // Example: level 2 and 100 points give 48 + 2×8 + (100/50)×2 = 68. At level 10 the level
        // bonus alone reaches the 128 cap.
        float points = (maid.getFavorability() / FAVORABILITY_POINTS_STEP) * RADIUS_PER_FAVORABILITY_POINTS;
        return Math.min(BASE_SEARCH_RADIUS + level * RADIUS_PER_FAVORABILITY_LEVEL + points,
                MAX_SEARCH_RADIUS);
    }

    private static int favorabilityLevel(EntityMaid maid) {
        FavorabilityManager manager = maid.getFavorabilityManager();
        // With no manager the level bonus is 0, but the points bonus still applies.
        return manager == null ? 0 : manager.getLevel();
    }
}
