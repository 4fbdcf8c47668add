// Stand-in for YACL 3's generated screen: lists the options with their pending values, changes one by its shown name,
// and on save writes each through its binding, then calls the save callback. Closing returns to the parent.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class YACLScreen extends Screen {
    private final List<ConfigCategory> categories;
    private final Runnable saveFunction;
    private final Screen parent;

    /**
     * YACL's own screen is built from the whole YetAnotherConfigLib and its parent, not from a
     * title, categories and save callback.
     */
    public YACLScreen(Component title, List<ConfigCategory> categories, Runnable saveFunction, Screen parent) {
        super(title);
        this.categories = categories;
        this.saveFunction = saveFunction;
        this.parent = parent;
    }

    public void change(String name, String text) {
        options().filter(option -> option.name().getString().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no option " + name))
                .change(text);
    }

    public void save() {
        options().forEach(Option::apply);
        saveFunction.run();
    }

    @Override
    public void onClose() { Minecraft.getInstance().gui.setScreen(parent); }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title.getString());
        if (parent != null) text.append(" (over ").append(parent.getTitle().getString()).append(')');
        for (ConfigCategory category : categories) {
            text.append("\n  ").append(category.name().getString());
            category.options().forEach(option -> line(text, "    ", option));
            for (OptionGroup group : category.groups()) {
                text.append("\n    ").append(group.name().getString());
                group.options().forEach(option -> line(text, "      ", option));
            }
        }
        return text.toString();
    }

    private static void line(StringBuilder text, String indent, Option<?> option) {
        text.append('\n').append(indent).append(option.name().getString()).append(": ").append(option.shown());
        if (!option.available()) text.append(" (unavailable)");
    }

    private Stream<Option<?>> options() {
        return categories.stream().flatMap(category -> Stream.concat(category.options().stream(),
                category.groups().stream().flatMap(group -> group.options().stream())));
    }
}
