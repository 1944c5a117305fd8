/*
 * Tests the space warp device across dimensions. Each test places a device, stands the player at a
 * chosen x/z beside it and clicks it, then checks the dimension, the exact landing point and
 * whether a return device was placed. The pairings tested are Overworld to void_works, the End to
 * nowhere both ways, and the Nether to deep_caverns, whose way back uses the respawn point. A
 * level with no pairing passes and a missing target level fails. The last test checks that the
 * core colour survives a restart.
 */
package com.lorletia.spacegateway.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorletia.spacegateway.ModBlocks;
import com.lorletia.spacegateway.ServerTest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SpaceWarpDeviceTest extends ServerTest {

    /** Puts a device at pos in the level, with the player beside it, and has the player click it. */
    private InteractionResult click(ServerLevel level, BlockPos pos, double playerX, double playerZ) {
        level.setBlockAndUpdate(pos, ModBlocks.SPACE_WARP_DEVICE.get().defaultBlockState());
        // The player stands at the device's height at the given x and z; for void_works this
        // decides where the trip lands.
        player.teleportTo(level, playerX, pos.getY(), playerZ, 0, 0);
        return player.useItemOn(pos, Direction.UP);
    }

    private void assertAt(ServerLevel level, double x, double y, double z) {
        assertEquals(level.dimension(), player.level().dimension());
        // Doubles are compared exactly, so a landing off by any fraction fails.
        assertEquals(List.of(x, y, z), List.of(player.getX(), player.getY(), player.getZ()));
    }

    private static boolean isDevice(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).is(ModBlocks.SPACE_WARP_DEVICE.get());
    }

    /** The Overworld leads to void_works at the player's x/z on the surface of a chunk not loaded yet, beside a new return device. */
    @Test
    void leadsFromTheOverworldToVoidWorksBesideAReturnDevice() {
        ServerLevel voidWorks = level("spacegateway:void_works");
        // A 3x3 stone floor at y 40 around x 80, z -41 gives the trip ground to land on.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(79, 40, -42), new BlockPos(81, 40, -40))) {
            voidWorks.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
        tick(1);
        // Block x 80, z -41 lies in chunk (5,-3), since 80>>4 is 5 and -41>>4 is -3. The chunk
        // must be unloaded here so the trip has to load it.
        assertFalse(voidWorks.getChunkSource().hasChunk(5, -3));
        assertEquals(InteractionResult.SUCCESS, click(server.overworld(), new BlockPos(80, 64, -43), 80.3, -40.7));
        // The player stood in block (80,-41), so the return device sits there on the floor. The
        // player lands one block north, on (80,-42).
        assertTrue(isDevice(voidWorks, new BlockPos(80, 41, -41)));
        assertAt(voidWorks, 80.5, 41, -41.5);
    }

    @Test
    void placesTheReturnDeviceBesideOnTopOrNotAtAll() {
        ServerLevel voidWorks = level("spacegateway:void_works");
        voidWorks.setBlockAndUpdate(new BlockPos(20, 40, 20), Blocks.STONE.defaultBlockState());
        // A single stone block leaves no ground beside the device, so the player is put on top of
        // it at y 42.
        click(server.overworld(), new BlockPos(20, 64, 25), 20.5, 20.5);
        assertTrue(isDevice(voidWorks, new BlockPos(20, 41, 20)));
        assertAt(voidWorks, 20.5, 42, 20.5);

        voidWorks.setBlockAndUpdate(new BlockPos(40, 40, 40), Blocks.STONE.defaultBlockState());
        // Leaves on the stone take the device's spot, so no device is placed, the leaves stay and
        // the player stands on them.
        voidWorks.setBlockAndUpdate(new BlockPos(40, 41, 40), Blocks.OAK_LEAVES.defaultBlockState());
        click(server.overworld(), new BlockPos(40, 64, 45), 40.5, 40.5);
        assertTrue(voidWorks.getBlockState(new BlockPos(40, 41, 40)).is(Blocks.OAK_LEAVES));
        assertAt(voidWorks, 40.5, 42, 40.5);
    }

    @Test
    void pairsTheEndWithNowhereBothWays() {
        ServerLevel nowhere = level("spacegateway:nowhere");
        click(level("minecraft:the_end"), new BlockPos(5, 70, 5), 3.5, 3.5);
        // The End trip ignores the player's block (3,3). It lands at the fixed spot one block east
        // of the Nowhere device at (8,65,8).
        assertTrue(isDevice(nowhere, new BlockPos(8, 65, 8)));
        assertAt(nowhere, 9.5, 65, 8.5);
        player.useItemOn(new BlockPos(8, 65, 8), Direction.UP);
        assertEquals("minecraft:the_end", player.level().dimension().location().toString());
        // A second trip from the same spot ends at the same landing.
        click(level("minecraft:the_end"), new BlockPos(5, 70, 5), 3.5, 3.5);
        assertAt(nowhere, 9.5, 65, 8.5);
    }

    /** The Deep Caverns are entered from the Nether at the fixed landing, without a return device. */
    @Test
    void leadsIntoAndOutOfTheDeepCaverns() {
        ServerLevel caverns = level("spacegateway:deep_caverns");
        click(level("minecraft:the_nether"), new BlockPos(30, 70, 30), 31.5, 30.5);
        // The landing is fixed at (0.5,64,0.5), unrelated to the Nether x/z of 31.5 and 30.5, and
        // that block stays air.
        assertAt(caverns, 0.5, 64, 0.5);
        assertTrue(caverns.getBlockState(new BlockPos(0, 64, 0)).isAir());

        player.setRespawnPosition(server.overworld().dimension(), new BlockPos(10, 70, -10), 0, true, false);
        // The way back goes to the centre of the respawn block: (10,70,-10) becomes
        // (10.5,70,-9.5).
        player.useItemOn(new BlockPos(0, 64, -3), Direction.UP);
        assertAt(server.overworld(), 10.5, 70, -9.5);
        assertTrue(server.overworld().getBlockState(new BlockPos(10, 70, -10)).isAir());

        player.teleportTo(caverns, 0.5, 64, 0.5, 0, 0);
        // With no respawn position the player still reaches the Overworld, at x 0.5, z 0.5; y is
        // not checked.
        player.setRespawnPosition(server.overworld().dimension(), null, 0, true, false);
        player.useItemOn(new BlockPos(0, 64, -3), Direction.UP);
        assertEquals(0.5, player.getX());
        assertEquals(0.5, player.getZ());
        assertEquals("minecraft:overworld", player.level().dimension().location().toString());
    }

    @Test
    void failsWithoutTheTargetLevelAndPassesWhereNothingIsPaired() {
        ServerLevel caverns = level("spacegateway:deep_caverns");
        player.setRespawnPosition(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("spacegateway:missing")), BlockPos.ZERO, 0, true, false);
        player.teleportTo(caverns, 0.5, 64, 0.5, 0, 0);
        // A respawn point in a dimension the server does not have makes the return fail.
        assertEquals(InteractionResult.FAIL, player.useItemOn(new BlockPos(0, 64, -3), Direction.UP));
        // A level with no pairing gives PASS and leaves the player in that level.
        assertEquals(InteractionResult.PASS, click(level("testworld:elsewhere"), new BlockPos(0, 64, 0), 1.5, 0.5));
        assertEquals("testworld:elsewhere", player.level().dimension().location().toString());
    }

    /** The core colour is kept as 24 bits, saved with the chunk and sent in the update tag. */
    @Test
    void keepsTheCoreColour() {
        BlockPos pos = new BlockPos(3, 64, 3);
        server.overworld().setBlockAndUpdate(pos, ModBlocks.SPACE_WARP_DEVICE.get().defaultBlockState());
        ((SpaceWarpDeviceBlockEntity) server.overworld().getBlockEntity(pos)).setCoreColor(0x80FF00FF);
        restart();
        SpaceWarpDeviceBlockEntity device = (SpaceWarpDeviceBlockEntity) server.overworld().getBlockEntity(pos);
        // 0x80FF00FF loses its top byte; only the low 24 bits, 0xFF00FF, survive saving, reloading
        // and the update packet.
        assertEquals(0xFF00FF, device.getCoreColor());
        assertEquals(0xFF00FF, device.getUpdatePacket().getTag().getInt("CoreColor"));
    }
}
