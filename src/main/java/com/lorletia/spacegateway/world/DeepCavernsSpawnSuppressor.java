package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.SpaceGatewayConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

/**
 * Per-mob spawn suppressor for {@code deep_caverns}: natural and chunk-generation spawns fail
 * their {@link MobSpawnEvent.PositionCheck} with the configured probability.
 */
public final class DeepCavernsSpawnSuppressor {

    private static final ResourceKey<Level> DEEP_CAVERNS =
        ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("spacegateway", "deep_caverns"));

    private DeepCavernsSpawnSuppressor() {}

    public static void onPositionCheck(final MobSpawnEvent.PositionCheck event) {
        final double reduction = SpaceGatewayConfig.MOB_SPAWN_REDUCTION.get();
        // Zero or less disables suppression. At 1.0 or more every natural spawn fails, since
        // nextDouble is always below 1.
        if (reduction <= 0.0D) return;

        // Natural / chunk-generation only; spawn eggs, spawners, commands etc. are left alone.
        final MobSpawnType type = event.getSpawnType();
        if (type != MobSpawnType.NATURAL && type != MobSpawnType.CHUNK_GENERATION) return;

        if (!event.getEntity().level().dimension().equals(DEEP_CAVERNS)) return;

        // With a reduction of 0.25, about one spawn in four fails its position check.
        if (event.getEntity().getRandom().nextDouble() < reduction) {
            event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
        }
    }
}
