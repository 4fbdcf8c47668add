// Stand-in for the Minecraft client (a whole engine, not rebuilt): the instance the mod reads, ticked by the start.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui();
    public final Options options = new Options();
    public LocalPlayer player = new LocalPlayer();
    private final DeltaTracker deltaTracker = new DeltaTracker();

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public DeltaTracker getDeltaTracker() { return deltaTracker; }

    /** One client tick: the player ticks, the end-of-tick handlers run, pressed keys are let go. */
    public void tick() {
        if (player != null && player.hurtTime > 0) player.hurtTime--;
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(handler -> handler.onEndTick(this));
        options.keyMappings.forEach(key -> key.setDown(false));
    }
}
