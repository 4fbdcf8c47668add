// Stand-in for YACL 3's OptionGroup: a named list of options inside a category.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public record OptionGroup(Component name, List<Option<?>> options) {
    public static Builder createBuilder() { return new Builder(); }

    public static final class Builder {
        private Component name = Component.literal("");
        private final List<Option<?>> options = new ArrayList<>();

        public Builder name(Component name) { this.name = name; return this; }

        /** The description is shown on hover only, which the stand-in screen has not. */
        public Builder description(OptionDescription description) { return this; }

        public Builder option(Option<?> option) { options.add(option); return this; }

        public OptionGroup build() { return new OptionGroup(name, List.copyOf(options)); }
    }
}
