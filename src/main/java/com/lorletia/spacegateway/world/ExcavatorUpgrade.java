/*
 * Enumerates the excavator upgrades, each with an item id and a maximum effective level, where
 * UNLIMITED means no cap. The per-slot methods turn a slot count into a capped level through
 * effectLevel. That level then becomes an energy, fuse or forward-speed change, contributed only
 * by the matching upgrade. byItem maps a stack back to an upgrade in three steps: a lazily filled
 * Item map, a direct comparison with the registered items, and finally the item's registry path in
 * the spacegateway namespace.
 */
package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.ModItems;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 引力核心采掘机可安装的强化类型。 */
public enum ExcavatorUpgrade {
  /** 范围：最多 3 级，每级周期能量消耗 +1000。 */
  RANGE("upgrade_range", 3),
  /** 自动放货。 */
  AUTO_DEPOSIT("upgrade_auto_deposit", ExcavatorUpgrade.UNLIMITED),
  /** 节能：周期能量消耗 -300/级。 */
  POWER_SAVING("upgrade_power_saving", ExcavatorUpgrade.UNLIMITED),
  /** 延迟：引信 +20tick/级。 */
  DELAY("upgrade_delay", ExcavatorUpgrade.UNLIMITED),
  /** 时运：最多 3 级。 */
  FORTUNE("upgrade_fortune", 3),
  /** 时脉：引信 -20tick/级。 */
  SPEED("upgrade_speed", ExcavatorUpgrade.UNLIMITED),
  /** 精准采集：最多 1 级。 */
  SILK_TOUCH("upgrade_silk_touch", 1),
  /** 增幅：每级为 TNT 提供 +2 向前初速度。 */
  RANGED("upgrade_ranged", ExcavatorUpgrade.UNLIMITED),
  /** 扩容：最多 6 级。 */
  EXPAND("upgrade_expand", 6);

  /**
   * Marks no cap; effectLevel then returns the slot count unchanged.
   */
  public static final int UNLIMITED = -1;

  /** 节能每级省能。 */
  private static final int ENERGY_PER_SAVING_LEVEL = 300;

  /** 范围每级增加的耗能。 */
  private static final int ENERGY_PER_RANGE_LEVEL = 1000;

  /** 延迟 / 时脉每级引信微调。 */
  private static final int FUSE_DELTA_PER_LEVEL = 20;

  /** 增幅每级向前初速度。 */
  private static final double FORWARD_SPEED_PER_LEVEL = 2.0D;

  private final String itemId;
  private final int maxLevel;

  ExcavatorUpgrade(String itemId, int maxLevel) {
    this.itemId = itemId;
    this.maxLevel = maxLevel;
  }

  public String itemId() {
    return itemId;
  }

  public int maxLevel() {
    return maxLevel;
  }

  /** 单槽生效等级（无上限的升级直接反映槽内数量）。 */
  public int effectLevel(int slotCount) {
    // Negative counts become 0. For example, FORTUNE with 5 items gives level 3, and DELAY with 5
    // items gives level 5.
    int count = Math.max(0, slotCount);
    return maxLevel == UNLIMITED ? count : Math.min(count, maxLevel);
  }

  /**
   * 本槽带来的周期能量消耗变化；0 = 不影响耗能。
   */
  public int energyDelta(int slotCount) {
    // For example, RANGE at 2 gives +2000, and POWER_SAVING at 4 gives -1200; the other upgrades
    // give 0.
    int level = effectLevel(slotCount);
    return switch (this) {
      case RANGE -> ENERGY_PER_RANGE_LEVEL * level;
      case POWER_SAVING -> -ENERGY_PER_SAVING_LEVEL * level;
      default -> 0;
    };
  }

  /** 本槽带来的引信微调（tick）；负值 = 更快爆破。 */
  public int fuseDelta(int slotCount) {
    // For example, DELAY at 3 gives +60 ticks, and SPEED at 3 gives -60 ticks.
    int level = effectLevel(slotCount);
    return switch (this) {
      case DELAY -> FUSE_DELTA_PER_LEVEL * level;
      case SPEED -> -FUSE_DELTA_PER_LEVEL * level;
      default -> 0;
    };
  }

  /** 本槽带来的 TNT 向前初速度。 */
  public double forwardSpeed(int slotCount) {
    // For example, RANGED at 2 gives 4.0; every other upgrade gives 0.0.
    return this == RANGED ? FORWARD_SPEED_PER_LEVEL * effectLevel(slotCount) : 0.0D;
  }

  public boolean isVirtualEnchant() {
    return this == FORTUNE || this == SILK_TOUCH;
  }

  /** 强化物品 → 升级类型；非强化物品返回 null。 */
  public static @Nullable ExcavatorUpgrade byItem(@Nullable ItemStack stack) {
    if (stack == null || stack.isEmpty()) {
      return null;
    }
    var item = stack.getItem();
    // byItemTable first tries to fill any entries still missing, so this lookup sees every item
    // that is available by now.
    var direct = byItemTable().get(item);
    if (direct != null) {
      return direct;
    }
    // Reached only when the table has no entry for this item.
    for (var upgrade : values()) {
      Item registered = itemOf(upgrade);
      if (registered != null && item == registered) {
        return upgrade;
      }
    }

    // 最后按注册名判定：spacegateway 命名空间下路径与强化 id 相同的物品。
    var key = BuiltInRegistries.ITEM.getKey(item);
    // A null key or a different namespace skips the name match and falls through to null.
    if (key != null && "spacegateway".equals(key.getNamespace())) {
      for (var upgrade : values()) {
        if (upgrade.itemId.equals(key.getPath())) {
          return upgrade;
        }
      }
    }
    return null;
  }

  /**
   * Exact, case-sensitive match on the bare path, for example "upgrade_fortune" gives FORTUNE; a
   * namespaced id such as "spacegateway:upgrade_fortune" returns null.
   */
  public static @Nullable ExcavatorUpgrade byItemId(@Nullable String itemId) {
    if (itemId == null) {
      return null;
    }
    for (var upgrade : values()) {
      if (upgrade.itemId.equals(itemId)) {
        return upgrade;
      }
    }
    return null;
  }

  private static @Nullable Item itemOf(ExcavatorUpgrade upgrade) {
    var holder =
        switch (upgrade) {
          case RANGE -> ModItems.UPGRADE_RANGE;
          case AUTO_DEPOSIT -> ModItems.UPGRADE_AUTO_DEPOSIT;
          case POWER_SAVING -> ModItems.UPGRADE_POWER_SAVING;
          case DELAY -> ModItems.UPGRADE_DELAY;
          case FORTUNE -> ModItems.UPGRADE_FORTUNE;
          case SPEED -> ModItems.UPGRADE_SPEED;
          case SILK_TOUCH -> ModItems.UPGRADE_SILK_TOUCH;
          case RANGED -> ModItems.UPGRADE_RANGED;
          case EXPAND -> ModItems.UPGRADE_EXPAND;
        };
    // A null holder yields null, and callers then skip that upgrade.
    return holder == null ? null : holder.get();
  }

  /**
   * 构建 `Item → ExcavatorUpgrade` 直查 map；暂时取不到物品的条目在下次调用时再补填。
   */
  private static Map<Item, ExcavatorUpgrade> byItemTable() {
    for (var u : values()) {
      // containsValue keeps each upgrade from being added twice. Upgrades whose item is still null
      // are retried on the next call.
      if (!BY_ITEM.containsValue(u)) {
        var item = itemOf(u);
        if (item != null) {
          BY_ITEM.put(item, u);
        }
      }
    }
    return BY_ITEM;
  }

  /**
   * Fills in values() order, since byItemTable walks the constants in that order and LinkedHashMap
   * keeps insertion order.
   */
  private static final Map<Item, ExcavatorUpgrade> BY_ITEM =
    new LinkedHashMap<>();
}
