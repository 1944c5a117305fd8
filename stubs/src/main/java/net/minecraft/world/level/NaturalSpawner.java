// Stand-in for Minecraft's NaturalSpawner: one natural spawn attempt, which the position check event may fail.
package net.minecraft.world.level;

import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.living.*;

public final class NaturalSpawner {
  private NaturalSpawner() {
  }

  /** Posts the position check; a FAIL result means the mob is not added. */
  public static boolean trySpawn(ServerLevel level, Mob mob, MobSpawnType type) {
    MobSpawnEvent.PositionCheck check = NeoForge.EVENT_BUS.post(new MobSpawnEvent.PositionCheck(mob, level, type));
    return check.getResult() != MobSpawnEvent.PositionCheck.Result.FAIL && level.addFreshEntity(mob);
  }
}
