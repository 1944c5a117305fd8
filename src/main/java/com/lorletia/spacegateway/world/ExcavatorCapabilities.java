/*
 * Registers the excavator dispenser block entity on the mod event bus as both an item-handler and
 * an energy-storage block capability, so pipes and cables can reach its ammo slots and energy
 * buffer.
 */
package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.ModBlockEntities;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@EventBusSubscriber(modid = "spacegateway", bus = EventBusSubscriber.Bus.MOD)
public final class ExcavatorCapabilities {
    private ExcavatorCapabilities() {
    }

    @SubscribeEvent
    public static void registerCaps(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.EXCAVATOR_DISPENSER.get(),
                (be, side) -> be
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.EXCAVATOR_DISPENSER.get(),
                (be, side) -> be
        );
    }
}
