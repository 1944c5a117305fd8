// Stand-in for Minecraft's BlockItem: places its block (posting NeoForge's place event) when used on a block.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.level.*;

/**
 * Places the block, reverting it if the place event is cancelled; unlike Minecraft, it uses up one
 * item even in creative and plays no sound.
 */
public class BlockItem extends Item {
  private final Block block;

  public BlockItem(Block block, Properties properties) {
    super(properties);
    this.block = block;
    BY_BLOCK.put(block, this);
  }

  public Block getBlock() {
    return block;
  }

  @Override
  public InteractionResult useOn(UseOnContext context) {
    return place(new BlockPlaceContext(context));
  }

  public InteractionResult place(BlockPlaceContext context) {
    Level level = context.getLevel();
    BlockPos pos = context.getClickedPos();
    BlockState state = block.getStateForPlacement(context);
    if (state == null || !level.getBlockState(pos).canBeReplaced()) {
      return InteractionResult.FAIL;
    }
    BlockState replaced = level.getBlockState(pos);
    level.setBlock(pos, state, Block.UPDATE_ALL);
    if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, context.getPlayer())).isCanceled()) {
      level.setBlock(pos, replaced, Block.UPDATE_ALL);
      return InteractionResult.FAIL;
    }
    block.setPlacedBy(level, pos, state, context.getPlayer(), context.getItemInHand());
    context.getItemInHand().shrink(1);
    return InteractionResult.SUCCESS;
  }
}
