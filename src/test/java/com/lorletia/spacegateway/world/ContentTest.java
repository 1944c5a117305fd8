/*
 * Checks the mod's world content against a running server: generated structures in two custom
 * dimensions, the miner hut feature placed directly, the exposed-to-air placement filter, the
 * spinning core renderer and the music discs. Most checks read block states at fixed coordinates
 * through the small `is` helper, so moving any generated piece means updating these numbers. The
 * render test reads the model renderer's recorded draw list, and the disc test reads sounds.json
 * from the mod's own resources.
 */
package com.lorletia.spacegateway.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorletia.spacegateway.ModBlocks;
import com.lorletia.spacegateway.ModItems;
import com.lorletia.spacegateway.ServerTest;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.neoforged.fml.ModList;

import org.joml.Matrix4fc;

import org.junit.jupiter.api.Test;

class ContentTest extends ServerTest {

    /**
     * Looks up one block position and compares its state against a block type, ignoring properties
     * such as facing.
     */
    private static boolean is(ServerLevel level, int x, int y, int z, Block block) {
        return level.getBlockState(new BlockPos(x, y, z)).is(block);
    }

    /** World generation builds the miner hut at the caverns' origin, the island in nowhere and the caverns' ceiling. */
    @Test
    void generatesTheModsFeatures() {
        ServerLevel caverns = level("spacegateway:deep_caverns");
        // Grass at both (-16, -16) and (31, 31) with dirt under the second bounds the hut's
        // platform on both diagonals.
        assertTrue(is(caverns, -16, 63, -16, Blocks.GRASS_BLOCK) && is(caverns, 31, 63, 31, Blocks.GRASS_BLOCK) && is(caverns, 31, 62, 31, Blocks.DIRT));
        assertTrue(is(caverns, 0, 63, 0, Blocks.SPRUCE_PLANKS) && is(caverns, -8, 64, -8, Blocks.OAK_PLANKS) && is(caverns, 0, 67, 0, Blocks.DARK_OAK_PLANKS));
        assertTrue(is(caverns, 0, 64, -3, ModBlocks.SPACE_WARP_DEVICE.get()) && is(caverns, -7, 66, -7, Blocks.LANTERN) && is(caverns, 6, 66, 6, Blocks.LANTERN));
        // The blast furnace and smoker face opposite ways, west at x 6 and east at x -7, so each
        // faces into the hut.
        assertEquals(Direction.WEST, caverns.getBlockState(new BlockPos(6, 64, -3)).getValue(HorizontalDirectionalBlock.FACING));
        assertEquals(Direction.EAST, caverns.getBlockState(new BlockPos(-7, 64, 1)).getValue(HorizontalDirectionalBlock.FACING));
        assertTrue(is(caverns, 6, 64, 1, Blocks.BLAST_FURNACE) && is(caverns, -7, 64, -3, Blocks.SMOKER));
        // The ceiling is bedrock at y 324 across the dimension, from (0, 0) out to (95, 95), and
        // stops right there: y 323 below it is not bedrock.
        assertTrue(is(caverns, 0, 324, 0, Blocks.BEDROCK) && is(caverns, 95, 324, 95, Blocks.BEDROCK) && !is(caverns, 0, 323, 0, Blocks.BEDROCK));
        assertTrue(is(caverns, 4, 61, 4, Blocks.IRON_ORE));

        ServerLevel nowhere = level("spacegateway:nowhere");
        assertTrue(is(nowhere, 8, 64, 8, Blocks.GRASS_BLOCK) && is(nowhere, 6, 65, 6, Blocks.OAK_LOG) && is(nowhere, 6, 62, 9, Blocks.DIRT));
        assertTrue(nowhere.getBlockState(new BlockPos(8, 64, 5)).isAir() && nowhere.getBlockState(new BlockPos(9, 64, 7)).isAir());
        ChestBlockEntity chest = (ChestBlockEntity) nowhere.getBlockEntity(new BlockPos(9, 65, 9));
        // Casts without a check; a chest missing at (9, 65, 9) fails here with a
        // ClassCastException or NullPointerException rather than an assertion.
        assertEquals("spacegateway:chests/nowhere_island", chest.getLootTable().location().toString());
    }

    /** The hut's door gap, its double chests paired toward each other, and the clearing up to y 323 over the platform only. */
    @Test
    void buildsTheHutLayout() {
        ServerLevel level = server.overworld();
        // Two marker blocks: one above the platform at y 300, which the clearing must remove, and
        // one at x 32 just outside the platform, which it must leave.
        level.setBlockAndUpdate(new BlockPos(31, 300, 31), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(32, 70, 31), Blocks.STONE.defaultBlockState());
        // Places the feature directly in the overworld at (0, 64, 0) instead of waiting for
        // generation, so the layout is tested apart from the dimension.
        ModFeatures.MINER_HUT.get().place(new FeaturePlaceContext<>(level, level.getChunkSource().getGenerator(), RandomSource.create(),
                new BlockPos(0, 64, 0), NoneFeatureConfiguration.INSTANCE));
        // The door gap is two blocks high at x -1..0 of the z 7 wall; planks at x 1 and at y 66
        // above it show the gap ends there.
        assertTrue(level.getBlockState(new BlockPos(-1, 64, 7)).isAir() && level.getBlockState(new BlockPos(0, 65, 7)).isAir());
        assertTrue(is(level, 1, 64, 7, Blocks.OAK_PLANKS) && is(level, -1, 66, 7, Blocks.OAK_PLANKS));
        // Each x starts a double chest with its partner at x + 1; RIGHT then LEFT means the two
        // halves are joined to each other, as in the pair at x -6 and -5.
        for (int x : new int[]{-6, -3, 1, 4}) {
            assertEquals(List.of(ChestType.RIGHT, ChestType.LEFT), List.of(level.getBlockState(new BlockPos(x, 64, -7)).getValue(ChestBlock.TYPE),
                    level.getBlockState(new BlockPos(x + 1, 64, -7)).getValue(ChestBlock.TYPE)));
        }
        // Stone at (31, 300, 31) is gone but stone at (32, 70, 31) stays, so the clearing covers x
        // up to 31 and no further.
        assertTrue(level.getBlockState(new BlockPos(31, 300, 31)).isAir() && is(level, 32, 70, 31, Blocks.STONE));
    }

    @Test
    void exposedToAirKeepsPositionsWithAnAirNeighbour() {
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(50, 70, 50);
        PlacementContext context = new PlacementContext(level, level.getChunkSource().getGenerator());
        // For each of the six directions, all neighbours are set to stone except that one, which
        // is air, and the placement must still return the position.
        for (Direction open : Direction.values()) {
            for (Direction side : Direction.values()) {
                level.setBlockAndUpdate(pos.relative(side), (side == open ? Blocks.AIR : Blocks.STONE).defaultBlockState());
            }
            assertEquals(List.of(pos), ExposedToAirPlacement.INSTANCE.getPositions(context, RandomSource.create(), pos).toList());
        }
        // The loop's last direction is EAST, so making it stone leaves all six neighbours solid,
        // and the placement must then return nothing.
        level.setBlockAndUpdate(pos.relative(Direction.EAST), Blocks.STONE.defaultBlockState());
        assertEquals(List.of(), ExposedToAirPlacement.INSTANCE.getPositions(context, RandomSource.create(), pos).toList());
    }

    /** The core model is drawn once, tinted with the core colour at full brightness, turning with game time. */
    @Test
    void rendersTheSpinningCore() {
        BlockPos pos = new BlockPos(2, 64, 2);
        server.overworld().setBlockAndUpdate(pos, ModBlocks.SPACE_WARP_DEVICE.get().defaultBlockState());
        SpaceWarpDeviceBlockEntity device = (SpaceWarpDeviceBlockEntity) server.overworld().getBlockEntity(pos);
        // 0x00FF00 splits to red 0, green 255, blue 0, which the draw reports as the float tint
        // (0, 1, 0).
        device.setCoreColor(0x00FF00);
        // Keeps a live reference to the renderer's draw list, so the newest draw after each render
        // call is its last element.
        List<ModelBlockRenderer.Draw> draws = Minecraft.getInstance().getBlockRenderer().getModelRenderer().draws;
        Minecraft.getInstance().getBlockEntityRenderDispatcher().render(device, 0, new PoseStack(), type -> null);
        ModelBlockRenderer.Draw draw = draws.get(draws.size() - 1);
        assertEquals("spacegateway:block/space_warp_core", draw.model().id().toString());
        // 15728880 is the packed light value for maximum block and sky light, so the core is drawn
        // without shading from its surroundings.
        assertEquals(List.of(0f, 1f, 0f, 15728880), List.of(draw.red(), draw.green(), draw.blue(), draw.packedLight()));
        // The identity flag being clear shows the pose was transformed away from the plain
        // PoseStack passed in.
        assertTrue((draw.pose().properties() & Matrix4fc.PROPERTY_IDENTITY) == 0);
        tick(20);
        Minecraft.getInstance().getBlockEntityRenderDispatcher().render(device, 0, new PoseStack(), type -> null);
        // After 20 ticks the new pose differs from the first beyond a 1e-4 tolerance, showing the
        // rotation follows game time.
        assertTrue(!draws.get(draws.size() - 1).pose().equals(draw.pose(), 1e-4f));
    }

    /** Each disc put in a jukebox plays its song, whose sound event is registered and listed in sounds.json. */
    @Test
    void playsTheDiscsInAJukebox() throws Exception {
        JsonObject sounds = JsonParser.parseString(Files.readString(ModList.get().findResource("assets/spacegateway/sounds.json").orElseThrow())).getAsJsonObject();
        BlockPos pos = new BlockPos(3, 64, 3);
        for (var disc : List.of(ModItems.MUSIC_DISC_MOONLIGHT_SONATA_III, ModItems.MUSIC_DISC_ERQUAN_YINYUE)) {
            // The jukebox is placed fresh on each pass, and cleared at the end, so every disc goes
            // into an empty jukebox.
            server.overworld().setBlockAndUpdate(pos, Blocks.JUKEBOX.defaultBlockState());
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(disc.get()));
            player.useItemOn(pos, Direction.UP);
            var song = ((JukeboxBlockEntity) server.overworld().getBlockEntity(pos)).getSong();
            String event = song.soundEvent().unwrapKey().orElseThrow().location().toString();
            // The sound event id is the item id with its "music_disc_" prefix turned into
            // "music_disc.", as "music_disc_x" gives "spacegateway:music_disc.x".
            assertEquals("spacegateway:" + disc.getId().getPath().replace("music_disc_", "music_disc."), event);
            // Reads the first entry of the event's "sounds" array in sounds.json and takes its
            // "name", which carries the namespace prefix.
            String file = sounds.getAsJsonObject(event.substring("spacegateway:".length())).getAsJsonArray("sounds").get(0).getAsJsonObject().get("name").getAsString();
            // The named sound must exist as an .ogg file under assets/spacegateway/sounds; the
            // file name doubles as the failure message.
            assertTrue(ModList.get().findResource("assets/spacegateway/sounds/" + file.substring("spacegateway:".length()) + ".ogg").isPresent(), file);
            server.overworld().setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        }
    }
}
