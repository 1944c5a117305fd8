// Stand-in for Minecraft's ModelManager: loads the extra models registered by mods from assets/<ns>/models/.
package net.minecraft.client.resources.model;

import java.util.*;
import net.minecraft.resources.*;
import net.neoforged.fml.*;

public class ModelManager {
  private static final BakedModel MISSING = new BakedModel(ResourceLocation.withDefaultNamespace("builtin/missing"));
  private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

  /** A registered model whose file exists; anything else is the missing model. */
  public void registerAdditional(ModelResourceLocation location) {
    ResourceLocation id = location.id();
    if (ModList.get().findResource("assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json").isPresent()) {
      models.put(location, new BakedModel(id));
    }
  }

  public BakedModel getModel(ModelResourceLocation location) {
    return models.getOrDefault(location, MISSING);
  }
}
