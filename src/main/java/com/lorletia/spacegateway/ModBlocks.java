/*
 * Declares every block the mod adds: the space warp device, nine excavator explosive blocks (one
 * per tier) and the excavator dispenser. The tier blocks are also gathered into a list indexed by
 * tier. excavatorTntState uses that list to turn a tier number into a block state.
 */
package com.lorletia.spacegateway;

import com.lorletia.spacegateway.world.ExcavatorDispenserBlock;
import com.lorletia.spacegateway.world.ExcavatorHarvestTiers;
import com.lorletia.spacegateway.world.ExcavatorTntBlock;
import com.lorletia.spacegateway.world.SpaceWarpDeviceBlock;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(SpaceGatewayMod.MODID);

    /**
     * strength(3.5f, 6f) sets hardness 3.5 and blast resistance 6. noOcclusion stops the block
     * from hiding neighbouring faces, so a shape that is not a full cube renders without gaps.
     */
    public static final DeferredBlock<SpaceWarpDeviceBlock> SPACE_WARP_DEVICE = BLOCKS.registerBlock(
            "space_warp_device",
            SpaceWarpDeviceBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(3.5f, 6f)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.METAL));

    /**
     * 挖掘者炸药的 9 档：0 档与 1-8 档，各档各是一个方块，
     * 「档」只由方块决定。
     */
    public static final DeferredBlock<ExcavatorTntBlock> EXCAVATOR_TNT = registerExcavatorTnt("excavator_tnt", 0);
    public static final DeferredBlock<ExcavatorTntBlock> EXCAVATOR_TNT_1 = registerExcavatorTnt("excavator_tnt_1", 1);
    public static final DeferredBlock<ExcavatorTntBlock> EXCAVATOR_TNT_2 = registerExcavatorTnt("excavator_tnt_2", 2);
    public static final DeferredBlock<ExcavatorTntBlock> EXCAVATOR_TNT_3 = registerExcavatorTnt("excavator_tnt_3", 3);
    public static final DeferredBlock<ExcavatorTntBlock> EXCAVATOR_TNT_4 = registerExcavatorTnt("excavator_tnt_4", 4);
    public static final DeferredBlock<ExcavatorTntBlock> EXCAVATOR_TNT_5 = registerExcavatorTnt("excavator_tnt_5", 5);
    public static final DeferredBlock<ExcavatorTntBlock> EXCAVATOR_TNT_6 = registerExcavatorTnt("excavator_tnt_6", 6);
    public static final DeferredBlock<ExcavatorTntBlock> EXCAVATOR_TNT_7 = registerExcavatorTnt("excavator_tnt_7", 7);
    /**
     * The list after this field is built from the nine fields above, in static-initializer order.
     * Moving it above them would hand List.of null values, which it rejects with an exception.
     */
    public static final DeferredBlock<ExcavatorTntBlock> EXCAVATOR_TNT_8 = registerExcavatorTnt("excavator_tnt_8", 8);
    /** 按档下标（0..8）排列。 */
    public static final List<DeferredBlock<ExcavatorTntBlock>> EXCAVATOR_TNTS = List.of(
            EXCAVATOR_TNT, EXCAVATOR_TNT_1, EXCAVATOR_TNT_2, EXCAVATOR_TNT_3, EXCAVATOR_TNT_4,
            EXCAVATOR_TNT_5, EXCAVATOR_TNT_6, EXCAVATOR_TNT_7, EXCAVATOR_TNT_8);

    /**
     * Registers one tier block. The factory lambda captures the tier and hands it to
     * ExcavatorTntBlock together with the properties. Zero strength lets the block break
     * instantly.
     */
    private static DeferredBlock<ExcavatorTntBlock> registerExcavatorTnt(String name, int tier) {
        return BLOCKS.registerBlock(name,
                properties -> new ExcavatorTntBlock(tier, properties),
                BlockBehaviour.Properties.of()
                        .strength(0f)
                        .sound(SoundType.GRASS));
    }

    /** 按档（夹到 0..8 范围内）查档方块的默认状态。 */
    public static BlockState excavatorTntState(int tier) {
        // Clamps before indexing, so tier 12 yields the tier 8 block and tier -3 the tier 0 block.
        // This holds only while MAX_TIER is at most 8, the last index of the nine-entry list. The
        // get() call requires blocks to be registered already.
        return EXCAVATOR_TNTS.get(Mth.clamp(tier, 0, ExcavatorHarvestTiers.MAX_TIER)).get().defaultBlockState();
    }

    /**
     * The dispenser drops itself only when mined with the correct tool. The single strength value
     * sets both hardness and blast resistance to 3.5.
     */
    public static final DeferredBlock<ExcavatorDispenserBlock> EXCAVATOR_DISPENSER = BLOCKS.registerBlock(
            "excavator_dispenser",
            ExcavatorDispenserBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.STONE));

    private ModBlocks() {
    }
}
