// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod and the host play.
package net.minecraft.sounds;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class SoundEvents {
  public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
  public static final SoundEvent TNT_PRIMED = register("entity.tnt.primed");
  public static final SoundEvent DISPENSER_FAIL = register("block.dispenser.fail");
  public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = new Holder.Reference<>(
      ResourceKey.create(Registries.SOUND_EVENT, ResourceLocation.withDefaultNamespace("entity.generic.explode")),
      register("entity.generic.explode"));

  private SoundEvents() {
  }

  private static SoundEvent register(String id) {
    ResourceLocation location = ResourceLocation.withDefaultNamespace(id);
    return Registry.register(BuiltInRegistries.SOUND_EVENT, location, SoundEvent.createVariableRangeEvent(location));
  }
}
