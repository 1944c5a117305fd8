// Stand-in for Minecraft's BlockTags: the vanilla block tags the mod and the host name.
package net.minecraft.tags;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;

public final class BlockTags {
  public static final TagKey<Block> COAL_ORES = create("coal_ores");
  public static final TagKey<Block> COPPER_ORES = create("copper_ores");
  public static final TagKey<Block> DIAMOND_ORES = create("diamond_ores");
  public static final TagKey<Block> EMERALD_ORES = create("emerald_ores");
  public static final TagKey<Block> GOLD_ORES = create("gold_ores");
  public static final TagKey<Block> IRON_ORES = create("iron_ores");
  public static final TagKey<Block> LAPIS_ORES = create("lapis_ores");
  public static final TagKey<Block> REDSTONE_ORES = create("redstone_ores");
  public static final TagKey<Block> LEAVES = create("leaves");
  public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
  public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");
  public static final TagKey<Block> MINEABLE_WITH_SHOVEL = create("mineable/shovel");
  public static final TagKey<Block> MINEABLE_WITH_HOE = create("mineable/hoe");
  public static final TagKey<Block> NEEDS_STONE_TOOL = create("needs_stone_tool");
  public static final TagKey<Block> NEEDS_IRON_TOOL = create("needs_iron_tool");
  public static final TagKey<Block> NEEDS_DIAMOND_TOOL = create("needs_diamond_tool");

  private BlockTags() {
  }

  private static TagKey<Block> create(String name) {
    return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
  }
}
