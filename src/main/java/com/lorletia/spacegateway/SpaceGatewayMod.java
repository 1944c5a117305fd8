/*
 * Mod entry point. Its constructor registers the common config and attaches each deferred register
 * to the mod event bus. It then subscribes game-event handlers on the NeoForge bus for server
 * start, ticks, logins, spawn checks, spawn setting, block placement, dimension changes and
 * command registration. Handlers that refer to Touhou Little Maid classes are subscribed only when
 * that mod is loaded. buildCreativeTabs places the mod's items into four vanilla creative tabs.
 */
package com.lorletia.spacegateway;

import com.lorletia.spacegateway.command.DeepCavernsCommand;
import com.lorletia.spacegateway.command.GotoWorldCommand;
import com.lorletia.spacegateway.command.MaidAimCommand;
import com.lorletia.spacegateway.compat.tlm.MaidExcavatingTask;
import com.lorletia.spacegateway.world.DeepCavernsJanitor;
import com.lorletia.spacegateway.world.DeepCavernsSpawnSuppressor;
import com.lorletia.spacegateway.world.DimensionVisitTracker;
import com.lorletia.spacegateway.world.ModFeatures;
import com.lorletia.spacegateway.world.ModPlacementModifierTypes;
import com.lorletia.spacegateway.world.StableChunkLoader;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod(SpaceGatewayMod.MODID)
public class SpaceGatewayMod {

    // Define mod id in a common place for everything to reference
    public static final String MODID = "spacegateway";

    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public SpaceGatewayMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, SpaceGatewayConfig.SPEC);

        // A deferred register creates its entries only once it is attached to the mod bus. A
        // register left out here would leave every holder in its class unbound. Reading each
        // register field also runs that class's static initializer, which creates its holders.
        ModPlacementModifierTypes.PLACEMENT_MODIFIERS.register(modEventBus);
        ModFeatures.FEATURES.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        // Creative tab contents arrive as a mod-bus event, unlike the game events below, which go
        // to NeoForge.EVENT_BUS.
        modEventBus.addListener(this::buildCreativeTabs);
        // addListener with a method reference subscribes by the handler's parameter type, so each
        // handler receives only the event class it declares.
        NeoForge.EVENT_BUS.addListener(DeepCavernsJanitor::onServerStarted);
        NeoForge.EVENT_BUS.addListener(StableChunkLoader::onServerStarted);
        NeoForge.EVENT_BUS.addListener(DeepCavernsSpawnSuppressor::onPositionCheck);
        NeoForge.EVENT_BUS.addListener(DeepCavernsJanitor::onServerTick);
        NeoForge.EVENT_BUS.addListener(DeepCavernsJanitor::onPlayerLogin);
        NeoForge.EVENT_BUS.addListener(DeepCavernsJanitor::onSetSpawn);
        NeoForge.EVENT_BUS.addListener(DeepCavernsJanitor::onBlockPlace);
        NeoForge.EVENT_BUS.addListener(DimensionVisitTracker::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(DimensionVisitTracker::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(GotoWorldCommand::register);
        NeoForge.EVENT_BUS.addListener(DeepCavernsCommand::register);
        // TLM-only commands: register only when Touhou Little Maid is present,
        // so the mod still runs (minus these commands) if TLM is absent.
        if (ModList.get().isLoaded("touhou_little_maid")) {
            // These method references sit inside the branch, so the classes they name are linked
            // only when the loaded check passes.
            NeoForge.EVENT_BUS.addListener(MaidAimCommand::register);
            // TLM 挖掘者女仆任务的服务器 tick 处理。
            NeoForge.EVENT_BUS.addListener(MaidExcavatingTask::onServerTick);
        }
        // 常驻注册表倾倒：服务器一启动就把所有含 ore 的方块 ID 打进日志。
        NeoForge.EVENT_BUS.addListener(OreRegistryDump::onServerStarted);
    }

    private void buildCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by identity, which works because ResourceKey instances are
        // interned. Each branch fills one tab, and any other tab gets nothing from this mod.
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(ModItems.SPACE_FORCE_SOURCE);
            for (var upgrade : ModItems.UPGRADES) {
                event.accept(upgrade);
            }
        } else if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModBlocks.SPACE_WARP_DEVICE);
        } else if (event.getTabKey() == CreativeModeTabs.REDSTONE_BLOCKS) {
            // 按档下标依次排，创造栏里从 0 档到 8 档。
            for (var tnt : ModItems.EXCAVATOR_TNTS) {
                // Walking the list adds the tier items in index order, from tier 0 through tier 8.
                event.accept(tnt);
            }
            // Passing the DeferredBlock works because ModItems registers a block item for it. The
            // dispenser lands right after the tier 8 explosive.
            event.accept(ModBlocks.EXCAVATOR_DISPENSER);
        } else if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            // The two discs go into the tools tab in declaration order.
            event.accept(ModItems.MUSIC_DISC_MOONLIGHT_SONATA_III);
            event.accept(ModItems.MUSIC_DISC_ERQUAN_YINYUE);
        }
    }
}
