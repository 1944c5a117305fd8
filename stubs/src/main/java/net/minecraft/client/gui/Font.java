// Stand-in for Minecraft's Font: text is painted with the JDK's default font at the game's 8 pixel height.
package net.minecraft.client.gui;

import java.awt.*;
import java.awt.image.*;

public class Font {
  public final int lineHeight = 9;

  /** The width in pixels that GuiGraphics paints the text with. */
  public int width(String text) {
    Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    return graphics.getFontMetrics(graphics.getFont().deriveFont(8f)).stringWidth(text);
  }
}
