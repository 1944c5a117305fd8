// Stand-in for Touhou Little Maid's FavorabilityManager: a maid's favorability level, one per 64 points, at most 3.
package com.github.tartaricacid.touhoulittlemaid.entity.favorability;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.*;

public class FavorabilityManager {
  private final EntityMaid maid;

  public FavorabilityManager(EntityMaid maid) {
    this.maid = maid;
  }

  public int getLevel() {
    return Math.min(3, maid.getFavorability() / 64);
  }
}
