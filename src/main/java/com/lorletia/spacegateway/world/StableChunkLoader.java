/*
 * On server start, force-loads a 3x3 square of chunks around the origin of the Deep Caverns level,
 * unless the config turns this off. When turned off, it only logs and returns, and it does not
 * change any chunk's forced state. It also offers static predicates that test whether a chunk, a
 * block, or an XZ point with a margin falls in that square. These checks depend only on the
 * constants and work even when nothing was forced.
 */
package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.SpaceGatewayConfig;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

public final class StableChunkLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceKey<Level> DEEP_CAVERNS = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("spacegateway", "deep_caverns"));

    /** Chunk range on both axes that stays force-loaded in the Deep Caverns, and its block bounds. */
    private static final int MIN_CHUNK = -1;
    private static final int MAX_CHUNK = 1;
    /**
     * The block bounds must match the chunk range by hand: MIN_BLOCK = -1*16 = -16 and MAX_BLOCK =
     * 1*16+15 = 31. Changing MIN_CHUNK or MAX_CHUNK needs these updated too.
     */
    private static final int MIN_BLOCK = -16;
    private static final int MAX_BLOCK = 31;

    private StableChunkLoader() {
    }

    public static void onServerStarted(ServerStartedEvent event) {
        if (!SpaceGatewayConfig.KEEP_STABLE_CHUNKS_LOADED.get()) {
            LOGGER.info("[spacegateway] 稳定区块常加载已按配置关闭。");
            return;
        }

        ServerLevel deepCaverns = event.getServer().getLevel(DEEP_CAVERNS);
        // The lookup is null when this server has no Deep Caverns level. In that case nothing is
        // forced and nothing is logged.
        if (deepCaverns == null) {
            return;
        }

        int newlyForced = 0;
        for (int chunkX = MIN_CHUNK; chunkX <= MAX_CHUNK; chunkX++) {
            for (int chunkZ = MIN_CHUNK; chunkZ <= MAX_CHUNK; chunkZ++) {
                // setChunkForced returns true only when the chunk was not forced before. Forced
                // state persists with the level, so a later start where all nine are already
                // forced counts 0.
                if (deepCaverns.setChunkForced(chunkX, chunkZ, true)) {
                    newlyForced++;
                }
            }
        }

        // Logs the newly forced count, the fixed total of 9, and the size of the level's whole
        // forced set. That size can include chunks forced by other means.
        LOGGER.info("[spacegateway] 洞穴深处稳定区块已常加载：新增强制 {} 个（共 {} 个），"
                        + "当前强制区块 {} 个。",
                newlyForced, stableChunkCount(), deepCaverns.getForcedChunks().size());
    }

    public static int stableChunkCount() {
        // (1 - (-1) + 1)^2 = 3*3 = 9 chunks.
        return (MAX_CHUNK - MIN_CHUNK + 1) * (MAX_CHUNK - MIN_CHUNK + 1);
    }

    public static boolean isStableChunk(ChunkPos pos) {
        // Both bounds are inclusive on each axis, so chunks -1, 0 and 1 pass and 2 does not.
        return pos.x >= MIN_CHUNK && pos.x <= MAX_CHUNK
                && pos.z >= MIN_CHUNK && pos.z <= MAX_CHUNK;
    }

    public static boolean isStableBlock(BlockPos pos) {
        // Only X and Z are checked, so any height passes. For example, x=31 is inside and x=32 is
        // outside.
        return pos.getX() >= MIN_BLOCK && pos.getX() <= MAX_BLOCK
                && pos.getZ() >= MIN_BLOCK && pos.getZ() <= MAX_BLOCK;
    }

    /** Whether a planar coordinate is inside a margin around the stable chunk footprint. */
    public static boolean nearStableBlocks(double x, double z, int margin) {
        // The margin widens the square on every side. With margin 4, x and z must lie in [-20,
        // 35]. A negative margin shrinks the square, and double inputs let fractional entity
        // positions be compared directly.
        return x >= MIN_BLOCK - margin && x <= MAX_BLOCK + margin
                && z >= MIN_BLOCK - margin && z <= MAX_BLOCK + margin;
    }
}
