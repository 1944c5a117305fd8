/*
 * Registers ExcavatorDispenserScreen as the client screen for the excavator dispenser menu type
 * during the mod-bus screen registration event, so opening that menu on the client shows this
 * screen.
 */
package com.lorletia.spacegateway.client;

import com.lorletia.spacegateway.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "spacegateway", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModMenuScreens {
    private ModMenuScreens() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The constructor reference matches the (menu, inventory, title) factory shape that screen
        // registration expects.
        event.register(
                ModMenus.EXCAVATOR_DISPENSER.get(),
                ExcavatorDispenserScreen::new
        );
    }
}
