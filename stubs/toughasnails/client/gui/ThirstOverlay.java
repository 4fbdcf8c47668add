// Stand-in for Tough As Nails' thirst overlay: a row of droplets above the food row.
package toughasnails.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import toughasnails.api.PlayerData;
import toughasnails.api.stat.StatType;

public class ThirstOverlay {
    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (Minecraft.getInstance().player == null) return;
        int thirst = PlayerData.get(Minecraft.getInstance().player).getStat(StatType.THIRST);
        int right = graphics.guiWidth() / 2 + 91;
        int y = graphics.guiHeight() - 49;
        for (int i = 0; i < 10; i++) {
            int x = right - i * 8 - 9;
            String kind = i * 2 + 1 < thirst ? "full" : i * 2 + 1 == thirst ? "half" : "empty";
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    Identifier.fromNamespaceAndPath("toughasnails", "thirst_" + kind), x, y, 9, 9);
        }
    }
}
