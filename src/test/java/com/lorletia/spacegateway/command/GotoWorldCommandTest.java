/*
 * Tests for the gotoworld command, run as the logged-in player through ServerTest.run, which
 * returns the feedback text. They cover scaled coordinates into the nether, lookup by full id,
 * short name or bare path, and the end arrival platform. They also cover landing on the surface of
 * a chunk that was not loaded, clamping of an explicit height, suggestions, and refusal for the
 * second, non-operator login.
 */
package com.lorletia.spacegateway.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorletia.spacegateway.ServerTest;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class GotoWorldCommandTest extends ServerTest {

    private void assertAt(String dimension, double x, double y, double z) {
        assertEquals(dimension, player.level().dimension().location().toString());
        // All three coordinates are compared as one list, so a failure shows the whole position.
        assertEquals(List.of(x, y, z), List.of(player.getX(), player.getY(), player.getZ()));
    }

    /** Between coordinate-linked worlds x/z carry over with the dimension scale. */
    @Test
    void travelsToTheNetherWithTheScale() {
        player.teleportTo(server.overworld(), 80, 70, -40, 0, 0);
        // Overworld (80, −40) divided by the nether's scale of 8 gives (10, −5); y stays 70.
        assertEquals("Teleported to minecraft:the_nether at 10, 70, -5", run("gotoworld nether"));
        assertAt("minecraft:the_nether", 10, 70, -5);
    }

    @Test
    void findsLevelsByIdShortcutOrPath() {
        run("gotoworld minecraft:the_nether");
        assertEquals("minecraft:the_nether", player.level().dimension().location().toString());
        run("gotoworld overworld");
        assertEquals("minecraft:overworld", player.level().dimension().location().toString());
        // A bare path resolves to the mod's own dimension, arriving at block centre (8.5, 65,
        // 8.5).
        run("gotoworld nowhere");
        assertAt("spacegateway:nowhere", 8.5, 65, 8.5);
        // An unknown id fails and leaves the player where they were.
        assertEquals("Unknown dimension: foo:bar", run("gotoworld foo:bar"));
        assertEquals("spacegateway:nowhere", player.level().dimension().location().toString());
        player = server.login("Guest", false);
        // The second login gets Unknown command and is not moved.
        assertTrue(run("gotoworld nether").startsWith("Unknown command"));
        assertEquals("minecraft:overworld", player.level().dimension().location().toString());
    }

    @Test
    void arrivesInTheEndOnAFreshPlatformFacingWest() {
        run("gotoworld end");
        assertAt("minecraft:the_end", 100.5, 49, 0.5);
        // A yaw of 90 faces west.
        assertEquals(90, player.getYRot());
        ServerLevel end = level("minecraft:the_end");
        // Opposite corners of the 5×5 obsidian floor under (100, 0), one below the arrival height;
        // the arrival block itself is cleared.
        assertTrue(end.getBlockState(new BlockPos(98, 48, -2)).is(Blocks.OBSIDIAN));
        assertTrue(end.getBlockState(new BlockPos(102, 48, 2)).is(Blocks.OBSIDIAN));
        assertTrue(end.getBlockState(new BlockPos(100, 49, 0)).isAir());
    }

    @Test
    void landsOnTheSurfaceOfAChunkThatIsNotLoaded() {
        // Stone at y 69 makes 70 the surface there.
        server.overworld().setBlockAndUpdate(new BlockPos(700, 69, 700), Blocks.STONE.defaultBlockState());
        run("gotoworld end 700.5 60 700.5");
        tick(20);
        // From the end to the overworld, x and z carry over unscaled, and the player lands on top
        // of the stone.
        assertEquals("Teleported to minecraft:overworld at 700, 70, 700", run("gotoworld overworld"));
    }

    @Test
    void keepsAnExplicitPositionInsideTheBuildLimits() {
        run("gotoworld spacegateway:nowhere 5 900 5");
        // y 900 is clamped to 255.
        assertAt("spacegateway:nowhere", 5, 255, 5);
        run("gotoworld overworld 1.5 70 -2");
        assertAt("minecraft:overworld", 1.5, 70, -2);
    }

    @Test
    void suggestsLevelIdsPathsAndShortcuts() {
        // The trailing space makes the suggestions those for the first argument.
        var parse = server.getCommands().getDispatcher().parse("gotoworld ", player.createCommandSourceStack());
        List<String> texts = server.getCommands().getDispatcher().getCompletionSuggestions(parse).join().getList().stream()
                .map(Suggestion::getText).toList();
        assertTrue(texts.containsAll(List.of("minecraft:the_nether", "the_nether", "nether", "end", "spacegateway:deep_caverns", "deep_caverns")), texts.toString());
    }
}
