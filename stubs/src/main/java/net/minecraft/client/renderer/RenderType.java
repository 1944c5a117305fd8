// Stand-in for Minecraft's RenderType: the solid block layer.
package net.minecraft.client.renderer;

public final class RenderType {
  private static final RenderType SOLID = new RenderType();

  public static RenderType solid() {
    return SOLID;
  }
}
