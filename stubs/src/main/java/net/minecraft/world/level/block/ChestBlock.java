// Stand-in for Minecraft's ChestBlock: a chest facing a horizontal way, single or one half of a double chest.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class ChestBlock extends Block implements EntityBlock {
  public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
  public static final EnumProperty<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;

  public ChestBlock(Properties properties) {
    super(properties);
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(FACING, TYPE);
  }

  /** Where the other half of a double chest stands. */
  public static Direction getConnectedDirection(BlockState state) {
    Direction facing = state.getValue(FACING);
    return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new ChestBlockEntity(pos, state);
  }
}
