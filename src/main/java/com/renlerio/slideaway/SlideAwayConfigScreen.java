/*
 * Builds the in-game settings screen that edits the shared SlideAwayConfig object through YACL,
 * and ModMenu opens it through SlideAwayConfigScreen::create. create fetches the config once and
 * describes two categories. HUD Behaviour reads and writes hideDelay, reverseMode and the restore
 * and stay flags through getter and setter lambdas. Element Visibility gets one cycling option per
 * HUD element from buildVisibilityOption, and its Tough As Nails group depends on whether that mod
 * is loaded when the screen is built. Each binding default equals the matching field initializer
 * in SlideAwayConfig, so resetting an option gives the same value a freshly created config has.
 */
package com.renlerio.slideaway;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.EnumControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Builds and returns the YACL configuration screen for SlideAway.
 *
 * <h3>Categories</h3>
 * <ul>
 *   <li><b>HUD Behaviour</b> — hide delay, reverse mode, restore triggers, suppress conditions</li>
 *   <li><b>Element Visibility</b> — per-HUD-element visibility override (AUTO / Always Visible / Always Hidden)</li>
 * </ul>
 */
public final class SlideAwayConfigScreen {

    /**
     * The class only holds static factory code, so the private constructor keeps it from being
     * instantiated.
     */
    private SlideAwayConfigScreen() {}

    /**
     * Builds a new screen on each call, so every option's current value is read from the config
     * when the menu is opened. The parent screen is passed straight through to YACL's
     * generateScreen at the end.
     */
    public static Screen create(Screen parent) {
        // Fetched once and captured by every getter, setter and the save callback, so all of them
        // act on the same instance. get() loads slideaway.json on first use, or falls back to
        // defaults if the file is absent or unreadable. Once YACL applies pending values through
        // the setters, HudAnimator sees them on its next query, because it reads this same
        // instance through SlideAwayConfig.get() on every call.
        SlideAwayConfig cfg = SlideAwayConfig.get();

        // ── Category 1: HUD Behaviour ─────────────────────────────────────────

        YetAnotherConfigLib.Builder builder = YetAnotherConfigLib.createBuilder()
                .title(Component.literal("SlideAway — Configuration"))
                .category(ConfigCategory.createBuilder()
                        .name(Component.literal("HUD Behaviour"))

                        .option(Option.<Integer>createBuilder()
                                .name(Component.literal("Hide Delay"))
                                .description(OptionDescription.of(Component.literal(
                                        "How long the player must stand still and be safe before "
                                        + "the hotbar slides out of view.")))
                                .binding(10, () -> cfg.hideDelay, v -> cfg.hideDelay = v)
                                .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                                        .range(1, 10).step(1)
                                        .formatValue(v -> Component.literal(v + "s")))
                                .build())

                        // ── Reverse mode ──────────────────────────────────────────────
                        .option(Option.<Boolean>createBuilder()
                                .name(Component.literal("Reverse Mode"))
                                .description(OptionDescription.of(Component.literal(
                                        "Inverts the core trigger logic: HUD elements are shown "
                                        + "during peaceful/building states and hidden during combat. "
                                        + "Danger detection logic is reused — only the result is flipped.")))
                                .binding(false, () -> cfg.reverseMode, v -> cfg.reverseMode = v)
                                .controller(opt -> BooleanControllerBuilder.create(opt)
                                        .yesNoFormatter())
                                .build())

                        .group(OptionGroup.createBuilder()
                                .name(Component.literal("Restore Triggers"))
                                .description(OptionDescription.of(Component.literal(
                                        "Each toggle controls whether the corresponding event "
                                        + "slides the HUD back into view.")))

                                .option(Option.<Boolean>createBuilder()
                                        .name(Component.literal("Restore on Sprint"))
                                        .description(OptionDescription.of(Component.literal(
                                                "Slides the HUD back up when the player starts sprinting.")))
                                        .binding(true, () -> cfg.restoreOnSprint, v -> cfg.restoreOnSprint = v)
                                        .controller(opt -> BooleanControllerBuilder.create(opt)
                                                .yesNoFormatter())
                                        .build())

                                .option(Option.<Boolean>createBuilder()
                                        .name(Component.literal("Restore on Damage"))
                                        .description(OptionDescription.of(Component.literal(
                                                "Slides the HUD back up when the player takes any hit.")))
                                        .binding(true, () -> cfg.restoreOnDamage, v -> cfg.restoreOnDamage = v)
                                        .controller(opt -> BooleanControllerBuilder.create(opt)
                                                .yesNoFormatter())
                                        .build())

                                .option(Option.<Boolean>createBuilder()
                                        .name(Component.literal("Restore on Scroll"))
                                        .description(OptionDescription.of(Component.literal(
                                                "Slides the HUD back up when the player scrolls the mouse wheel "
                                                + "over the hotbar.")))
                                        .binding(true, () -> cfg.restoreOnScroll, v -> cfg.restoreOnScroll = v)
                                        .controller(opt -> BooleanControllerBuilder.create(opt)
                                                .yesNoFormatter())
                                        .build())

                                .option(Option.<Boolean>createBuilder()
                                        .name(Component.literal("Restore on Slot Key (1–9)"))
                                        .description(OptionDescription.of(Component.literal(
                                                "Slides the HUD back up when the player presses "
                                                + "a hotbar number key (1–9).")))
                                        .binding(true, () -> cfg.restoreOnSlotKey, v -> cfg.restoreOnSlotKey = v)
                                        .controller(opt -> BooleanControllerBuilder.create(opt)
                                                .yesNoFormatter())
                                        .build())

                                .build())

                        .group(OptionGroup.createBuilder()
                                .name(Component.literal("Suppress Conditions"))
                                .description(OptionDescription.of(Component.literal(
                                        "Prevents the hotbar from hiding at all while any of "
                                        + "these conditions are true.")))

                                .option(Option.<Boolean>createBuilder()
                                        .name(Component.literal("Stay if Low Health"))
                                        .description(OptionDescription.of(Component.literal(
                                                "Keeps the HUD visible when the player's HP is at or below "
                                                + "6 hearts (12 half-hearts).")))
                                        .binding(true, () -> cfg.stayIfLowHealth, v -> cfg.stayIfLowHealth = v)
                                        .controller(opt -> BooleanControllerBuilder.create(opt)
                                                .yesNoFormatter())
                                        .build())

                                .option(Option.<Boolean>createBuilder()
                                        .name(Component.literal("Stay if Low Hunger"))
                                        .description(OptionDescription.of(Component.literal(
                                                "Keeps the HUD visible when the player's hunger is at or below "
                                                + "6 food points (3 full drumsticks).")))
                                        .binding(true, () -> cfg.stayIfLowHunger, v -> cfg.stayIfLowHunger = v)
                                        .controller(opt -> BooleanControllerBuilder.create(opt)
                                                .yesNoFormatter())
                                        .build())

                                .build())

                        .build());

        // ── Category 2: Element Visibility ───────────────────────────────────

        ConfigCategory.Builder visibilityCategoryBuilder = ConfigCategory.createBuilder()
                .name(Component.literal("Element Visibility"))
                .tooltip(Component.literal(
                        "Control how each HUD element responds to SlideAway.\n"
                        + "Auto = follow the normal auto-hide logic (default).\n"
                        + "Always Visible = never hide regardless of state.\n"
                        + "Always Hidden = always hide regardless of state."));

        // ── Vanilla elements group ────────────────────────────────────────────────
        visibilityCategoryBuilder.group(OptionGroup.createBuilder()
                .name(Component.literal("Vanilla HUD Elements"))
                .description(OptionDescription.of(Component.literal(
                        "Per-element overrides for all vanilla HUD bars. "
                        + "Auto preserves existing behaviour for all elements.")))

                .option(buildVisibilityOption(cfg, "Hotbar Slots",
                        "The item slot bar itself.",
                        () -> cfg.elementHotbar,
                        v -> cfg.elementHotbar = v,
                        ElementVisibility.AUTO))

                .option(buildVisibilityOption(cfg, "Health / Hearts",
                "Heart display showing current HP.",
                () -> cfg.elementHealth,
                v -> cfg.elementHealth = v,
                ElementVisibility.AUTO))

                .option(buildVisibilityOption(cfg, "Hunger",
                "Drumstick icons showing food level.",
                () -> cfg.elementHunger,
                v -> cfg.elementHunger = v,
                ElementVisibility.AUTO))

                .option(buildVisibilityOption(cfg, "Armor",
                "Shield icons showing armor rating.",
                () -> cfg.elementArmor,
                v -> cfg.elementArmor = v,
                ElementVisibility.AUTO))

                .option(buildVisibilityOption(cfg, "Air Bubbles",
                "Bubble icons shown while underwater.",
                () -> cfg.elementAir,
                v -> cfg.elementAir = v,
                ElementVisibility.AUTO))

                .option(buildVisibilityOption(cfg, "Experience Bar",
                "XP bar and level number.",
                () -> cfg.elementExperience,
                v -> cfg.elementExperience = v,
                ElementVisibility.AUTO))

                .option(buildVisibilityOption(cfg, "Status Effect Icons",
                "Potion / mob effect icons. Default AUTO = always visible (no change from base game).",
                () -> cfg.elementStatusEffects,
                v -> cfg.elementStatusEffects = v,
                ElementVisibility.AUTO))

                .build());

        // ── Optional Tough As Nails elements group (only if TAN is installed) ──

        if (FabricLoader.getInstance().isModLoaded("toughasnails")) {

            // Only reached when the toughasnails mod is loaded. The elementTanThirst and
            // elementTanTemperature fields exist and are written to JSON either way. So a value
            // chosen while the mod was installed stays in the file and in memory after it is
            // removed, even though nothing here shows it. HudAnimator still reads those values
            // through visibilityFor.
            visibilityCategoryBuilder.group(OptionGroup.createBuilder()
                    .name(Component.literal("Tough As Nails"))
                    .description(OptionDescription.of(Component.literal(
                            "Element overrides for Tough As Nails HUD components.")))

                    .option(buildVisibilityOption(cfg, "Thirst Bar",
                            "Tough As Nails thirst bar visibility.",
                            () -> cfg.elementTanThirst,
                            v -> cfg.elementTanThirst = v,
                            ElementVisibility.AUTO))

                    .option(buildVisibilityOption(cfg, "Temperature Overlay",
                            "Tough As Nails temperature overlay visibility.",
                            () -> cfg.elementTanTemperature,
                            v -> cfg.elementTanTemperature = v,
                            ElementVisibility.AUTO))

                    .build());

        } else {
            // TAN is absent — show an informational label instead of dead options
            visibilityCategoryBuilder.option(Option.<Boolean>createBuilder()
                    .name(Component.literal("Tough As Nails (not installed)"))
                    .description(OptionDescription.of(Component.literal(
                            "Install Tough As Nails to enable thirst and temperature bar controls.")))
                    .binding(false, () -> false, v -> {})
                    .controller(opt -> BooleanControllerBuilder.create(opt)
                            .yesNoFormatter())
                    .available(false)
                    .build());
        }

        // Added after the if/else so the category holds either the Tough As Nails group or the
        // disabled placeholder, never both. Categories appear in the order they are added to the
        // builder, so HUD Behaviour comes first and Element Visibility second.
        builder.category(visibilityCategoryBuilder.build());

        // YACL calls cfg::save when the user saves. SlideAwayConfig.save creates the config
        // directory if needed and writes the whole object as pretty-printed JSON with nulls kept.
        // An IOException there is swallowed, so a failed write leaves the edits in memory for this
        // session only, and the next launch reads the old file.
        return builder
                .save(cfg::save)
                .build()
                .generateScreen(parent);
    }

    /**
     * Creates an {@link Option} for an {@link ElementVisibility} field using a cycling controller.
     */
    private static Option<ElementVisibility> buildVisibilityOption(
            SlideAwayConfig cfg,
            String name,
            String description,
            Supplier<ElementVisibility> getter,
            Consumer<ElementVisibility> setter,
            ElementVisibility defaultVal) {

        // Shared builder for every ElementVisibility option, so each element's menu entry behaves
        // the same way. The getter and setter reach one specific config field, and defaultVal is
        // what a reset restores; all callers pass AUTO. EnumControllerBuilder with enumClass
        // cycles through the enum's constants in declaration order: AUTO, ALWAYS_VISIBLE,
        // ALWAYS_HIDDEN. formatValue only changes the text shown, not the value stored in the
        // field or written to JSON.
        return Option.<ElementVisibility>createBuilder()
                .name(Component.literal(name))
                .description(OptionDescription.of(Component.literal(description)))
                .binding(defaultVal, getter, setter)
                .controller(opt -> EnumControllerBuilder.create(opt)
                        .enumClass(ElementVisibility.class)
                        .formatValue(v -> Component.literal(switch (v) {
                            // The switch expression has no default branch, so adding a constant to
                            // ElementVisibility is a compile error here until a label is added.
                            // AUTO means HudAnimator returns visible while the interpolated slide
                            // progress is below 1.0. Its opacity is one minus that progress; for
                            // example, progress 0.25 gives alpha 0.75. Only AUTO elements can
                            // start a change fade in notifyValueChange.
                            case AUTO           -> "Auto";
                            // In HudAnimator, ALWAYS_VISIBLE elements keep a slide alpha of 1.0
                            // while they are visible. getPinOffset also returns the negative
                            // hotbar offset for them; for example, progress 0.5 with a 24-pixel
                            // hotbar gives -12, which cancels the downward slide.
                            case ALWAYS_VISIBLE -> "Always Visible";
                            // getEffectiveVisibility returns false for ALWAYS_HIDDEN unless the
                            // manual lock is active, since the lock is checked first.
                            // notifyValueChange ignores any element that is not AUTO, so a value
                            // change never starts a fade-in for a hidden element.
                            case ALWAYS_HIDDEN  -> "Always Hidden";
                        })))
                .build();
    }
}
