/*
 * Tests the deep caverns dimension's maintenance rules on a running server: purges that regenerate
 * everything but the hut chunks, biome summoning, limits on players and placed blocks,
 * force-loaded chunks and reduced mob spawning. Many assertions read the server's log output
 * through `output()` and issue commands through `run()`, both inherited from the shared server
 * test base. Two tests rewrite the common config file and restart or reboot the server so the new
 * values take effect.
 */
package com.lorletia.spacegateway.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorletia.spacegateway.ServerTest;
import com.lorletia.spacegateway.testmod.WaystonesTestMod;
import com.mojang.brigadier.suggestion.Suggestion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

class DeepCavernsTest extends ServerTest {

    /**
     * Looks the dimension up again on every call, since tests that restart the server get new
     * level objects.
     */
    private ServerLevel caverns() {
        return level("spacegateway:deep_caverns");
    }

    /**
     * Reads the biome list straight out of the multi-noise source's parameter list and keeps only
     * each biome's path, so the namespace is dropped.
     */
    private Set<String> biomeSource() {
        var source = (MultiNoiseBiomeSource) caverns().getChunkSource().getGenerator().getBiomeSource();
        return source.parameters.left().orElseThrow().values().stream()
                .map(pair -> pair.getSecond().unwrapKey().orElseThrow().location().getPath()).collect(Collectors.toSet());
    }

    /** A requested purge waits for an empty dimension, then deletes the region files but the hut chunks, and reseeds. */
    @Test
    void purgesEverythingButTheHutOnceTheCavernsAreEmpty() throws Exception {
        ServerLevel caverns = caverns();
        // Stone in chunk (5, 5), outside the hut, must vanish on purge, while stone in chunk (0,
        // 0) must survive.
        caverns.setBlockAndUpdate(new BlockPos(85, 70, 85), Blocks.STONE.defaultBlockState());
        caverns.setBlockAndUpdate(new BlockPos(5, 70, 5), Blocks.STONE.defaultBlockState());
        // Keeps the player inside the caverns far from the hut, which holds the requested purge
        // back.
        player.teleportTo(caverns, 500.5, 64, 500.5, 0, 0);
        long seed = caverns.getChunkSource().chunkMap.randomState.seed();
        assertEquals("Deep Caverns refresh queued", run("deep_caverns refresh"));
        tick(3);
        // Three ticks later chunk (5, 5) is still on disk and no purge message has been logged,
        // because someone is still inside.
        assertTrue(caverns.getChunkSource().chunkMap.read(new ChunkPos(5, 5)).join().isPresent());
        assertFalse(output().contains("洞穴深处清理"));

        // Leaving the dimension empties it, and the queued purge then runs on the next tick.
        run("gotoworld overworld");
        tick(1);
        // The purge log must report at least one deleted .mca region file; the full output is the
        // failure message.
        assertTrue(output().matches("(?s).*共删除 [1-9]\\d* 个 \\.mca.*"), output());
        assertTrue(caverns.getChunkSource().chunkMap.read(new ChunkPos(0, 0)).join().isPresent());
        // Chunks (0, 0) and (-1, 1) are both within the 3x3 hut area and are kept on disk.
        assertTrue(caverns.getChunkSource().chunkMap.read(new ChunkPos(-1, 1)).join().isPresent());
        assertFalse(caverns.getChunkSource().chunkMap.read(new ChunkPos(5, 5)).join().isPresent());
        assertTrue(caverns.getBlockState(new BlockPos(85, 70, 85)).isAir());
        assertTrue(caverns.getBlockState(new BlockPos(5, 70, 5)).is(Blocks.STONE));
        // The generator's random state is given a new seed, so regenerated chunks differ from the
        // old ones.
        assertTrue(seed != caverns.getChunkSource().chunkMap.randomState.seed());
    }

    @Test
    void purgesOnTheTimerUnlessSomeoneIsInside() throws Exception {
        player.teleportTo(caverns(), 0.5, 64, 0.5, 0, 0);
        // Staying inside through 72000 ticks must not purge while the player is present.
        tick(72000);
        assertFalse(output().contains("洞穴深处清理"));
        run("gotoworld overworld");
        // After the player leaves, the purge is still held for 11999 ticks and only runs on the
        // 12000th.
        tick(11999);
        assertFalse(output().contains("洞穴深处清理"));
        tick(1);
        assertTrue(output().contains("洞穴深处清理"));
    }

    /** Summon adds a spawn biome, which then replaces the base-plus-unlocked allow-list, and queues a purge. */
    @Test
    void summonsABiome() {
        // Of 18 spawnable biomes, the source starts with four base biomes; visiting the nether
        // unlocks nether_relics as a fifth.
        assertEquals(18, DeepCavernsJanitor.spawnableBiomes().size());
        assertEquals(Set.of("deep_caverns", "nether_volcano", "end_ruins", "ore_continent"), biomeSource());
        run("gotoworld nether");
        assertEquals(Set.of("deep_caverns", "nether_volcano", "end_ruins", "ore_continent", "nether_relics"), biomeSource());

        // A summon replaces the base-plus-unlocked list with just the summoned biome, and the
        // purge it queues logs on the next tick.
        assertEquals("Deep Caverns biomes now: End Ruins", run("~ summon spacegateway:end_ruins"));
        tick(1);
        assertEquals(Set.of("end_ruins"), biomeSource());
        assertTrue(output().contains("洞穴深处清理"));
        assertEquals("Not a Deep Caverns biome: minecraft:plains", run("deep_caverns summon minecraft:plains"));
        // Summoning every spawnable biome in turn builds the list back up to all 18.
        for (var biome : DeepCavernsJanitor.spawnableBiomes()) {
            run("~ summon " + biome);
            tick(1);
        }
        assertEquals(18, biomeSource().size());

        // Completions for the "spacegateway:" prefix offer exactly the 18 spawnable biomes.
        var parse = server.getCommands().getDispatcher().parse("deep_caverns summon spacegateway:", player.createCommandSourceStack());
        List<String> suggested = server.getCommands().getDispatcher().getCompletionSuggestions(parse).join().getList().stream().map(Suggestion::getText).toList();
        assertEquals(18, suggested.size());
        // A player logged in without operator rights sees neither the summon shortcut nor the
        // refresh command.
        player = server.login("Guest", false);
        assertTrue(run("~ summon spacegateway:end_ruins").startsWith("Unknown command"));
        assertTrue(run("deep_caverns refresh").startsWith("Unknown command"));
    }

    @Test
    void keepsPlayersInsideTheHutArea() {
        ServerLevel caverns = caverns();
        // (40, 90, 40) lies outside the hut area, so logging back in puts the player back at the
        // hut's centre (0.5, 64, 0.5).
        player.teleportTo(caverns, 40.5, 90, 40.5, 0, 0);
        server.logout(player);
        player = server.login("Dev", true);
        assertEquals(List.of(0.5, 64.0, 0.5), List.of(player.getX(), player.getY(), player.getZ()));

        player.setRespawnPosition(caverns.dimension(), new BlockPos(1, 64, 1), 0, true, false);
        // A respawn point set inside the caverns is dropped rather than stored.
        assertEquals(null, player.getRespawnPosition());

        caverns.setBlockAndUpdate(new BlockPos(40, 63, 40), Blocks.STONE.defaultBlockState());
        // Two waystones, so one is left for the second attempt after the first is refused.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WaystonesTestMod.WAYSTONE.get(), 2));
        player.useItemOn(new BlockPos(40, 63, 40), Direction.UP);
        // A waystone is refused at (40, 64, 40), outside the hut area, but placed at (20, 64, 20)
        // inside it, while plain stone is allowed at 40.
        assertTrue(caverns.getBlockState(new BlockPos(40, 64, 40)).isAir());
        player.useItemOn(new BlockPos(20, 63, 20), Direction.UP);
        assertTrue(caverns.getBlockState(new BlockPos(20, 64, 20)).is(WaystonesTestMod.WAYSTONE.get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.STONE));
        player.useItemOn(new BlockPos(40, 63, 40), Direction.UP);
        assertTrue(caverns.getBlockState(new BlockPos(40, 64, 40)).is(Blocks.STONE));
    }

    /** The 3x3 chunks around the origin are force-loaded once, and not at all when the config says so. */
    @Test
    void forceLoadsTheStableChunks() throws Exception {
        // The first boot force-loads the nine chunks of the 3x3 grid.
        assertTrue(output().contains("新增强制 9 个（共 9 个），当前强制区块 9 个"), output());
        restart();
        // After a restart they are already forced, so none are added.
        assertTrue(output().contains("新增强制 0 个"), output());

        server.stopServer();
        Path config = runFolder.resolve("config/spacegateway-common.toml");
        Files.writeString(config, Files.readString(config).replace("keepStableChunksLoaded = true", "keepStableChunksLoaded = false"));
        // Walks the world folder in reverse order so each file is deleted before the directory
        // that holds it.
        try (var files = Files.walk(runFolder.resolve("world"))) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
        // Boots on a fresh world with the option off, so nothing is force-loaded and the log says
        // it was switched off by config.
        server = MinecraftServer.boot(runFolder, Dist.CLIENT);
        player = server.login("Dev", true);
        assertEquals(0, caverns().getForcedChunks().size());
        assertTrue(output().contains("稳定区块常加载已按配置关闭"));
    }

    /** Natural and chunk-generation spawns in the caverns fail their position check at the configured rate. */
    @Test
    void suppressesNaturalSpawnsInTheCaverns() throws Exception {
        int spawned = 0;
        // With a 0.99 reduction about 2 of 200 natural spawns are expected to pass; fewer than 12
        // leaves room for random variation.
        for (int i = 0; i < 200; i++) {
            spawned += spawn(caverns(), MobSpawnType.NATURAL) ? 1 : 0;
        }
        assertTrue(spawned < 12, "spawned " + spawned);

        Path config = runFolder.resolve("config/spacegateway-common.toml");
        // At 1.0 every natural or chunk-generation spawn in the caverns fails, while spawn eggs
        // and overworld spawns still work.
        Files.writeString(config, Files.readString(config).replace("mobSpawnReduction = 0.99", "mobSpawnReduction = 1.0"));
        restart();
        assertFalse(spawn(caverns(), MobSpawnType.CHUNK_GENERATION));
        assertTrue(spawn(caverns(), MobSpawnType.SPAWN_EGG));
        assertTrue(spawn(server.overworld(), MobSpawnType.NATURAL));
    }

    /**
     * Creates a zombie at (30, 64, 30) and reports whether the spawner's position check lets it
     * spawn there.
     */
    private static boolean spawn(ServerLevel level, MobSpawnType type) {
        var zombie = EntityType.ZOMBIE.create(level);
        zombie.setPos(30, 64, 30);
        return NaturalSpawner.trySpawn(level, zombie, type);
    }
}
