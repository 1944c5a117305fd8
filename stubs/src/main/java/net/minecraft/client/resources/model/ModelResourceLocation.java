// Stand-in for Minecraft's ModelResourceLocation: a model id and variant.
package net.minecraft.client.resources.model;

import net.minecraft.resources.*;

public record ModelResourceLocation(ResourceLocation id, String variant) {
  public static ModelResourceLocation standalone(ResourceLocation id) {
    return new ModelResourceLocation(id, "standalone");
  }
}
