// Stand-in for NeoForge's EntityRenderersEvent.RegisterRenderers: binds entity and block entity renderers on the client.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.entity.*;
import net.neoforged.bus.api.*;

public abstract class EntityRenderersEvent extends Event {
  public static class RegisterRenderers extends EntityRenderersEvent {
    /**
     * Binds straight to the dispatcher, while NeoForge records the provider in EntityRenderers and
     * builds renderers on resource reload.
     */
    public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
      Minecraft.getInstance().getEntityRenderDispatcher().register(type, provider);
    }

    public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
      Minecraft.getInstance().getBlockEntityRenderDispatcher().register(type, provider);
    }
  }
}
