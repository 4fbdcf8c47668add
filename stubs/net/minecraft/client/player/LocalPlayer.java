// Stand-in for Minecraft's LocalPlayer (a plain stand-in of the game): overlay messages are printed.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public void sendOverlayMessage(Component message) {
        // The game shows the text without its section-sign formatting codes.
        System.out.println("overlay: " + message.getString().replaceAll("§.", ""));
    }
}
