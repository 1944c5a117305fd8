// Stand-in for NeoForge's DeferredRegister: collects a mod's entries and registers them when its registry's event fires.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.bus.api.*;

public class DeferredRegister<T> {
  private final ResourceKey<? extends Registry<T>> registryKey;
  private final String namespace;
  private final Map<DeferredHolder<T, ?>, Function<ResourceLocation, ? extends T>> entries = new LinkedHashMap<>();

  protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
    this.registryKey = registryKey;
    this.namespace = namespace;
  }

  public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
    return new DeferredRegister<>(registryKey, namespace);
  }

  public static Blocks createBlocks(String namespace) {
    return new Blocks(namespace);
  }

  public static Items createItems(String namespace) {
    return new Items(namespace);
  }

  public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
    return register(name, id -> supplier.get());
  }

  @SuppressWarnings("unchecked")
  public <I extends T> DeferredHolder<T, I> register(String name, Function<ResourceLocation, ? extends I> factory) {
    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
    DeferredHolder<T, I> holder = createHolder(registryKey, id);
    // Unlike NeoForge, neither a repeated name nor a call after the registry event is rejected
    // here; each call makes a new holder, so a repeated name leaves both entries in the map.
    entries.put(holder, factory);
    return holder;
  }

  protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id) {
    return DeferredHolder.create(registryKey, id);
  }

  public void register(IEventBus bus) {
    // NeoForge throws when a register is attached to a second bus; here each call adds one more
    // listener, so entries would be added once per listener.
    bus.addListener(RegisterEvent.class, this::addEntries);
  }

  private void addEntries(RegisterEvent event) {
    if (event.getRegistryKey() != registryKey) {
      return;
    }
    entries.forEach((holder, factory) -> {
      T value = factory.apply(holder.getId());
      event.getRegistry().add(holder.getId(), value);
      holder.bind(value);
    });
  }

  public static class Blocks extends DeferredRegister<Block> {
    protected Blocks(String namespace) {
      super(Registries.BLOCK, namespace);
    }

    @SuppressWarnings("unchecked")
    public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory,
                                BlockBehaviour.Properties properties) {
      return (DeferredBlock<B>) register(name, () -> factory.apply(properties));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <I extends Block> DeferredHolder<Block, I> createHolder(ResourceKey<? extends Registry<Block>> registryKey, ResourceLocation id) {
      return (DeferredHolder<Block, I>) new DeferredBlock<>(ResourceKey.create(registryKey, id));
    }
  }

  public static class Items extends DeferredRegister<Item> {
    protected Items(String namespace) {
      super(Registries.ITEM, namespace);
    }

    @SuppressWarnings("unchecked")
    public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory, Item.Properties properties) {
      return (DeferredItem<I>) register(name, () -> factory.apply(properties));
    }

    public DeferredItem<Item> registerSimpleItem(String name, Item.Properties properties) {
      return registerItem(name, Item::new, properties);
    }

    public DeferredItem<BlockItem> registerSimpleBlockItem(Holder<Block> block, Item.Properties properties) {
      return registerItem(block.unwrapKey().orElseThrow().location().getPath(), p -> new BlockItem(block.value(), p), properties);
    }

    public DeferredItem<BlockItem> registerSimpleBlockItem(Holder<Block> block) {
      return registerSimpleBlockItem(block, new Item.Properties());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceKey<? extends Registry<Item>> registryKey, ResourceLocation id) {
      return (DeferredHolder<Item, I>) new DeferredItem<>(ResourceKey.create(registryKey, id));
    }
  }
}
