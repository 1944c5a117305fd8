/*
 * Finds the lowest of eight tool tiers whose tools can harvest a block state, and hands out tool
 * stacks for a tier. requiredLevel checks a cache keyed by reference; on a miss,
 * probeRequiredLevel first applies the fixed per-block-id levels. Otherwise it returns 0 for
 * blocks that drop without the correct tool, or tries each tier's four tools in ascending order.
 * toolFor and pickaxeFor read the same Tools.BY_TIER table and return copies, so callers get their
 * own stacks.
 */
package com.lorletia.spacegateway.world;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 区分「引力核心采掘机」爆炸可采集方块所需的工具挡位。
 *
 * <p>挡位 1~8 对应 wooden、stone、iron、diamond、netherite、
 * end_meteorite、change_jade、final_crystal；<b>越高可挖越硬</b>。
 *
 * <p>判定策略：方块不要求 `requiresCorrectToolForDrops()` 时为 0；
 * 否则逐级试装 wooden→final_crystal 各档工具，第一把 `isCorrectToolForDrops` 命中的等级
 * 作为其所需级别（部分 oremygod 方块为特例，固定为 5/6/7 级）。
 */
public final class ExcavatorHarvestTiers {

    /**
     * 工具总挡数。
     */
    public static final int MAX_TIER = 8;

    /**
     * Row i holds the tools for tier i + 1, always in pickaxe, axe, shovel, hoe order.
     * FALLBACK_IDS column j follows the same order, and pickaxeFor relies on column 0 being the
     * pickaxe.
     */
    private static final String[][] TOOL_IDS = {
      {
        "minecraft:wooden_pickaxe",
        "minecraft:wooden_axe",
        "minecraft:wooden_shovel",
        "minecraft:wooden_hoe"
      },
      {
        "minecraft:stone_pickaxe",
        "minecraft:stone_axe",
        "minecraft:stone_shovel",
        "minecraft:stone_hoe"
      },
      {
        "minecraft:iron_pickaxe",
        "minecraft:iron_axe",
        "minecraft:iron_shovel",
        "minecraft:iron_hoe"
      },
      {
        "minecraft:diamond_pickaxe",
        "minecraft:diamond_axe",
        "minecraft:diamond_shovel",
        "minecraft:diamond_hoe"
      },
      {
        "minecraft:netherite_pickaxe",
        "minecraft:netherite_axe",
        "minecraft:netherite_shovel",
        "minecraft:netherite_hoe"
      },
      {
        "oremygod:end_meteorite_pickaxe",
        "oremygod:end_meteorite_axe",
        "oremygod:end_meteorite_shovel",
        "oremygod:end_meteorite_hoe"
      },
      {
        "oremygod:change_jade_pickaxe",
        "oremygod:change_jade_axe",
        "oremygod:change_jade_shovel",
        "oremygod:change_jade_hoe"
      },
      {
        "oremygod:final_crystal_pickaxe",
        "oremygod:final_crystal_axe",
        "oremygod:final_crystal_shovel",
        "oremygod:final_crystal_hoe"
      },
    };

    /**
     * Used column by column, only for rows 5 to 7 (tiers 6 to 8), when an id in that row does not
     * resolve to a real item.
     */
    private static final String[] FALLBACK_IDS = {
      "minecraft:netherite_pickaxe",
      "minecraft:netherite_axe",
      "minecraft:netherite_shovel",
      "minecraft:netherite_hoe",
    };

    /**
     * 特例方块：按方块 id 直接给出所需挡位。
     */
    private static final Map<String, Integer> SPECIAL_LEVELS =
      Map.of(
        "oremygod:end_meteorite", 5,
        "oremygod:end_meteorite_block", 5,
        "oremygod:change_jade_ore", 6,
        "oremygod:change_jade_block", 6,
        "oremygod:final_crystal_block", 7,
        "oremygod:final_crystal_cluster", 7);

    /**
     * 缓存各方块状态的所需挡位，避免每格重复试装 32 把工具。
     *
     * <p>用 {@link IdentityHashMap}（按引用比较）：方块状态对象是单例，引用不变。
     */
    private static final Map<BlockState, Integer> REQUIRED_LEVEL_CACHE =
      new IdentityHashMap<>();

    private ExcavatorHarvestTiers() {}

    /**
     * 该方块状态的所需挡位（1~8）；
     * 无需正确工具的方块返回 0，任意挡位都可采。结果恒缓存。
     */
    public static int requiredLevel(BlockState state) {
      // A hit skips up to 32 isCorrectToolForDrops checks. Entries are never removed, and a level
      // of 0 is cached like any other.
      var cached = REQUIRED_LEVEL_CACHE.get(state);
      if (cached != null) {
        return cached;
      }
      int level = probeRequiredLevel(state);
      REQUIRED_LEVEL_CACHE.put(state, level);
      return level;
    }

    private static int probeRequiredLevel(BlockState state) {
      // Special ids are checked before any tool. For example, oremygod:change_jade_ore always
      // yields 6, even if a lower-tier tool would pass.
      var special =
        SPECIAL_LEVELS.get(
          BuiltInRegistries.BLOCK
            .getKey(state.getBlock())
            .toString());
      if (special != null) {
        return special;
      }
      // 不要求正确工具即可掉落的方块，任意挡位都可采。
      if (!state.requiresCorrectToolForDrops()) {
        return 0;
      }
      // The first tier with any matching tool wins. For example, a block that only netherite tools
      // accept fails tiers 1 to 4 and returns 5.
      for (int level = 1; level <= MAX_TIER; level++) {
        for (var tool : Tools.BY_TIER[level - 1]) {
          // Empty stacks come from ids that did not resolve, and they are skipped instead of
          // tested.
          if (!tool.isEmpty() && tool.isCorrectToolForDrops(state)) {
            return level;
          }
        }
      }
      // When no tool at any tier matches, the block is treated as needing the top tier.
      return MAX_TIER;
    }

    /**
     * 返回不高于给定挡位、且对该方块正确的最低档工具副本；
     * 都不正确时退回该挡位的镐。
     */
    public static ItemStack toolFor(int requiredLevel, BlockState state) {
      // The search bound is clamped to 1..8, so a requiredLevel of 0 still searches the tier 1
      // tools, and a requiredLevel of 12 searches all eight tiers.
      int need = Math.max(1, Math.min(MAX_TIER, requiredLevel));
      for (int level = 1; level <= need; level++) {
        for (var tool : Tools.BY_TIER[level - 1]) {
          if (!tool.isEmpty() && tool.isCorrectToolForDrops(state)) {
            return tool.copy();
          }
        }
      }
      // The unclamped value is passed on because pickaxeFor clamps it itself, so a requiredLevel
      // of 0 falls back to a wooden pickaxe.
      return pickaxeFor(requiredLevel);
    }

    /** 限定到 0~8 后该档的镐；0 档为木镐，该档缺失时为下界合金镐。 */
    public static ItemStack pickaxeFor(int tier) {
      int clamped = Math.max(0, Math.min(MAX_TIER, tier));
      if (clamped == 0) {
        return new ItemStack(Items.WOODEN_PICKAXE);
      }
      // Column 0 of each row is the pickaxe.
      var stack = Tools.BY_TIER[clamped - 1][0];
      return stack.isEmpty()
        ? new ItemStack(Items.NETHERITE_PICKAXE)
        : stack.copy();
    }

    /** 每档 4 把工具（镐/斧/铲/锄各一），惰性构建；模组工具缺失时退回下界合金。 */
    private static final class Tools {
        /**
         * Built the first time the nested class is touched, so the item registry is queried when a
         * tool is first needed, not when ExcavatorHarvestTiers loads.
         */
        private static final ItemStack[][] BY_TIER = build();

        private static ItemStack[][] build() {
            var result = new ItemStack[TOOL_IDS.length][];
            for (int i = 0; i < TOOL_IDS.length; i++) {
                var ids = TOOL_IDS[i];
                var stacks = new ItemStack[ids.length];
                for (int j = 0; j < ids.length; j++) {
                    var item = resolve(ids[j]);
                    // Only rows from index 5 get the netherite fallback; an unresolved vanilla id
                    // becomes an air stack that the isEmpty checks skip.
                    if ((item == null || item == Items.AIR)
                      && i >= 5) {
                        item = resolve(FALLBACK_IDS[j]);
                    }
                    // A null item becomes an empty air stack, so no table slot is ever null.
                    stacks[j] = new ItemStack(item == null ? Items.AIR : item);
                }
                result[i] = stacks;
            }
            return result;
        }

        private static @Nullable Item resolve(
          String id) {
            // The result is compared with both null and air by build, so both mean "not
            // available".
            return BuiltInRegistries.ITEM.get(
              ResourceLocation.parse(id));
        }
    }
}
