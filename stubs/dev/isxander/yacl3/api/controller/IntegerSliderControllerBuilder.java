// Stand-in for YACL 3's IntegerSliderControllerBuilder: a slider that keeps to its range and step.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    private int min;
    private int max;
    private int step = 1;
    private Function<Integer, Component> formatter = value -> Component.literal(String.valueOf(value));

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder();
    }

    public IntegerSliderControllerBuilder range(Integer min, Integer max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(Integer step) { this.step = step; return this; }

    public IntegerSliderControllerBuilder formatValue(Function<Integer, Component> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override public Component format(Integer value) { return formatter.apply(value); }

    /** A slider cannot leave its range and moves in whole steps from its minimum. */
    @Override
    public Integer parse(String text) {
        int value = Math.clamp(Integer.parseInt(text.strip()), min, max);
        return Math.min(min + Math.round((value - min) / (float) step) * step, max);
    }
}
