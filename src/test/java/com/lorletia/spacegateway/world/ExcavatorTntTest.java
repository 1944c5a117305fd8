/*
 * Tests the tiered excavator TNT on a live server level. Most tests build a fixed pocket of blocks
 * around one TNT spot and prime it by redstone, flint and steel, a nearby blast or a directly
 * spawned entity. They let 80 ticks pass, then read which blocks still stand and where the items
 * went. The helpers share the TNT position and one search box from (0,60,0) to (40,80,40), which
 * holds both the pocket and the ore square at x 30 to 32. Tests that blast more than once rebuild
 * their blocks each time.
 */
package com.lorletia.spacegateway.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorletia.spacegateway.ModBlocks;
import com.lorletia.spacegateway.ServerTest;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ExcavatorTntTest extends ServerTest {
    /**
     * Every blast primed by redstone starts here. The redstone block goes one block north, at
     * (10,70,9), inside the blast.
     */
    private static final BlockPos TNT = new BlockPos(10, 70, 10);
    /**
     * Six blocks from dirt up to obsidian lie in the TNT's layer within two blocks of it, and
     * bedrock sits right under it. Map.of gives no iteration order, so results are compared as
     * sets or sizes, never as ordered lists of several blocks.
     */
    private static final Map<BlockPos, Block> POCKET = Map.of(
            new BlockPos(12, 70, 10), Blocks.DIRT, new BlockPos(8, 70, 10), Blocks.STONE, new BlockPos(10, 70, 12), Blocks.COAL_ORE,
            new BlockPos(11, 70, 11), Blocks.IRON_ORE, new BlockPos(9, 70, 11), Blocks.DIAMOND_ORE, new BlockPos(11, 70, 9), Blocks.OBSIDIAN,
            new BlockPos(10, 69, 10), Blocks.BEDROCK);

    private ServerLevel level() {
        return server.overworld();
    }

    /** Builds the pocket around a TNT block of the tier; returns the blocks still standing after the blast. */
    private List<Block> standingAfterBlast(int tier) {
        POCKET.forEach((pos, block) -> level().setBlockAndUpdate(pos, block.defaultBlockState()));
        level().setBlockAndUpdate(TNT, ModBlocks.excavatorTntState(tier));
        // The powered TNT block primes as soon as the redstone block is placed. That block is
        // caught in the blast too, and tier 1 drops it as redstone_block.
        level().setBlockAndUpdate(TNT.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
        tick(80);
        // A pocket spot counts as standing only if its original block is still there, so anything
        // else at that spot counts as mined. For example, tier 1 leaves iron ore, diamond ore,
        // obsidian and bedrock.
        return POCKET.entrySet().stream().filter(e -> level().getBlockState(e.getKey()).is(e.getValue())).map(Map.Entry::getValue).toList();
    }

    private void clearDrops() {
        // Without this, drops from an earlier blast would be added into the next itemsOnGround
        // count.
        level().getEntitiesOfClass(ItemEntity.class, new AABB(0, 60, 0, 40, 80, 40)).forEach(Entity::discard);
    }

    private Map<String, Integer> itemsOnGround() {
        Map<String, Integer> items = new TreeMap<>();
        for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, new AABB(0, 60, 0, 40, 80, 40))) {
            // Keys are registry paths without the namespace, and counts from several entities of
            // one item are summed. TreeMap keeps the keys sorted, so a failure message lists them
            // in order.
            items.merge(BuiltInRegistries.ITEM.getKey(item.getItem().getItem()).getPath(), item.getItem().getCount(), Integer::sum);
        }
        return items;
    }

    /** A redstone signal primes the tier's TNT, whose blast takes only what that tier can mine; bedrock stays. */
    @Test
    void blastTakesOnlyWhatItsTierCanMine() {
        assertEquals(Set.of(Blocks.IRON_ORE, Blocks.DIAMOND_ORE, Blocks.OBSIDIAN, Blocks.BEDROCK), Set.copyOf(standingAfterBlast(1)));
        // Four drops, one each: the three mined pocket blocks plus the redstone block that primed
        // the TNT.
        assertEquals(Map.of("coal", 1, "dirt", 1, "redstone_block", 1, "stone", 1), itemsOnGround());
    }

    /** On the client, the primed TNT is drawn as its tier's block. */
    @Test
    void drawsPrimedTntAsItsTiersBlock() {
        level().setBlockAndUpdate(TNT, ModBlocks.excavatorTntState(3));
        level().setBlockAndUpdate(TNT.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
        // Priming happens on placement, so the entity exists without any tick; get(0) takes the
        // first one in the box.
        ExcavatorPrimedTnt tnt = level().getEntitiesOfClass(ExcavatorPrimedTnt.class, new AABB(0, 60, 0, 40, 80, 40)).get(0);
        // The list is taken before rendering, so whatever render adds is at its end.
        List<ModelBlockRenderer.Draw> draws = Minecraft.getInstance().getBlockRenderer().getModelRenderer().draws;
        // The buffer source returns null for every render type; only the recorded block state is
        // checked.
        Minecraft.getInstance().getEntityRenderDispatcher().render(tnt, 0, new PoseStack(), type -> null);
        assertEquals(ModBlocks.excavatorTntState(3), draws.get(draws.size() - 1).state());
    }

    @Test
    void higherTiersMineHarderBlocks() {
        // Tier 0 removes just one of the seven blocks; which one is not asserted.
        assertEquals(6, standingAfterBlast(0).size());
        assertEquals(Set.of(Blocks.OBSIDIAN, Blocks.BEDROCK), Set.copyOf(standingAfterBlast(3)));
        // A List compare is safe here only because exactly one block is left.
        assertEquals(List.of(Blocks.BEDROCK), standingAfterBlast(8));
    }

    @Test
    void routesDropsToTheIgniterThenContainersThenTheGround() {
        level().setBlockAndUpdate(new BlockPos(14, 70, 13), Blocks.CHEST.defaultBlockState());
        ChestBlockEntity chest = (ChestBlockEntity) level().getBlockEntity(new BlockPos(14, 70, 13));
        // Flint and steel does not stack, so filling 26 of the chest's 27 slots leaves only slot
        // 26 free.
        for (int slot = 0; slot < 26; slot++) {
            chest.items.setStackInSlot(slot, new ItemStack(Items.FLINT_AND_STEEL));
        }
        standingAfterBlast(1);
        // No player lit this TNT, so the four drops go to the chest's one free slot and then to
        // the ground: 1 in the chest, 3 on the ground.
        assertEquals(1, chest.items.getStackInSlot(26).getCount());
        assertEquals(3, itemsOnGround().values().stream().mapToInt(Integer::intValue).sum());

        POCKET.forEach((pos, block) -> level().setBlockAndUpdate(pos, block.defaultBlockState()));
        level().setBlockAndUpdate(TNT, ModBlocks.excavatorTntState(1));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
        // Lighting with flint and steel makes the player the igniter. No redstone block is placed
        // this time, so only the three mined blocks drop.
        player.useItemOn(TNT, Direction.UP);
        tick(80);
        // This counts stacks, not items: one coal stack and one dirt stack give 2.
        long carried = player.getInventory().items.stream().filter(stack -> stack.is(Items.COAL) || stack.is(Blocks.DIRT.asItem())).count();
        assertEquals(2, carried);
    }

    private ExcavatorPrimedTnt primeAmongOres(int fortune, boolean silkTouch) {
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(30, 70, 29), new BlockPos(32, 70, 31))) {
            level().setBlockAndUpdate(pos, Blocks.DIAMOND_ORE.defaultBlockState());
        }
        // Bedrock in the middle of the 3x3 square leaves eight diamond ores, so a plain blast
        // gives exactly 8 drops.
        level().setBlockAndUpdate(new BlockPos(31, 70, 30), Blocks.BEDROCK.defaultBlockState());
        // The TNT is spawned straight above the centre with no igniter, so its drops land on the
        // ground. Tier 3 already proved able to mine diamond ore.
        ExcavatorPrimedTnt tnt = new ExcavatorPrimedTnt(level(), 31.5, 71, 30.5, null);
        tnt.setTntTier(3);
        tnt.setFortuneLevel(fortune);
        tnt.setSilkTouch(silkTouch);
        level().addFreshEntity(tnt);
        tick(80);
        return tnt;
    }

    @Test
    void fortuneAddsOreDropsAndSilkTouchKeepsTheOre() {
        primeAmongOres(0, false);
        assertEquals(Map.of("diamond", 8), itemsOnGround());
        clearDrops();
        primeAmongOres(3, false);
        // Fortune 3 must beat the plain blast's 8 diamonds by more than two; the map is shown on
        // failure.
        assertTrue(itemsOnGround().get("diamond") > 10, itemsOnGround().toString());
        clearDrops();
        primeAmongOres(3, true);
        assertEquals(Map.of("diamond_ore", 8), itemsOnGround());
    }

    @Test
    void blastPrimesExcavatorTntWithItsOwnTier() {
        // A tier 5 TNT block sits on top of the coal ore, inside the reach of the tier 0 blast.
        level().setBlockAndUpdate(new BlockPos(10, 71, 12), ModBlocks.excavatorTntState(5));
        standingAfterBlast(0);
        List<ExcavatorPrimedTnt> primed = level().getEntitiesOfClass(ExcavatorPrimedTnt.class, new AABB(0, 60, 0, 40, 80, 40));
        assertEquals(1, primed.size());
        assertEquals(5, primed.get(0).getTntTier());
        // After 80 ticks only the chained TNT is left, and its fuse has been cut below 30.
        assertTrue(primed.get(0).getFuse() < 30);
    }

    @Test
    void savesItsTierAndBlastSettings() {
        ExcavatorPrimedTnt tnt = new ExcavatorPrimedTnt(level(), 0, 70, 0, player);
        tnt.setTntTier(4);
        tnt.setFortuneLevel(2);
        tnt.setSilkTouch(true);
        tnt.setContainerHalfExtent(5);
        // This is a round trip through NBT: the saved tag is turned back into a new entity through
        // its type.
        ExcavatorPrimedTnt loaded = (ExcavatorPrimedTnt) EntityType.create(tnt.save(new CompoundTag()), level()).orElseThrow();
        assertEquals(List.of(4, 2, true, 5), List.of(loaded.getTntTier(), loaded.getFortuneLevel(), loaded.hasSilkTouch(), loaded.getContainerHalfExtent()));
    }
}
