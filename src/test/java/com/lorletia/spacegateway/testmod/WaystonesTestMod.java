/*
 * Registers one plain block with a matching block item under the "waystones" namespace, so tests
 * can place a block owned by another mod id. Both deferred registers are attached to the mod event
 * bus when the mod is constructed.
 */
package com.lorletia.spacegateway.testmod;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Another mod's block, registered as that mod would: a waystone. */
@Mod("waystones")
public class WaystonesTestMod {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("waystones");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("waystones");
    public static final DeferredBlock<Block> WAYSTONE = BLOCKS.registerBlock("waystone", Block::new, BlockBehaviour.Properties.of());

    static {
        // Done in the static initializer so the item is queued right after the block it wraps,
        // before either register is attached.
        ITEMS.registerSimpleBlockItem(WAYSTONE);
    }

    public WaystonesTestMod(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
    }
}
