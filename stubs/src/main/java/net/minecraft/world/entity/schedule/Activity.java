// Stand-in for Minecraft's Activity: what a brain is busy with.
package net.minecraft.world.entity.schedule;

public record Activity(String name) {
  public static final Activity IDLE = new Activity("idle");
  public static final Activity WORK = new Activity("work");

  @Override
  public String toString() {
    return name;
  }
}
