// Stand-in for Minecraft's JukeboxBlock: a disc used on it goes in and its song starts.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public class JukeboxBlock extends Block implements EntityBlock {
  public JukeboxBlock(Properties properties) {
    super(properties);
  }

  /**
   * Using the jukebox with an empty hand does nothing here, since useWithoutItem is not
   * overridden, while vanilla ejects the disc.
   */
  @Override
  protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                       InteractionHand hand, BlockHitResult hitResult) {
    if (JukeboxSong.fromStack(level.registryAccess(), stack).isEmpty()
        || !(level.getBlockEntity(pos) instanceof JukeboxBlockEntity jukebox) || !jukebox.getTheItem().isEmpty()) {
      return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    jukebox.setTheItem(stack.split(1));
    return ItemInteractionResult.SUCCESS;
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new JukeboxBlockEntity(pos, state);
  }
}
