// Stand-in for Minecraft's BaseEntityBlock: a block with a block entity, drawn by default only by its renderer.
package net.minecraft.world.level.block;

import com.mojang.serialization.*;
import net.minecraft.world.level.block.state.*;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
  protected BaseEntityBlock(Properties properties) {
    super(properties);
  }

  @Override
  protected abstract MapCodec<? extends BaseEntityBlock> codec();

  @Override
  protected RenderShape getRenderShape(BlockState state) {
    return RenderShape.INVISIBLE;
  }
}
