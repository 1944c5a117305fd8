// Stand-in for Blaze3D's PoseStack: a stack of JOML pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
  private final Deque<Pose> stack = new ArrayDeque<>();

  public PoseStack() {
    stack.add(new Pose(new Matrix4f(), new Matrix3f()));
  }

  public void pushPose() {
    Pose top = last();
    stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
  }

  public void popPose() {
    stack.removeLast();
  }

  public Pose last() {
    return stack.getLast();
  }

  public void translate(double x, double y, double z) {
    last().pose.translate((float) x, (float) y, (float) z);
  }

  public void mulPose(Quaternionf rotation) {
    last().pose.rotate(rotation);
    last().normal.rotate(rotation);
  }

  public static final class Pose {
    private final Matrix4f pose;
    private final Matrix3f normal;

    Pose(Matrix4f pose, Matrix3f normal) {
      this.pose = pose;
      this.normal = normal;
    }

    public Matrix4f pose() {
      return pose;
    }

    public Matrix3f normal() {
      return normal;
    }
  }
}
