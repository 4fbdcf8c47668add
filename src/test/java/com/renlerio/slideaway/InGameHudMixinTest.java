/*
 * Starts the client with per-element visibility settings and checks the sprite lines of its
 * printed frames. ALWAYS_HIDDEN elements either vanish or are moved far off-screen, while
 * ALWAYS_VISIBLE ones hold their place as AUTO ones slide and fade.
 */
package com.renlerio.slideaway;

import static com.renlerio.slideaway.Client.HOTBAR_IN_PLACE;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Per-element overrides as the mixed-in Hud draws them. */
class InGameHudMixinTest {

    @Test
    void alwaysHiddenElementsAreSkippedAndTheXpBarMovedOffScreen() throws Throwable {
        Client client = Client.run("{\"elementHealth\": \"ALWAYS_HIDDEN\", \"elementExperience\": \"ALWAYS_HIDDEN\"}",
                "render\n");
        // No ticks have run, so the HUD is at rest and only the overrides can change this frame.
        String frame = client.frame(0);
        assertTrue(frame.contains(HOTBAR_IN_PLACE), frame);
        assertFalse(frame.contains("heart"), frame);
        // The XP bar is still drawn, but at x=2122, 2000 px right of the hotbar's x=122, instead
        // of being left out like the hearts.
        assertTrue(frame.contains("minecraft:hud/experience_bar_background x=2122.0 y=211.0"), frame);
    }

    @Test
    void pinnedElementsStayInPlaceWhileAutoElementsSlideAndFade() throws Throwable {
        // With hideDelay 1 the slide starts on the 20th tick; armor 20 and a speed effect put the
        // armor row and effect icons on screen so both kinds of override can be seen.
        Client client = Client.run("""
                {"hideDelay": 1, "elementHotbar": "ALWAYS_VISIBLE", "elementArmor": "ALWAYS_VISIBLE"}
                """, """
                set armor 20
                set effects speed
                tick 20
                set partial 0.5
                render
                set partial 1
                tick 40
                render
                """);
        // Frame 0 is drawn half way through the first sliding tick.
        String sliding = client.frame(0);
        assertTrue(sliding.contains(HOTBAR_IN_PLACE), sliding);
        assertTrue(sliding.contains("minecraft:hud/armor_full x=122.0 y=191.0 alpha=255"), sliding);
        // AUTO sprites fade with the slide: untinted ones from white, the effect icon from its own colour.
        assertTrue(sliding.contains("minecraft:hud/food_full x=295.0 y=205.8 alpha=204"), sliding);
        // y=205.8 is the same 4.8 px drop the hearts get in SlideAwayModTest, and alpha 204 is 0.8
        // × 255.
        assertTrue(sliding.contains("minecraft:hud/effect_background x=402.0 y=1.0 alpha=204"), sliding);
        assertTrue(sliding.contains("minecraft:mob_effect/speed x=405.0 y=4.0 alpha=204"), sliding);
        String slid = client.frame(1);
        assertTrue(slid.contains(HOTBAR_IN_PLACE), slid);
        assertTrue(slid.contains("minecraft:hud/armor_full x=122.0 y=191.0 alpha=255"), slid);
        // After 40 more ticks the AUTO food and effect sprites are not drawn at all, while both
        // pinned elements are unchanged.
        assertFalse(slid.contains("food") || slid.contains("effect"), slid);
    }
}
