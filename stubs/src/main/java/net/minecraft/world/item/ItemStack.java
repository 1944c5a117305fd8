// Stand-in for Minecraft's ItemStack: an item, a count and its enchantments.
package net.minecraft.world.item;

import java.util.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

/**
 * Holds an item, a count and enchantment levels; the enchantment map takes the place of
 * Minecraft's data components, which this class lacks.
 */
public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
  @Nullable
  private final Item item;
  private int count;
  final Map<ResourceKey<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

  public ItemStack(ItemLike item) {
    this(item, 1);
  }

  public ItemStack(@Nullable ItemLike item, int count) {
    this.item = item == null ? null : item.asItem();
    this.count = count;
  }

  public boolean isEmpty() {
    return item == null || item == Items.AIR || count <= 0;
  }

  public Item getItem() {
    return isEmpty() ? Items.AIR : item;
  }

  /** The item's name from the lang files: block.<ns>.<path> for a block item, else item.<ns>.<path>. */
  public Component getHoverName() {
    ResourceLocation id = BuiltInRegistries.ITEM.getKey(getItem());
    return Component.translatable((getItem() instanceof BlockItem ? "block." : "item.") + id.getNamespace() + "." + id.getPath());
  }

  public boolean is(Item other) {
    return getItem() == other;
  }

  public int getCount() {
    return isEmpty() ? 0 : count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void grow(int amount) {
    count += amount;
  }

  public void shrink(int amount) {
    count -= amount;
  }

  public void limitSize(int max) {
    if (!isEmpty() && count > max) {
      count = max;
    }
  }

  public int getMaxStackSize() {
    return getItem().getDefaultMaxStackSize();
  }

  public ItemStack split(int amount) {
    int taken = Math.min(amount, getCount());
    ItemStack part = copyWithCount(taken);
    shrink(taken);
    return part;
  }

  public ItemStack copy() {
    return copyWithCount(count);
  }

  public ItemStack copyWithCount(int newCount) {
    if (isEmpty()) {
      return EMPTY;
    }
    ItemStack copy = new ItemStack(item, newCount);
    copy.enchantments.putAll(enchantments);
    return copy;
  }

  public boolean isCorrectToolForDrops(BlockState state) {
    return getItem().isCorrectToolForDrops(this, state);
  }

  public void enchant(Holder<Enchantment> enchantment, int level) {
    enchantment.unwrapKey().ifPresent(key -> enchantments.put(key, level));
  }

  public int getEnchantmentLevel(ResourceKey<Enchantment> enchantment) {
    return enchantments.getOrDefault(enchantment, 0);
  }

  public InteractionResult useOn(UseOnContext context) {
    return getItem().useOn(context);
  }

  public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
    // Compares only the item and enchantments, where Minecraft compares every data component.
    return a.getItem() == b.getItem() && a.enchantments.equals(b.enchantments);
  }

  public Tag save(HolderLookup.Provider registries) {
    // Enchantments go in a top-level compound of id to level, not under Minecraft's components
    // tag, so real item tags don't match this layout.
    CompoundTag tag = new CompoundTag();
    tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(getItem())));
    tag.putInt("count", getCount());
    CompoundTag enchants = new CompoundTag();
    enchantments.forEach((key, level) -> enchants.putInt(key.location().toString(), level));
    tag.put("enchantments", enchants);
    return tag;
  }

  public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))), tag.getInt("count"));
    CompoundTag enchants = tag.getCompound("enchantments");
    enchants.getAllKeys().forEach(id -> stack.enchantments.put(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id)), enchants.getInt(id)));
    return stack;
  }

  @Override
  public String toString() {
    return getCount() + " " + getItem();
  }
}
