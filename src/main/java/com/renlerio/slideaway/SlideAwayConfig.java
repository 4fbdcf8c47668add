package com.renlerio.slideaway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persistent configuration for SlideAway.
 * Serialised as JSON to {@code slideaway.json} in the config directory.
 *
 * All thresholds and tuning values are exposed here so they can be
 * adjusted via ModMenu without code changes.
 */
public final class SlideAwayConfig {

    // ── Singleton plumbing ────────────────────────────────────────────────────

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .serializeNulls()
            .create();

    /**
     * Resolved when the class is initialised, so FabricLoader must be ready before the config is
     * first used.
     */
    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("slideaway.json");

    /**
     * Created lazily by get(); not guarded for use from several threads at once.
     */
    private static SlideAwayConfig INSTANCE;

    /**
     * Gson can still build instances through this private constructor, so field defaults apply for
     * keys missing from the file.
     */
    private SlideAwayConfig() {}

    /**
     * The first call reads from disk; later calls return the cached instance until load() is
     * called again.
     */
    public static SlideAwayConfig get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    // ── Serialised fields ─────────────────────────────────────────────────────

    /**
     * Seconds of inactivity before the HUD slides out.
     * Min 1, max 10.
     */
    public int hideDelay = 10;

    /** Restore HUD when the player starts sprinting. */
    public boolean restoreOnSprint = true;

    /** Restore HUD when the player takes damage. */
    public boolean restoreOnDamage = true;

    /** Restore HUD when the player scrolls the mouse wheel. */
    public boolean restoreOnScroll = true;

    /** Restore HUD when the player presses a hotbar slot key (1–9). */
    public boolean restoreOnSlotKey = true;

    /** Keep HUD visible while HP is at or below {@link #lowHealthThreshold}. */
    public boolean stayIfLowHealth = true;

    /** Keep HUD visible while food level is at or below {@link #lowHungerThreshold}. */
    public boolean stayIfLowHunger = true;

    /** HP threshold (in half-hearts) for the low-health suppress condition.
     *  Default 12 = 6 full hearts. */
    public int lowHealthThreshold = 12;

    /** Food level threshold for the low-hunger suppress condition.
     *  Default 6 = 3 full drumsticks. */
    public int lowHungerThreshold = 6;

    // ── Per-element visibility overrides ─────────────────────────────────────

    /** Visibility override for the hotbar slots. */
    public ElementVisibility elementHotbar = ElementVisibility.AUTO;
    /** Visibility override for the health hearts row. */
    public ElementVisibility elementHealth = ElementVisibility.AUTO;
    /** Visibility override for the hunger drumsticks row. */
    public ElementVisibility elementHunger = ElementVisibility.AUTO;
    /** Visibility override for the armour shields row. */
    public ElementVisibility elementArmor = ElementVisibility.AUTO;
    /** Visibility override for the air bubbles row. */
    public ElementVisibility elementAir = ElementVisibility.AUTO;
    /** Visibility override for the experience bar. */
    public ElementVisibility elementExperience = ElementVisibility.AUTO;
    /** Visibility override for the status-effect icons. */
    public ElementVisibility elementStatusEffects = ElementVisibility.AUTO;

    // ── Tough As Nails element visibility overrides ───────────────────────────

    /** Visibility override for the Tough As Nails thirst bar. */
    public ElementVisibility elementTanThirst = ElementVisibility.AUTO;
    /** Visibility override for the Tough As Nails temperature overlay. */
    public ElementVisibility elementTanTemperature = ElementVisibility.AUTO;

    // ── Mode toggles ──────────────────────────────────────────────────────────

    /**
     * Reverse mode: HUD elements are shown during peaceful/building states
     * and hidden during combat; only the danger detection result is flipped.
     */
    public boolean reverseMode = false;

    /**
     * When {@code true}, elements that are currently hidden will fade in
     * when their rendered value changes (e.g. hunger decreases after jumping).
     * Disabled while the manual lock override or reverse mode is active.
     */
    public boolean changeFadeEnabled = true;

    /**
     * Seconds to hold an element at full opacity after it fades in
     * from a value change, before it fades back out.
     */
    public float changeFadeSeconds = 2.0f;

    // ── I/O ───────────────────────────────────────────────────────────────────

    /** Loads the config from disk, or creates a default one. */
    public static void load() {
        // A missing file gives defaults and writes nothing to disk; the file only appears after
        // save().
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // Gson returns null for empty input, which is handled on the next line.
                SlideAwayConfig loaded = GSON.fromJson(json, SlideAwayConfig.class);
                INSTANCE = loaded != null ? loaded : new SlideAwayConfig();
                // Enum fields can still be null from explicit JSON nulls or unknown constant
                // names; visibilityFor would return those nulls, so they are reset to AUTO.
                INSTANCE.repairNullEnums(); // guard against saved data missing fields
            } catch (IOException | JsonSyntaxException e) {
                // An unreadable or malformed file falls back to defaults and is left unchanged
                // until the next save.
                INSTANCE = new SlideAwayConfig();
            }
        } else {
            INSTANCE = new SlideAwayConfig();
        }
    }

    /** Persists the current config to disk. */
    public void save() {
        // Write errors are swallowed, so a failed save leaves only the in-memory values.
        try {
            // Makes sure the config directory exists before the file is written.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException ignored) {}
    }

    // ── Convenience ───────────────────────────────────────────────────────────

    /** Hide delay converted to game ticks (1 tick = 1/20 s). */
    public int hideDelayTicks() {
        // Example: the default of 10 s gives 200 ticks. The 1..10 range is enforced only by the
        // config screen slider, not when loading.
        return hideDelay * 20;
    }

    /**
     * Returns the {@link ElementVisibility} override configured for the given element.
     * AUTO means normal SlideAway animation logic applies.
     */
    public ElementVisibility visibilityFor(HudElement element) {
        // The switch has no default, so a new HudElement constant does not compile until a case is
        // added here.
        return switch (element) {
            case HOTBAR          -> elementHotbar;
            case HEALTH          -> elementHealth;
            case HUNGER          -> elementHunger;
            case ARMOR           -> elementArmor;
            case AIR             -> elementAir;
            case EXPERIENCE      -> elementExperience;
            case STATUS_EFFECTS  -> elementStatusEffects;
            case TAN_THIRST      -> elementTanThirst;
            case TAN_TEMPERATURE -> elementTanTemperature;
        };
    }

    /**
     * Repairs nullable enum fields that would be null when loading a config file
     * that lacks them or stores them as null.
     * Called after a successful {@link #load()} from disk.
     */
    private void repairNullEnums() {
        // Only enum fields need this; missing primitives keep their declared defaults.
        if (elementHotbar          == null) elementHotbar          = ElementVisibility.AUTO;
        if (elementHealth          == null) elementHealth          = ElementVisibility.AUTO;
        if (elementHunger          == null) elementHunger          = ElementVisibility.AUTO;
        if (elementArmor           == null) elementArmor           = ElementVisibility.AUTO;
        if (elementAir             == null) elementAir             = ElementVisibility.AUTO;
        if (elementExperience      == null) elementExperience      = ElementVisibility.AUTO;
        if (elementStatusEffects   == null) elementStatusEffects   = ElementVisibility.AUTO;
        if (elementTanThirst       == null) elementTanThirst       = ElementVisibility.AUTO;
        if (elementTanTemperature  == null) elementTanTemperature  = ElementVisibility.AUTO;
    }
}
