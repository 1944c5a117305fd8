// Stand-in for Minecraft's BlockEntityRenderDispatcher: the registered renderers, and drawing one block entity with them.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.*;
import net.minecraft.world.level.block.entity.*;

public class BlockEntityRenderDispatcher {
  private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();
  private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

  public <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
    providers.put(type, provider);
  }

  @SuppressWarnings("unchecked")
  public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
    BlockEntityRenderer<E> renderer = (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.getType(),
        type -> providers.get(type).create(new BlockEntityRendererProvider.Context()));
    // Light and overlay are always 0 here; Minecraft passes the block's world light and the
    // no-overlay value.
    renderer.render(blockEntity, partialTick, poseStack, bufferSource, 0, 0);
  }
}
