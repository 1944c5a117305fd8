/*
 * Registers the primed explosive entity type used by the excavator explosives.
 */
package com.lorletia.spacegateway;

import com.lorletia.spacegateway.world.ExcavatorPrimedTnt;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {

    /**
     * The register overload used below passes the full id, so build receives
     * "spacegateway:excavator_tnt". The 0.98 box matches vanilla primed TNT, and clients track the
     * entity within 10 chunks with updates every 10 ticks.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, SpaceGatewayMod.MODID);

    /** 挖掘者引爆 TNT 实体。 */
    public static final DeferredHolder<EntityType<?>, EntityType<ExcavatorPrimedTnt>> EXCAVATOR_TNT =
            ENTITY_TYPES.register("excavator_tnt", name -> EntityType.Builder
                    .<ExcavatorPrimedTnt>of(ExcavatorPrimedTnt::new, MobCategory.MISC)
                    .sized(0.98f, 0.98f)
                    .clientTrackingRange(10)
                    .updateInterval(10)
                    .build(name.toString()));

    private ModEntities() {
    }
}
