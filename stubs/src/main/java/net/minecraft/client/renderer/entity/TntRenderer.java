// Stand-in for Minecraft's TntRenderer: draws a primed TNT as its block state, through the block renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.block.*;
import net.minecraft.world.entity.item.*;

public class TntRenderer extends EntityRenderer<PrimedTnt> {
  private final BlockRenderDispatcher blockRenderer;

  public TntRenderer(EntityRendererProvider.Context context) {
    super(context);
    this.blockRenderer = context.getBlockRenderDispatcher();
  }

  @Override
  public void render(PrimedTnt entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    blockRenderer.renderSingleBlock(entity.getBlockState(), poseStack, bufferSource, packedLight, 0);
  }
}
