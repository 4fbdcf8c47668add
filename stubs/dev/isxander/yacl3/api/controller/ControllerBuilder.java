// Stand-in for YACL 3's ControllerBuilder: shows an option's value and reads a typed one.
package dev.isxander.yacl3.api.controller;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface ControllerBuilder<T> {
    Component format(T value);

    /** Reads a typed value; throws IllegalArgumentException when the text is none of the option's values. */
    T parse(String text);

    /** The choice whose shown text or name is the text, ignoring case. */
    default T choose(List<T> choices, String text) {
        for (T choice : choices) {
            if (format(choice).getString().equalsIgnoreCase(text) || choice.toString().equalsIgnoreCase(text)) {
                return choice;
            }
        }
        throw new IllegalArgumentException("not a value: " + text);
    }
}
