// Stand-in for Minecraft's LeavesBlock: leaves with the persistent flag (no decay is simulated).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class LeavesBlock extends Block {
  public static final BooleanProperty PERSISTENT = BlockStateProperties.PERSISTENT;

  public LeavesBlock(Properties properties) {
    super(properties);
    registerDefaultState(defaultBlockState().setValue(PERSISTENT, false));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(PERSISTENT);
  }
}
