// Stand-in for Minecraft's PlacementModifier: turns a candidate position into zero or more positions.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.util.*;

public abstract class PlacementModifier {
  public abstract Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos);

  public abstract PlacementModifierType<?> type();
}
