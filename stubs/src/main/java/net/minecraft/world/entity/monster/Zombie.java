// Stand-in for Minecraft's Zombie: a plain hostile mob for natural spawning.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class Zombie extends PathfinderMob {
  public Zombie(EntityType<? extends Zombie> type, Level level) {
    super(type, level);
  }
}
