// Stand-in for Minecraft's BlockPlaceContext: where a block goes (beside the clicked face) and the placer's look.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.*;

public class BlockPlaceContext extends UseOnContext {
  public BlockPlaceContext(UseOnContext context) {
    super(context.getLevel(), context.getPlayer(), InteractionHand.MAIN_HAND, context.getItemInHand(), context.getHitResult());
  }

  @Override
  public BlockPos getClickedPos() {
    return getHitResult().getBlockPos().relative(getHitResult().getDirection());
  }

  /** The axis the placer looks along most: pitch first (up or down past 45 degrees), then yaw. */
  public Direction getNearestLookingDirection() {
    if (getPlayer() == null) {
      return Direction.NORTH;
    }
    float pitch = getPlayer().getXRot();
    if (Math.abs(pitch) > 45) {
      return pitch > 0 ? Direction.DOWN : Direction.UP;
    }
    int quarter = Math.floorMod(Math.round(getPlayer().getYRot() / 90f), 4);
    return new Direction[]{Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[quarter];
  }
}
