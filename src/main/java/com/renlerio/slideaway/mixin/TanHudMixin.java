/*
 * Fades the thirst overlay by the animated alpha that HudAnimator reports for TAN_THIRST. A head
 * injection cancels the whole render call once that alpha is exactly zero. Otherwise each four-int
 * blitSprite call inside render is rerouted to the overload that takes a tint. @Pseudo lets the
 * mixin be skipped when the target class is absent.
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
 * Soft-dependency @Pseudo mixin for the ToughAsNails thirst bar (TAN_THIRST).
 *
 * Skips render() entirely when the element is fully hidden, and otherwise
 * tints each sprite blit with the animated alpha.
 */
@Pseudo
@Mixin(targets = "toughasnails.client.gui.ThirstOverlay", remap = false)
public abstract class TanHudMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void slideaway_tan_thirst_head(CallbackInfo ci) {
        // The exact zero test means any small positive alpha still lets render run, leaving the
        // redirect below to drop faint sprites.
        if (HudAnimator.getInstance().getEffectiveAlpha(HudElement.TAN_THIRST) == 0f) {
            ci.cancel();
        }
    }

    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(" +
                    "Lcom/mojang/blaze3d/pipeline/RenderPipeline;" +
                    "Lnet/minecraft/resources/Identifier;" +
                    "IIII)V"))
    private void redirectThirstBlit(GuiGraphicsExtractor gg, RenderPipeline pipeline,
                                    Identifier sprite, int x, int y, int width, int height) {
        float alpha = HudAnimator.getInstance().getEffectiveAlpha(HudElement.TAN_THIRST);
        // An alpha above zero but under 0.01, such as 0.005, still runs render, yet no sprite is
        // drawn.
        if (alpha < 0.01f) return;
        // The tint starts as opaque white, and only its alpha is changed.
        int tint = HudAnimator.getInstance().scaleColorAlpha(0xFFFFFFFF, alpha);
        gg.blitSprite(pipeline, sprite, x, y, width, height, tint);
    }
}
