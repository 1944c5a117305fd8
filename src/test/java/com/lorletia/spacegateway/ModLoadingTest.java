/*
 * Starts a server through ServerTest and checks what the mod sets up. It counts registry entries
 * under the mod id and checks the order of the mod's items in vanilla creative tabs. It also
 * checks the common config file's defaults, an edit read after restart, and the fallback for bad
 * values. Finally it checks the ore-block listing printed at startup.
 */
package com.lorletia.spacegateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ModLoadingTest extends ServerTest {

    private static long count(Registry<?> registry) {
        // Only ids in the mod's namespace count, so vanilla entries never change the totals.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(SpaceGatewayMod.MODID)).count();
    }

    /** The loader constructs the mod, and its registers fill the registries. */
    @Test
    void registersEverything() {
        // These totals must change with any added or removed block, item or other registered
        // object.
        assertEquals(11, count(BuiltInRegistries.BLOCK));
        assertEquals(23, count(BuiltInRegistries.ITEM));
        assertEquals(2, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(1, count(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(1, count(BuiltInRegistries.MENU));
        assertEquals(2, count(BuiltInRegistries.SOUND_EVENT));
        assertEquals(3, count(BuiltInRegistries.FEATURE));
        assertEquals(1, count(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE));
        // Identity check that the block at index 8 of EXCAVATOR_TNTS turns into the
        // EXCAVATOR_TNT_8 item.
        assertTrue(ModBlocks.EXCAVATOR_TNTS.get(8).get().asItem() == ModItems.EXCAVATOR_TNT_8.get());
    }

    private static List<String> tab(ResourceKey<CreativeModeTab> key) {
        // Turns the tab's display items into registry path names, keeping their order.
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(key.location()).getDisplayItems().stream()
                .map(ItemStack::getItem).map(item -> BuiltInRegistries.ITEM.getKey(item).getPath()).toList();
    }

    /** Each vanilla tab gets the mod's items in order. */
    @Test
    void fillsCreativeTabs() {
        // List equality compares position by position, so the order of items within each tab is
        // tested as well.
        assertEquals(List.of("space_force_source", "upgrade_range", "upgrade_auto_deposit", "upgrade_power_saving", "upgrade_delay",
                "upgrade_fortune", "upgrade_speed", "upgrade_silk_touch", "upgrade_ranged", "upgrade_expand"), tab(CreativeModeTabs.INGREDIENTS));
        assertEquals(List.of("space_warp_device"), tab(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(List.of("excavator_tnt", "excavator_tnt_1", "excavator_tnt_2", "excavator_tnt_3", "excavator_tnt_4", "excavator_tnt_5",
                "excavator_tnt_6", "excavator_tnt_7", "excavator_tnt_8", "excavator_dispenser"), tab(CreativeModeTabs.REDSTONE_BLOCKS));
        assertEquals(List.of("music_disc_moonlight_sonata_iii", "music_disc_erquan_yinyue"), tab(CreativeModeTabs.TOOLS_AND_UTILITIES));
        // COMBAT must list nothing.
        assertEquals(List.of(), tab(CreativeModeTabs.COMBAT));
    }

    /** The defaults are written, an edited value is read on the next start, a bad one falls back. */
    @Test
    void readsTheCommonConfig() throws Exception {
        // The server writes this file into the run folder on its first start.
        Path file = runFolder.resolve("config/spacegateway-common.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("keepStableChunksLoaded = true") && written.contains("mobSpawnReduction = 0.99"), written);

        // Edits the file on disk; restart boots again so the value is read anew.
        Files.writeString(file, written.replace("mobSpawnReduction = 0.99", "mobSpawnReduction = 0.5"));
        restart();
        assertEquals(0.5, SpaceGatewayConfig.MOB_SPAWN_REDUCTION.get());

        // An out-of-range number and a non-boolean are both written at once; each falls back to
        // its default, 0.99 and true.
        Files.writeString(file, written.replace("mobSpawnReduction = 0.99", "mobSpawnReduction = 1.5")
                .replace("keepStableChunksLoaded = true", "keepStableChunksLoaded = maybe"));
        restart();
        assertEquals(0.99, SpaceGatewayConfig.MOB_SPAWN_REDUCTION.get());
        assertEquals(true, SpaceGatewayConfig.KEEP_STABLE_CHUNKS_LOADED.get());
    }

    /** On server start every block whose path holds "ore" is logged, sorted, after the count. */
    @Test
    void dumpsTheOreRegistry() {
        String log = output();
        // The count line must report four matching blocks.
        assertTrue(log.contains("共 4 个名字含 ore 的方块"), log);
        int coal = log.indexOf("[矿石注册表] minecraft:coal_ore");
        int diamond = log.indexOf("[矿石注册表] minecraft:diamond_ore");
        int iron = log.indexOf("[矿石注册表] minecraft:iron_ore");
        // coal > 0 means some output comes before the first entry; the ordering checks that
        // entries are sorted by id, coal before diamond before iron.
        assertTrue(coal > 0 && coal < diamond && diamond < iron, log);
    }
}
