// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from the client's renderers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.*;
import net.minecraft.client.renderer.block.*;
import net.minecraft.world.entity.*;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
  EntityRenderer<T> create(Context context);

  class Context {
    public BlockRenderDispatcher getBlockRenderDispatcher() {
      return Minecraft.getInstance().getBlockRenderer();
    }
  }
}
