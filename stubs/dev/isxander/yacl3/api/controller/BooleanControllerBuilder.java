// Stand-in for YACL 3's BooleanControllerBuilder: a toggle.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    private Function<Boolean, Component> formatter = value -> Component.literal(value ? "True" : "False");

    /**
     * The option is ignored here; YACL's builder keeps it to build the controller.
     */
    public static BooleanControllerBuilder create(Option<Boolean> option) { return new BooleanControllerBuilder(); }

    public BooleanControllerBuilder yesNoFormatter() {
        formatter = value -> Component.literal(value ? "Yes" : "No");
        return this;
    }

    @Override public Component format(Boolean value) { return formatter.apply(value); }

    @Override public Boolean parse(String text) { return choose(List.of(true, false), text); }
}
