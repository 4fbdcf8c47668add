/*
 * Runs the client with and without the start's --tan option and checks that the Tough As Nails
 * thirst and temperature overlays follow the mod's rules. They stay hidden after the slide until
 * their value changes, are skipped when ALWAYS_HIDDEN and fade with the slide when AUTO. The
 * config screen offers them only when the mod is installed.
 */
package com.renlerio.slideaway;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Tough As Nails, installed with the start's --tan option, and left out without it. */
class ToughAsNailsCompatTest {

    @Test
    void thirstAndTemperatureChangesFadeTheirOverlaysIn() throws Throwable {
        Client client = Client.run("{\"hideDelay\": 1}", """
                tick 40
                render
                set thirst 15
                tick 10
                render
                set temperature 4
                tick 10
                render
                """, "--tan");
        // After 40 ticks the HUD is away and nothing from Tough As Nails is drawn.
        assertFalse(client.frame(0).contains("toughasnails"), client.output);
        // Changing thirst brings back only the thirst bar, at full alpha; the temperature overlay
        // stays hidden until its own change.
        assertTrue(client.frame(1).contains("toughasnails:thirst_full x=295.0 y=191.0 alpha=255"), client.output);
        assertFalse(client.frame(1).contains("toughasnails:temperature"), client.output);
        // The thirst and temperature sprites have the same y here as in the half-slid frames of
        // the next test (191 and 188), so they fade with the slide without moving.
        assertTrue(client.frame(2).contains("toughasnails:temperature/hot x=205.0 y=188.0 alpha=255"), client.output);
    }

    @Test
    void thirstOverlayIsSkippedWhenAlwaysHiddenAndFadedWithTheSlideWhenAuto() throws Throwable {
        // With hideDelay 1, 20 ticks and partial 0.5 draw the first sliding tick half way, where
        // AUTO alpha is 204.
        String script = "tick 20\nset partial 0.5\nrender\n";
        Client hidden = Client.run("{\"hideDelay\": 1, \"elementTanThirst\": \"ALWAYS_HIDDEN\"}", script, "--tan");
        assertFalse(hidden.frame(0).contains("thirst"), hidden.output);
        // Hiding thirst leaves the temperature overlay on AUTO, still faded to 204.
        assertTrue(hidden.frame(0).contains("toughasnails:temperature/neutral x=205.0 y=188.0 alpha=204"), hidden.output);
        Client auto = Client.run("{\"hideDelay\": 1}", script, "--tan");
        assertTrue(auto.frame(0).contains("toughasnails:thirst_full x=295.0 y=191.0 alpha=204"), auto.output);
    }

    @Test
    void configScreenHasTheToughAsNailsGroupOnlyWhenInstalled() throws Throwable {
        Client with = Client.run(null, "modmenu\nscreen\n", "--tan");
        // Installed, the group lists its two options as Auto, indented under the category as the
        // screen's listing does for groups.
        assertTrue(with.output.contains("    Tough As Nails\n      Thirst Bar: Auto\n      Temperature Overlay: Auto"),
                with.output);
        Client without = Client.run(null, "modmenu\nscreen\n");
        // Without the mod there is a single unavailable toggle instead of the group.
        assertTrue(without.output.contains("Tough As Nails (not installed): No (unavailable)"), without.output);
    }
}
