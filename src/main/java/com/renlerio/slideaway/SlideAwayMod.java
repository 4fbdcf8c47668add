/*
 * Runs once per client tick to decide whether the HUD should be slid away, then passes that
 * decision and a 0.05-second step to the HudAnimator singleton. Restore triggers (damage, a hotbar
 * scroll or slot key, sprinting) refill a 60-tick grace timer and zero the safe-tick counter. In
 * normal mode the HUD slides only after enough consecutive safe ticks; in reverse mode it slides
 * only while a countdown refilled by damage is running. Low health or hunger blocks sliding in
 * both modes. With change-fade on, it also compares health, food, armor, air and XP level with the
 * previous tick and reports any change to the animator. All per-tick state is cleared while there
 * is no player.
 */
package com.renlerio.slideaway;

import com.renlerio.slideaway.compat.ToughAsNailsCompat;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

/**
 * Client entry point for SlideAway. Orchestrates the damage-reactive show/hide
 * state machine, the per-element value sampling that drives the change-fade
 * reveal, and the config and lock keybinds.
 */
public final class SlideAwayMod implements ClientModInitializer {

    /**
     * Both keybinds below are grouped under this one category.
     */
    private static final KeyMapping.Category KEY_CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("slideaway", "categories"));

    /** Ticks the HUD stays shown after the last restore trigger (damage, scroll, slot key, sprint). */
    private static final int RESTORE_GRACE_TICKS = 60;

    /**
     * Consecutive ticks with no restore trigger or suppression, capped at hideDelayTicks; in
     * normal mode the HUD slides once it reaches that cap.
     */
    private int safeTickCount = 0;
    /**
     * Counts down from RESTORE_GRACE_TICKS after a trigger; while above zero the tick is treated
     * as unsafe.
     */
    private int restoreGraceTimer = 0;
    /**
     * -1 means no slot has been seen yet, so the first tick after a reset never counts as a slot
     * change.
     */
    private int lastSelectedSlot = -1;
    /**
     * Reverse-mode countdown, refilled to hideDelayTicks on every damaged tick; the HUD is slid
     * while it is above zero.
     */
    private int dangerGraceTicks = 0;

    /**
     * Per-slot snapshot of the vanilla {@code key.hotbar.1..9} keybinds' held
     * state from the previous tick. Diffing these against the current state is
     * how {@link #onTick} decides whether a selected-slot change came from the
     * keybinds ({@code restoreOnSlotKey}) or is classified as a scroll
     * ({@code restoreOnScroll}).
     */
    private final boolean[] prevHotbarKeyDown = new boolean[9];

    private KeyMapping configKey;
    private KeyMapping lockKey;

    // --- per-element sampling state for the change-fade reveal ---
    private float prevHealth = -1f;
    /**
     * The prev* fields use -1 as "not sampled yet", so the first sample after a reset only records
     * a value and never notifies.
     */
    private int prevFood = -1;
    private int prevArmor = -1;
    private int prevAir = -1;
    private int prevXpLevel = -1;

    /**
     * Stays null when Tough as Nails is absent or its reflective setup threw, which turns off
     * thirst and temperature sampling.
     */
    private ToughAsNailsCompat tanCompat;

    @Override
    public void onInitializeClient() {
        // Loaded before the tick listener is registered, so every onTick call runs after loading.
        SlideAwayConfig.load();

        configKey = new KeyMapping(
                "key.slideaway.config",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_H,
                KEY_CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(configKey);

        // No default key: the lock does nothing until the player binds it.
        lockKey = new KeyMapping(
                "key.slideaway.lock",
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                KEY_CATEGORY
        );
        KeyMappingHelper.registerKeyMapping(lockKey);

        // The compat class is built only when the mod is present, so its reflective lookups never
        // run otherwise.
        if (FabricLoader.getInstance().isModLoaded("toughasnails")) {
            try {
                tanCompat = new ToughAsNailsCompat();
            } catch (Exception e) {
                tanCompat = null;
            }
        }

        // The handler runs once per client tick, after the game's own tick work.
        ClientTickEvents.END_CLIENT_TICK.register(this::onTick);
    }

    /**
     * Fixed order each tick: keybinds, the no-player reset, slot-change classification, grace
     * timer, safe counter, slide decision, value sampling, then the animator step.
     */
    private void onTick(Minecraft client) {
        // consumeClick uses up one queued press per tick; the config screen opens only when no
        // other screen is showing.
        if (configKey.consumeClick() && client.gui.screen() == null) {
            client.gui.setScreen(SlideAwayConfigScreen.create(null));
        }

        // toggleManualLock returns the new state's label, which is shown in the action-bar
        // message.
        if (lockKey.consumeClick() && client.player != null) {
            String newState = HudAnimator.getInstance().toggleManualLock();
            client.player.sendOverlayMessage(
                    Component.literal("§e[SlideAway]§r HUD " + newState));
        }

        // With no player the state is cleared and the HUD is forced unslid, but the animator still
        // steps so it can animate back.
        if (client.player == null) {
            resetState();
            HudAnimator.getInstance().setSlid(false);
            HudAnimator.getInstance().tick(0.05f);
            return;
        }
        LocalPlayer player = client.player;

        SlideAwayConfig cfg = SlideAwayConfig.get();
        boolean pressedByKey = false;
        boolean pressedByScroll = false;
        int currentSlot = player.getInventory().getSelectedSlot();
        // Always false on the first tick after a reset, because lastSelectedSlot is still -1.
        boolean slotChanged = lastSelectedSlot != -1 && currentSlot != lastSelectedSlot;
        var hotbarKeys = client.options.keyHotbarSlots;
        // A slot change counts as a key press only if some hotbar key went from up last tick to
        // down now; otherwise it counts as a scroll. For example, if key 3 was already held last
        // tick, a change while it stays held is treated as a scroll.
        if (slotChanged) {
            for (int i = 0; i < Math.min(hotbarKeys.length, 9); i++) {
                boolean downNow = hotbarKeys[i].isDown();
                if (downNow && !prevHotbarKeyDown[i]) pressedByKey = true;
                prevHotbarKeyDown[i] = downNow;
            }
            pressedByScroll = !pressedByKey;
        } else {
            // The snapshot is refreshed on every tick, not just on changes, so the next comparison
            // is always against the previous tick.
            for (int i = 0; i < Math.min(hotbarKeys.length, 9); i++) {
                prevHotbarKeyDown[i] = hotbarKeys[i].isDown();
            }
        }
        lastSelectedSlot = currentSlot;
        // hurtTime stays above zero for the few ticks of the hurt animation, so one hit counts as
        // damage on several ticks.
        boolean damaged = player.hurtTime > 0;
        boolean sprinting = player.isSprinting();

        boolean restoreNow = (cfg.restoreOnDamage && damaged)
                || (cfg.restoreOnScroll && pressedByScroll)
                || (cfg.restoreOnSlotKey && pressedByKey);
        boolean sprintRestores = cfg.restoreOnSprint && sprinting;

        // Example: a hit on tick T sets the timer to 60; it reaches 0 about 60 ticks after the
        // last damaged tick, and only then can safeTickCount start climbing.
        if (restoreNow || sprintRestores) {
            restoreGraceTimer = RESTORE_GRACE_TICKS;
            safeTickCount = 0;
        } else if (restoreGraceTimer > 0) {
            restoreGraceTimer--;
        }

        // The thresholds are inclusive: health exactly equal to lowHealthThreshold already counts
        // as low.
        boolean lowHealth = cfg.stayIfLowHealth && player.getHealth() <= cfg.lowHealthThreshold;
        boolean lowHunger = cfg.stayIfLowHunger
                && player.getFoodData().getFoodLevel() <= cfg.lowHungerThreshold;
        boolean suppressed = lowHealth || lowHunger;

        boolean isUnsafe = restoreNow || sprintRestores || restoreGraceTimer > 0 || suppressed;
        // Unsafe ticks reset the counter. Sprinting that is not a restore trigger (restoreOnSprint
        // off) only pauses the counter.
        if (isUnsafe) {
            safeTickCount = 0;
        } else if (!sprinting) {
            int threshold = cfg.hideDelayTicks();
            // Capping at the threshold keeps the counter from growing without limit during long
            // idle periods.
            if (safeTickCount < threshold) safeTickCount++;
        }

        boolean shouldSlide;
        // Reverse mode ignores safeTickCount. With hideDelayTicks 40, the HUD stays slid for 40
        // ticks after the last damaged tick.
        if (cfg.reverseMode) {
            if (damaged) {
                dangerGraceTicks = cfg.hideDelayTicks();
            } else if (dangerGraceTicks > 0) {
                dangerGraceTicks--;
            }
            shouldSlide = dangerGraceTicks > 0;
        } else {
            shouldSlide = !isUnsafe && safeTickCount >= cfg.hideDelayTicks();
        }
        // Low health or hunger overrides both modes.
        if (suppressed) shouldSlide = false;

        HudAnimator.getInstance().setSlid(shouldSlide);

        // Only sample/notify when the change-fade feature is on.
        if (cfg.changeFadeEnabled) {
            sampleAndNotify(client, player);
        }
        // 0.05 seconds is one tick at the game's 20 ticks per second.
        HudAnimator.getInstance().tick(0.05f);
    }

    /**
     * Samples each element's current value and, if it changed since the last
     * sample, notifies the animator via {@link HudAnimator#notifyValueChange}.
     */
    private void sampleAndNotify(Minecraft client, Player player) {
        HudAnimator anim = HudAnimator.getInstance();

        float health = player.getHealth();
        // Health is a float compared exactly, so any fractional change, such as absorbing part of
        // a hit, triggers a notification.
        if (prevHealth >= 0f && health != prevHealth) anim.notifyValueChange(HudElement.HEALTH);
        prevHealth = health;

        int food = player.getFoodData().getFoodLevel();
        if (prevFood >= 0 && food != prevFood) anim.notifyValueChange(HudElement.HUNGER);
        prevFood = food;

        int armor = player.getArmorValue();
        if (prevArmor >= 0 && armor != prevArmor) anim.notifyValueChange(HudElement.ARMOR);
        prevArmor = armor;

        int air = player.getAirSupply();
        if (prevAir >= 0 && air != prevAir) anim.notifyValueChange(HudElement.AIR);
        prevAir = air;

        int xpLevel = player.experienceLevel;
        if (prevXpLevel >= 0 && xpLevel != prevXpLevel) anim.notifyValueChange(HudElement.EXPERIENCE);
        prevXpLevel = xpLevel;

        // The compat object keeps its own previous thirst and temperature values, separate from
        // the fields here.
        if (tanCompat != null) {
            tanCompat.sampleAndNotify(player, anim);
        }
    }

    /**
     * Returns every field to its starting sentinel so the next session begins as if freshly
     * loaded; the keybinds and tanCompat are left unchanged.
     */
    private void resetState() {
        safeTickCount = 0;
        dangerGraceTicks = 0;
        restoreGraceTimer = 0;
        lastSelectedSlot = -1;
        prevHealth = -1f;
        prevFood = -1;
        prevArmor = -1;
        prevAir = -1;
        prevXpLevel = -1;
        // Clearing the snapshot means a hotbar key already held when the player appears counts as
        // a new press on the first slot change.
        for (int i = 0; i < prevHotbarKeyDown.length; i++) prevHotbarKeyDown[i] = false;
    }
}
