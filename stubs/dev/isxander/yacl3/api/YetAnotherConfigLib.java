// Stand-in for YACL 3's YetAnotherConfigLib: the builder that the mod calls and the screen it generates.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class YetAnotherConfigLib {
    private final Component title;
    private final List<ConfigCategory> categories;
    private final Runnable saveFunction;

    private YetAnotherConfigLib(Component title, List<ConfigCategory> categories, Runnable saveFunction) {
        this.title = title;
        this.categories = categories;
        this.saveFunction = saveFunction;
    }

    public static Builder createBuilder() { return new Builder(); }

    public Screen generateScreen(Screen parent) { return new YACLScreen(title, categories, saveFunction, parent); }

    public static final class Builder {
        private Component title = Component.literal("");
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable saveFunction = () -> {};

        public Builder title(Component title) { this.title = title; return this; }

        public Builder category(ConfigCategory category) { categories.add(category); return this; }

        public Builder save(Runnable saveFunction) { this.saveFunction = saveFunction; return this; }

        /**
         * This stub builds even with no categories, while YACL's builder refuses to build without
         * at least one.
         */
        public YetAnotherConfigLib build() { return new YetAnotherConfigLib(title, List.copyOf(categories), saveFunction); }
    }
}
