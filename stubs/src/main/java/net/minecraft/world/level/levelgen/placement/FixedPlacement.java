// Stand-in for Minecraft's fixed_placement modifier: the listed absolute positions that lie in the chunk being placed.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;

public class FixedPlacement extends PlacementModifier {
  /**
   * Positions are read straight from JSON, so a missing or malformed "positions" entry throws
   * here, unlike Minecraft's codec, which returns a decode error.
   */
  public static final MapCodec<FixedPlacement> CODEC = object -> {
    List<BlockPos> positions = new ArrayList<>();
    for (JsonElement element : object.getAsJsonArray("positions")) {
      var xyz = element.getAsJsonArray();
      positions.add(new BlockPos(xyz.get(0).getAsInt(), xyz.get(1).getAsInt(), xyz.get(2).getAsInt()));
    }
    return new FixedPlacement(positions);
  };
  public static final PlacementModifierType<FixedPlacement> TYPE = Registry.register(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE,
      ResourceLocation.withDefaultNamespace("fixed_placement"), () -> CODEC);
  private final List<BlockPos> positions;

  public FixedPlacement(List<BlockPos> positions) {
    this.positions = positions;
  }

  @Override
  public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
    return positions.stream().filter(p -> p.getX() >> 4 == pos.getX() >> 4 && p.getZ() >> 4 == pos.getZ() >> 4);
  }

  @Override
  public PlacementModifierType<?> type() {
    return TYPE;
  }
}
