// Stand-in for Minecraft's ARGB (a plain stand-in of the game): packs and unpacks 0xAARRGGBB ints.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int alpha(int color) { return color >>> 24; }

    public static int color(int alpha, int rgb) { return alpha << 24 | rgb & 0x00FFFFFF; }
}
