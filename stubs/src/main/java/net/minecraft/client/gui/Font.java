// Stand-in for Minecraft's Font: text is painted with the JDK's default font at the game's 8 pixel height.
package net.minecraft.client.gui;

public class Font {
  public final int lineHeight = 9;
}
