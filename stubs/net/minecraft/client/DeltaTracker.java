// Stand-in for Minecraft's DeltaTracker (a plain stand-in of the game): the frame's partial tick, set by the start.
package net.minecraft.client;

public final class DeltaTracker {
    private float partialTick = 1.0f;

    public float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame) { return partialTick; }

    public void setPartialTick(float partialTick) { this.partialTick = partialTick; }
}
