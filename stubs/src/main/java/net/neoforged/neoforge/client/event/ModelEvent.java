// Stand-in for NeoForge's ModelEvent.RegisterAdditional: extra models to load on the client.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.*;
import net.minecraft.client.resources.model.*;
import net.neoforged.bus.api.*;

public abstract class ModelEvent extends Event {
  public static class RegisterAdditional extends ModelEvent {
    public void register(ModelResourceLocation model) {
      Minecraft.getInstance().getModelManager().registerAdditional(model);
    }
  }
}
