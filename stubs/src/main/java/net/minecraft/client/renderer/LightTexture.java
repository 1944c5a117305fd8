// Stand-in for Minecraft's LightTexture: the packed light value of full brightness.
package net.minecraft.client.renderer;

public final class LightTexture {
  public static final int FULL_BRIGHT = 15728880;
}
