/*
 * Draws the excavator dispenser's container screen on top of the vanilla dispenser texture,
 * greying out upgrade slots past the block entity's active count and showing the menu's energy as
 * a vertical bar plus a "stored/capacity" readout. renderBg pulls energy from the menu and the
 * active slot count from the block entity. When the menu carries no block entity, it falls back to
 * the default slot count.
 */
package com.lorletia.spacegateway.client;

import com.lorletia.spacegateway.world.ExcavatorDispenserBlockEntity;
import com.lorletia.spacegateway.world.ExcavatorDispenserMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ExcavatorDispenserScreen extends AbstractContainerScreen<ExcavatorDispenserMenu> {
    private static final ResourceLocation BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/dispenser.png");
    private static final int BAR_X = 8;
    private static final int BAR_Y = 17;
    private static final int BAR_WIDTH = 10;
    private static final int BAR_HEIGHT = 52;
    private static final int INACTIVE_SLOT_COLOR = 0x80404040;
    private static final int BAR_FRAME_COLOR = 0xFF373737;
    private static final int BAR_BACK_COLOR = 0xFF1E1E1E;
    private static final int BAR_FILL_COLOR = 0xFFC62828;
    private static final int TEXT_COLOR = 0x404040;

    public ExcavatorDispenserScreen(ExcavatorDispenserMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after the base render so it sits above the slots and background.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        graphics.blit(BACKGROUND, left, top, 0, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);

        int active = activeUpgradeSlots();
        for (int slot = 0; slot < ExcavatorDispenserBlockEntity.MAX_UPGRADE_SLOTS; slot++) {
            if (slot >= active) {
                // Upgrade slots form a three-column grid of 18 px cells starting at (116, 17); for
                // example, slot 4 is column 1, row 1, giving (134, 35) relative to the panel.
                int slotX = left + 116 + (slot % 3) * 18;
                int slotY = top + 17 + (slot / 3) * 18;
                // The overlay is inset by one pixel to cover only the 16×16 slot interior and
                // leave the slot border visible.
                graphics.fill(slotX + 1, slotY + 1, slotX + 17, slotY + 17, INACTIVE_SLOT_COLOR);
            }
        }

        int barLeft = left + BAR_X;
        int barTop = top + BAR_Y;
        // The frame is drawn one pixel larger on each side and the back colour then overwrites its
        // interior, which leaves a one-pixel border.
        graphics.fill(barLeft - 1, barTop - 1, barLeft + BAR_WIDTH + 1, barTop + BAR_HEIGHT + 1, BAR_FRAME_COLOR);
        graphics.fill(barLeft, barTop, barLeft + BAR_WIDTH, barTop + BAR_HEIGHT, BAR_BACK_COLOR);
        int stored = this.menu.getEnergyStored();
        int capacity = ExcavatorDispenserBlockEntity.MAX_ENERGY;
        if (stored > 0 && capacity > 0) {
            // The product is taken in long so that BAR_HEIGHT × stored cannot overflow int, and
            // min clamps the result if stored ever exceeds capacity; at half capacity the fill is
            // 26 px. The fill grows upward from the bar's bottom edge.
            int fill = Math.min(BAR_HEIGHT, (int) ((long) BAR_HEIGHT * stored / capacity));
            if (fill > 0) {
                graphics.fill(barLeft, barTop + BAR_HEIGHT - fill, barLeft + BAR_WIDTH, barTop + BAR_HEIGHT, BAR_FILL_COLOR);
            }
        }

        String energy = stored + "/" + capacity;
        // Right-aligned, clear of the inventory label that starts at the same height on the left.
        graphics.drawString(this.font, energy, left + this.imageWidth - 8 - this.font.width(energy), barTop + BAR_HEIGHT + 2, TEXT_COLOR, false);
    }

    private int activeUpgradeSlots() {
        ExcavatorDispenserBlockEntity blockEntity = this.menu.getBlockEntity();
        // This falls back to DEFAULT_UPGRADE_SLOTS when the menu has no block entity, so the
        // overlay loop still has a count to compare against.
        return blockEntity != null ? blockEntity.getActiveUpgradeSlots() : ExcavatorDispenserBlockEntity.DEFAULT_UPGRADE_SLOTS;
    }
}
