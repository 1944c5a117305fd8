// Stand-in for Touhou Little Maid's EntityMaid: a maid with an item-handler inventory, a task whose behaviours her
// brain runs while the task is enabled, per-task data, sitting and home mode, favorability; all saved with her.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.api.entity.data.*;
import com.github.tartaricacid.touhoulittlemaid.api.task.*;
import com.github.tartaricacid.touhoulittlemaid.entity.data.*;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.*;
import com.github.tartaricacid.touhoulittlemaid.entity.task.*;
import java.util.*;
import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.*;
import net.minecraft.world.entity.schedule.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.items.*;

public class EntityMaid extends PathfinderMob {
  private final ItemStackHandler maidInv = new ItemStackHandler(6);
  private final Map<ResourceLocation, Object> taskData = new HashMap<>();
  private final Brain<EntityMaid> maidBrain = new Brain<>();
  private final FavorabilityManager favorabilityManager = new FavorabilityManager(this);
  @Nullable
  private IMaidTask task;
  private boolean sitting;
  private boolean homeMode;
  private int favorability;

  public EntityMaid(EntityType<EntityMaid> type, Level level) {
    super(type, level);
  }

  @Override
  public Brain<EntityMaid> getBrain() {
    return maidBrain;
  }

  /**
   * Her navigation moves her, and her brain runs the selected task's behaviours. isEnable only reports the task's
   * conditions (as the task screen shows them): the behaviours check what they need themselves.
   */
  @Override
  public void tick() {
    super.tick();
    // The brain ticks only once a task is set, and from tick on either side, unlike vanilla mobs,
    // which tick their brain in the server-side AI step.
    if (task != null) {
      maidBrain.tick((ServerLevel) level(), this);
    }
  }

  public IItemHandler getMaidInv() {
    return maidInv;
  }

  @Nullable
  public IMaidTask getTask() {
    return task;
  }

  public void setTask(IMaidTask task) {
    this.task = task;
    maidBrain.setBehaviors(Activity.WORK, task.createBrainTasks(this));
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T getData(TaskDataKey<T> key) {
    return (T) taskData.get(key.getKey());
  }

  public <T> void setData(TaskDataKey<T> key, T value) {
    taskData.put(key.getKey(), value);
  }

  public boolean isMaidInSittingPose() {
    return sitting;
  }

  public void setInSittingPose(boolean sitting) {
    this.sitting = sitting;
  }

  public boolean isHomeModeEnable() {
    return homeMode;
  }

  public void setHomeModeEnable(boolean homeMode) {
    this.homeMode = homeMode;
  }

  public boolean canBrainMoving() {
    return !sitting && !isPassenger();
  }

  public int getFavorability() {
    return favorability;
  }

  public void setFavorability(int favorability) {
    this.favorability = favorability;
  }

  public FavorabilityManager getFavorabilityManager() {
    return favorabilityManager;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected void addAdditionalSaveData(CompoundTag tag) {
    tag.put("MaidInventory", maidInv.serializeNBT(level().registryAccess()));
    CompoundTag data = new CompoundTag();
    taskData.forEach((id, value) -> data.put(id.toString(), ((TaskDataKey) TaskDataRegister.INSTANCE.get(id)).writeSaveData(value)));
    tag.put("TaskData", data);
    if (task != null) {
      tag.putString("Task", task.getUid().toString());
    }
    tag.putBoolean("Sitting", sitting);
    tag.putBoolean("HomeMode", homeMode);
    tag.putInt("Favorability", favorability);
    tag.putLong("RestrictCenter", getRestrictCenter().asLong());
    tag.putFloat("RestrictRadius", getRestrictRadius());
  }

  @Override
  protected void readAdditionalSaveData(CompoundTag tag) {
    maidInv.deserializeNBT(level().registryAccess(), tag.getCompound("MaidInventory"));
    CompoundTag data = tag.getCompound("TaskData");
    for (String id : data.getAllKeys()) {
      TaskDataKey<?> key = TaskDataRegister.INSTANCE.get(ResourceLocation.parse(id));
      if (key != null) {
        taskData.put(key.getKey(), key.readSaveData(data.getCompound(id)));
      }
    }
    if (tag.contains("Task")) {
      TaskManager.findTask(ResourceLocation.parse(tag.getString("Task"))).ifPresent(this::setTask);
    }
    sitting = tag.getBoolean("Sitting");
    homeMode = tag.getBoolean("HomeMode");
    favorability = tag.getInt("Favorability");
    restrictTo(BlockPos.of(tag.getLong("RestrictCenter")), (int) tag.getFloat("RestrictRadius"));
  }
}
