// Stand-in for Minecraft's Hud (a plain stand-in of the game): draws the vanilla HUD as sprites on a 427x240 GUI,
// through methods with the signatures that InGameHudMixin injects into.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.contextualbar.ContextualBar;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import static net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED;

public class Hud {
    private final ContextualBar contextualBar = new ContextualBar();

    public void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        extractHotbarAndDecorations(graphics, deltaTracker);
        extractEffects(graphics, deltaTracker);
    }

    private void extractHotbarAndDecorations(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        extractItemHotbar(graphics, deltaTracker);
        contextualBar.extractBackground(graphics, deltaTracker);
        int left = graphics.guiWidth() / 2 - 91;
        int right = graphics.guiWidth() / 2 + 91;
        int y = graphics.guiHeight() - 39;
        int health = (int) Math.ceil(player.getHealth());
        extractArmor(graphics, player, player.getArmorValue(), left, y - 10, 10);
        extractHearts(graphics, player, left, y, 10, -1, 20.0f, health, health, 0, false);
        extractFood(graphics, player, right, y);
        extractAirBubbles(graphics, player, right, y - 10, 10);
    }

    private void extractItemHotbar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        int x = graphics.guiWidth() / 2 - 91;
        int y = graphics.guiHeight() - 22;
        int slot = Minecraft.getInstance().player.getInventory().getSelectedSlot();
        graphics.blitSprite(GUI_TEXTURED, sprite("hud/hotbar"), x, y, 182, 22);
        graphics.blitSprite(GUI_TEXTURED, sprite("hud/hotbar_selection"), x - 1 + slot * 20, y - 1, 24, 23);
    }

    private void extractHearts(GuiGraphicsExtractor graphics, Player player, int x, int y, int lineHeight,
                               int regenerationIndex, float maxHealth, int currentHealth, int lastHealth,
                               int highlight, boolean blinking) {
        for (int i = 0; i < Math.ceil(maxHealth / 2.0f); i++) {
            int heartX = x + i * 8;
            extractHeart(graphics, sprite("hud/heart/container"), heartX, y);
            if (i * 2 + 1 < currentHealth) extractHeart(graphics, sprite("hud/heart/full"), heartX, y);
            else if (i * 2 + 1 == currentHealth) extractHeart(graphics, sprite("hud/heart/half"), heartX, y);
        }
    }

    private void extractHeart(GuiGraphicsExtractor graphics, Identifier heart, int x, int y) {
        graphics.blitSprite(GUI_TEXTURED, heart, x, y, 9, 9);
    }

    private static void extractArmor(GuiGraphicsExtractor graphics, Player player, int armor, int x, int y,
                                     int lineHeight) {
        if (armor <= 0) return;
        for (int i = 0; i < 10; i++) {
            String kind = i * 2 + 1 < armor ? "full" : i * 2 + 1 == armor ? "half" : "empty";
            graphics.blitSprite(GUI_TEXTURED, sprite("hud/armor_" + kind), x + i * 8, y, 9, 9);
        }
    }

    private void extractFood(GuiGraphicsExtractor graphics, Player player, int x, int y) {
        int food = player.getFoodData().getFoodLevel();
        for (int i = 0; i < 10; i++) {
            int foodX = x - i * 8 - 9;
            graphics.blitSprite(GUI_TEXTURED, sprite("hud/food_empty"), foodX, y, 9, 9);
            if (i * 2 + 1 < food) graphics.blitSprite(GUI_TEXTURED, sprite("hud/food_full"), foodX, y, 9, 9);
            else if (i * 2 + 1 == food) graphics.blitSprite(GUI_TEXTURED, sprite("hud/food_half"), foodX, y, 9, 9);
        }
    }

    private void extractAirBubbles(GuiGraphicsExtractor graphics, Player player, int x, int y, int lineHeight) {
        int air = player.getAirSupply();
        if (air >= Player.MAX_AIR) return;
        int bubbles = (int) Math.ceil(Math.max(air, 0) * 10.0 / Player.MAX_AIR);
        for (int i = 0; i < 10; i++) {
            graphics.blitSprite(GUI_TEXTURED, sprite(i < bubbles ? "hud/air" : "hud/air_empty"), x - i * 8 - 9, y, 9, 9);
        }
    }

    private void extractEffects(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        for (int i = 0; i < player.effects.size(); i++) {
            int x = graphics.guiWidth() - 25 * (i + 1);
            graphics.blitSprite(GUI_TEXTURED, sprite("hud/effect_background"), x, 1, 24, 24);
            graphics.blitSprite(GUI_TEXTURED, sprite("mob_effect/" + player.effects.get(i)), x + 3, 4, 18, 18, 0xFFFFFFFF);
        }
    }

    private static Identifier sprite(String path) { return Identifier.withDefaultNamespace(path); }
}
