// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the host use, with their vanilla tags.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.state.BlockBehaviour.*;

public final class Blocks {
  private static final String PICKAXE = "mineable/pickaxe";
  public static final Block AIR = register("air", new Block(Properties.of().air()));
  public static final Block STONE = register("stone", new Block(solid(1.5f).requiresCorrectToolForDrops()).tag(PICKAXE));
  public static final Block DIRT = register("dirt", new Block(solid(0.5f)).tag("mineable/shovel"));
  public static final Block GRASS_BLOCK = register("grass_block", new Block(solid(0.6f)).tag("mineable/shovel"));
  public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1, 3600000)));
  public static final Block OBSIDIAN = register("obsidian", new Block(solid(50).requiresCorrectToolForDrops()).tag(PICKAXE, "needs_diamond_tool"));
  public static final Block COAL_ORE = register("coal_ore", ore("coal", "coal_ores"));
  public static final Block IRON_ORE = register("iron_ore", ore("raw_iron", "iron_ores", "needs_stone_tool"));
  public static final Block GOLD_ORE = register("gold_ore", ore("raw_gold", "gold_ores", "needs_iron_tool"));
  public static final Block DIAMOND_ORE = register("diamond_ore", ore("diamond", "diamond_ores", "needs_iron_tool"));
  public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(solid(5).requiresCorrectToolForDrops()).tag(PICKAXE));
  public static final Block OAK_PLANKS = register("oak_planks", new Block(solid(2)).tag("mineable/axe"));
  public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(solid(2)).tag("mineable/axe"));
  public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", new Block(solid(2)).tag("mineable/axe"));
  public static final Block OAK_LOG = register("oak_log", new Block(solid(2)).tag("mineable/axe"));
  public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(solid(0.2f).noOcclusion()).tag("leaves", "mineable/hoe"));
  public static final Block CHEST = register("chest", new ChestBlock(solid(2.5f).noOcclusion()).tag("mineable/axe"));
  public static final Block BLAST_FURNACE = register("blast_furnace", facing(solid(3.5f).requiresCorrectToolForDrops()).tag(PICKAXE));
  public static final Block SMOKER = register("smoker", facing(solid(3.5f).requiresCorrectToolForDrops()).tag(PICKAXE));
  public static final Block LANTERN = register("lantern", new Block(solid(3.5f).noOcclusion().requiresCorrectToolForDrops()).tag(PICKAXE));
  public static final Block TNT = register("tnt", new TntBlock(Properties.of()));
  public static final Block JUKEBOX = register("jukebox", new JukeboxBlock(solid(2)).tag("mineable/axe"));

  private Blocks() {
  }

  /**
   * Hardness and explosion resistance get the same number here. So stone (vanilla resistance 6)
   * and obsidian (vanilla 1200) resist explosions far less than in vanilla.
   */
  private static Properties solid(float strength) {
    return Properties.of().strength(strength, strength);
  }

  private static Block ore(String drop, String... tags) {
    return new Block(solid(3).requiresCorrectToolForDrops().drops("minecraft:" + drop)).tag(PICKAXE, "c:ores").tag(tags);
  }

  private static Block facing(Properties properties) {
    return new HorizontalDirectionalBlock(properties) {
    };
  }

  private static Block register(String id, Block block) {
    return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
  }
}
