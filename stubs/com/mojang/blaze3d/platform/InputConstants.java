// Stand-in for Minecraft's InputConstants (a plain stand-in of the game): the key codes the mod names.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_1 = 49;
    public static final int KEY_H = 72;
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {}

    public enum Type { KEYSYM }

    public record Key(int value) {
        public int getValue() { return value; }
    }
}
