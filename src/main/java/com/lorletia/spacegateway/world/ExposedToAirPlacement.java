/*
 * A placement filter that keeps a candidate position only if at least one of its six neighbours is
 * air, and drops it otherwise. It has no settings: one shared instance is serialized through a
 * unit codec, and type() ties it to the registered modifier type.
 */
package com.lorletia.spacegateway.world;

import com.mojang.serialization.MapCodec;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * 放置过滤器：仅当候选位置至少一面邻接空气时放行。
 */
public class ExposedToAirPlacement extends PlacementModifier {

  public static final ExposedToAirPlacement INSTANCE = new ExposedToAirPlacement();
  public static final MapCodec<ExposedToAirPlacement> CODEC =
    MapCodec.unit(INSTANCE);

  private ExposedToAirPlacement() {}

  @Override
  public Stream<BlockPos> getPositions(
    PlacementContext context, RandomSource random, BlockPos pos) {
    // Checks all six directions, including up and down, and stops at the first air neighbour; a
    // fully enclosed position yields an empty stream.
    for (var direction : Direction.values()) {
      if (context.getLevel().getBlockState(pos.relative(direction)).isAir()) {
        return Stream.of(pos);
      }
    }
    return Stream.empty();
  }

  @Override
  public PlacementModifierType<?> type() {
    return ModPlacementModifierTypes.EXPOSED_TO_AIR.get();
  }
}
