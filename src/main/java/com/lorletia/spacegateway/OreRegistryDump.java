/*
 * Each time the server finishes starting, logs a count line followed by the sorted ids of every
 * registered block whose path contains the text "ore".
 */
package com.lorletia.spacegateway;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * 调试工具：服务器就绪后，把方块注册表里路径带 ore 的方块 ID
 * 排序后全部写进日志。
 */
public final class OreRegistryDump {

    private static final Logger LOGGER = LogUtils.getLogger();

    private OreRegistryDump() {
    }

    public static void onServerStarted(ServerStartedEvent event) {
        List<String> ores = new ArrayList<>();
        // Scans the whole block registry, including other namespaces. The match is a plain
        // substring test on the path, so any path containing those three letters matches, such as
        // one ending in "core".
        for (Map.Entry<ResourceKey<Block>, Block> entry
                : BuiltInRegistries.BLOCK.entrySet()) {
            ResourceLocation id = entry.getKey().location();
            if (id.getPath().contains("ore")) {
                ores.add(id.toString());
            }
        }
        // Sorts the whole id strings, so entries group by namespace first and then by path.
        ores.sort(String::compareTo);
        LOGGER.info("[spacegateway][矿石注册表] 共 {} 个名字含 ore 的方块", ores.size());
        for (String ore : ores) {
            LOGGER.info("[spacegateway][矿石注册表] {}", ore);
        }
    }
}
