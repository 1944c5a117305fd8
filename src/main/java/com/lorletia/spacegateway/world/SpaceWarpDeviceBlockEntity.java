/*
 * Holds the 24-bit RGB core color of a warp device block. The color is saved to disk and mirrored
 * to clients. Changes go through the server-only setter, which marks the block for saving and
 * sends a block update. The update tag and packet both carry the full saved data, so clients get
 * the color on chunk load and after each change.
 */
package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SpaceWarpDeviceBlockEntity extends BlockEntity {
    /**
     * 0xFFFFFF is white, used for new devices and for data without a valid saved color.
     */
    public static final int DEFAULT_CORE_COLOR = 0xFFFFFF;

    /**
     * Always within 0..0xFFFFFF, because both the setter and the loader mask off the upper byte.
     */
    private int coreColor = DEFAULT_CORE_COLOR;

    public SpaceWarpDeviceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPACE_WARP_DEVICE.get(), pos, state);
    }

    public int getCoreColor() {
        return coreColor;
    }

    public void setCoreColor(int rgb) {
        // The setter only works on a block entity placed in a server level. Calling it before
        // placement or on the client throws.
        if (level == null || level.isClientSide) {
            throw new IllegalStateException("Core color must be set on a placed server block entity");
        }

        // Drops any alpha or high bits. For example, 0xFF12AB34 becomes 0x12AB34.
        int normalized = rgb & 0xFFFFFF;
        // Setting the same color does nothing, so no save is marked and no packet is sent.
        if (coreColor != normalized) {
            coreColor = normalized;
            setChanged();
            // Send the new core color to clients tracking this block.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    public void resetCoreColor() {
        // Goes through setCoreColor, so it throws under the same client or unplaced conditions.
        setCoreColor(DEFAULT_CORE_COLOR);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("CoreColor", coreColor);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key, or one that is not an int, falls back to white.
        coreColor = tag.contains("CoreColor", Tag.TAG_INT) ? tag.getInt("CoreColor") & 0xFFFFFF : DEFAULT_CORE_COLOR;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the same fields that are saved to disk, without id or position metadata, so the
        // client loads the color through loadAdditional.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Builds the packet from getUpdateTag. The sendBlockUpdated call in setCoreColor makes the
        // game send this packet to players tracking the block.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
