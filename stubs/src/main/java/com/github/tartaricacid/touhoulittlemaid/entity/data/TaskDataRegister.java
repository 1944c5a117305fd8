// Stand-in for Touhou Little Maid's TaskDataRegister: the task data keys extensions register.
package com.github.tartaricacid.touhoulittlemaid.entity.data;

import com.github.tartaricacid.touhoulittlemaid.api.entity.data.*;
import java.util.*;
import net.minecraft.resources.*;

public final class TaskDataRegister {
  public static final TaskDataRegister INSTANCE = new TaskDataRegister();
  private final Map<ResourceLocation, TaskDataKey<?>> keys = new LinkedHashMap<>();

  public <T> TaskDataKey<T> register(TaskDataKey<T> key) {
    keys.put(key.getKey(), key);
    return key;
  }

  public TaskDataKey<?> get(ResourceLocation id) {
    return keys.get(id);
  }
}
