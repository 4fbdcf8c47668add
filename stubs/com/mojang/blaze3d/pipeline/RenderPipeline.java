// Stand-in for Minecraft's RenderPipeline (a plain stand-in of the renderer): names the pipeline a sprite is drawn with.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
