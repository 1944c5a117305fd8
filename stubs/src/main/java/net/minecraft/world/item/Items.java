// Stand-in for Minecraft's Items: a block item for every vanilla block, the 20 tools and the items the host drops.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.*;

/**
 * Gives every non-air block a plain BlockItem, where Minecraft gives some blocks none and others
 * special item classes; tools come in five tiers, none golden, with no durability.
 */
public final class Items {
  public static final Item AIR = register("air", new Item(new Item.Properties()));
  public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item(new Item.Properties().stacksTo(1)));
  public static final Item COAL = register("coal", new Item(new Item.Properties()));
  public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
  public static final Item RAW_GOLD = register("raw_gold", new Item(new Item.Properties()));
  public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
  public static final Item WOODEN_PICKAXE;
  public static final Item NETHERITE_PICKAXE;

  static {
    Block air = Blocks.AIR;
    for (Block block : BuiltInRegistries.BLOCK) {
      if (block != air) {
        Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
      }
    }
    String[] kinds = {"pickaxe", "axe", "shovel", "hoe"};
    TagKey<?>[] tags = {BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.MINEABLE_WITH_AXE, BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.MINEABLE_WITH_HOE};
    for (Tiers tier : Tiers.values()) {
      for (int k = 0; k < kinds.length; k++) {
        String id = (tier == Tiers.WOOD ? "wooden" : tier.name().toLowerCase(Locale.ROOT)) + "_" + kinds[k];
        @SuppressWarnings("unchecked")
        TagKey<Block> tag = (TagKey<Block>) tags[k];
        register(id, new DiggerItem(tier, tag, new Item.Properties().stacksTo(1)));
      }
    }
    WOODEN_PICKAXE = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("wooden_pickaxe"));
    NETHERITE_PICKAXE = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("netherite_pickaxe"));
  }

  private Items() {
  }

  private static Item register(String id, Item item) {
    return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
  }
}
