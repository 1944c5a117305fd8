/*
 * Registers three world-generation features under the spacegateway namespace through one
 * DeferredRegister, so each holder resolves to its feature only after FEATURES is attached to the
 * mod event bus. The skyblock island and miner hut take no configuration and share
 * NoneFeatureConfiguration.CODEC. The bedrock ceiling reads its settings through its own Config
 * codec.
 */
package com.lorletia.spacegateway.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "spacegateway");

    public static final DeferredHolder<Feature<?>, SkyblockIslandFeature> SKYBLOCK_ISLAND =
            FEATURES.register("skyblock_island", () -> new SkyblockIslandFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, MinerHutFeature> MINER_HUT =
            FEATURES.register("miner_hut", () -> new MinerHutFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, BedrockCeilingFeature> BEDROCK_CEILING =
            FEATURES.register("bedrock_ceiling",
                    () -> new BedrockCeilingFeature(BedrockCeilingFeature.Config.CODEC));

    /**
     * A private constructor, because the class only holds static registry fields.
     */
    private ModFeatures() {
    }
}
