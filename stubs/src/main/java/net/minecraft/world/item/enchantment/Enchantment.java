// Stand-in for Minecraft's Enchantment: an entry of the enchantment registry (its effects are read by the host's drop rule).
package net.minecraft.world.item.enchantment;

public record Enchantment() {
}
