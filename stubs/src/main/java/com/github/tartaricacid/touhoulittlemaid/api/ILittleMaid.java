// Stand-in for Touhou Little Maid's ILittleMaid: what an extension hooks into.
package com.github.tartaricacid.touhoulittlemaid.api;

import com.github.tartaricacid.touhoulittlemaid.entity.data.*;
import com.github.tartaricacid.touhoulittlemaid.entity.task.*;

public interface ILittleMaid {
  default void addMaidTask(TaskManager manager) {
  }

  default void registerTaskData(TaskDataRegister register) {
  }
}
