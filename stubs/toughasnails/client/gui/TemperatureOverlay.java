// Stand-in for Tough As Nails' temperature overlay: one gauge above the hotbar.
package toughasnails.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import toughasnails.api.PlayerData;
import toughasnails.api.stat.StatType;

public class TemperatureOverlay {
    private static final String[] LEVELS = {"icy", "cold", "neutral", "warm", "hot"};

    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (Minecraft.getInstance().player == null) return;
        int level = PlayerData.get(Minecraft.getInstance().player).getStat(StatType.TEMPERATURE);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                Identifier.fromNamespaceAndPath("toughasnails", "temperature/" + LEVELS[Math.clamp(level, 0, 4)]),
                graphics.guiWidth() / 2 - 8, graphics.guiHeight() - 52, 16, 16);
    }
}
