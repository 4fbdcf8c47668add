package com.renlerio.slideaway;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ARGB;

/**
 * Singleton that owns the slide progress and the per-element change-fade state, both advanced in
 * tick() and read by the render queries below.
 */
public final class HudAnimator {

    // ── Tuning constants ──────────────────────────────────────────────────────
    public static final int   HOTBAR_HEIGHT     = 24;
    /**
     * Both speeds are exponential-approach rates per second: each tick moves progress by speed
     * times deltaTime of the remaining distance, so a larger value settles sooner.
     */
    public static final float ANIM_SPEED        = 8.0f;  // slide DOWN
    public static final float ANIM_SPEED_RETURN = 12.0f; // slide UP
    /**
     * Public but not read anywhere in this class.
     */
    public static final int STATUS_OFFSET = 24;
    /** Extra elements below hotbar that also slide out (hunger, armor, air, xp). */
    private static final int   HOTBAR_EXTRA  = 20;
    /** Combined travel for hotbar block + thin extra elements. */
    private static final int   HOTBAR_TRAVEL = HOTBAR_HEIGHT + HOTBAR_EXTRA; // 44

    // ── Singleton ─────────────────────────────────────────────────────────────
    private static final HudAnimator INSTANCE = new HudAnimator();

    /**
     * Pre-fills every HudElement so fadeStates.get never returns null for a real element.
     */
    private HudAnimator() {
        for (HudElement el : HudElement.values()) {
            fadeStates.put(el, new ElementFadeState());
        }
    }

    public static HudAnimator getInstance() { return INSTANCE; }

    // ── Animation step (per-tick state) ──────────────────────────────────────
    private boolean targetSlid = false;

    // ── Rendering progress (smooth per-frame state) ──
    private float progress = 0.0f;
    /**
     * Copied from progress at the start of each tick so getLerpedProgress can interpolate between
     * the last two tick values.
     */
    private float prevProgress = 0.0f;

    /**
     * Returns the frame-interpolated progress value for smooth rendering.
     * This provides higher-quality animation by lerping between the last two tick values.
     */
    public float getLerpedProgress() {
        // Falls back to the raw tick value when the client or its delta tracker is not available
        // yet.
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.getDeltaTracker() == null) {
            return progress;
        }
        // The false argument asks for the partial tick without the frozen-tick handling.
        float partialTick = client.getDeltaTracker().getGameTimeDeltaPartialTick(false); // 0.0 to 1.0
        // Example: prevProgress 0.2, progress 0.6, partialTick 0.5 gives 0.4.
        return prevProgress + (progress - prevProgress) * partialTick;
    }

    // ── Manual lock ───────────────────────────────────────────────────────────
    /**
     * Manual keybind lock state.
     * manualLockActive == false → auto SlideAway logic is in charge.
     * manualLockActive == true  → bypass auto hide/show; manualLockVisible controls state.
     */
    private boolean manualLockActive  = false;
    /**
     * Starts true so the first toggle shows the HUD locked visible.
     */
    private boolean manualLockVisible = true;   // valid only when manualLockActive == true

    // ── Per-Element Fade/Visibility States ──────────────────────────────────────

    public static final class ElementFadeState {
        /**
         * Alpha from the change-fade only; it matters only while the element is hidden by the
         * slide.
         */
        public float   fadeAlpha          = 0.0f;
        public int     holdTicksRemaining = 0;
        public boolean fadingIn           = false;
    }

    /**
     * At deltaTime 0.05 (one 20 Hz tick), a fade-in closes half the remaining gap per tick while a
     * fade-out closes a fifth.
     */
    private static final float FADE_IN_SPEED  = 10.0f; // fade-in rate
    private static final float FADE_OUT_SPEED = 4.0f;  // slower fade out

    /**
     * EnumMap keyed by element, filled once in the constructor and never resized afterwards.
     */
    private final Map<HudElement, ElementFadeState> fadeStates = new EnumMap<>(HudElement.class);

    // ── Per-tick update ───────────────────────────────────────────────────────

    /** Sets whether the HUD should slide out of view. */
    public void setSlid(boolean should) {
        // Only stores the target; progress moves toward it gradually in tick(). A HUD locked visible
        // stays in.
        targetSlid = should && !(manualLockActive && manualLockVisible);
    }

    /**
     * @param deltaTime delta time in seconds (e.g. - 1/60f)
     */
    public void tick(float deltaTime) {
        // Must run before progress changes, otherwise the interpolation window collapses to zero.
        prevProgress = progress;
        // Example: progress 0, deltaTime 0.05, slide down gives 0 + 1 * 8 * 0.05 = 0.4. A speed
        // times deltaTime above 1 would overshoot, which the clamp below catches.
        if (targetSlid) progress += (1.0f  - progress) * ANIM_SPEED * deltaTime;
        else            progress += (0.0f  - progress) * ANIM_SPEED_RETURN * deltaTime;
        // Keeps progress in 0..1 even with a large deltaTime, which getEffectiveVisibility and the
        // offsets rely on.
        progress = Math.clamp(progress, 0.0f, 1.0f);
        // The exponential approach never reaches its target exactly, so it snaps within 0.01.
        float target = targetSlid ? 1.0f : 0.0f;
        if (Math.abs(target - progress) < 0.01f) progress = target;

        // Config is read once per tick and shared by every element's fade step.
        SlideAwayConfig cfg = SlideAwayConfig.get();
        for (HudElement el : HudElement.values()) {
            tickFadeState(fadeStates.get(el), deltaTime, cfg);
        }
    }

    /**
     * Each tick runs one phase: fade in to full, then count down the hold, then fade out.
     */
    private void tickFadeState(ElementFadeState fs, float deltaTime, SlideAwayConfig cfg) {
        if (fs.fadingIn) {
            fs.fadeAlpha += (1.0f - fs.fadeAlpha) * FADE_IN_SPEED * deltaTime;
            // The exponential approach never reaches 1 exactly, so it snaps at 0.99 and starts the
            // hold.
            if (fs.fadeAlpha >= 0.99f) {
                fs.fadeAlpha = 1.0f;
                fs.fadingIn  = false;
                // Hold length in ticks, e.g. 2.0 s gives 40; it is counted per tick, not by
                // deltaTime.
                fs.holdTicksRemaining = Math.round(cfg.changeFadeSeconds * 20.0f);
            }
        } else if (fs.holdTicksRemaining > 0) {
            fs.holdTicksRemaining--;
        } else if (fs.fadeAlpha > 0.0f) {
            fs.fadeAlpha += (0.0f - fs.fadeAlpha) * FADE_OUT_SPEED * deltaTime;
            // Snaps to zero so the fade-out branch stops running.
            if (fs.fadeAlpha < 0.01f) fs.fadeAlpha = 0.0f;
        }
    }

    // ── Per-element visibility queries ────────────────────────────────────────

    /** Returns the effective visibility for the given element (uses interpolated progress). */
    public boolean getEffectiveVisibility(HudElement element) {
        // Uses the frame-interpolated progress, not the last tick value.
        return getEffectiveVisibility(element, getLerpedProgress());
    }

    /**
     * Returns the effective visibility for the given element at a specific progress value.
     * Useful for pre-calculated values in render loops to avoid redundant interpolation.
     */
    public boolean getEffectiveVisibility(HudElement element, float lerpedProgress) {
        SlideAwayConfig cfg = SlideAwayConfig.get();

        // 1. Manual lock dominates everything
        if (manualLockActive) return manualLockVisible;

        // 2. Per-element visibility override (short-circuits auto logic)
        ElementVisibility vis = cfg.visibilityFor(element);
        // These overrides return before the progress check, so the slide position never affects
        // them.
        if (vis == ElementVisibility.ALWAYS_VISIBLE) return true;
        if (vis == ElementVisibility.ALWAYS_HIDDEN) return false;

        // 3. AUTO: fall back to normal SlideAway animation logic
        return lerpedProgress < 1.0f;
    }

    /**
     * Returns the effective opacity (0.0 to 1.0) for the given element.
     * This handles:
     *   1. Slide-out animation opacity (fades out as it slides down).
     *   2. Change-based fade/hold opacity.
     */
    public float getEffectiveAlpha(HudElement element) {
        // Interpolated only once and passed on, so visibility and alpha agree for this frame.
        float lerpedProgress = getLerpedProgress();
        boolean visible = getEffectiveVisibility(element, lerpedProgress);

        if (visible) {
            SlideAwayConfig cfg = SlideAwayConfig.get();
            ElementVisibility vis = cfg.visibilityFor(element);
            
            // 1. Calculate sliding opacity.
            // Lerp by progress: 1.0 = fully visible, 0.0 = fully hidden (slid out).
            // Manual lock and ALWAYS_VISIBLE stay fully opaque.
            float slideAlpha = 1.0f;
            // Elements held visible by the lock or by ALWAYS_VISIBLE skip the slide fade.
            if (!manualLockActive && vis != ElementVisibility.ALWAYS_VISIBLE) {
                 // Hotbar is sliding. We fade out as it slides down.
                 slideAlpha = 1.0f - lerpedProgress;
            }

            // Example: progress 0.25 gives alpha 0.75 for an AUTO element.
            return Math.clamp(slideAlpha, 0.0f, 1.0f);
        }

        // If not visible, check if we're currently in a change-fade state
        if (manualLockActive) return 0.0f;
        // Used for hidden elements only; ALWAYS_HIDDEN elements never start a fade, because
        // notifyValueChange returns early for them.
        ElementFadeState fs = fadeStates.get(element);
        if (fs != null && fs.fadeAlpha > 0.0f) {
            return fs.fadeAlpha;
        }
        return 0.0f;
    }

    /** Returns true when an element is effectively invisible and render work can be skipped. */
    public boolean shouldSkipRender(HudElement element) {
        // Same 0.01 cutoff as the fade-out snap.
        return getEffectiveAlpha(element) < 0.01f;
    }

    // ── Change detection ──────────────────────────────────────────────────────

    public void notifyValueChange(HudElement element) {
        // A fade starts only for AUTO elements that are currently hidden and only when neither
        // reverse mode nor the manual lock is on.
        SlideAwayConfig cfg = SlideAwayConfig.get();
        if (!cfg.changeFadeEnabled)                               return;
        if (cfg.reverseMode)                                      return;
        if (cfg.visibilityFor(element) != ElementVisibility.AUTO) return;
        if (manualLockActive)                                     return;
        // A visible element needs no fade; it is already shown.
        if (getEffectiveVisibility(element))                      return;

        ElementFadeState fs = fadeStates.get(element);
        if (fs == null) return;
        fs.fadingIn           = true;
        // Restarts the fade and drops any hold that is still running.
        fs.holdTicksRemaining = 0;
    }

    // ── Manual lock toggle ────────────────────────────────────────────────────

    public String toggleManualLock() {
        // Cycles through unlocked, locked visible, locked hidden, then back to unlocked; the
        // returned string names the new state.
        if (!manualLockActive) {
            manualLockActive  = true;
            manualLockVisible = true;
            return "LOCKED VISIBLE";
        }
        if (manualLockVisible) {
            manualLockVisible = false;
            return "LOCKED HIDDEN";
        }
        // manualLockVisible stays false here, but it is ignored until the lock is turned on again,
        // which sets it to true.
        manualLockActive = false;
        return "UNLOCKED";
    }

    public boolean isManualLockActive()  { return manualLockActive; }
    public boolean isManualLockVisible() { return manualLockVisible; }

    // ── Render offset API ─────────────────────────────────────────────────────

    public float getHotbarAreaOffset() {
        // Ranges over 0..24 px as progress goes 0..1.
        return getLerpedProgress() * HOTBAR_HEIGHT;
    }

    /**
     * Ranges over 0..20 px; added to the hotbar offset this gives the 44 px HOTBAR_TRAVEL.
     */
    public float getHotbarExtraOffset() {
        return getLerpedProgress() * HOTBAR_EXTRA;
    }

    /**
     * Returns how many pixels a pinned element must shift DOWN to stay locked
     * to its screen position while the rest of the HUD slides down.
     *
     * Formula: {@code -getHotbarAreaOffset()}
     *
     * Derivation:
     * • Normal element rendered at baseY slides to {@code baseY + offset} (goes DOWN).
     * • To keep the element at {@code baseY} on screen we must shift it UP by {@code offset},
     *   i.e. shift it DOWN by {@code -offset} = {@code -getHotbarAreaOffset()}.
     *
     * Returns 0 when the element is not pinned or when it is fully visible.
     */
    public float getPinOffset(HudElement element) {
        SlideAwayConfig cfg = SlideAwayConfig.get();
        // Only ALWAYS_VISIBLE elements cancel the slide; all other elements return 0.
        if (cfg.visibilityFor(element) != ElementVisibility.ALWAYS_VISIBLE) return 0f;
        return -getHotbarAreaOffset();
    }

    // ── Utility ───────────────────────────────────────────────────────────────

    /**
     * Scales a 0–255 alpha value by the given {@code alpha} (0.0 = fully hidden,
     * 1.0 = fully visible). Operates on the alpha channel only;
     * the RGB mask {@code 0x00FFFFFF} is never touched.
     *
     * <p>If the input color has all-zero alpha but a non-zero RGB (common from vanilla
     * code that passes pure {@code 0x00FFFFFF}), alpha is treated as {@code 255} so
     * the fade has a proper base to scale from.
     */
    public int scaleColorAlpha(int baseColor, float alpha) {
        // Reads the top byte of the packed ARGB int, 0..255.
        int originalAlpha = ARGB.alpha(baseColor);
        // If the caller forgot to put FF in the alpha byte, default to fully opaque.
        if (originalAlpha == 0 && (baseColor & 0x00FFFFFF) != 0) originalAlpha = 255;
        // Example: alpha byte 255 at opacity 0.5 gives 128.
        int newAlpha = Math.round(originalAlpha * alpha);
        newAlpha = Math.clamp(newAlpha, 0, 255);
        // ARGB.color(alpha, rgb) handles the byte packing correctly.
        return ARGB.color(newAlpha, baseColor & 0x00FFFFFF);
    }

    public float   getProgress()               { return progress; }
    public boolean isTargetSlid()              { return targetSlid; }
    /**
     * Returns null for a null element key.
     */
    public ElementFadeState getFadeState(HudElement element) { return fadeStates.get(element); }
}
