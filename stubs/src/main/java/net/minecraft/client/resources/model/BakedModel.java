// Stand-in for Minecraft's BakedModel: the model file it was loaded from.
package net.minecraft.client.resources.model;

import net.minecraft.resources.*;

public record BakedModel(ResourceLocation id) {
}
