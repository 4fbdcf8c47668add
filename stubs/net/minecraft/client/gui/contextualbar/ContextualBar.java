// Stand-in for Minecraft's contextual bar (a plain stand-in of the game): draws the experience bar.
package net.minecraft.client.gui.contextualbar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class ContextualBar {
    public void extractBackground(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/experience_bar_background"),
                graphics.guiWidth() / 2 - 91, graphics.guiHeight() - 29, 182, 5);
    }
}
