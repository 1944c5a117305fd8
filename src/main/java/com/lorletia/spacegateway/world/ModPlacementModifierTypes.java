/*
 * Registers the exposed_to_air placement modifier type, which maps that id to the codec of
 * ExposedToAirPlacement.
 */
package com.lorletia.spacegateway.world;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModPlacementModifierTypes {
    public static final DeferredRegister<PlacementModifierType<?>> PLACEMENT_MODIFIERS =
            DeferredRegister.create(Registries.PLACEMENT_MODIFIER_TYPE, "spacegateway");

    /**
     * The outer lambda is the deferred factory that the register calls. The inner lambda
     * implements the type's single codec method and returns ExposedToAirPlacement.CODEC.
     */
    public static final Supplier<PlacementModifierType<ExposedToAirPlacement>> EXPOSED_TO_AIR =
            PLACEMENT_MODIFIERS.register("exposed_to_air", () -> () -> ExposedToAirPlacement.CODEC);
}
