/*
 * Declares every item of the mod: the space force source, a block item for each mod block, nine
 * upgrade items and two music discs. Block items reuse the DeferredBlock holders from ModBlocks,
 * so loading this class also initializes ModBlocks. The tier and upgrade lists give fixed orders
 * that the creative tab code walks.
 */
package com.lorletia.spacegateway;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 物品注册：{@link DeferredRegister.Items} 加直接字段注册。
 */
public final class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(SpaceGatewayMod.MODID);

    public static final DeferredItem<Item> SPACE_FORCE_SOURCE = ITEMS.registerSimpleItem(
            "space_force_source", new Item.Properties());

    /**
     * registerSimpleBlockItem takes the item id from the block holder, so this item is also named
     * space_warp_device.
     */
    public static final DeferredItem<BlockItem> SPACE_WARP_DEVICE = ITEMS.registerSimpleBlockItem(
            ModBlocks.SPACE_WARP_DEVICE);

    public static final DeferredItem<BlockItem> EXCAVATOR_TNT = registerExcavatorTntItem(ModBlocks.EXCAVATOR_TNT);
    public static final DeferredItem<BlockItem> EXCAVATOR_TNT_1 = registerExcavatorTntItem(ModBlocks.EXCAVATOR_TNT_1);
    public static final DeferredItem<BlockItem> EXCAVATOR_TNT_2 = registerExcavatorTntItem(ModBlocks.EXCAVATOR_TNT_2);
    public static final DeferredItem<BlockItem> EXCAVATOR_TNT_3 = registerExcavatorTntItem(ModBlocks.EXCAVATOR_TNT_3);
    public static final DeferredItem<BlockItem> EXCAVATOR_TNT_4 = registerExcavatorTntItem(ModBlocks.EXCAVATOR_TNT_4);
    public static final DeferredItem<BlockItem> EXCAVATOR_TNT_5 = registerExcavatorTntItem(ModBlocks.EXCAVATOR_TNT_5);
    public static final DeferredItem<BlockItem> EXCAVATOR_TNT_6 = registerExcavatorTntItem(ModBlocks.EXCAVATOR_TNT_6);
    public static final DeferredItem<BlockItem> EXCAVATOR_TNT_7 = registerExcavatorTntItem(ModBlocks.EXCAVATOR_TNT_7);
    /**
     * The tier list after this field is built from the nine items above and must stay below them,
     * since List.of rejects null entries.
     */
    public static final DeferredItem<BlockItem> EXCAVATOR_TNT_8 = registerExcavatorTntItem(ModBlocks.EXCAVATOR_TNT_8);
    /** 按档下标（0..8）排列的档物品。 */
    public static final List<DeferredItem<BlockItem>> EXCAVATOR_TNTS = List.of(
            EXCAVATOR_TNT, EXCAVATOR_TNT_1, EXCAVATOR_TNT_2, EXCAVATOR_TNT_3, EXCAVATOR_TNT_4,
            EXCAVATOR_TNT_5, EXCAVATOR_TNT_6, EXCAVATOR_TNT_7, EXCAVATOR_TNT_8);

    private static DeferredItem<BlockItem> registerExcavatorTntItem(
            DeferredBlock<?> block) {
        // The stack limit of 64 is set explicitly. The item id again comes from the block holder,
        // e.g. excavator_tnt_3 for tier 3.
        return ITEMS.registerSimpleBlockItem(block, new Item.Properties().stacksTo(64));
    }

    public static final DeferredItem<BlockItem> EXCAVATOR_DISPENSER = ITEMS.registerSimpleBlockItem(
            ModBlocks.EXCAVATOR_DISPENSER);

    /**
     * 升级类物品共用的属性：每组最多 10 个。
     */
    private static Item.Properties upgradeProperties() {
        // A fresh Properties object is built on each call, so the nine upgrade items never share
        // one mutable instance.
        return new Item.Properties().stacksTo(10);
    }

    public static final DeferredItem<Item> UPGRADE_RANGE = ITEMS.registerSimpleItem(
            "upgrade_range", upgradeProperties());
    public static final DeferredItem<Item> UPGRADE_AUTO_DEPOSIT = ITEMS.registerSimpleItem(
            "upgrade_auto_deposit", upgradeProperties());
    public static final DeferredItem<Item> UPGRADE_POWER_SAVING = ITEMS.registerSimpleItem(
            "upgrade_power_saving", upgradeProperties());
    public static final DeferredItem<Item> UPGRADE_DELAY = ITEMS.registerSimpleItem(
            "upgrade_delay", upgradeProperties());
    public static final DeferredItem<Item> UPGRADE_FORTUNE = ITEMS.registerSimpleItem(
            "upgrade_fortune", upgradeProperties());
    public static final DeferredItem<Item> UPGRADE_SPEED = ITEMS.registerSimpleItem(
            "upgrade_speed", upgradeProperties());
    public static final DeferredItem<Item> UPGRADE_SILK_TOUCH = ITEMS.registerSimpleItem(
            "upgrade_silk_touch", upgradeProperties());
    public static final DeferredItem<Item> UPGRADE_RANGED = ITEMS.registerSimpleItem(
            "upgrade_ranged", upgradeProperties());
    public static final DeferredItem<Item> UPGRADE_EXPAND = ITEMS.registerSimpleItem(
            "upgrade_expand", upgradeProperties());

    /**
     * Holds the nine upgrades in the order the creative tab adds them to the ingredients tab.
     */
    public static final List<DeferredItem<Item>> UPGRADES = List.of(
            UPGRADE_RANGE, UPGRADE_AUTO_DEPOSIT, UPGRADE_POWER_SAVING, UPGRADE_DELAY, UPGRADE_FORTUNE,
            UPGRADE_SPEED, UPGRADE_SILK_TOUCH, UPGRADE_RANGED, UPGRADE_EXPAND);

    /**
     * 两张音乐唱片，可放进唱片机播放对应的 jukebox_song。
     */
    public static final DeferredItem<Item> MUSIC_DISC_MOONLIGHT_SONATA_III = ITEMS.registerItem(
            "music_disc_moonlight_sonata_iii", Item::new,
            musicDiscProperties(ModSounds.MOONLIGHT_SONATA_III));

    public static final DeferredItem<Item> MUSIC_DISC_ERQUAN_YINYUE = ITEMS.registerItem(
            "music_disc_erquan_yinyue", Item::new,
            musicDiscProperties(ModSounds.ERQUAN_YINYUE));

    /**
     * Takes the JukeboxSong key from ModSounds, not the sound event itself. The key must resolve
     * in the jukebox_song data registry for the disc to play. A stack size of 1 means each disc
     * occupies its own slot.
     */
    private static Item.Properties musicDiscProperties(ResourceKey<JukeboxSong> song) {
        return new Item.Properties().stacksTo(1).rarity(Rarity.RARE).jukeboxPlayable(song);
    }

    private ModItems() {
    }
}
