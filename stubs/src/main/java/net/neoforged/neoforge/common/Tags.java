// Stand-in for NeoForge's Tags: the common (c:) tags the mod names.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.*;

public final class Tags {
  private Tags() {
  }

  public static final class Blocks {
    public static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", "ores"));

    private Blocks() {
    }
  }
}
