// Stand-in for Minecraft's GuiGraphics: paints fills, text and textures into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.*;
import java.awt.image.*;
import java.io.*;
import java.nio.file.*;
import java.util.List;
import java.util.*;
import javax.imageio.*;
import net.minecraft.resources.*;
import net.neoforged.fml.*;

public class GuiGraphics {
  /** What a texture missing from the classpath is painted as. */
  public static final int PLACEHOLDER_COLOR = 0xFF8B8B8B;
  /** Every string drawn, in order (the pixels depend on the fonts installed). */
  public final List<String> drawnText = new ArrayList<>();
  private final BufferedImage image;
  private final Graphics2D graphics;

  public GuiGraphics(BufferedImage image) {
    this.image = image;
    this.graphics = image.createGraphics();
    graphics.setComposite(AlphaComposite.SrcOver);
  }

  public BufferedImage image() {
    return image;
  }

  public void fill(int minX, int minY, int maxX, int maxY, int color) {
    graphics.setColor(new Color(color, true));
    // Reversed corners give a negative size and paint nothing, whereas Minecraft swaps them and
    // fills.
    graphics.fillRect(minX, minY, maxX - minX, maxY - minY);
  }

  /** Text colour without alpha bits is drawn opaque. */
  public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
    // dropShadow is ignored; Minecraft paints a darker offset copy of the text when it is true.
    drawnText.add(text);
    graphics.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
    graphics.setFont(graphics.getFont().deriveFont(8f));
    graphics.drawString(text, x, y + 7);
    return x + graphics.getFontMetrics().stringWidth(text);
  }

  public void blit(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    Optional<java.nio.file.Path> file = ModList.get().findResource("assets/" + texture.getNamespace() + "/" + texture.getPath());
    if (file.isEmpty()) {
      fill(x, y, x + width, y + height, PLACEHOLDER_COLOR);
      return;
    }
    try (InputStream in = Files.newInputStream(file.get())) {
      BufferedImage source = ImageIO.read(in);
      float scaleX = source.getWidth() / (float) textureWidth;
      float scaleY = source.getHeight() / (float) textureHeight;
      graphics.drawImage(source, x, y, x + width, y + height, (int) (u * scaleX), (int) (v * scaleY),
          (int) ((u + width) * scaleX), (int) ((v + height) * scaleY), null);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
