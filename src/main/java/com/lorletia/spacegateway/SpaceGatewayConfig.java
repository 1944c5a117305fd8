/*
 * Builds the common config spec with two Deep Caverns settings. SPEC is assigned last, after both
 * values are defined, and the mod constructor registers it as a COMMON config.
 */
package com.lorletia.spacegateway;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class SpaceGatewayConfig {

    public static final ModConfigSpec SPEC;

    /** 洞穴深处 (0,0) 周围的九个稳定区块要不要保持常加载（原版 forceload
     *  机制，会写进存档）。 */
    public static final ModConfigSpec.BooleanValue KEEP_STABLE_CHUNKS_LOADED;

    /** 洞穴深处的自然刷怪被取消的概率：0.99 = 刷怪频率降低 99%，0 = 跟原版一样刷。 */
    public static final ModConfigSpec.DoubleValue MOB_SPAWN_REDUCTION;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // push and pop place both keys in the deepCaverns section, so their paths are
        // deepCaverns.keepStableChunksLoaded and deepCaverns.mobSpawnReduction.
        builder.push("deepCaverns");
        KEEP_STABLE_CHUNKS_LOADED = builder
                .comment(
                        "让洞穴深处 (0,0) 周围的 9 个稳定区块保持常加载（原版 forceload 机制，会写进存档）。",
                        "Keep the nine stable chunks around (0,0) in the Deep Caverns force-loaded.")
                .translation("spacegateway.configuration.deepCaverns.keepStableChunksLoaded")
                .define("keepStableChunksLoaded", true);
        // defineInRange bounds the value to 0..1 with a default of 0.99. A value outside that
        // range in the file is not accepted as it stands.
        MOB_SPAWN_REDUCTION = builder
                .comment(
                        "洞穴深处自然刷怪被取消的概率：0.99 = 刷怪频率下降 99%，0 = 与原版相同。",
                        "Chance that a natural mob spawn in the Deep Caverns is cancelled: 0.99 = 99% fewer spawns, 0 = vanilla behaviour.")
                .translation("spacegateway.configuration.deepCaverns.mobSpawnReduction")
                .defineInRange("mobSpawnReduction", 0.99d, 0d, 1d);
        builder.pop();

        SPEC = builder.build();
    }

    private SpaceGatewayConfig() {
    }
}
