// Stand-in for Touhou Little Maid's TaskManager: the known maid tasks by uid.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.*;
import java.util.*;
import net.minecraft.resources.*;

public final class TaskManager {
  public static final TaskManager INSTANCE = new TaskManager();
  private final Map<ResourceLocation, IMaidTask> tasks = new LinkedHashMap<>();

  public void add(IMaidTask task) {
    tasks.put(task.getUid(), task);
  }

  public static Optional<IMaidTask> findTask(ResourceLocation uid) {
    return Optional.ofNullable(INSTANCE.tasks.get(uid));
  }
}
