package com.lorletia.spacegateway.world;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;

/**
 * Records every dimension a player arrives at or leaves into the {@link VisitedDimensionsData}
 * SavedData and, on a first visit, logs the unlock and refreshes deep_caverns' biome palette.
 */
public final class DimensionVisitTracker {

    private static final Logger LOGGER = LogUtils.getLogger();

    private DimensionVisitTracker() {}

    public static void onPlayerChangedDimension(final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof final ServerPlayer player)) return;
        // Mark both ends of the dimension change.
        markVisited(player, event.getTo());
        markVisited(player, event.getFrom());
    }

    /** Marks the dimension the player is standing in when logging in. */
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof final ServerPlayer player)) return;
        markVisited(player, player.level().dimension());
    }

    private static void markVisited(final ServerPlayer player, final ResourceKey<Level> dimension) {
        final ResourceLocation dimensionId = dimension.location();
        final VisitedDimensionsData data = VisitedDimensionsData.get((ServerLevel) player.level());

        // Only a first visit logs and rebuilds the biome source; repeat trips stop here.
        if (!data.markVisited(dimensionId)) return;

        LOGGER.info("[spacegateway] 维度 {} 已解锁（共 {} 个）；模型群系白名单将随下一次刷新生效。",
            dimensionId, data.visitedCount());

        // Let deep_caverns' generator pick up the newly unlocked palette biomes.
        DeepCavernsJanitor.refreshBiomePalette();
    }
}
