/*
 * Calls SlideAwayConfig.load directly, without the client, against the loader's config directory.
 * It checks which values survive a missing file, a malformed file and a partly invalid file.
 */
package com.renlerio.slideaway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/** Loading config/slideaway.json (under target/game in the tests). */
class SlideAwayConfigTest {
    /**
     * All three tests share this one file, so each deletes or rewrites it before loading instead
     * of relying on what an earlier test left.
     */
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("slideaway.json");

    @Test
    void missingFileGivesDefaultsAndWritesNothing() throws IOException {
        Files.deleteIfExists(file);
        SlideAwayConfig.load();
        // 10 is the default hideDelay, which the FAST config in SlideAwayModTest lowers to 1.
        assertEquals(10, SlideAwayConfig.get().hideDelay);
        assertFalse(Files.exists(file));
    }

    @Test
    void malformedFileGivesDefaultsAndIsLeftAlone() throws IOException {
        Files.createDirectories(file.getParent());
        // The JSON is cut off after its first member, so even its valid hideDelay of 3 is not
        // taken.
        Files.writeString(file, "{\"hideDelay\": 3,");
        SlideAwayConfig.load();
        assertEquals(10, SlideAwayConfig.get().hideDelay);
        assertEquals("{\"hideDelay\": 3,", Files.readString(file));
    }

    @Test
    void nullOrUnknownElementValuesBecomeAuto() throws IOException {
        Files.createDirectories(file.getParent());
        // A null and an unknown name each fall back to AUTO per element without discarding the
        // rest of the file, as hideDelay 3 shows.
        Files.writeString(file, "{\"hideDelay\": 3, \"elementHealth\": null, \"elementArmor\": \"SOMETIMES\"}");
        SlideAwayConfig.load();
        SlideAwayConfig cfg = SlideAwayConfig.get();
        assertEquals(3, cfg.hideDelay);
        assertEquals(ElementVisibility.AUTO, cfg.visibilityFor(HudElement.HEALTH));
        assertEquals(ElementVisibility.AUTO, cfg.visibilityFor(HudElement.ARMOR));
    }
}
