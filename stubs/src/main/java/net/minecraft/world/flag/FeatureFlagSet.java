// Stand-in for Minecraft's FeatureFlagSet: the feature flags a menu needs (always enabled here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
