// Stand-in for YACL 3's Option: a bound value with a pending value that the screen changes and saves.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public final class Option<T> {
    private final Component name;
    private final Consumer<T> setter;
    private final boolean available;
    private ControllerBuilder<T> controller;
    private T pending;

    private Option(Component name, Supplier<T> getter, Consumer<T> setter, boolean available) {
        this.name = name;
        this.setter = setter;
        this.available = available;
        this.pending = getter.get();
    }

    public static <T> Builder<T> createBuilder() { return new Builder<>(); }

    public Component name() { return name; }

    public boolean available() { return available; }

    /** The pending value as its controller shows it. */
    public String shown() { return controller.format(pending).getString(); }

    /** Sets the pending value from the text the user typed; an unavailable option keeps its value. */
    public void change(String text) {
        if (!available) throw new IllegalStateException(name.getString() + " is not available");
        pending = controller.parse(text);
    }

    /** Writes the pending value through the binding. */
    public void apply() { setter.accept(pending); }

    public static final class Builder<T> {
        private Component name = Component.literal("");
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;
        private boolean available = true;

        public Builder<T> name(Component name) { this.name = name; return this; }

        /** The description is shown on hover only, which the stand-in screen has not. */
        public Builder<T> description(OptionDescription description) { return this; }

        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            // This stub ignores defaultValue; YACL keeps it as the value an option resets to.
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Builder<T> available(boolean available) { this.available = available; return this; }

        public Option<T> build() {
            Option<T> option = new Option<>(name, getter, setter, available);
            option.controller = controller.apply(option);
            return option;
        }
    }
}
