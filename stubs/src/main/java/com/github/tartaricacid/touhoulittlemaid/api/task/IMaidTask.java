// Stand-in for Touhou Little Maid's IMaidTask: a task a maid can be given, with its brain behaviours.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.*;
import com.mojang.datafixers.util.*;
import java.util.*;
import java.util.function.*;
import javax.annotation.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.ai.behavior.*;
import net.minecraft.world.item.*;

public interface IMaidTask {
  ResourceLocation getUid();

  ItemStack getIcon();

  @Nullable
  SoundEvent getAmbientSound(EntityMaid maid);

  List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid);

  default boolean isEnable(EntityMaid maid) {
    return true;
  }

  default float searchRadius(EntityMaid maid) {
    return 16;
  }

  default List<Pair<String, Predicate<EntityMaid>>> getEnableConditionDesc(EntityMaid maid) {
    return List.of();
  }
}
