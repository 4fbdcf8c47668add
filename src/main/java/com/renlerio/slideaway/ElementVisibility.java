package com.renlerio.slideaway;

/**
 * Represents the visibility override for a single HUD element.
 * AUTO       = follow the normal SlideAway auto-hide logic (default).
 * ALWAYS_VISIBLE = never hide this element, overriding the normal logic.
 * ALWAYS_HIDDEN  = always hide this element, overriding the normal logic.
 */
public enum ElementVisibility {
    /** Follow the normal SlideAway hide/show behaviour. */
    AUTO,
    /** Always visible — the element is never hidden regardless of state. */
    ALWAYS_VISIBLE,
    /** Always hidden — the element is never shown regardless of state. */
    ALWAYS_HIDDEN
}
