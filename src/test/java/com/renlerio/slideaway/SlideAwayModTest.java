/*
 * Exercises the tick logic that decides when the HUD slides away and comes back, by running client
 * scripts and reading where the hotbar and heart sprites land in each printed frame. An in-place
 * hotbar line means the HUD is at rest, and a hotbar at another position means it is moving. No
 * hotbar line at all means it has fully slid away. Most tests run one client with a setting on and
 * a second client with it switched off.
 */
package com.renlerio.slideaway;

import static com.renlerio.slideaway.Client.HEART_IN_PLACE;
import static com.renlerio.slideaway.Client.HOTBAR;
import static com.renlerio.slideaway.Client.HOTBAR_IN_PLACE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The tick logic of SlideAwayMod, seen in the frames that the start renders. */
class SlideAwayModTest {
    /**
     * With hideDelay 1 the HUD stays put for 19 ticks and starts to move on the 20th, as
     * hudSlidesAfterHideDelayAndNotBefore shows.
     */
    private static final String FAST = "{\"hideDelay\": 1}";

    @Test
    void startLoadsTheModThroughFabricModJson() throws Throwable {
        // One start shows the key handler, the config file and the HUD mixin all at work.
        Client client = Client.run(FAST, """
                press key.slideaway.config
                tick
                screen
                close
                tick 40
                render
                """);
        assertTrue(client.output.contains("screen: SlideAway — Configuration"), client.output);
        // hideDelay 1 came from the config file, and the mixin moved the faded XP bar off-screen.
        assertTrue(client.frame(0).contains("minecraft:hud/experience_bar_background x=2122.0 y=235.0"), client.output);
    }

    @Test
    void hudSlidesAfterHideDelayAndNotBefore() throws Throwable {
        // tick 19 leaves the HUD at rest; the next tick starts the slide, and render at partial
        // 0.5 draws between the two tick states.
        Client client = Client.run(FAST, """
                tick 19
                render
                tick
                set partial 0.5
                render
                set partial 1
                tick 40
                render
                """);
        assertTrue(client.frame(0).contains(HOTBAR_IN_PLACE), client.output);
        // Half way between progress 0 and 0.4: the area 4.8 px down, the slots 4 px more, AUTO hearts at alpha 0.8.
        assertTrue(client.frame(1).contains("minecraft:hud/hotbar x=122.0 y=226.8 alpha=255"), client.output);
        // y=205.8 is the heart row's rest of 201 plus the 4.8 px area drop; the slots' extra 4 px
        // applies to the hotbar only.
        assertTrue(client.frame(1).contains("minecraft:hud/heart/full x=122.0 y=205.8 alpha=204"), client.output);
        // 40 ticks later the hotbar is not drawn at all, so a fully slid HUD is skipped rather
        // than drawn off-screen.
        assertFalse(client.frame(2).contains(HOTBAR), client.output);
        assertFalse(client.frame(2).contains("heart"), client.output);
    }

    @Test
    void eachRestoreTriggerKeepsTheHudInForSixtyTicksUnlessSwitchedOff() throws Throwable {
        // Each value is script text that fires one restore trigger and ends with a tick so the
        // trigger is seen; sprint is set back to false after that one tick.
        Map<String, String> triggers = Map.of(
                "restoreOnSprint", "set sprint true\ntick\nset sprint false",
                "restoreOnDamage", "set hurt 2\ntick",
                "restoreOnScroll", "set slot 4\ntick",
                "restoreOnSlotKey", "press key.hotbar.5\ntick");
        for (var trigger : triggers.entrySet()) {
            // tick 40 first slides the HUD fully away, so an in-place frame 0 can only come from
            // the trigger.
            String script = "tick 40\n" + trigger.getValue() + "\ntick 78\nrender\ntick\nrender\n";
            // Each trigger gets two fresh clients with their own game directories, so nothing
            // carries over between runs and the map's iteration order does not matter.
            Client on = Client.run(FAST, script);
            // 60 ticks of grace, then hideDelay: on the 79th tick after the trigger the HUD starts down again.
            assertTrue(on.frame(0).contains(HOTBAR_IN_PLACE), trigger.getKey() + on.output);
            assertTrue(on.frame(1).contains(HOTBAR) && !on.frame(1).contains(HOTBAR_IN_PLACE), trigger.getKey() + on.output);
            Client off = Client.run("{\"hideDelay\": 1, \"" + trigger.getKey() + "\": false}", script);
            // With the trigger's flag false, the same script leaves the HUD away: frame 0 has no
            // hotbar line.
            assertFalse(off.frame(0).contains(HOTBAR), trigger.getKey() + off.output);
        }
    }

    @Test
    void lowHealthOrHungerKeepsTheHudInUnlessSwitchedOff() throws Throwable {
        // Each entry holds the flag, a value that keeps the HUD in, and the next value up that
        // does not: health 12 against 13, and food 6 against 7.
        for (var condition : List.of(List.of("stayIfLowHealth", "set health 12", "set health 13"),
                List.of("stayIfLowHunger", "set food 6", "set food 7"))) {
            // In one client, the first 40 ticks run at the low value and the next 40 at the higher
            // one.
            String script = condition.get(1) + "\ntick 40\nrender\n" + condition.get(2) + "\ntick 40\nrender\n";
            Client on = Client.run(FAST, script);
            assertTrue(on.frame(0).contains(HOTBAR_IN_PLACE), condition.get(0) + on.output);
            // At the higher value the HUD has slid away within 40 ticks.
            assertFalse(on.frame(1).contains(HOTBAR), condition.get(0) + on.output);
            Client off = Client.run("{\"hideDelay\": 1, \"" + condition.get(0) + "\": false}", script);
            assertFalse(off.frame(0).contains(HOTBAR), condition.get(0) + off.output);
        }
    }

    @Test
    void reverseModeSlidesOnlyWhileHurtAndForHideDelayAfter() throws Throwable {
        // In reverse mode the roles flip: the HUD stays at rest while nothing happens and slides
        // away once hurt.
        Client client = Client.run("{\"hideDelay\": 1, \"reverseMode\": true}", """
                tick 40
                render
                set hurt 10
                tick 15
                render
                tick 30
                render
                """);
        assertTrue(client.frame(0).contains(HOTBAR_IN_PLACE), client.output);
        // 15 ticks after hurt is set to 10, the HUD is fully away.
        assertFalse(client.frame(1).contains(HOTBAR), client.output);
        // By 45 ticks after the hurt was set, the HUD is back in place.
        assertTrue(client.frame(2).contains(HOTBAR_IN_PLACE), client.output);
    }

    @Test
    void aChangedValueFadesItsHiddenElementInHoldsItAndFadesItOut() throws Throwable {
        // tick 40 slides the HUD away first, so the health change happens while it is hidden.
        String script = """
                tick 40
                set health 15
                tick 10
                render
                tick 100
                render
                """;
        Client client = Client.run(FAST, script);
        // Slid 24 px down with the area, shown at full alpha while it holds.
        assertTrue(client.frame(0).contains("minecraft:hud/heart/full x=122.0 y=225.0 alpha=255"), client.output);
        // Only the changed element comes back; the hotbar stays away.
        assertFalse(client.frame(0).contains(HOTBAR), client.output);
        // 100 ticks later the heart has faded out again.
        assertFalse(client.frame(1).contains("heart"), client.output);
        // The same script with changeFadeEnabled false never brings the heart back.
        Client off = Client.run("{\"hideDelay\": 1, \"changeFadeEnabled\": false}", script);
        assertFalse(off.frame(0).contains("heart"), off.output);
    }

    @Test
    void lockKeyCyclesLockedVisibleLockedHiddenUnlocked() throws Throwable {
        // Each lock press is followed by ticks so that the new state applies before the render.
        Client client = Client.run(FAST, """
                tick 40
                press key.slideaway.lock
                tick 20
                render
                press key.slideaway.lock
                tick
                render
                press key.slideaway.lock
                tick
                render
                """);
        // Each press prints one overlay line, in cycle order; all other output is filtered out.
        assertEquals(List.of("overlay: [SlideAway] HUD LOCKED VISIBLE", "overlay: [SlideAway] HUD LOCKED HIDDEN",
                "overlay: [SlideAway] HUD UNLOCKED"), client.output.lines().filter(l -> l.startsWith("overlay")).toList());
        // The HUD was away after tick 40, so locking it visible brought it fully back within 20
        // ticks.
        assertTrue(client.frame(0).contains(HOTBAR_IN_PLACE) && client.frame(0).contains(HEART_IN_PLACE), client.output);
        assertFalse(client.frame(1).contains(HOTBAR) || client.frame(1).contains("heart"), client.output);
        // Locked hidden goes further than sliding: hotbar and hearts are skipped, and the XP bar
        // is drawn at the off-screen x=2122, as for ALWAYS_HIDDEN.
        assertTrue(client.frame(1).contains("minecraft:hud/experience_bar_background x=2122.0"), client.output);
        // One tick after unlocking, the hotbar is drawn but away from its rest position, so the
        // HUD is moving again.
        assertTrue(client.frame(2).contains(HOTBAR) && !client.frame(2).contains(HOTBAR_IN_PLACE), client.output);
    }

    @Test
    void configKeyOpensTheScreenOnlyWhenNoneIsOpen() throws Throwable {
        // modmenu opens the screen with no parent, so the key press while it is open must not open
        // another one over it.
        Client client = Client.run(null, """
                modmenu
                press key.slideaway.config
                tick
                close
                screen
                press key.slideaway.config
                tick
                screen
                """);
        // Had the key stacked a second screen, close would have returned to the first instead of
        // to none; only the later press, with no screen open, opens it.
        assertTrue(client.output.contains("screen: none\nscreen: SlideAway — Configuration\n"), client.output);
    }
}
