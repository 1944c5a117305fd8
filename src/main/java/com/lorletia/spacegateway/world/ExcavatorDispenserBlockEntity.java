/*
 * Holds the excavator dispenser's nine ammo slots, nine upgrade slots and an energy buffer. Ammo
 * is exposed through the vanilla Container, the NeoForge item handler and a menu, and energy
 * through IEnergyStorage. Upgrade levels are recounted from the upgrade slots on each query. They
 * set the ammo stack limit, the number of active upgrade slots, the energy cost per shot, the fuse
 * length, the radius and the deposit extent. Inventory and energy changes go through
 * onInventoryChanged or onEnergyChanged, which mark the entity dirty and, on the server, push a
 * block update whose payload comes from getUpdateTag.
 */
package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

public class ExcavatorDispenserBlockEntity extends BlockEntity implements Container, MenuProvider, IEnergyStorage, IItemHandler {
    public static final int AMMO_SLOTS = 9;
    public static final int DEFAULT_UPGRADE_SLOTS = 3;
    public static final int MAX_UPGRADE_SLOTS = 9;
    public static final int UPGRADE_SLOT_LIMIT = 1;
    public static final int MAX_ENERGY = 100_000;
    /**
     * This is the ammo stack limit once EXPAND reaches level 3 or higher; see
     * stackLimitForExpandLevel.
     */
    public static final int MAX_STACK_PER_SLOT = 10;
    public static final int BASE_ENERGY_PER_SHOT = 5_000;
    public static final int ENERGY_PER_RANGE_LEVEL = 1_000;
    public static final int ENERGY_PER_SAVING_LEVEL = 300;
    /**
     * getFuseTicks() starts from this base before adding the DELAY and SPEED adjustments, and its
     * result never drops below MIN_FUSE_TICKS.
     */
    public static final int DEFAULT_FUSE_TICKS = 80;
    public static final int MIN_FUSE_TICKS = 5;
    public static final int DEFAULT_CONTAINER_HALF_EXTENT = 3;

    private static final String TAG_ENERGY = "Energy";
    private static final String TAG_AMMO = "Ammo";
    private static final String TAG_UPGRADES = "Upgrades";

    private final NonNullList<ItemStack> ammo = NonNullList.withSize(AMMO_SLOTS, ItemStack.EMPTY);
    /**
     * The list is always sized to MAX_UPGRADE_SLOTS, and getUpgradeLevel scans every entry whether
     * or not it falls inside the active count.
     */
    private final NonNullList<ItemStack> upgrades = NonNullList.withSize(MAX_UPGRADE_SLOTS, ItemStack.EMPTY);
    private int energy;
    /**
     * Holds the active-slot count last seen by onInventoryChanged. It starts at the default, so
     * capabilities are invalidated only once the EXPAND level changes that count.
     */
    private int lastNotifiedUpgradeSlots = DEFAULT_UPGRADE_SLOTS;

    public ExcavatorDispenserBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.EXCAVATOR_DISPENSER.get(), pos, blockState);
    }

    @Override
    public int getContainerSize() {
        return AMMO_SLOTS;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : ammo) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < AMMO_SLOTS ? ammo.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        if (slot < 0 || slot >= AMMO_SLOTS) return ItemStack.EMPTY;
        // ContainerHelper.removeItem splits the amount off the stored stack, and a change is
        // signalled only if something was actually taken.
        ItemStack result = ContainerHelper.removeItem(ammo, slot, amount);
        if (!result.isEmpty()) onInventoryChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack result = ContainerHelper.takeItem(ammo, slot);
        if (!result.isEmpty() && slot >= 0 && slot < AMMO_SLOTS) onInventoryChanged();
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= AMMO_SLOTS) return;
        // The slot stores a copy trimmed to the current EXPAND-based limit. For example, a 10-item
        // stack set at EXPAND level 1 leaves 4 in the slot, and the caller's stack is not
        // modified.
        ItemStack copy = stack.copy();
        copy.limitSize(getMaxStackSize());
        ammo.set(slot, copy);
        onInventoryChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The slot index is ignored, so any slot accepts excavator TNT and nothing else;
        // insertItem applies the same check through isItemValid.
        return ExcavatorTntBlock.isExcavatorTnt(stack);
    }

    @Override
    public int getMaxStackSize() {
        return stackLimitForExpandLevel(getUpgradeLevel(ExcavatorUpgrade.EXPAND));
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // Both lists are cleared, upgrades included, so the active upgrade count falls back to the
        // default and onInventoryChanged invalidates capabilities if it had been higher.
        ammo.clear();
        upgrades.clear();
        onInventoryChanged();
    }

    /**
     * Returns the backing list itself, so writes made through it skip the one-item trim and
     * onInventoryChanged.
     */
    public NonNullList<ItemStack> getUpgradeSlots() {
        return upgrades;
    }

    public ItemStack getUpgradeSlot(int slot) {
        return slot >= 0 && slot < MAX_UPGRADE_SLOTS ? upgrades.get(slot) : ItemStack.EMPTY;
    }

    public void setUpgradeSlot(int slot, ItemStack stack) {
        if (slot < 0 || slot >= MAX_UPGRADE_SLOTS) return;
        ItemStack copy = stack.copy();
        // Each upgrade slot holds at most one item, so a higher raw count of one upgrade needs
        // several slots.
        copy.limitSize(UPGRADE_SLOT_LIMIT);
        upgrades.set(slot, copy);
        onInventoryChanged();
    }

    public boolean isUpgradeSlotActive(int slot) {
        // The active slots are always the first ones, from index 0 up to the active count minus
        // one.
        return slot >= 0 && slot < getActiveUpgradeSlots();
    }

    public int getActiveUpgradeSlots() {
        int expandLevel = getUpgradeLevel(ExcavatorUpgrade.EXPAND);
        // EXPAND level 2 gives 3 + 2 = 5 active slots; any level of 6 or more is capped at 9.
        return Math.min(DEFAULT_UPGRADE_SLOTS + Math.max(0, expandLevel), MAX_UPGRADE_SLOTS);
    }

    public int getUpgradeLevel(ExcavatorUpgrade upgrade) {
        int count = 0;
        for (ItemStack stack : upgrades) {
            // Adds up the counts of every matching stack across all upgrade slots, then lets the
            // upgrade turn that raw count into an effect level.
            if (stack.isEmpty() || ExcavatorUpgrade.byItem(stack) != upgrade) continue;
            count += stack.getCount();
        }
        return upgrade.effectLevel(count);
    }

    public static int stackLimitForExpandLevel(int expandLevel) {
        // The level is clamped to the range 0 to 3, giving limits of 1, 4, 7 and 10.
        return switch (Math.min(Math.max(expandLevel, 0), 3)) {
            case 0 -> 1;
            case 1 -> 4;
            case 2 -> 7;
            default -> MAX_STACK_PER_SLOT;
        };
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        if (toReceive <= 0 || !canReceive()) return 0;
        // Only the remaining headroom is accepted. With 99,000 stored, an offer of 5,000 accepts
        // 1,000. A simulated call reports that amount without changing the stored energy.
        int accepted = Math.min(toReceive, MAX_ENERGY - energy);
        if (accepted <= 0) return 0;
        if (!simulate) {
            energy += accepted;
            onEnergyChanged();
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        if (toExtract <= 0 || !canExtract()) return 0;
        // The amount taken is capped at what is stored, so asking for 8,000 with 3,000 stored
        // returns 3,000.
        int extracted = Math.min(toExtract, energy);
        if (extracted <= 0) return 0;
        if (!simulate) {
            energy -= extracted;
            onEnergyChanged();
        }
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return MAX_ENERGY;
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return true;
    }

    public void setEnergy(int value) {
        // The value is clamped into 0 to MAX_ENERGY, and a change is signalled only when the
        // stored value actually differs, so repeated writes of the same value send no block
        // update.
        int clamped = Math.min(Math.max(value, 0), MAX_ENERGY);
        if (clamped != energy) {
            energy = clamped;
            onEnergyChanged();
        }
    }

    public int getEnergyPerShot() {
        // RANGE level 2 with POWER_SAVING level 1 costs 5,000 + 2,000 - 300 = 6,700; a negative
        // total is raised to 0.
        int cost = BASE_ENERGY_PER_SHOT
                + ENERGY_PER_RANGE_LEVEL * getUpgradeLevel(ExcavatorUpgrade.RANGE)
                - ENERGY_PER_SAVING_LEVEL * getUpgradeLevel(ExcavatorUpgrade.POWER_SAVING);
        return Math.max(0, cost);
    }

    public boolean hasEnergyForShot() {
        return energy >= getEnergyPerShot();
    }

    public int getRadiusBonus() {
        return getUpgradeLevel(ExcavatorUpgrade.RANGE);
    }

    public int getContainerHalfExtent() {
        // Each AUTO_DEPOSIT level widens the default half-extent of 3 by one.
        return DEFAULT_CONTAINER_HALF_EXTENT + getUpgradeLevel(ExcavatorUpgrade.AUTO_DEPOSIT);
    }

    public int getFortuneLevel() {
        return getUpgradeLevel(ExcavatorUpgrade.FORTUNE);
    }

    public boolean hasSilkTouch() {
        return getUpgradeLevel(ExcavatorUpgrade.SILK_TOUCH) >= 1;
    }

    public double getForwardSpeed() {
        return ExcavatorUpgrade.RANGED.forwardSpeed(getUpgradeLevel(ExcavatorUpgrade.RANGED));
    }

    public int getFuseTicks(int baseFuse) {
        // The DELAY and SPEED deltas are both added to the base and can offset each other. Any
        // total below MIN_FUSE_TICKS is raised to 5 ticks.
        int fuse = baseFuse
                + ExcavatorUpgrade.DELAY.fuseDelta(getUpgradeLevel(ExcavatorUpgrade.DELAY))
                + ExcavatorUpgrade.SPEED.fuseDelta(getUpgradeLevel(ExcavatorUpgrade.SPEED));
        return Math.max(MIN_FUSE_TICKS, fuse);
    }

    public int getFuseTicks() {
        return getFuseTicks(DEFAULT_FUSE_TICKS);
    }

    // Picks a uniformly random non-empty ammo slot (reservoir sampling), or -1 if none.
    public int findAmmoSlot() {
        // Starting seen at 1 makes nextInt(1) return 0, so the first non-empty slot is always
        // taken at first.
        int chosen = -1;
        int seen = 1;
        for (int i = 0; i < AMMO_SLOTS; i++) {
            ItemStack stack = ammo.get(i);
            // When level is null, every slot is skipped and the method returns -1.
            if (stack.isEmpty() || level == null) continue;
            // The k-th non-empty slot replaces the choice with probability 1/k, which leaves each
            // non-empty slot equally likely at the end.
            if (level.random.nextInt(seen++) == 0) {
                chosen = i;
            }
        }
        return chosen;
    }

    public boolean consumeOneAmmo(int slot) {
        if (slot < 0 || slot >= AMMO_SLOTS) return false;
        ItemStack stack = ammo.get(slot);
        if (stack.isEmpty()) return false;
        // The stored stack shrinks in place. A stack that reaches zero counts as empty, so
        // findAmmoSlot skips it afterwards.
        stack.shrink(1);
        onInventoryChanged();
        return true;
    }

    @Override
    public int getSlots() {
        return AMMO_SLOTS;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || slot < 0 || slot >= AMMO_SLOTS || !isItemValid(slot, stack)) {
            // Returning the input unchanged tells the caller that nothing was inserted.
            return stack;
        }

        ItemStack current = ammo.get(slot);
        // The room is the smaller of the slot limit and the item's own maximum, minus what is
        // already stored. For example, a limit of 4 with 3 stored leaves room for 1.
        int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if (!current.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(current, stack)) return stack;
            limit -= current.getCount();
        }

        if (limit <= 0) return stack;

        // With room for 1 and an offer of 5, one item is stored and a copy of 4 is returned. The
        // argument stack is never modified.
        boolean reachedLimit = stack.getCount() > limit;
        if (!simulate) {
            if (current.isEmpty()) {
                // A copy is stored because the caller keeps ownership of the stack it passed in.
                ammo.set(slot, reachedLimit ? stack.copyWithCount(limit) : stack.copy());
            } else {
                current.grow(limit);
            }
            onInventoryChanged();
        }

        return reachedLimit ? stack.copyWithCount(stack.getCount() - limit) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0 || slot < 0 || slot >= AMMO_SLOTS) return ItemStack.EMPTY;
        ItemStack stack = ammo.get(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;

        // The amount is capped at the item's maximum stack size, and a simulated call returns a
        // copy of at most the stored count.
        int toExtract = Math.min(amount, stack.getMaxStackSize());
        if (simulate) return stack.copyWithCount(Math.min(toExtract, stack.getCount()));

        // When the whole stack is taken, the stored instance itself is returned after the slot is
        // emptied; otherwise a copy is split off and the stored stack shrinks.
        if (stack.getCount() <= toExtract) {
            ammo.set(slot, ItemStack.EMPTY);
            onInventoryChanged();
            return stack;
        }

        ItemStack result = stack.copyWithCount(toExtract);
        stack.shrink(toExtract);
        onInventoryChanged();
        return result;
    }

    @Override
    public int getSlotLimit(int slot) {
        // Every slot shares one limit, and that limit changes with the EXPAND level.
        return getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return canPlaceItem(slot, stack);
    }

    public void onInventoryChanged() {
        setChanged();
        // On the client the change is only marked dirty, and no sync is sent.
        if (level != null && !level.isClientSide) {
            int activeUpgradeSlots = getActiveUpgradeSlots();
            // Capabilities are invalidated only when the active upgrade count differs from the
            // last one signalled, so ordinary ammo changes just resync.
            if (activeUpgradeSlots != lastNotifiedUpgradeSlots) {
                lastNotifiedUpgradeSlots = activeUpgradeSlots;
                level.invalidateCapabilities(worldPosition);
            }
            // The block update makes the server send getUpdatePacket to clients, and UPDATE_ALL
            // also notifies neighbouring blocks.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Uses the same sync as onInventoryChanged but skips the capability check, since energy does
     * not affect the active upgrade slots.
     */
    private void onEnergyChanged() {
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.spacegateway.excavator_dispenser");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ExcavatorDispenserMenu(containerId, playerInventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt(TAG_ENERGY, energy);
        CompoundTag ammoItems = new CompoundTag();
        CompoundTag upgradeItems = new CompoundTag();
        // Each helper call writes the non-empty stacks with their slot index under "Items". When
        // there are no items the key is absent, and getList then yields an empty list.
        ContainerHelper.saveAllItems(ammoItems, ammo, false, registries);
        ContainerHelper.saveAllItems(upgradeItems, upgrades, false, registries);
        tag.put(TAG_AMMO, ammoItems.getList("Items", Tag.TAG_COMPOUND));
        tag.put(TAG_UPGRADES, upgradeItems.getList("Items", Tag.TAG_COMPOUND));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing energy tag, or one that is not an int, loads as 0.
        energy = tag.contains(TAG_ENERGY, Tag.TAG_INT) ? tag.getInt(TAG_ENERGY) : 0;
        // Clearing first makes slots absent from the saved list end up empty instead of keeping
        // their old stacks.
        ammo.clear();
        upgrades.clear();
        CompoundTag ammoItems = new CompoundTag();
        CompoundTag upgradeItems = new CompoundTag();
        // The saved lists are wrapped back under the "Items" key that loadAllItems reads.
        ammoItems.put("Items", tag.getList(TAG_AMMO, Tag.TAG_COMPOUND));
        upgradeItems.put("Items", tag.getList(TAG_UPGRADES, Tag.TAG_COMPOUND));
        ContainerHelper.loadAllItems(ammoItems, ammo, registries);
        ContainerHelper.loadAllItems(upgradeItems, upgrades, registries);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved data, without id or position metadata, so the client copy receives the
        // energy, ammo and upgrades.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag, so clients receive the same data as a
        // full save.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
