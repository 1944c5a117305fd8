// Stand-in for Touhou Little Maid's MaidConfig: the maid's roam range outside home mode.
package com.github.tartaricacid.touhoulittlemaid.config.subconfig;

import net.neoforged.neoforge.common.*;

public final class MaidConfig {
  public static final ModConfigSpec.IntValue MAID_NON_HOME_RANGE = new ModConfigSpec.Builder().defineInRange("maidNonHomeRange", 8, 1, 512);

  private MaidConfig() {
  }
}
