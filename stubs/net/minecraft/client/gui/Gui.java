// Stand-in for the game's screen holder (a plain stand-in of the game): the open screen and the HUD.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    public final Hud hud = new Hud();
    private Screen screen;

    public Screen screen() { return screen; }

    public void setScreen(Screen screen) { this.screen = screen; }
}
