// Stand-in for Minecraft's UseOnContext: a player using an item on a block face.
package net.minecraft.world.item.context;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

/**
 * Keeps level, player, stack and hit result; the hand argument is dropped, though Minecraft's
 * context stores it.
 */
public class UseOnContext {
  private final Level level;
  @Nullable
  private final Player player;
  private final ItemStack stack;
  private final BlockHitResult hitResult;

  public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
    this.level = level;
    this.player = player;
    this.stack = stack;
    this.hitResult = hitResult;
  }

  public Level getLevel() {
    return level;
  }

  @Nullable
  public Player getPlayer() {
    return player;
  }

  public ItemStack getItemInHand() {
    return stack;
  }

  public BlockPos getClickedPos() {
    return hitResult.getBlockPos();
  }

  protected BlockHitResult getHitResult() {
    return hitResult;
  }
}
