// Stand-in for Minecraft's TntBlock: ignites on a redstone signal or flint and steel, priming a PrimedTnt.
package net.minecraft.world.level.block;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public class TntBlock extends Block {
  public TntBlock(Properties properties) {
    super(properties);
  }

  @Override
  public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
    PrimedTnt tnt = new PrimedTnt(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, igniter);
    level.addFreshEntity(tnt);
    level.playSound(null, tnt.getX(), tnt.getY(), tnt.getZ(), SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
  }

  @Override
  protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    if (!oldState.is(state.getBlock()) && level.hasNeighborSignal(pos)) {
      onCaughtFire(state, level, pos, null, null);
      level.removeBlock(pos, false);
    }
  }

  @Override
  protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
    if (level.hasNeighborSignal(pos)) {
      onCaughtFire(state, level, pos, null, null);
      level.removeBlock(pos, false);
    }
  }

  @Override
  protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                       InteractionHand hand, BlockHitResult hitResult) {
    // Only flint and steel ignites here, and it takes no damage. Vanilla also accepts a fire
    // charge, which it uses up, and it damages the flint and steel.
    if (!stack.is(Items.FLINT_AND_STEEL)) {
      return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }
    onCaughtFire(state, level, pos, hitResult.getDirection(), player);
    level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
    return ItemInteractionResult.SUCCESS;
  }

  @Override
  public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
    PrimedTnt tnt = new PrimedTnt(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, explosion.getIndirectSourceEntity());
    tnt.setFuse(level.random.nextInt(tnt.getFuse() / 4) + tnt.getFuse() / 8);
    level.addFreshEntity(tnt);
  }

  @Override
  public boolean dropFromExplosion(Explosion explosion) {
    return false;
  }
}
