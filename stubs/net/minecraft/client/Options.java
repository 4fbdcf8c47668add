// Stand-in for Minecraft's Options (a plain stand-in of the game): the key mappings, found by name.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class Options {
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Options() {
        var category = KeyMapping.Category.register(Identifier.withDefaultNamespace("inventory"));
        for (int i = 0; i < 9; i++) {
            keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), InputConstants.Type.KEYSYM,
                    InputConstants.KEY_1 + i, category);
            keyMappings.add(keyHotbarSlots[i]);
        }
    }

    public KeyMapping find(String name) {
        return keyMappings.stream().filter(k -> k.getName().equals(name)).findFirst().orElse(null);
    }
}
