/*
 * Makes each vanilla HUD element follow HudAnimator. Each handler asks the singleton for an
 * element's effective alpha, its pin offset, or the hotbar offsets. HEAD and RETURN pairs push a
 * translation onto the pose stack and later pop it. Each pop re-reads the same getters and must
 * reach the same decision as its push, so the stack stays balanced only while those values stay
 * the same between the two calls in a frame. Redirected sprite blits redraw with a colour whose
 * alpha is scaled, and draws below 0.01 alpha are dropped. A fully faded element has its draw
 * cancelled, or for the XP bar is moved off-screen.
 */
package com.renlerio.slideaway.mixin;

import com.renlerio.slideaway.HudAnimator;
import com.renlerio.slideaway.HudElement;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Per-element render injections into the {@code Hud} class. Every element
 * follows the same pattern: skip the draw outright while it is fully faded,
 * otherwise push/pop a matrix translate by its pin offset, and scale the
 * alpha of its sprite blits by the element's effective alpha.
 */
@Mixin(Hud.class)
public abstract class InGameHudMixin {

    /** Horizontal offset that moves the XP bar off-screen while it is fully faded. */
    private static final float XP_OFFSCREEN = 2000f;

    // ============================================================
    // HOTBAR area / HOTBAR slots — two separate offsets.
    //
    // The area offset wraps the whole extractHotbarAndDecorations
    // call via a push/pop (HEAD/RETURN). The slots, drawn by
    // extractItemHotbar inside it, get their own self-balanced
    // push/pop that layers a delta on top of the area offset.
    // ============================================================

    @Inject(method = "extractHotbarAndDecorations", at = @At("HEAD"))
    private void slideaway_area_push(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
        // A zero offset skips the push entirely, and the RETURN handler checks the same condition
        // so it skips the pop too.
        float offset = HudAnimator.getInstance().getHotbarAreaOffset();
        if (offset == 0f) return;
        Matrix3x2fStack pose = context.pose();
        pose.pushMatrix();
        // GUI y grows downward, so a positive offset moves the whole hotbar area down the screen.
        pose.translate(0f, offset);
    }

    @Inject(method = "extractHotbarAndDecorations", at = @At("RETURN"))
    private void slideaway_area_pop(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
        // Pops only if HEAD pushed, which requires getHotbarAreaOffset to return the same value at
        // HEAD and at RETURN.
        if (HudAnimator.getInstance().getHotbarAreaOffset() == 0f) return;
        context.pose().popMatrix();
    }

    /**
     * Wraps {@code extractItemHotbar}'s entire body rather than individual
     * slot blits — see the block comment above this section.
     */
    @Inject(method = "extractItemHotbar", at = @At("HEAD"), cancellable = true)
    private void slideaway_slots_push(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
        HudAnimator anim = HudAnimator.getInstance();

        // Cancelling at HEAD returns from extractItemHotbar at once, so the RETURN handler does
        // not run and no pop is needed, matching the missing push.
        if (anim.shouldSkipRender(HudElement.HOTBAR)) {
            ci.cancel();
            return;
        }

        // With a pin offset the slots move by the pin alone;
        // otherwise they move by the extra offset.
        float pin = anim.getPinOffset(HudElement.HOTBAR);
        float extra = anim.getHotbarExtraOffset();
        // The slots already inherit the area offset from the outer push; this adds a relative
        // delta. The pin cancels the area offset, so pinned slots stay in place.
        float slotsOffset = pin != 0f ? pin : extra;
        // The pin takes priority: with pin 5 and extra 10 the slots move by 5 relative to the
        // area, and extra is ignored.
        if (slotsOffset != 0f) {
            context.pose().pushMatrix();
            context.pose().translate(0f, slotsOffset);
        }
    }

    @Inject(method = "extractItemHotbar", at = @At("RETURN"))
    private void slideaway_slots_pop(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
        HudAnimator anim = HudAnimator.getInstance();

        float pin = anim.getPinOffset(HudElement.HOTBAR);
        float extra = anim.getHotbarExtraOffset();
        // Recomputed exactly as in the HEAD handler, so a pop happens only when the HEAD handler
        // pushed.
        float slotsOffset = pin != 0f ? pin : extra;
        if (slotsOffset != 0f) {
            context.pose().popMatrix();
        }
    }

    // ============================================================
    // HEALTH — a whole-method HEAD/RETURN wrapper on extractHearts
    // (skip/push/pop), plus a per-heart blitSprite @Redirect in
    // extractHeart that applies the alpha.
    // ============================================================

    @Inject(
            method = "extractHearts",
            at = @At("HEAD"),
            cancellable = true
    )
    private void slideaway_health_head(GuiGraphicsExtractor context, Player player, int x, int y, int lineHeight,
                               int regenerationIndex, float maxHealth, int currentHealth, int lastHealth, int highlight, boolean blinking, CallbackInfo ci) {
        HudAnimator anim = HudAnimator.getInstance();

        // Only an alpha of exactly 0 cancels the method; between 0 and 0.01 it still runs, but the
        // heart redirect drops each blit.
        if (anim.getEffectiveAlpha(HudElement.HEALTH) == 0f) {
            ci.cancel();
            return;
        }

        float pin = anim.getPinOffset(HudElement.HEALTH);

        // Hearts move only by their pin; they have no share of the hotbar area offset here.
        if (pin != 0f) {
            context.pose().pushMatrix();
            context.pose().translate(0f, pin);
        }
    }

    @Inject(
            method = "extractHearts",
            at = @At("RETURN")
    )
    private void slideaway_health_tail(GuiGraphicsExtractor context, Player player, int x, int y, int lineHeight,
                               int regenerationIndex, float maxHealth, int currentHealth, int lastHealth, int highlight, boolean blinking, CallbackInfo ci) {
        // Re-reads the pin so this pop matches the push made at HEAD.
        if (HudAnimator.getInstance().getPinOffset(HudElement.HEALTH) != 0f) {
            context.pose().popMatrix();
        }
    }

    /**
     * Applies the current alpha to each individual heart blit —
     * the per-heart fade half of this element's behavior,
     * independent of the whole-method skip above.
     */
    @Redirect(
            method = "extractHeart",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V")
    )
    private void redirectHeartBlit(GuiGraphicsExtractor context, RenderPipeline pipeline, Identifier sprite,
                                   int x, int y, int width, int height) {
        // Every heart sprite drawn by extractHeart goes through here, so the fade applies to each
        // heart while the pose translation is still active.
        float alpha = HudAnimator.getInstance().getEffectiveAlpha(HudElement.HEALTH);
        // Alphas under 0.01 are treated as invisible and the blit is skipped entirely.
        if (alpha < 0.01f) return;
        // The base colour -1 sets every ARGB channel to 255, the untinted base, so scaling changes
        // only how transparent the sprite is.
        int color = HudAnimator.getInstance().scaleColorAlpha(-1, alpha);
        // The overload with a colour argument replaces the six-argument vanilla call that had
        // none.
        context.blitSprite(pipeline, sprite, x, y, width, height, color);
    }

    // ============================================================
    // ARMOR — extractArmor is a static method, so the handlers
    // targeting it are static as well.
    // ============================================================

    @Inject(
            method = "extractArmor",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void slideaway_armor_head(GuiGraphicsExtractor context, Player player, int armor, int x, int y, int lineHeight, CallbackInfo ci) {
        HudAnimator anim = HudAnimator.getInstance();

        // Same pattern as health: exactly-zero alpha skips the whole armor row, and a cancelled
        // call gets no RETURN pop.
        if (anim.getEffectiveAlpha(HudElement.ARMOR) == 0f) {
            ci.cancel();
            return;
        }

        float pin = anim.getPinOffset(HudElement.ARMOR);

        if (pin != 0f) {
            context.pose().pushMatrix();
            context.pose().translate(0f, pin);
        }
    }

    @Inject(
            method = "extractArmor",
            at = @At("RETURN")
    )
    private static void slideaway_armor_tail(GuiGraphicsExtractor context, Player player, int armor, int x, int y, int lineHeight, CallbackInfo ci) {
        // Pops only when the HEAD handler pushed, which requires the armor pin to be the same at
        // both points.
        if (HudAnimator.getInstance().getPinOffset(HudElement.ARMOR) != 0f) {
            context.pose().popMatrix();
        }
    }

    @Redirect(
            method = "extractArmor",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V")
    )
    private static void redirectArmorBlit(GuiGraphicsExtractor context, RenderPipeline pipeline, Identifier sprite,
                                          int x, int y, int width, int height) {
        // Every armor icon blit in extractArmor is redrawn here with the armor element's alpha.
        float alpha = HudAnimator.getInstance().getEffectiveAlpha(HudElement.ARMOR);
        if (alpha < 0.01f) return;
        int color = HudAnimator.getInstance().scaleColorAlpha(-1, alpha);
        context.blitSprite(pipeline, sprite, x, y, width, height, color);
    }

    // ============================================================
    // HUNGER
    // ============================================================

    @Inject(
            method = "extractFood",
            at = @At("HEAD"),
            cancellable = true
    )
    private void slideaway_hunger_head(GuiGraphicsExtractor context, Player player, int x, int y, CallbackInfo ci) {
        HudAnimator anim = HudAnimator.getInstance();

        // An exactly-zero hunger alpha cancels extractFood before any push, so the RETURN handler
        // does not run.
        if (anim.getEffectiveAlpha(HudElement.HUNGER) == 0f) {
            ci.cancel();
            return;
        }

        float pin = anim.getPinOffset(HudElement.HUNGER);
        if (pin != 0f) {
            context.pose().pushMatrix();
            context.pose().translate(0f, pin);
        }
    }

    @Inject(
            method = "extractFood",
            at = @At("RETURN")
    )
    private void slideaway_hunger_tail(GuiGraphicsExtractor context, Player player, int x, int y, CallbackInfo ci) {
        // This pop matches the push at HEAD only while the hunger pin keeps the same value during
        // the call.
        if (HudAnimator.getInstance().getPinOffset(HudElement.HUNGER) != 0f) {
            context.pose().popMatrix();
        }
    }

    @Redirect(
            method = "extractFood",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V")
    )
    private void redirectFoodBlit(GuiGraphicsExtractor context, RenderPipeline pipeline, Identifier sprite,
                                  int x, int y, int width, int height) {
        // Each food icon is redrawn with the hunger alpha; icons under 0.01 alpha are not drawn.
        float alpha = HudAnimator.getInstance().getEffectiveAlpha(HudElement.HUNGER);
        if (alpha < 0.01f) return;
        int color = HudAnimator.getInstance().scaleColorAlpha(-1, alpha);
        context.blitSprite(pipeline, sprite, x, y, width, height, color);
    }

    // ============================================================
    // AIR
    // ============================================================

    @Inject(
            method = "extractAirBubbles",
            at = @At("HEAD"),
            cancellable = true
    )
    private void slideaway_air_head(GuiGraphicsExtractor context, Player player, int x, int y,
                            int lineHeight, CallbackInfo ci) {
        HudAnimator anim = HudAnimator.getInstance();

        // Air bubbles follow the same skip, push and pop rules as the other bar elements.
        if (anim.getEffectiveAlpha(HudElement.AIR) == 0f) {
            ci.cancel();
            return;
        }

        float pin = anim.getPinOffset(HudElement.AIR);
        if (pin != 0f) {
            context.pose().pushMatrix();
            context.pose().translate(0f, pin);
        }
    }

    @Inject(
            method = "extractAirBubbles",
            at = @At("RETURN")
    )
    private void slideaway_air_tail(GuiGraphicsExtractor context, Player player, int x, int y,
                            int lineHeight, CallbackInfo ci) {
        // Pops only when the air pin is non-zero, matching the HEAD decision.
        if (HudAnimator.getInstance().getPinOffset(HudElement.AIR) != 0f) {
            context.pose().popMatrix();
        }
    }

    @Redirect(
            method = "extractAirBubbles",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V")
    )
    private void redirectAirBlit(GuiGraphicsExtractor context, RenderPipeline pipeline, Identifier sprite,
                                 int x, int y, int width, int height) {
        // Each bubble sprite gets the air element's alpha on an untinted base.
        float alpha = HudAnimator.getInstance().getEffectiveAlpha(HudElement.AIR);
        if (alpha < 0.01f) return;
        int color = HudAnimator.getInstance().scaleColorAlpha(-1, alpha);
        context.blitSprite(pipeline, sprite, x, y, width, height, color);
    }

    // ============================================================
    // EXPERIENCE (XP bar)
    //
    // The XP bar is drawn by ContextualBar.extractBackground inside
    // extractHotbarAndDecorations. Around that call:
    // - fully faded (alpha == 0): push a far off-screen translate;
    // - otherwise: push the pin offset, if any.
    // The matching post-call injection pops whichever push happened.
    // ============================================================

    @Inject(
            method = "extractHotbarAndDecorations",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/contextualbar/ContextualBar;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V"
            )
    )
    private void slideaway_xp_pre(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
        // Runs just before ContextualBar.extractBackground inside extractHotbarAndDecorations, so
        // the bar also inherits any hotbar area offset pushed at HEAD.
        HudAnimator anim = HudAnimator.getInstance();

        // Fully faded: slide the bar far off-screen.
        if (anim.getEffectiveAlpha(HudElement.EXPERIENCE) == 0f) {
            context.pose().pushMatrix();
            // Instead of cancelling the call, the bar is moved 2000 units to the right, well past
            // the edge of the screen. This leaves the rest of the enclosing method running.
            context.pose().translate(XP_OFFSCREEN, 0f);
            return;
        }

        // This branch is reached only when alpha is non-zero, so at most one of the two pushes
        // happens per call.
        float pin = anim.getPinOffset(HudElement.EXPERIENCE);
        if (pin != 0f) {
            context.pose().pushMatrix();
            context.pose().translate(0f, pin);
        }
    }

    /**
     * Pops whichever matrix push {@link #slideaway_xp_pre} made before the
     * same {@code extractBackground} call.
     */
    @Inject(
            method = "extractHotbarAndDecorations",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/contextualbar/ContextualBar;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V",
                    shift = At.Shift.AFTER
            )
    )
    private void slideaway_xp_post(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
        HudAnimator anim = HudAnimator.getInstance();
        // The condition covers both push branches of the pre handler. With alpha 0 and pin 5 the
        // pre handler pushed once (off-screen) and this pops once. With alpha 0.5 and pin 0
        // neither side touches the stack.
        if (anim.getEffectiveAlpha(HudElement.EXPERIENCE) == 0f || anim.getPinOffset(HudElement.EXPERIENCE) != 0f) {
            // Off-screen or pin-offset — only one of those pushes happens per call.
            context.pose().popMatrix();
        }
    }

    // ============================================================
    // STATUS_EFFECTS
    // ============================================================

    @Inject(
            method = "extractEffects",
            at = @At("HEAD"),
            cancellable = true
    )
    private void slideaway_effects_head(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
        // Status effects have no pin offset, so only the skip and the alpha apply, and no RETURN
        // pop is needed.
        if (HudAnimator.getInstance().getEffectiveAlpha(HudElement.STATUS_EFFECTS) == 0f) {
            ci.cancel();
        }
    }

    /**
     * Targets the six-argument blitSprite with no colour, used here for effect backgrounds, and
     * redraws it with a faded untinted colour.
     */
    @Redirect(
            method = "extractEffects",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V")
    )
    private void redirectEffectsBackgroundBlit(GuiGraphicsExtractor context, RenderPipeline pipeline, Identifier sprite,
                                               int x, int y, int width, int height) {
        float alpha = HudAnimator.getInstance().getEffectiveAlpha(HudElement.STATUS_EFFECTS);
        if (alpha < 0.01f) return;
        int color = HudAnimator.getInstance().scaleColorAlpha(-1, alpha);
        context.blitSprite(pipeline, sprite, x, y, width, height, color);
    }

    /**
     * Targets the seven-argument blitSprite, whose last argument is a colour; effect icons are
     * drawn with that colour in vanilla.
     */
    @Redirect(
            method = "extractEffects",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIII)V"
            )
    )
    private void redirectEffectsIconBlit(GuiGraphicsExtractor context, RenderPipeline pipeline, Identifier sprite,
                                         int x, int y, int width, int height, int baseColor) {
        float alpha = HudAnimator.getInstance().getEffectiveAlpha(HudElement.STATUS_EFFECTS);
        if (alpha < 0.01f) return;
        // Unlike the other redirects, the vanilla colour is passed through as the base, so the
        // icon keeps its tint while its alpha is scaled.
        int color = HudAnimator.getInstance().scaleColorAlpha(baseColor, alpha);
        context.blitSprite(pipeline, sprite, x, y, width, height, color);
    }
}
