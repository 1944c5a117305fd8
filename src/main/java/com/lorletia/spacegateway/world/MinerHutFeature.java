/*
 * Builds a miner's hut at the feature origin in a fixed order. First comes a grass-over-dirt
 * platform, then every non-air block above it is cleared up to y 323, then the plank hut shell
 * with a doorway, its furnishings, and lanterns. Later steps overwrite earlier ones: the hut floor
 * replaces the platform grass, and the doorway is cut after the wall is built. Every block is set
 * with only the UPDATE_CLIENTS flag, and place always reports success.
 */
package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * 矿工小屋：在 48×48 的草地平台上生成 16×16 的木屋，并清空平台上方。
 *
 * <p>结构：云杉木地板 + 橡木墙 + 深色橡木屋顶，内部放置 4 个大箱子、2 台高炉、
 * 2 台烟熏炉和一台空间跃迁装置，四角挂灯笼。全部方块均以 flag 2 放置。
 */
public class MinerHutFeature extends Feature<NoneFeatureConfiguration> {

  private static final int HUT_MIN = -8;
  private static final int HUT_MAX = 7;
  /**
   * The platform spans -16..31 on each axis, 48 blocks per side. It therefore reaches 8 blocks
   * past the hut on the negative sides and 24 past it on the positive sides.
   */
  private static final int PLATFORM_MIN = HUT_MIN - 8;
  private static final int PLATFORM_MAX = 31;
  private static final int FLOOR_Y = -1;
  private static final int WALL_MIN_Y = 0;
  private static final int WALL_MAX_Y = 2;
  private static final int ROOF_Y = 3;
  private static final int DOOR_MIN_X = -1;
  private static final int DOOR_MAX_X = 0;
  private static final int DOOR_MIN_Y = 0;
  private static final int DOOR_MAX_Y = 1;
  /**
   * 清空平台上方时的高度上限（不含）；逐格 `isAir` 探测。
   */
  private static final int CEILING_Y = 324;
  /**
   * Inclusive top of the clearing, in absolute y.
   */
  private static final int CLEAR_MAX_Y = CEILING_Y - 1; // 323

  public MinerHutFeature(Codec<NoneFeatureConfiguration> codec) {
    super(codec);
  }

  @Override
  public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
    WorldGenLevel level = context.level();
    BlockPos origin = context.origin();

    // Clearing starts at offset y 0, after the platform is laid, so the grass at -1 and the dirt
    // at -2 survive.
    placePlatform(level, origin);
    clearAbovePlatform(level, origin);
    placeHut(level, origin);
    placeFurnishings(level, origin);
    placeLanterns(level, origin);

    return true;
  }

  private void placePlatform(WorldGenLevel level, BlockPos origin) {
    BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
    BlockState dirt = Blocks.DIRT.defaultBlockState();

    for (int dx = PLATFORM_MIN; dx <= PLATFORM_MAX; dx++) {
      for (int dz = PLATFORM_MIN; dz <= PLATFORM_MAX; dz++) {
        put(level, origin.offset(dx, FLOOR_Y, dz), grass);
        // A dirt layer directly under the grass.
        put(level, origin.offset(dx, -2, dz), dirt);
      }
    }
  }

  private void clearAbovePlatform(WorldGenLevel level, BlockPos origin) {
    BlockState air = Blocks.AIR.defaultBlockState();
    BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

    for (int dx = PLATFORM_MIN; dx <= PLATFORM_MAX; dx++) {
      for (int dz = PLATFORM_MIN; dz <= PLATFORM_MAX; dz++) {
        // y is an offset from the origin, so the clearing reaches absolute y 323. For example, an
        // origin at y 64 clears offsets 0..259; an origin above 323 clears nothing.
        for (int y = 0; y <= CLEAR_MAX_Y - origin.getY(); y++) {
          mutable.setWithOffset(origin, dx, y, dz);
          // Cells that are already air are left alone, avoiding a setBlock call for each one.
          if (!level.getBlockState(mutable).isAir()) {
            level.setBlock(mutable, air, Block.UPDATE_CLIENTS);
          }
        }
      }
    }
  }

  private void placeHut(WorldGenLevel level, BlockPos origin) {
    BlockState floor = Blocks.SPRUCE_PLANKS.defaultBlockState();
    BlockState wall = Blocks.OAK_PLANKS.defaultBlockState();
    BlockState roof = Blocks.DARK_OAK_PLANKS.defaultBlockState();

    for (int dx = HUT_MIN; dx <= HUT_MAX; dx++) {
      for (int dz = HUT_MIN; dz <= HUT_MAX; dz++) {
        put(level, origin.offset(dx, FLOOR_Y, dz), floor);

        // Walls rise from y 0 to 2 only on the 16x16 perimeter ring; the roof at y 3 covers the
        // whole square.
        if (dx == HUT_MIN || dx == HUT_MAX || dz == HUT_MIN || dz == HUT_MAX) {
          for (int y = WALL_MIN_Y; y <= WALL_MAX_Y; y++) {
            put(level, origin.offset(dx, y, dz), wall);
          }
        }

        put(level, origin.offset(dx, ROOF_Y, dz), roof);
      }
    }

    // 南墙入口：留 2×2 空气间隙
    for (int dx = DOOR_MIN_X; dx <= DOOR_MAX_X; dx++) {
      for (int y = DOOR_MIN_Y; y <= DOOR_MAX_Y; y++) {
        // The doorway is at x -1..0 in the positive-z wall (z 7), at heights 0 and 1.
        put(level, origin.offset(dx, y, HUT_MAX), Blocks.AIR.defaultBlockState());
      }
    }
  }

  private void placeFurnishings(WorldGenLevel level, BlockPos origin) {
    // z -7 sits just inside the wall at -8; the chest start positions are x -6, -3, 1 and 4.
    int backZ = HUT_MIN + 1;
    placeLargeChest(level, origin.offset(HUT_MIN + 2, WALL_MIN_Y, backZ), Direction.SOUTH);
    placeLargeChest(level, origin.offset(HUT_MIN + 5, WALL_MIN_Y, backZ), Direction.SOUTH);
    placeLargeChest(level, origin.offset(HUT_MIN + 9, WALL_MIN_Y, backZ), Direction.SOUTH);
    placeLargeChest(level, origin.offset(HUT_MIN + 12, WALL_MIN_Y, backZ), Direction.SOUTH);

    BlockState blastFurnace = Blocks.BLAST_FURNACE.defaultBlockState()
        .setValue(HorizontalDirectionalBlock.FACING, Direction.WEST);
    // x 6 is against the positive-x wall, at z -3 and 1, with the furnaces facing back into the
    // room.
    put(level, origin.offset(HUT_MAX - 1, WALL_MIN_Y, HUT_MIN + 5), blastFurnace);
    put(level, origin.offset(HUT_MAX - 1, WALL_MIN_Y, HUT_MIN + 9), blastFurnace);

    BlockState smoker = Blocks.SMOKER.defaultBlockState()
        .setValue(HorizontalDirectionalBlock.FACING, Direction.EAST);
    // x -7 is against the negative-x wall, with the smokers facing east into the room.
    put(level, origin.offset(HUT_MIN + 1, WALL_MIN_Y, HUT_MIN + 5), smoker);
    put(level, origin.offset(HUT_MIN + 1, WALL_MIN_Y, HUT_MIN + 9), smoker);

    BlockState warpState = ModBlocks.SPACE_WARP_DEVICE.get().defaultBlockState();
    // The warp device stands at offset (0, 0, -3), between the two furnace rows.
    put(level, origin.offset(HUT_MIN + 8, WALL_MIN_Y, HUT_MIN + 5), warpState);
  }

  private void placeLanterns(WorldGenLevel level, BlockPos origin) {
    BlockState lantern = Blocks.LANTERN.defaultBlockState();
    // The four lanterns sit at the inner corners (x -7 or 6, z -7 or 6), at the top wall height.
    put(level, origin.offset(HUT_MIN + 1, WALL_MAX_Y, HUT_MIN + 1), lantern);
    put(level, origin.offset(HUT_MAX - 1, WALL_MAX_Y, HUT_MIN + 1), lantern);
    put(level, origin.offset(HUT_MIN + 1, WALL_MAX_Y, HUT_MAX - 1), lantern);
    put(level, origin.offset(HUT_MAX - 1, WALL_MAX_Y, HUT_MAX - 1), lantern);
  }

  private static void placeLargeChest(
      WorldGenLevel level, BlockPos pos, Direction facing) {
    // The block placed at pos is the RIGHT half. getConnectedDirection then gives the neighbour
    // that receives the LEFT half, so each call yields one double chest facing the same way.
    BlockState left = Blocks.CHEST.defaultBlockState()
        .setValue(ChestBlock.FACING, facing)
        .setValue(ChestBlock.TYPE, ChestType.RIGHT);
    put(level, pos, left);
    BlockPos rightPos = pos.relative(ChestBlock.getConnectedDirection(left));
    put(level, rightPos, left.setValue(ChestBlock.TYPE, ChestType.LEFT));
  }

  private static void put(WorldGenLevel level, BlockPos pos, BlockState state) {
    level.setBlock(pos, state, Block.UPDATE_CLIENTS);
  }
}
