/*
 * A container menu for the excavator dispenser, with slots added in this order: nine ammo slots,
 * nine upgrade slots, 27 inventory slots and 9 hotbar slots. On the server the block entity backs
 * both the ammo slots and, through UpgradeSlot, the upgrade storage. On the client fromNetwork
 * finds the block entity at the position written by the block; if it is missing, local containers
 * keep the slot layout intact. Stored energy is split into two 16-bit data slots, computed from
 * the block entity on the server and rejoined by getEnergyStored. quickMoveStack routes
 * shift-clicks by the index ranges below.
 */
package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.ModMenus;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * 挖掘者发射器的菜单：9 个弹药槽、9 个强化槽（只有已激活的可放入）、玩家背包与快捷栏。
 *
 * <p>Energy reaches the client through two 16-bit data slots, since a data slot carries a short.
 */
public class ExcavatorDispenserMenu extends AbstractContainerMenu {
    /**
     * Index ranges follow the order in which the constructor adds slots: with nine of each, ammo
     * is 0–8, upgrades 9–17, inventory 18–44 and hotbar 45–53. The constructor adds exactly nine
     * of each, so these ranges line up only while both constants are 9.
     */
    private static final int UPGRADE_START = ExcavatorDispenserBlockEntity.AMMO_SLOTS;
    private static final int INVENTORY_START = UPGRADE_START + ExcavatorDispenserBlockEntity.MAX_UPGRADE_SLOTS;
    private static final int HOTBAR_START = INVENTORY_START + 27;
    private static final int SLOT_END = HOTBAR_START + 9;

    /**
     * Null on a client that found no dispenser at the sent position; every use below checks for
     * this.
     */
    @Nullable
    private final ExcavatorDispenserBlockEntity blockEntity;
    /**
     * Low and high 16 bits of the stored energy, rejoined by getEnergyStored.
     */
    private final DataSlot energyLow;
    private final DataSlot energyHigh;

    public ExcavatorDispenserMenu(int containerId, Inventory inventory, ExcavatorDispenserBlockEntity blockEntity) {
        // Server side: the block entity is both the owner and the ammo container.
        this(containerId, inventory, blockEntity, blockEntity, false);
    }

    /** The client copy: the block entity at the position the server wrote, when there is one. */
    public static ExcavatorDispenserMenu fromNetwork(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        BlockEntity found = inventory.player.level().getBlockEntity(buffer.readBlockPos());
        // With no matching block entity, an empty SimpleContainer takes the ammo's place, so slot
        // indices still match the server's.
        ExcavatorDispenserBlockEntity dispenser = found instanceof ExcavatorDispenserBlockEntity d ? d : null;
        return new ExcavatorDispenserMenu(containerId, inventory, dispenser,
                dispenser != null ? dispenser : new SimpleContainer(ExcavatorDispenserBlockEntity.AMMO_SLOTS), true);
    }

    private ExcavatorDispenserMenu(int containerId, Inventory inventory, @Nullable ExcavatorDispenserBlockEntity blockEntity,
                                   Container ammo, boolean client) {
        super(ModMenus.EXCAVATOR_DISPENSER.get(), containerId);
        this.blockEntity = blockEntity;
        // Used only when blockEntity is null; otherwise UpgradeSlot reads and writes the block
        // entity's own upgrade slots.
        Container upgrades = new SimpleContainer(ExcavatorDispenserBlockEntity.MAX_UPGRADE_SLOTS);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Slot index col + row * 3 on a 3×3 grid starting at pixel (62, 17) with 18-pixel
                // spacing; upgrades use the same grid at x 116.
                addSlot(new AmmoSlot(ammo, col + row * 3, 62 + col * 18, 17 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                addSlot(new UpgradeSlot(upgrades, col + row * 3, 116 + col * 18, 17 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9–35 are the main rows; the +9 skips the hotbar indices
                // 0–8 added below.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
        // Data slots sync by index, so both sides must add them in this same order; the client's
        // standalone slots are filled from the server's packets.
        this.energyLow = addDataSlot(client ? DataSlot.standalone() : energyHalf(0));
        this.energyHigh = addDataSlot(client ? DataSlot.standalone() : energyHalf(16));
    }

    private DataSlot energyHalf(int shift) {
        return new DataSlot() {
            @Override
            public int get() {
                // Unsigned shift, then mask. For 70000 energy the low half is 70000 & 0xFFFF =
                // 4464 and the high half is 70000 >>> 16 = 1.
                return blockEntity.getEnergyStored() >>> shift & 0xFFFF;
            }

            // The server never takes a value from the client, so writes do nothing.
            @Override
            public void set(int value) {
            }
        };
    }

    public int getEnergyStored() {
        // Shift binds tighter than OR: 4464 | 1 << 16 rebuilds 70000.
        return energyLow.get() | energyHigh.get() << 16;
    }

    @Nullable
    public ExcavatorDispenserBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public boolean stillValid(Player player) {
        // A client without a block entity keeps the menu open; otherwise the block entity's own
        // check decides.
        return blockEntity == null || blockEntity.stillValid(player);
    }

    /** Dispenser slots go back to the player; TNT goes to the ammo slots, upgrades to free active upgrade slots. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved;
        // From any dispenser slot (ammo or upgrade) to the player's slots, filled from the end of
        // the hotbar backward.
        if (index < INVENTORY_START) {
            moved = moveItemStackTo(stack, INVENTORY_START, SLOT_END, true);
        } else if (ExcavatorTntBlock.isExcavatorTnt(stack)) {
            // TNT is tested first, so it always goes to the ammo slots.
            moved = moveItemStackTo(stack, 0, UPGRADE_START, false);
        } else if (ExcavatorUpgrade.byItem(stack) != null) {
            // Upgrades go only into upgrade slots that accept them, as UpgradeSlot.mayPlace and
            // its limit allow.
            moved = moveItemStackTo(stack, UPGRADE_START, INVENTORY_START, false);
        } else if (index < HOTBAR_START) {
            // Anything else moves between the main inventory and the hotbar.
            moved = moveItemStackTo(stack, HOTBAR_START, SLOT_END, false);
        } else {
            moved = moveItemStackTo(stack, INVENTORY_START, HOTBAR_START, false);
        }
        if (!moved) {
            // EMPTY tells the caller to stop repeating the shift-click; the copy returned below
            // lets it try again.
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            // An emptied slot is set to EMPTY so its container sees the removal; a partial move
            // only marks the slot changed.
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    private static final class AmmoSlot extends Slot {
        AmmoSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // moveItemStackTo also asks mayPlace, so shift-clicks cannot place anything but
            // excavator TNT here.
            return ExcavatorTntBlock.isExcavatorTnt(stack);
        }
    }

    /** Reads and writes the block entity's upgrade slots; takes one upgrade, and only while the slot is active. */
    private final class UpgradeSlot extends Slot {
        UpgradeSlot(Container fallback, int slot, int x, int y) {
            super(fallback, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // A client without the block entity refuses every upgrade; on the server, inactive
            // slots refuse them too.
            return ExcavatorUpgrade.byItem(stack) != null && blockEntity != null && blockEntity.isUpgradeSlotActive(getContainerSlot());
        }

        @Override
        public int getMaxStackSize() {
            // Caps each upgrade slot, both for hand placement and for moveItemStackTo.
            return ExcavatorDispenserBlockEntity.UPGRADE_SLOT_LIMIT;
        }

        @Override
        public ItemStack getItem() {
            // The container slot index (0–8) addresses the block entity's upgrade slot directly.
            return blockEntity == null ? super.getItem() : blockEntity.getUpgradeSlot(getContainerSlot());
        }

        @Override
        public void set(ItemStack stack) {
            if (blockEntity == null) {
                super.set(stack);
            } else {
                blockEntity.setUpgradeSlot(getContainerSlot(), stack);
            }
        }

        @Override
        public ItemStack remove(int amount) {
            if (blockEntity == null) {
                return super.remove(amount);
            }
            // Splits a copy and writes the remainder back through setUpgradeSlot. For example,
            // with 3 held, remove(1) returns 1 and stores 2.
            ItemStack held = getItem().copy();
            ItemStack taken = held.split(amount);
            blockEntity.setUpgradeSlot(getContainerSlot(), held);
            return taken;
        }
    }
}
