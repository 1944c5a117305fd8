/*
 * Registers the block entity types for the space warp device and the excavator dispenser under the
 * mod's namespace. Each type is built lazily and is tied to the one block that may host it.
 */
package com.lorletia.spacegateway;

import com.lorletia.spacegateway.world.ExcavatorDispenserBlockEntity;
import com.lorletia.spacegateway.world.SpaceWarpDeviceBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, SpaceGatewayMod.MODID);

    /**
     * The supplier calls ModBlocks.SPACE_WARP_DEVICE.get() only when the type is created. That
     * works because blocks are registered before block entity types.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpaceWarpDeviceBlockEntity>>
            SPACE_WARP_DEVICE = BLOCK_ENTITIES.register("space_warp_device", () ->
            BlockEntityType.Builder.of(SpaceWarpDeviceBlockEntity::new, ModBlocks.SPACE_WARP_DEVICE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ExcavatorDispenserBlockEntity>>
            EXCAVATOR_DISPENSER = BLOCK_ENTITIES.register("excavator_dispenser", () ->
            BlockEntityType.Builder.of(ExcavatorDispenserBlockEntity::new, ModBlocks.EXCAVATOR_DISPENSER.get()).build(null));

    private ModBlockEntities() {
    }
}
