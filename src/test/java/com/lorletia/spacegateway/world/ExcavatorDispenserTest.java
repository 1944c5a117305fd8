/*
 * Drives the excavator dispenser as a player would: it is placed and opened through item use,
 * filled through the menu's shift-click and the block's capabilities, fired by redstone, and drawn
 * by its screen. Helpers share the block position, the open menu in `player.containerMenu` and a
 * box that collects fired TNT entities. The tests check facing, upgrade effects on stack size and
 * energy cost, firing only on rising edges, slot rules, drops and the screen's pixels and text.
 */
package com.lorletia.spacegateway.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorletia.spacegateway.ModItems;
import com.lorletia.spacegateway.ServerTest;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

class ExcavatorDispenserTest extends ServerTest {
    private static final BlockPos POS = new BlockPos(4, 65, 4);

    /** Places the dispenser as a player looking west (so it faces east) and opens its menu with a click. */
    private ExcavatorDispenserBlockEntity placeAndOpen() {
        // Stone under the block gives the placement a surface to click.
        server.overworld().setBlockAndUpdate(POS.below(), Blocks.STONE.defaultBlockState());
        player.teleportTo(server.overworld(), 2.5, 65, 4.5, Direction.WEST.toYRot(), 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EXCAVATOR_DISPENSER.get()));
        player.useItemOn(POS.below(), Direction.UP);
        // The second use clicks the placed dispenser itself, which opens its menu.
        player.useItemOn(POS, Direction.UP);
        return (ExcavatorDispenserBlockEntity) server.overworld().getBlockEntity(POS);
    }

    private ExcavatorDispenserMenu menu() {
        return (ExcavatorDispenserMenu) player.containerMenu;
    }

    /** Puts the stack in the player's first slot and shift-clicks it into the dispenser. */
    private void shiftClick(ItemStack stack) {
        // Inventory slot 9 is the first slot of the main inventory above the hotbar, which the
        // menu lists as slot 18.
        player.getInventory().setItem(9, stack);
        menu().quickMoveStack(player, 18);
    }

    private List<ExcavatorPrimedTnt> fired() {
        // The box spans x 0 to 60 so TNT flung far east by the ranged upgrade is still counted.
        return server.overworld().getEntitiesOfClass(ExcavatorPrimedTnt.class, new AABB(0, 50, 0, 60, 80, 20));
    }

    /**
     * A redstone block to the north gives ten powered ticks, then one unpowered tick, so each call
     * makes one full rising edge.
     */
    private void pulse() {
        server.overworld().setBlockAndUpdate(POS.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
        tick(10);
        server.overworld().setBlockAndUpdate(POS.relative(Direction.NORTH), Blocks.AIR.defaultBlockState());
        tick(1);
    }

    /** Fed energy and TNT through its capabilities and set up with upgrades, the dispenser fires one TNT on a rising edge. */
    @Test
    void firesOneConfiguredTntPerRisingEdge() {
        ExcavatorDispenserBlockEntity dispenser = placeAndOpen();
        assertEquals(Direction.EAST, dispenser.getBlockState().getValue(ExcavatorDispenserBlock.FACING));
        for (var upgrade : List.of(ModItems.UPGRADE_EXPAND, ModItems.UPGRADE_EXPAND, ModItems.UPGRADE_RANGE, ModItems.UPGRADE_POWER_SAVING, ModItems.UPGRADE_POWER_SAVING)) {
            shiftClick(new ItemStack(upgrade.get()));
        }
        // Two expand, one range and two power-saving upgrades give 5 active upgrade slots, a stack
        // size of 7 and 5400 energy per shot.
        assertEquals(List.of(5, 7, 5400), List.of(dispenser.getActiveUpgradeSlots(), dispenser.getMaxStackSize(), dispenser.getEnergyPerShot()));

        var energy = server.overworld().getCapability(Capabilities.EnergyStorage.BLOCK, POS, Direction.UP);
        // Energy fed through the top face fills the 100000 buffer, which then takes no more.
        assertEquals(100000, energy.receiveEnergy(100000, false));
        assertEquals(0, energy.receiveEnergy(1, false));
        var items = server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, POS, Direction.WEST);
        // Two tier-2 TNT inserted from the west side must all fit.
        assertTrue(ContainerScanner.insertInto(items, new ItemStack(ModItems.EXCAVATOR_TNT_2.get(), 2)).isEmpty());

        server.overworld().setBlockAndUpdate(POS.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
        tick(4);
        assertEquals(1, fired().size());
        ExcavatorPrimedTnt tnt = fired().get(0);
        // The TNT appears one block east of the dispenser at (5.5, 65, 4.5), in front of its east
        // face.
        assertEquals(List.of(5.5, 65.0, 4.5), List.of(Math.round(tnt.getX() * 10) / 10.0, Math.floor(tnt.getY()), Math.round(tnt.getZ() * 10) / 10.0));
        assertEquals(List.of(2, 1, 79), List.of(tnt.getTntTier(), tnt.getRadiusBonus(), tnt.getFuse()));
        // One shot costs 5400: 100000 - 5400 = 94600.
        assertEquals(94600, dispenser.getEnergyStored());
        tick(10);
        // Keeping the signal on for ten more ticks fires nothing, since only a rising edge fires.
        assertEquals(1, fired().size());

        server.overworld().setBlockAndUpdate(POS.relative(Direction.NORTH), Blocks.AIR.defaultBlockState());
        pulse();
        assertEquals(2, fired().size());
        pulse();
        // The second pulse fires nothing because the two TNT are used up; energy drops once more
        // to 94600 - 5400 = 89200.
        assertEquals(2, fired().size());
        assertEquals(89200, dispenser.getEnergyStored());
        // Every side, including none, returns the dispenser itself for both item and energy
        // capabilities.
        for (Direction side : new Direction[]{null, Direction.DOWN, Direction.EAST}) {
            assertSame(dispenser, server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, POS, side));
            assertSame(dispenser, server.overworld().getCapability(Capabilities.EnergyStorage.BLOCK, POS, side));
        }
    }

    @Test
    void needsEnergyForAShotAndAppliesTheUpgrades() {
        ExcavatorDispenserBlockEntity dispenser = placeAndOpen();
        for (var upgrade : List.of(ModItems.UPGRADE_FORTUNE, ModItems.UPGRADE_SILK_TOUCH, ModItems.UPGRADE_RANGED)) {
            shiftClick(new ItemStack(upgrade.get()));
        }
        dispenser.setItem(0, new ItemStack(ModItems.EXCAVATOR_TNT_5.get()));
        // 4999 is one short of the 5000 a shot costs here, so the first pulse fires nothing and
        // the second uses up all the energy.
        dispenser.setEnergy(4999);
        pulse();
        assertEquals(0, fired().size());
        dispenser.setEnergy(5000);
        pulse();
        ExcavatorPrimedTnt tnt = fired().get(0);
        assertEquals(List.of(5, 1, true, 3), List.of(tnt.getTntTier(), tnt.getFortuneLevel(), tnt.hasSilkTouch(), tnt.getContainerHalfExtent()));
        // The ranged upgrade throws the TNT past x 15, well beyond the one-block launch point.
        assertTrue(tnt.getX() > 15, "forward speed: " + tnt.getX());
        assertEquals(0, dispenser.getEnergyStored());
    }

    @Test
    void acceptsOnlyTheRightItemsInEachSlot() {
        ExcavatorDispenserBlockEntity dispenser = placeAndOpen();
        ExcavatorDispenserMenu menu = menu();
        assertFalse(menu.getSlot(0).mayPlace(new ItemStack(Items.COAL)));
        assertTrue(menu.getSlot(0).mayPlace(new ItemStack(ModItems.EXCAVATOR_TNT.get())));
        // The TNT slot rejects coal; upgrade slots reject TNT; slot 11 takes a delay upgrade but
        // slot 12 refuses it in this layout.
        assertFalse(menu.getSlot(9).mayPlace(new ItemStack(ModItems.EXCAVATOR_TNT.get())));
        assertTrue(menu.getSlot(11).mayPlace(new ItemStack(ModItems.UPGRADE_DELAY.get())));
        assertFalse(menu.getSlot(12).mayPlace(new ItemStack(ModItems.UPGRADE_DELAY.get())));

        shiftClick(new ItemStack(ModItems.EXCAVATOR_TNT_1.get(), 5));
        // Only one of the five tier-1 TNT fits in slot 0, so four stay in the player's slot.
        assertEquals(1, dispenser.getItem(0).getCount());
        assertEquals(4, player.getInventory().getItem(9).getCount());
        shiftClick(new ItemStack(Items.COAL, 3));
        // Coal fits no dispenser slot, so the shift-click moves it within the player's inventory
        // to hotbar slot 0.
        assertTrue(player.getInventory().getItem(0).is(Items.COAL));
        menu.quickMoveStack(player, 0);
        assertTrue(dispenser.getItem(0).isEmpty());
        dispenser.setEnergy(99500);
        // At 99500 stored, only 500 of 2000 fit below the 100000 cap.
        assertEquals(500, dispenser.receiveEnergy(2000, false));
        assertEquals(100000, dispenser.getEnergyStored());

        dispenser.setItem(0, new ItemStack(ModItems.EXCAVATOR_TNT.get()));
        shiftClick(new ItemStack(ModItems.UPGRADE_RANGE.get()));
        // Breaking the block drops its TNT and upgrade as item entities, sorted by id for a stable
        // comparison.
        server.overworld().setBlockAndUpdate(POS, Blocks.AIR.defaultBlockState());
        List<String> dropped = server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(0, 50, 0, 20, 80, 20)).stream()
                .map(item -> item.getItem().getItem().toString()).sorted().toList();
        assertEquals(List.of("spacegateway:excavator_tnt", "spacegateway:upgrade_range"), dropped);
    }

    /** The client copy reads the synced energy; the screen paints the background, grey inactive slots and the energy bar. */
    @Test
    void paintsTheScreen() {
        ExcavatorDispenserBlockEntity dispenser = placeAndOpen();
        shiftClick(new ItemStack(ModItems.UPGRADE_EXPAND.get()));
        dispenser.setEnergy(50000);
        // Broadcasting syncs the energy to the client-side copy of the menu.
        player.containerMenu.broadcastChanges();
        ExcavatorDispenserMenu client = (ExcavatorDispenserMenu) player.containerMenu.remote;
        assertEquals(50000, client.getEnergyStored());

        var screen = MenuScreens.create(client, player.getInventory(), dispenser.getDisplayName());
        screen.init(Minecraft.getInstance(), 176, 166);
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(176, 166, BufferedImage.TYPE_INT_ARGB));
        screen.render(graphics, 0, 0, 0);
        BufferedImage image = graphics.image();
        // The background pixel at (40, 8) and the slot at column 116, second row, show the base
        // colour, while the third-row slot is painted over.
        assertEquals(GuiGraphics.PLACEHOLDER_COLOR, image.getRGB(40, 8));
        assertEquals(GuiGraphics.PLACEHOLDER_COLOR, image.getRGB(116 + 8, 17 + 18 + 8));
        assertTrue(image.getRGB(116 + 8, 17 + 36 + 8) != GuiGraphics.PLACEHOLDER_COLOR);
        // The energy bar at x 12 is red low down at y 68 and dark higher at y 37, as it is half
        // full.
        assertEquals(0xFFC62828, image.getRGB(12, 17 + 51));
        assertEquals(0xFF1E1E1E, image.getRGB(12, 17 + 20));
        assertEquals(List.of("50000/100000"), graphics.drawnText);
        dispenser.setItem(0, new ItemStack(ModItems.EXCAVATOR_TNT.get()));
        // The mouse at (70, 25) sits over slot 0, now holding TNT, so the tooltip is added after a
        // second energy label.
        screen.render(graphics, 62 + 8, 17 + 8, 0);
        assertEquals(List.of("50000/100000", "50000/100000", "Excavator TNT"), graphics.drawnText);
        assertEquals("Excavator Dispenser", dispenser.getDisplayName().getString());
    }
}
