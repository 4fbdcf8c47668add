/*
 * Drives the config screen through the start's script commands and checks its printed listing and
 * the JSON that saving writes into the temporary game directory.
 */
package com.renlerio.slideaway;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The config screen, opened through Mod Menu on the start, and the file its save writes. */
class SlideAwayConfigScreenTest {

    @Test
    void modMenuOpensTheConfigScreenOverItsParent() throws Throwable {
        // The config key opens a screen with no parent on the next tick, and modmenu then opens a
        // second one with the first as its parent.
        Client client = Client.run(null, """
                press key.slideaway.config
                tick
                modmenu
                screen
                close
                screen
                """);
        assertTrue(client.output.contains("screen: SlideAway — Configuration (over SlideAway — Configuration)\n"),
                client.output);
        // After close the key-opened screen is current again, and it prints no "(over ...)" part
        // because its own parent is null.
        assertTrue(client.output.contains("screen: SlideAway — Configuration\n"), client.output);
    }

    @Test
    void changedOptionsAreWrittenOnSave() throws Throwable {
        Client client = Client.run(null, """
                modmenu
                option Hide Delay = 0
                option Reverse Mode = Yes
                option Hotbar Slots = Always Hidden
                option Tough As Nails (not installed) = Yes
                screen
                save
                """);
        // Setting an unavailable option leaves it at No, and the listing marks it.
        assertTrue(client.output.contains("Tough As Nails (not installed): No (unavailable)"), client.output);
        // The slider keeps to its range of 1 to 10.
        assertTrue(client.output.contains("Hide Delay: 1s"), client.output);
        String saved = Files.readString(client.gameDir.resolve("config/slideaway.json"));
        // The saved file is pretty-printed with a two-space indent and holds the clamped 1, not
        // the typed 0.
        assertTrue(saved.contains("\n  \"hideDelay\": 1,\n"), saved);
        assertTrue(saved.contains("\"reverseMode\": true") && saved.contains("\"elementHotbar\": \"ALWAYS_HIDDEN\""), saved);
    }
}
