// Stand-in for Touhou Little Maid's mod class: registers the maid entity and loads the @LittleMaidExtension classes,
// calling registerTaskData and then addMaidTask on each.
package com.github.tartaricacid.touhoulittlemaid;

import com.github.tartaricacid.touhoulittlemaid.api.*;
import com.github.tartaricacid.touhoulittlemaid.entity.data.*;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.*;
import com.github.tartaricacid.touhoulittlemaid.entity.task.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.registries.*;

@Mod("touhou_little_maid")
public final class TouhouLittleMaid {
  public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "touhou_little_maid");
  public static final DeferredHolder<EntityType<?>, EntityType<EntityMaid>> MAID = ENTITY_TYPES.register("maid",
      () -> EntityType.Builder.of(EntityMaid::new, MobCategory.MISC).sized(0.6f, 1.5f).build("maid"));

  public TouhouLittleMaid(IEventBus modBus) throws ReflectiveOperationException {
    ENTITY_TYPES.register(modBus);
    for (Class<?> type : ModLoader.annotated(LittleMaidExtension.class)) {
      ILittleMaid extension = (ILittleMaid) type.getConstructor().newInstance();
      extension.registerTaskData(TaskDataRegister.INSTANCE);
      extension.addMaidTask(TaskManager.INSTANCE);
    }
  }
}
