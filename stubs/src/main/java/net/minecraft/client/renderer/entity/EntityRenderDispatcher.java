// Stand-in for Minecraft's EntityRenderDispatcher: the registered entity renderers, and drawing one entity with them.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.*;
import net.minecraft.world.entity.*;

public class EntityRenderDispatcher {
  private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
  private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

  public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
    providers.put(type, provider);
  }

  @SuppressWarnings("unchecked")
  public <E extends Entity> void render(E entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
    EntityRenderer<E> renderer = (EntityRenderer<E>) renderers.computeIfAbsent(entity.getType(),
        type -> providers.get(type).create(new EntityRendererProvider.Context()));
    // Packed light is always 0 here; Minecraft passes the entity's world light.
    renderer.render(entity, entity.getYRot(), partialTick, poseStack, bufferSource, 0);
  }
}
