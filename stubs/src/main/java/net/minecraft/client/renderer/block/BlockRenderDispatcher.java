// Stand-in for Minecraft's BlockRenderDispatcher: hands out the model renderer, and draws a block state with it.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.block.state.*;

public class BlockRenderDispatcher {
  private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

  public ModelBlockRenderer getModelRenderer() {
    return modelRenderer;
  }

  /** Draws the state's block model, named by the block's id. */
  public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
    modelRenderer.renderModel(poseStack.last(), bufferSource.getBuffer(RenderType.solid()), state,
        new BakedModel(BuiltInRegistries.BLOCK.getKey(state.getBlock())), 1, 1, 1, packedLight, packedOverlay);
  }
}
