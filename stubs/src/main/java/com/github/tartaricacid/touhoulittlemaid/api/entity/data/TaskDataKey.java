// Stand-in for Touhou Little Maid's TaskDataKey: per-maid task data, saved with the maid.
package com.github.tartaricacid.touhoulittlemaid.api.entity.data;

import net.minecraft.nbt.*;
import net.minecraft.resources.*;

public interface TaskDataKey<T> {
  ResourceLocation getKey();

  CompoundTag writeSaveData(T data);

  T readSaveData(CompoundTag tag);
}
