// Stand-in for Minecraft's AbstractContainerScreen: centres the menu image, paints its background and hovered items' names.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
  protected final T menu;
  protected int imageWidth = 176;
  protected int imageHeight = 166;
  protected int leftPos;
  protected int topPos;

  protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
    super(title);
    this.menu = menu;
  }

  @Override
  protected void init() {
    leftPos = (width - imageWidth) / 2;
    topPos = (height - imageHeight) / 2;
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    renderBg(graphics, partialTick, mouseX, mouseY);
  }

  /** Draws the name of the item in the slot under the mouse, if there is one. */
  protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
    for (Slot slot : menu.slots) {
      int x = mouseX - leftPos - slot.x;
      int y = mouseY - topPos - slot.y;
      if (x >= 0 && x < 16 && y >= 0 && y < 16 && slot.hasItem()) {
        graphics.drawString(font, slot.getItem().getHoverName().getString(), mouseX + 12, mouseY - 12, 0xFFFFFFFF, true);
      }
    }
  }

  protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);
}
