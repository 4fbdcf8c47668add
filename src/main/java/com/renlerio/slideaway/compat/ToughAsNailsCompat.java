package com.renlerio.slideaway.compat;

import com.renlerio.slideaway.HudAnimator;
import com.renlerio.slideaway.HudElement;

import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;

/**
 * Reflective compatibility layer for the Tough as Nails mod.
 * <p>
 * All interactions with Tough as Nails' API go through this class, accessed
 * reflectively so TAN stays an optional dependency (see
 * {@link com.renlerio.slideaway.SlideAwayMod}, which only constructs this
 * when the mod is actually present). It samples the thirst and temperature
 * stats and notifies the animator when they change.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ToughAsNailsCompat {

    private final Method playerDataGet;
    private final Method playerDataGetStat;
    private final Object statThirst;
    private final Object statTemperature;

    private int prevThirst = -1;
    private int prevTemperature = -1;

    public ToughAsNailsCompat() throws Exception {
        // Any of these lookups failing throws out of the constructor; the caller then keeps no
        // instance, so a missing or changed API disables thirst and temperature sampling instead
        // of the mod.
        Class<?> playerDataClass = Class.forName("toughasnails.api.PlayerData");
        Class<?> statTypeClass = Class.forName("toughasnails.api.stat.StatType");

        this.playerDataGet = playerDataClass.getMethod("get", Player.class);
        this.playerDataGetStat = playerDataClass.getMethod("getStat", statTypeClass);

		// The stat constants are resolved once by enum name so each tick only pays for the two
		// method invokes.
		this.statThirst = Enum.valueOf(statTypeClass.asSubclass(Enum.class), "THIRST");
		this.statTemperature = Enum.valueOf(statTypeClass.asSubclass(Enum.class), "TEMPERATURE");
    }

    public void sampleAndNotify(Player player, HudAnimator anim) {
        try {
            // get is static, hence the null receiver.
            Object data = playerDataGet.invoke(null, player);

            // The stat getter's result is cast straight to int; a non-integer return throws and is
            // swallowed below, leaving the previous values unchanged.
            int thirst = (int) playerDataGetStat.invoke(data, statThirst);
            if (prevThirst >= 0 && thirst != prevThirst) anim.notifyValueChange(HudElement.TAN_THIRST);
            prevThirst = thirst;

            int temperature = (int) playerDataGetStat.invoke(data, statTemperature);
            if (prevTemperature >= 0 && temperature != prevTemperature) anim.notifyValueChange(HudElement.TAN_TEMPERATURE);
            prevTemperature = temperature;
        } catch (Exception ignored) {
            // Swallow any reflection failure at runtime rather than crashing
            // the client.
        }
    }

}
