// Stand-in for Blaze3D's VertexConsumer: where a renderer would write vertices (nothing is drawn here).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
