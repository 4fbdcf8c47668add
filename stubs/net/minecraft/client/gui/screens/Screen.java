// Stand-in for Minecraft's Screen (a plain stand-in of the game): a titled screen that closes to none.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public void onClose() { Minecraft.getInstance().gui.setScreen(null); }

    @Override
    public String toString() { return title.getString(); }
}
