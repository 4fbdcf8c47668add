// Stand-in for YACL 3's EnumControllerBuilder: cycles through an enum's constants.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class EnumControllerBuilder<E extends Enum<E>> implements ControllerBuilder<E> {
    private Class<E> enumClass;
    private Function<E, Component> formatter = value -> Component.literal(value.name());

    /**
     * The option is ignored here; YACL's builder keeps it to build the controller.
     */
    public static <E extends Enum<E>> EnumControllerBuilder<E> create(Option<E> option) {
        return new EnumControllerBuilder<>();
    }

    public EnumControllerBuilder<E> enumClass(Class<E> enumClass) { this.enumClass = enumClass; return this; }

    public EnumControllerBuilder<E> formatValue(Function<E, Component> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override public Component format(E value) { return formatter.apply(value); }

    @Override public E parse(String text) { return choose(List.of(enumClass.getEnumConstants()), text); }
}
