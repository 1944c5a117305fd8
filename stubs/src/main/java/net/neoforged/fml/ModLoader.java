// Stand-in for FML's mod loading: finds @Mod and @EventBusSubscriber classes in the mod roots, constructs the mods with
// their buses and containers, then fires the registry, config, capability, creative tab and client events in order.
package net.neoforged.fml;

import com.google.gson.*;
import java.io.*;
import java.lang.annotation.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.config.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.registries.*;

public final class ModLoader {
  private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
  private static final List<Class<?>> CLASSES = new ArrayList<>();
  private static Dist dist;

  private ModLoader() {
  }

  /** Loads the mods once per process, as the given side; the configs are (re)read from configFolder on every call. */
  public static synchronized void load(Dist side, Path configFolder) {
    if (dist == null) {
      dist = side;
      IEventBus gameBus = NeoForge.EVENT_BUS;
      Bootstrap.bootStrap();
      scan();
      for (Class<?> type : annotated(Mod.class)) {
        String modId = type.getAnnotation(Mod.class).value();
        CONTAINERS.put(modId, new ModContainer(modId, BusBuilder.builder().build()));
      }
      for (Class<?> type : annotated(EventBusSubscriber.class)) {
        EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
        if (List.of(subscriber.value()).contains(side)) {
          // An empty or unmatched modid falls to the first constructed container here, while FML
          // uses the mod of the file that holds the class.
          ModContainer owner = CONTAINERS.getOrDefault(subscriber.modid(), CONTAINERS.values().iterator().next());
          (subscriber.bus() == EventBusSubscriber.Bus.MOD ? owner.getEventBus() : gameBus).register(type);
        }
      }
      for (Class<?> type : annotated(Mod.class)) {
        construct(type, CONTAINERS.get(type.getAnnotation(Mod.class).value()), side);
      }
      BuiltInRegistries.ALL.values().forEach(registry -> post(new RegisterEvent(registry)));
      loadTags();
      loadConfigs(configFolder);
      RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
      capabilities.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST, (chest, side2) -> chest.items);
      post(capabilities);
      for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
        post(new BuildCreativeModeTabContentsEvent(tab.getValue(), tab.getKey()));
      }
      if (side == Dist.CLIENT) {
        post(new RegisterMenuScreensEvent());
        post(new EntityRenderersEvent.RegisterRenderers());
        post(new ModelEvent.RegisterAdditional());
      }
      return;
    }
    loadConfigs(configFolder);
  }

  /** Every class in the mod roots carrying the annotation (for mods that look for their own markers, as TLM does). */
  public static List<Class<?>> annotated(Class<? extends Annotation> annotation) {
    return CLASSES.stream().filter(type -> type.isAnnotationPresent(annotation)).toList();
  }

  private static void post(Event event) {
    CONTAINERS.values().forEach(container -> container.getEventBus().post(event));
  }

  private static void scan() {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    for (Path root : ModList.get().roots()) {
      try (Stream<Path> files = Files.walk(root)) {
        for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
          String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
          try {
            CLASSES.add(Class.forName(name, false, loader));
          } catch (ClassNotFoundException | LinkageError ignored) {
            // Not loadable here (another side's class); FML skips those too.
          }
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  /** Constructs a mod, handing it what FML would inject by parameter type. */
  private static void construct(Class<?> type, ModContainer container, Dist side) {
    try {
      // Takes the first public constructor, while FML refuses a mod class unless it has exactly
      // one.
      Constructor<?> constructor = type.getConstructors()[0];
      Object[] args = new Object[constructor.getParameterCount()];
      Class<?>[] types = constructor.getParameterTypes();
      for (int i = 0; i < args.length; i++) {
        // Any parameter that is neither IEventBus nor ModContainer is handed the Dist here, while
        // FML rejects parameter types it cannot supply.
        args[i] = types[i] == IEventBus.class ? container.getEventBus() : types[i] == ModContainer.class ? container : side;
      }
      constructor.newInstance(args);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot construct mod " + type.getName(), e);
    }
  }

  private static void loadConfigs(Path configFolder) {
    for (ModContainer container : CONTAINERS.values()) {
      for (ModConfig config : container.configs) {
        config.spec().load(configFolder.resolve(config.fileName()));
      }
    }
  }

  /** Block tags from every data/&lt;ns&gt;/tags/block/*.json, added to the vanilla ones. */
  private static void loadTags() {
    for (Map.Entry<ResourceLocation, JsonObject> tag : ModList.get().readJson("data", "tags/block").entrySet()) {
      TagKey<Block> key = TagKey.create(Registries.BLOCK, tag.getKey());
      for (JsonElement value : tag.getValue().getAsJsonArray("values")) {
        ResourceLocation id = ResourceLocation.parse(value.getAsString());
        if (BuiltInRegistries.BLOCK.containsKey(id)) {
          // Only plain block ids are taken: unknown ids are skipped, where vanilla fails the tag,
          // and tag references or object entries that vanilla tag files allow are not resolved.
          BuiltInRegistries.BLOCK.get(id).tags.add(key);
        }
      }
    }
  }
}
