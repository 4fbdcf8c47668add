package com.renlerio.slideaway;

/**
 * Enumeration of all HUD elements that SlideAway can control visibility for.
 */
public enum HudElement {
    // ── Vanilla elements ──────────────────────────────────────────────────────
    /** The hotbar slots. */
    HOTBAR,
    /** Health hearts row. */
    HEALTH,
    /** Hunger (food) drumsticks row. */
    HUNGER,
    /** Armour shields row. */
    ARMOR,
    /** Air / oxygen bubbles row (shown only while submerged). */
    AIR,
    /** Experience bar and level number. */
    EXPERIENCE,
    /** Status-effect icons. */
    STATUS_EFFECTS,

    // ── Tough As Nails elements ───────────────────────────────────────────────
    /** Thirst bar rendered by Tough As Nails. */
    TAN_THIRST,
    /** Temperature overlay rendered by Tough As Nails. */
    TAN_TEMPERATURE
}
