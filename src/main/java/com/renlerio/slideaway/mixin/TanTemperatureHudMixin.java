/*
 * Applies the same fade to the temperature overlay, keyed on TAN_TEMPERATURE. Render is skipped at
 * its head when the alpha is exactly zero. Otherwise every matching blitSprite call is replaced by
 * a tinted one. Both hooks read HudAnimator's shared instance, so they see the same alpha within a
 * frame.
 */
package com.renlerio.slideaway.mixin;

import com.renlerio.slideaway.HudAnimator;
import com.renlerio.slideaway.HudElement;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Separate @Pseudo mixin class for the temperature indicator.
 */
@Pseudo
@Mixin(targets = "toughasnails.client.gui.TemperatureOverlay", remap = false)
public abstract class TanTemperatureHudMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void slideaway_tan_temperature_head(CallbackInfo ci) {
        // Only a value of exactly 0f skips the call, so tiny positive alphas fall through to the
        // redirect.
        if (HudAnimator.getInstance().getEffectiveAlpha(HudElement.TAN_TEMPERATURE) == 0f) {
            ci.cancel();
        }
    }

    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(" +
                    "Lcom/mojang/blaze3d/pipeline/RenderPipeline;" +
                    "Lnet/minecraft/resources/Identifier;" +
                    "IIII)V"))
    private void redirectTemperatureBlit(GuiGraphicsExtractor gg, RenderPipeline pipeline,
                                         Identifier sprite, int x, int y, int width, int height) {
        float alpha = HudAnimator.getInstance().getEffectiveAlpha(HudElement.TAN_TEMPERATURE);
        // This matches the threshold in the thirst mixin: alphas below 0.01 draw nothing.
        if (alpha < 0.01f) return;
        int tint = HudAnimator.getInstance().scaleColorAlpha(0xFFFFFFFF, alpha);
        // This passes the original position and size unchanged, so only the opacity differs from
        // the call it replaces.
        gg.blitSprite(pipeline, sprite, x, y, width, height, tint);
    }
}
