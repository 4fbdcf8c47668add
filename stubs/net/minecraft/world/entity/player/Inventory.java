// Stand-in for Minecraft's Inventory (a plain stand-in of the game): the selected hotbar slot.
package net.minecraft.world.entity.player;

public final class Inventory {
    private int selectedSlot;

    public int getSelectedSlot() { return selectedSlot; }

    /**
     * Unlike the game, which rejects a slot outside the hotbar, this stub stores any value.
     */
    public void setSelectedSlot(int selectedSlot) { this.selectedSlot = selectedSlot; }
}
