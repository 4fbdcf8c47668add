// Stand-in for Minecraft's GuiGraphicsExtractor (a plain stand-in of the renderer): records each sprite with its
// position after the pose and its colour, so a frame can be printed.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> sprites = new ArrayList<>();

    public Matrix3x2fStack pose() { return pose; }

    public int guiWidth() { return 427; }

    public int guiHeight() { return 240; }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, -1);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        sprites.add(String.format("%s x=%.1f y=%.1f alpha=%d", sprite, at.x, at.y, ARGB.alpha(color)));
    }

    public List<String> sprites() { return sprites; }
}
