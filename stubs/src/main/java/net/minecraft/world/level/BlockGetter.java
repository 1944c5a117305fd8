// Stand-in for Minecraft's BlockGetter: reads blocks and block entities.
package net.minecraft.world.level;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public interface BlockGetter extends LevelHeightAccessor {
  BlockState getBlockState(BlockPos pos);

  @Nullable
  BlockEntity getBlockEntity(BlockPos pos);
}
