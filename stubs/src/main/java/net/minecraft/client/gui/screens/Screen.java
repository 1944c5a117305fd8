// Stand-in for Minecraft's Screen: a titled screen laid out for a window size.
package net.minecraft.client.gui.screens;

import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

public abstract class Screen {
  protected final Component title;
  protected Font font;
  public int width;
  public int height;

  protected Screen(Component title) {
    this.title = title;
  }

  public void init(Minecraft minecraft, int width, int height) {
    this.font = minecraft.font;
    this.width = width;
    this.height = height;
    init();
  }

  protected void init() {
  }

  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
  }
}
