// Stand-in for NeoForge's ICapabilityProvider: answers a capability for an object and a context.
package net.neoforged.neoforge.capabilities;

import javax.annotation.*;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
  @Nullable
  T getCapability(O object, @Nullable C context);
}
