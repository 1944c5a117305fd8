/*
 * Builds a fixed small island at the feature origin, extending toward +x and +z. It first lays an
 * L-shaped grass platform with two dirt layers under it, then grows an oak tree with persistent
 * leaves on it, then places a loot chest. The tree and chest only write at y+1 and above, so they
 * never overwrite the platform. The configuration is ignored, and every call reports success.
 */
package com.lorletia.spacegateway.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.storage.loot.LootTable;

public class SkyblockIslandFeature extends Feature<NoneFeatureConfiguration> {
    // `X` = an island block, `.` = empty space inside the bounding box.
    // Each row string is one z line; each character is one x column.
    private static final String[] SHAPE = {
            "XXX..",
            "XXX..",
            "XXX..",
            "XXXXX",
            "XXXXX",
    };

    // Oak tree at local (1,1); the chest sits in the opposite corner at (4,4).
    private static final int TREE_X = 1;
    private static final int TREE_Z = 1;
    /**
     * The chest cell (4,4) falls on row "XXXXX" and the tree cell (1,1) falls on row "XXX..", so
     * both stand on an X cell. If SHAPE changes, both must still sit over X cells, or they will
     * float over old terrain.
     */
    private static final int CHEST_X = 4;
    private static final int CHEST_Z = 4;

    /**
     * Logs fill y+1 to y+4 above the platform. Canopy rings sit at y+3 and y+4, the 3x3 layer at
     * y+5 and the cap at y+6, so the tree reaches 6 blocks above the origin.
     */
    private static final int TRUNK_HEIGHT = 4;

    /**
     * PERSISTENT keeps these leaves from decaying however far they are from a log.
     */
    private static final BlockState LEAVES = Blocks.OAK_LEAVES.defaultBlockState()
            .setValue(LeavesBlock.PERSISTENT, true);

    /**
     * Resolves to spacegateway:chests/nowhere_island. Only the key is stored on the chest here,
     * and the items are rolled from the table when the chest is first opened.
     */
    private static final ResourceKey<LootTable> CHEST_LOOT_TABLE = ResourceKey.create(
            Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath("spacegateway", "chests/nowhere_island"));

    public SkyblockIslandFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();

        // The platform must come first, because the tree and chest are meant to stand on its grass
        // at y+0.
        placePlatform(level, origin);
        placeTree(level, origin);
        placeChest(level, origin, context.random());
        // Returns true with no checks, so world generation always counts the island as placed,
        // whatever terrain was there before.
        return true;
    }

    private void placePlatform(WorldGenLevel level, BlockPos origin) {
        BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
        BlockState dirt = Blocks.DIRT.defaultBlockState();

        // There are 19 X cells (3+3+3+5+5), and each gets three blocks: grass at the origin level
        // and dirt at y-1 and y-2. That makes 57 blocks in all.
        for (int z = 0; z < SHAPE.length; z++) {
            String row = SHAPE[z];
            for (int x = 0; x < row.length(); x++) {
                if (row.charAt(x) != 'X') {
                    continue; // a hole inside the bounding box — leave the old terrain.
                }
                put(level, origin.offset(x, 0, z), grass);
                put(level, origin.offset(x, -1, z), dirt);
                put(level, origin.offset(x, -2, z), dirt);
            }
        }
    }

    private static void put(WorldGenLevel level, BlockPos pos, BlockState state) {
        // Flag 2 = notify clients, no neighbor updates.
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    /**
     * The trunk column is at origin+(1,?,1), and every leaf position below is offset from this
     * column.
     */
    private void placeTree(WorldGenLevel level, BlockPos origin) {
        int tx = origin.getX() + TREE_X;
        int tz = origin.getZ() + TREE_Z;
        int baseY = origin.getY();

        BlockState log = Blocks.OAK_LOG.defaultBlockState();
        for (int y = 1; y <= TRUNK_HEIGHT; y++) {
            put(level, new BlockPos(tx, baseY + y, tz), log);
        }

        // Two 5x5 canopy layers around the trunk with clipped corners, then a full
        // 3x3 layer above the trunk top.
        for (int y = TRUNK_HEIGHT - 1; y <= TRUNK_HEIGHT; y++) {
            // Each of the two layers covers the 25 cells of a 5x5 square. It skips the trunk cell,
            // so the log stays, and the 4 corners where both |dx| and |dz| equal 2. That leaves 20
            // leaves per layer.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    boolean trunkSpot = dx == 0 && dz == 0;
                    boolean clippedCorner = Math.abs(dx) == 2 && Math.abs(dz) == 2;
                    if (trunkSpot || clippedCorner) {
                        continue;
                    }
                    put(level, new BlockPos(tx + dx, baseY + y, tz + dz), LEAVES);
                }
            }
        }
        // This full 3x3 layer sits at y+5, directly above the top log at y+4, so it covers the
        // trunk.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                put(level, new BlockPos(tx + dx, baseY + TRUNK_HEIGHT + 1, tz + dz), LEAVES);
            }
        }
        // A single-block cap over the trunk top.
        put(level, new BlockPos(tx, baseY + TRUNK_HEIGHT + 2, tz), LEAVES);
    }

    /**
     * The chest must be set first, so its block entity exists when the loot table and seed from
     * random are written into it.
     */
    private void placeChest(WorldGenLevel level, BlockPos origin, RandomSource random) {
        BlockPos chestPos = origin.offset(CHEST_X, 1, CHEST_Z);
        put(level, chestPos, Blocks.CHEST.defaultBlockState());
        RandomizableContainer.setBlockEntityLootTable(level, random, chestPos, CHEST_LOOT_TABLE);
    }
}
