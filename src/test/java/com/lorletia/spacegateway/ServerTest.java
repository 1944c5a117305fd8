package com.lorletia.spacegateway;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the mod (as the client side, so client events fire too) in a fresh run folder. */
public abstract class ServerTest {
    @TempDir
    protected Path runFolder;
    protected MinecraftServer server;
    protected ServerPlayer player;
    /** Standard output, where the mod's log lines go, captured once for the whole run. */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private int outputStart;

    static {
        System.setOut(new PrintStream(OUTPUT, true));
    }

    @BeforeEach
    void startServer() {
        outputStart = OUTPUT.toString().length();
        server = MinecraftServer.boot(runFolder, Dist.CLIENT);
        player = server.login("Dev", true);
    }

    @AfterEach
    void stopServer() {
        server.stopServer();
    }

    /** What the server printed so far (log lines included). */
    protected String output() {
        return OUTPUT.toString().substring(outputStart);
    }

    protected void restart() {
        server.stopServer();
        server = MinecraftServer.boot(runFolder, Dist.CLIENT);
        player = server.login("Dev", true);
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /** Runs a command as the player and returns what it sent back. */
    protected String run(String command) {
        int before = player.messages.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return String.join("\n", player.messages.subList(before, player.messages.size()));
    }

    protected ServerLevel level(String id) {
        return server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id)));
    }
}
