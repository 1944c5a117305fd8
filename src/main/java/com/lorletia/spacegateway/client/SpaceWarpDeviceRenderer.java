/*
 * Hooks client registration for the warp device and renders its core. registerModels adds the
 * standalone core model so the model manager loads it. registerRenderers attaches this renderer to
 * the warp device block entity and the vanilla TNT renderer to the excavator TNT entity. Each
 * frame, render derives three rotation angles from game time and block position, rotates the core
 * around a pivot, and draws it lit at full brightness.
 */
package com.lorletia.spacegateway.client;

import com.lorletia.spacegateway.ModBlockEntities;
import com.lorletia.spacegateway.ModEntities;
import com.lorletia.spacegateway.world.SpaceWarpDeviceBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

/** Spins the warp core model at full brightness, tinted with the core colour. */
@EventBusSubscriber(modid = "spacegateway", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SpaceWarpDeviceRenderer implements BlockEntityRenderer<SpaceWarpDeviceBlockEntity> {
    /**
     * A standalone model location, which only resolves through getModel in render because
     * registerModels registers it.
     */
    private static final ModelResourceLocation CORE_MODEL = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("spacegateway", "block/space_warp_core"));

    public SpaceWarpDeviceRenderer(BlockEntityRendererProvider.Context context) {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.SPACE_WARP_DEVICE.get(), SpaceWarpDeviceRenderer::new);
        event.registerEntityRenderer(ModEntities.EXCAVATOR_TNT.get(), TntRenderer::new);
    }

    @SubscribeEvent
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        event.register(CORE_MODEL);
    }

    @Override
    public void render(SpaceWarpDeviceBlockEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Without a level there is no game time to animate from, so nothing is drawn.
        if (entity.getLevel() == null) return;
        // Tumble on three axes, each with its own speed plus a sine wobble,
        // phase-shifted per block position so neighbouring cores differ.
        double t = ((double) entity.getLevel().getGameTime() + partialTick) / 20.0D;
        long pos = entity.getBlockPos().asLong();
        // Uses the low 10 bits of the packed position, so the phase ranges from 0 to 10.23
        // radians.
        double phase = (pos & 0x3FFL) * 0.01D;

        // Each angle is a steady rate plus a sine wobble, wrapped by % 360; because the sine term
        // can be negative, the result lies in (-360, 360), which rotationDegrees accepts.
        float rotX = (float) ((t * 23.0D + Math.sin(t * 1.13D + phase) * 17.0D) % 360.0D);
        float rotY = (float) ((t * 39.0D + Math.sin(t * 0.71D + phase) * 24.0D) % 360.0D);
        float rotZ = (float) ((t * 17.0D + Math.sin(t * 0.47D + phase) * 31.0D) % 360.0D);

        int color = entity.getCoreColor();
        // Unpacks a 0xRRGGBB colour into 0–1 channels; for example, 0xFF8000 gives r = 1.0, g ≈
        // 0.502, b = 0.
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;

        poseStack.pushPose();
        // Moves the origin to the pivot at block centre, 10 pixels up, applies the Y, X and Z
        // rotations in that order, then moves back, so the model turns about that point rather
        // than the block corner.
        poseStack.translate(0.5D, 10.0D / 16.0D, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(rotY));
        poseStack.mulPose(Axis.XP.rotationDegrees(rotX));
        poseStack.mulPose(Axis.ZP.rotationDegrees(rotZ));
        poseStack.translate(-0.5D, -10.0D / 16.0D, -0.5D);
        Minecraft minecraft = Minecraft.getInstance();
        // FULL_BRIGHT replaces the supplied packedLight, so the core ignores world lighting; it is
        // drawn into the solid buffer with the block state's model data and the tint from above.
        minecraft.getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), bufferSource.getBuffer(RenderType.solid()), entity.getBlockState(), minecraft.getModelManager().getModel(CORE_MODEL), r, g, b, LightTexture.FULL_BRIGHT, packedOverlay);
        poseStack.popPose();
    }
}
