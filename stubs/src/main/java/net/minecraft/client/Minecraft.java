// Stand-in for Minecraft's client: the font, model manager and renderers a screen or renderer reaches (nothing is shown).
package net.minecraft.client;

import net.minecraft.client.gui.*;
import net.minecraft.client.renderer.block.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.resources.model.*;

public class Minecraft {
  /**
   * Built at class load; Minecraft's instance is set by the client's constructor at start-up, and
   * is null before that.
   */
  private static final Minecraft INSTANCE = new Minecraft();
  public final Font font = new Font();
  private final ModelManager modelManager = new ModelManager();
  private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
  private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
  private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

  public static Minecraft getInstance() {
    return INSTANCE;
  }

  public ModelManager getModelManager() {
    return modelManager;
  }

  public BlockRenderDispatcher getBlockRenderer() {
    return blockRenderer;
  }

  public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
    return blockEntityRenderDispatcher;
  }

  public EntityRenderDispatcher getEntityRenderDispatcher() {
    return entityRenderDispatcher;
  }
}
