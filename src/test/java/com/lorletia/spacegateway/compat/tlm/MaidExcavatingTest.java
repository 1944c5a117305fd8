/*
 * Tests for the maid excavating task. A maid carrying excavator TNT in the deep_caverns level
 * finds ore, walks into range, throws a TNT on a solved arc and collects the drop. The helper
 * maid() sets the task and fills her inventory slots in order, and count() sums one item over all
 * her slots. Other tests cover where she refuses to throw, reach above and below, target choice
 * near the stable chunks and by tier and selector, search radius by favorability, restocking and
 * depositing with chests, saved task defaults, and the command that tunes her.
 */
package com.lorletia.spacegateway.compat.tlm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.lorletia.spacegateway.ModItems;
import com.lorletia.spacegateway.ServerTest;
import com.lorletia.spacegateway.world.ExcavatorPrimedTnt;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

class MaidExcavatingTest extends ServerTest {

    private ServerLevel caverns() {
        return level("spacegateway:deep_caverns");
    }

    /** A maid with the excavating task and the given items, in a level; the player stays in the caverns to keep chunks loaded. */
    private EntityMaid maid(ServerLevel level, double x, double z, ItemStack... items) {
        player.teleportTo(caverns(), 0.5, 64, 0.5, 0, 0);
        EntityMaid maid = TouhouLittleMaid.MAID.get().create(level);
        maid.setPos(x, 64, z);
        // orElseThrow fails the test if the task is not registered.
        maid.setTask(TaskManager.findTask(MaidExcavatingTask.UID).orElseThrow());
        for (int i = 0; i < items.length; i++) {
            ((ItemStackHandler) maid.getMaidInv()).setStackInSlot(i, items[i]);
        }
        level.addFreshEntity(maid);
        return maid;
    }

    private static ItemStack tnt(int count) {
        // Tier-2 TNT, used by every test unless another item is set.
        return new ItemStack(ModItems.EXCAVATOR_TNT_2.get(), count);
    }

    private static int count(EntityMaid maid, Item item) {
        int total = 0;
        for (int i = 0; i < maid.getMaidInv().getSlots(); i++) {
            // Slots holding another item add nothing.
            total += maid.getMaidInv().getStackInSlot(i).is(item) ? maid.getMaidInv().getStackInSlot(i).getCount() : 0;
        }
        return total;
    }

    /** She walks up to the ore, throws one TNT that breaks it, collects the drop, and roams wider while mining. */
    @Test
    void minesOreWithThrownTnt() {
        BlockPos ore = new BlockPos(45, 64, 8);
        caverns().setBlockAndUpdate(ore, Blocks.IRON_ORE.defaultBlockState());
        // She starts 20 blocks west of the ore with three TNT.
        EntityMaid maid = maid(caverns(), 25.5, 8.5, tnt(3));
        assertTrue(new MaidExcavatingTask().isEnable(maid));
        // 300 ticks leave time to walk, throw, wait out the fuse and pick up the drop.
        tick(300);
        assertTrue(caverns().getBlockState(ore).isAir());
        assertEquals(1, count(maid, Items.RAW_IRON));
        // One of the three was thrown, the other two kept.
        assertEquals(2, count(maid, ModItems.EXCAVATOR_TNT_2.get()));
        MaidTaskData data = MaidTaskData.get(maid);
        assertEquals(List.of(1, ore), List.of(data.getThrowCount(), data.getLastThrowTarget()));
        // While mining, her restrict radius is widened to 512.
        assertEquals(512, maid.getRestrictRadius());

        // The TNT is in slot 0, so this empties her ammo; within 20 ticks the radius returns to
        // the configured non-home range.
        maid.getMaidInv().extractItem(0, 64, false);
        tick(20);
        assertEquals(MaidConfig.MAID_NON_HOME_RANGE.get(), (int) maid.getRestrictRadius());
    }

    @Test
    void throwsNothingOutsideTheCavernsOrWithoutTnt() {
        server.overworld().setBlockAndUpdate(new BlockPos(45, 64, 8), Blocks.IRON_ORE.defaultBlockState());
        // One maid has TNT but stands in the overworld; the other is in the caverns with nothing.
        EntityMaid outside = maid(server.overworld(), 38.5, 8.5, tnt(3));
        caverns().setBlockAndUpdate(new BlockPos(45, 64, 8), Blocks.IRON_ORE.defaultBlockState());
        EntityMaid empty = maid(caverns(), 38.5, 8.5);
        tick(200);
        assertFalse(new MaidExcavatingTask().isEnable(outside) || new MaidExcavatingTask().isEnable(empty));
        assertEquals(0, MaidTaskData.get(outside).getThrowCount() + MaidTaskData.get(empty).getThrowCount());
        // The overworld maid's TNT is untouched.
        assertEquals(3, count(outside, ModItems.EXCAVATOR_TNT_2.get()));
    }

    /** She walks out from ore right below her to throw, and throws at ore at the top of her vertical reach. */
    @Test
    void reachesOreBelowHerAndAtTheTopOfHerReach() {
        BlockPos below = new BlockPos(40, 61, 8);
        caverns().setBlockAndUpdate(below, Blocks.IRON_ORE.defaultBlockState());
        // The lower ore is cased in stone on all six sides, three blocks below the maid's feet.
        for (Direction side : Direction.values()) {
            caverns().setBlockAndUpdate(below.relative(side), Blocks.STONE.defaultBlockState());
        }
        // The upper ore is eight blocks above her feet at y 64 and four blocks away along x.
        BlockPos above = new BlockPos(104, 72, 8);
        caverns().setBlockAndUpdate(above, Blocks.IRON_ORE.defaultBlockState());
        EntityMaid overBelow = maid(caverns(), 40.5, 8.5, tnt(3));
        EntityMaid underAbove = maid(caverns(), 100.5, 8.5, tnt(3));
        tick(300);
        assertTrue(caverns().getBlockState(below).isAir() && caverns().getBlockState(above).isAir());
        assertEquals(List.of(1, 1), List.of(MaidTaskData.get(overBelow).getThrowCount(), MaidTaskData.get(underAbove).getThrowCount()));
    }

    /** The solved arc lands on its target when the fuse runs out. */
    @Test
    void solvedThrowLandsOnTheTarget() {
        ServerLevel level = server.overworld();
        BlockPos target = new BlockPos(40, 60, 20);
        level.setBlockAndUpdate(target, Blocks.DIRT.defaultBlockState());
        Vec3 start = new Vec3(30.5, 66, 20.5);
        // Start and target are 10 blocks apart horizontally; autoFuse picks the fuse for that
        // distance, and solveThrow gives the starting velocity that reaches the target centre in
        // that many ticks.
        int fuse = MaidExcavatingBehavior.autoFuse(10);
        ExcavatorPrimedTnt tnt = new ExcavatorPrimedTnt(level, start.x, start.y, start.z, null);
        tnt.setDeltaMovement(MaidExcavatingBehavior.solveThrow(start, Vec3.atCenterOf(target), fuse));
        tnt.setFuse(fuse);
        level.addFreshEntity(tnt);
        // Ticks exactly the fuse, so the TNT explodes at the end of its arc.
        tick(fuse);
        assertTrue(tnt.isRemoved() && level.getBlockState(target).isAir());
        // It must land within one block of the target centre.
        assertTrue(tnt.position().distanceToSqr(Vec3.atCenterOf(target)) < 1.0, tnt.position().toString());
    }

    /** Targets and arcs keep clear of the stable chunks; buried ore comes first; the carried tier and the selector limit the choice. */
    @Test
    void choosesTargetsAwayFromTheStableChunks() {
        ServerLevel caverns = caverns();
        caverns.setBlockAndUpdate(new BlockPos(30, 64, 8), Blocks.IRON_ORE.defaultBlockState());
        caverns.setBlockAndUpdate(new BlockPos(34, 64, 8), Blocks.IRON_ORE.defaultBlockState());
        EntityMaid maid = maid(caverns, 40.5, 8.5, tnt(3));
        // One tick is enough for her to choose a target.
        tick(1);
        // Both ores lie west of her, toward the stable chunks, so neither is chosen.
        assertNull(MaidTaskData.get(maid).getLastThrowTarget());
        // Same start and last argument, so only the direction decides: west disturbs the stable
        // chunks, east does not.
        assertTrue(MaidExcavatingBehavior.disturbsStableChunk(caverns, new Vec3(40, 66, 8), new Vec3(-1, 0, 0), 10));
        assertFalse(MaidExcavatingBehavior.disturbsStableChunk(caverns, new Vec3(40, 66, 8), new Vec3(1, 0, 0), 10));

        BlockPos exposed = new BlockPos(50, 64, 8);
        BlockPos buried = new BlockPos(55, 64, 10);
        caverns.setBlockAndUpdate(exposed, Blocks.IRON_ORE.defaultBlockState());
        // One ore is exposed at x 50; the other, at x 55, is cased in stone below.
        caverns.setBlockAndUpdate(buried, Blocks.IRON_ORE.defaultBlockState());
        for (Direction side : Direction.values()) {
            caverns.setBlockAndUpdate(buried.relative(side), Blocks.STONE.defaultBlockState());
        }
        // The diamond ore is the nearest, yet the second maid, with tier-2 TNT only, picks the
        // buried iron ore.
        caverns.setBlockAndUpdate(new BlockPos(46, 64, 9), Blocks.DIAMOND_ORE.defaultBlockState());
        EntityMaid second = maid(caverns, 40.5, 8.5, tnt(3));
        tick(1);
        assertEquals(buried, MaidTaskData.get(second).getLastThrowTarget());

        EntityMaid third = maid(caverns, 40.5, 8.5, tnt(3));
        // A comma-separated selector; the malformed third entry does not stop the others from
        // applying.
        MaidTaskData.get(third).setTargetSelector("minecraft:dirt, #minecraft:diamond_ores, not valid!");
        ((ItemStackHandler) third.getMaidInv()).setStackInSlot(1, new ItemStack(ModItems.EXCAVATOR_TNT_3.get()));
        tick(1);
        assertEquals(new BlockPos(46, 64, 9), MaidTaskData.get(third).getLastThrowTarget());
    }

    @Test
    void searchesFartherWithFavorability() {
        EntityMaid maid = maid(caverns(), 0, 0);
        // Base radius 48; favorability 130 gives 68; very high favorability is capped at 128.
        assertEquals(48, MaidExcavatingTask.searchRadiusFor(maid));
        maid.setFavorability(130);
        assertEquals(68, MaidExcavatingTask.searchRadiusFor(maid));
        maid.setFavorability(10000);
        assertEquals(128, MaidExcavatingTask.searchRadiusFor(maid));
    }

    private ChestBlockEntity chest(BlockPos pos, ItemStack content) {
        caverns().setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
        ChestBlockEntity chest = (ChestBlockEntity) caverns().getBlockEntity(pos);
        // Puts the content into the chest's first slot.
        chest.items.setStackInSlot(0, content);
        return chest;
    }

    /** Without TNT she restocks from a chest nearby, but collects a drop first; when full she deposits in the stable chunks, drop or not. */
    @Test
    void haulsDropsTntAndLoot() {
        chest(new BlockPos(42, 64, 10), tnt(5));
        EntityMaid maid = maid(caverns(), 40.5, 8.5);
        // The coal drop lies four blocks east of her; the TNT chest is at (42, 64, 10).
        caverns().addFreshEntity(new ItemEntity(caverns(), 44.5, 64, 8.5, new ItemStack(Items.COAL)));
        tick(20);
        // After 20 ticks she holds the coal but no TNT yet, so the drop is collected first.
        assertEquals(List.of(1, 0), List.of(count(maid, Items.COAL), count(maid, ModItems.EXCAVATOR_TNT_2.get())));
        tick(40);
        // Forty ticks later all five TNT have moved from the chest.
        assertEquals(5, count(maid, ModItems.EXCAVATOR_TNT_2.get()));

        ChestBlockEntity store = chest(new BlockPos(30, 64, 9), ItemStack.EMPTY);
        // full carries 64 TNT plus five stacks of stone; fullWithoutTnt carries six stacks of
        // stone and has a TNT chest and a coal drop nearby.
        EntityMaid full = maid(caverns(), 45.5, 8.5, tnt(64), new ItemStack(Blocks.STONE, 64), new ItemStack(Blocks.STONE, 64),
                new ItemStack(Blocks.STONE, 64), new ItemStack(Blocks.STONE, 64), new ItemStack(Blocks.STONE, 64));
        chest(new BlockPos(52, 64, 10), tnt(5));
        EntityMaid fullWithoutTnt = maid(caverns(), 50.5, 8.5, new ItemStack(Blocks.STONE, 64), new ItemStack(Blocks.STONE, 64), new ItemStack(Blocks.STONE, 64),
                new ItemStack(Blocks.STONE, 64), new ItemStack(Blocks.STONE, 64), new ItemStack(Blocks.STONE, 64));
        caverns().addFreshEntity(new ItemEntity(caverns(), 57.5, 64, 8.5, new ItemStack(Items.COAL)));
        tick(400);
        // Both hand over all their stone, even the one with TNT to restock and coal to collect;
        // full keeps its TNT.
        assertEquals(List.of(64, 0, 0), List.of(count(full, ModItems.EXCAVATOR_TNT_2.get()), count(full, Blocks.STONE.asItem()), count(fullWithoutTnt, Blocks.STONE.asItem())));
        // The store chest at x 30 is in the stable chunks, where the stone ends up.
        assertTrue(store.items.getStackInSlot(0).is(Blocks.STONE.asItem()));
    }

    @Test
    void taskDataReadsAbsentValuesAsDefaults() {
        MaidTaskData key = (MaidTaskData) MaidTaskData.key();
        // An empty tag reads as fuse 40, speed 0.0, empty selector, no throws and no last target.
        MaidTaskData empty = key.readSaveData(new CompoundTag());
        assertEquals(List.of(40, 0.0, "", 0), List.of(empty.getFuseTicks(), empty.getThrowSpeed(), empty.getTargetSelector(), empty.getThrowCount()));
        assertNull(empty.getLastThrowTarget());
        CompoundTag tag = new CompoundTag();
        tag.putInt("FuseTicks", 500);
        tag.putDouble("ThrowSpeed", -1);
        // A fuse of 500 is read back as 200, and a negative speed as 0.0.
        assertEquals(List.of(200, 0.0), List.of(key.readSaveData(tag).getFuseTicks(), key.readSaveData(tag).getThrowSpeed()));
    }

    /** The operator tunes the nearest maid; the values survive saving her; bounds, absence and permission are checked. */
    @Test
    void tunesTheNearestMaidByCommand() {
        EntityMaid maid = maid(caverns(), 3.5, 3.5);
        // A speed of 0 is shown as automatic, with the fuse adjusted by distance.
        assertEquals("[空间折跃器] Maid：引信 40 tick（2.0 秒），初速度 0.000 格/tick（自动解算，引信随距离调整），采集目标 矿石（默认）", run("spacegateway maid show"));
        assertTrue(run("spacegateway maid fuse 100").contains("引信 100 tick（5.0 秒）"));
        assertTrue(run("spacegateway maid speed 0.24").contains("初速度 0.240 格/tick（手动）"));
        assertEquals("[空间折跃器] Maid：采集目标已设为 minecraft:stone", run("spacegateway maid target minecraft:stone"));
        // A round trip through save and EntityType.create shows the tuned values persist with the
        // maid.
        EntityMaid loaded = (EntityMaid) EntityType.create(maid.save(new CompoundTag()), caverns()).orElseThrow();
        MaidTaskData data = MaidTaskData.get(loaded);
        assertEquals(List.of(100, 0.24, "minecraft:stone"), List.of(data.getFuseTicks(), data.getThrowSpeed(), data.getTargetSelector()));
        // clear restores the default ore target.
        assertTrue(run("spacegateway maid target clear").endsWith("矿石（默认）"));

        // Brigadier's bound message for the 200 maximum; the position suffix is cut off before
        // comparing.
        assertEquals("Integer must not be more than 200, found 500", run("spacegateway maid fuse 500").replaceAll(" at position.*", ""));
        maid.discard();
        // With the maid discarded, nothing is found within 16 blocks.
        assertEquals("[空间折跃器] 附近 16 格内没有女仆", run("spacegateway maid show"));
        player = server.login("Guest", false);
        // The non-operator login gets Unknown command.
        assertTrue(run("spacegateway maid show").startsWith("Unknown command"));
    }
}
