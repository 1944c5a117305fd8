/*
 * Registers the menu type for the excavator dispenser.
 */
package com.lorletia.spacegateway;

import com.lorletia.spacegateway.world.ExcavatorDispenserMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, SpaceGatewayMod.MODID);

    /**
     * The cast selects NeoForge's IContainerFactory, whose create method also receives a buffer.
     * The client can then build the menu through fromNetwork from extra data sent when it opens.
     * VANILLA_SET keeps the menu enabled in every world.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ExcavatorDispenserMenu>> EXCAVATOR_DISPENSER =
            MENUS.register("excavator_dispenser", () -> new MenuType<>(
                    (IContainerFactory<ExcavatorDispenserMenu>) ExcavatorDispenserMenu::fromNetwork,
                    FeatureFlags.VANILLA_SET));

    private ModMenus() {
    }
}
