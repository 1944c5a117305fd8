// Stand-in for Minecraft's ModelBlockRenderer: records each model draw (state, model, pose, tint, light) instead of drawing it.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import javax.annotation.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.world.level.block.state.*;
import org.joml.*;

public class ModelBlockRenderer {
  public final List<Draw> draws = new ArrayList<>();

  public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
              float red, float green, float blue, int packedLight, int packedOverlay) {
    draws.add(new Draw(state, model, new Matrix4f(pose.pose()), red, green, blue, packedLight));
  }

  public record Draw(BlockState state, BakedModel model, Matrix4f pose, float red, float green, float blue, int packedLight) {
  }
}
