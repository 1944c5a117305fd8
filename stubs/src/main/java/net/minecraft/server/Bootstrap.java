// Stand-in for Minecraft's Bootstrap: fills the built-in registries with the vanilla content the stand-in knows.
package net.minecraft.server;

import net.minecraft.sounds.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.levelgen.feature.*;
import net.minecraft.world.level.levelgen.placement.*;

public final class Bootstrap {
  private Bootstrap() {
  }

  public static void bootStrap() {
    Object[] touched = {Blocks.AIR, Items.AIR, EntityType.ITEM, BlockEntityType.CHEST, SoundEvents.TNT_PRIMED,
        Feature.SIMPLE_BLOCK, FixedPlacement.TYPE, CreativeModeTabs.INGREDIENTS};
  }
}
