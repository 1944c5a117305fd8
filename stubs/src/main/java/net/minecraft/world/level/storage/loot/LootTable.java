// Stand-in for Minecraft's LootTable: only its registry key is used here (loot is not rolled).
package net.minecraft.world.level.storage.loot;

public final class LootTable {
}
