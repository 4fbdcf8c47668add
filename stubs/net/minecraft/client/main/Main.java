// Stand-in for the Minecraft client's start (a whole engine, not rebuilt): creates the client, calls the mods' `client`
// entrypoints, then reads commands one a line (from the script named, else standard input), acting as the player and
// the game. The commands are listed in the README.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.isxander.yacl3.gui.YACLScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import toughasnails.api.PlayerData;
import toughasnails.api.stat.StatType;
import toughasnails.client.gui.TemperatureOverlay;
import toughasnails.client.gui.ThirstOverlay;

public final class Main {
    private final Minecraft client = new Minecraft();
    private final boolean toughAsNails;

    private Main(boolean toughAsNails) { this.toughAsNails = toughAsNails; }

    public static void main(String[] args) throws IOException {
        FabricLoader loader = FabricLoader.getInstance();
        boolean toughAsNails = false;
        String script = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--tan" -> toughAsNails = true;
                case "--gameDir" -> loader.setGameDir(Path.of(args[++i]));
                default -> script = args[i];
            }
        }
        if (toughAsNails) loader.addMod("toughasnails");
        Main main = new Main(toughAsNails);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        try (BufferedReader in = script != null ? Files.newBufferedReader(Path.of(script))
                : new BufferedReader(new InputStreamReader(System.in))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                try {
                    main.run(line.split("\\s+"), line);
                } catch (RuntimeException e) {
                    System.out.println("error: " + e.getMessage());
                }
            }
        }
    }

    private void run(String[] words, String line) {
        switch (words[0]) {
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) client.tick();
            }
            case "set" -> set(words[1], words[2]);
            case "press" -> press(words[1]);
            case "leave" -> client.player = null;
            case "join" -> client.player = new LocalPlayer();
            case "render" -> render();
            case "modmenu" -> {
                ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
                client.gui.setScreen(api.getModConfigScreenFactory().create(client.gui.screen()));
            }
            case "screen" -> System.out.println("screen: " + (client.gui.screen() == null ? "none" : client.gui.screen()));
            case "option" -> {
                String[] change = line.substring("option".length()).split("=", 2);
                configScreen().change(change[0].strip(), change[1].strip());
            }
            case "save" -> configScreen().save();
            case "close" -> {
                if (client.gui.screen() != null) client.gui.screen().onClose();
            }
            default -> System.out.println("unknown command: " + line);
        }
    }

    private void set(String what, String value) {
        LocalPlayer player = client.player;
        if (what.equals("partial")) {
            client.getDeltaTracker().setPartialTick(Float.parseFloat(value));
            return;
        }
        if (player == null) throw new IllegalStateException("no player: join a world first");
        switch (what) {
            case "health" -> player.health = Float.parseFloat(value);
            case "food" -> player.getFoodData().setFoodLevel(Integer.parseInt(value));
            case "armor" -> player.armor = Integer.parseInt(value);
            case "air" -> player.air = Integer.parseInt(value);
            case "xp" -> player.experienceLevel = Integer.parseInt(value);
            case "hurt" -> player.hurtTime = Integer.parseInt(value);
            case "sprint" -> player.sprinting = Boolean.parseBoolean(value);
            case "slot" -> player.getInventory().setSelectedSlot(Integer.parseInt(value));
            case "effects" -> {
                player.effects.clear();
                if (!value.equals("none")) player.effects.addAll(Arrays.asList(value.split(",")));
            }
            case "thirst", "temperature" -> {
                if (!toughAsNails) throw new IllegalStateException("Tough As Nails is not installed");
                PlayerData.get(player).setStat(StatType.valueOf(what.toUpperCase()), Integer.parseInt(value));
            }
            default -> throw new IllegalArgumentException("cannot set " + what);
        }
    }

    /** Holds the key down for the next tick; a hotbar key also selects its slot, as the game does. */
    private void press(String name) {
        KeyMapping key = client.options.find(name);
        if (key == null) throw new IllegalArgumentException("no key mapping " + name);
        key.setDown(true);
        int slot = Arrays.asList(client.options.keyHotbarSlots).indexOf(key);
        if (slot >= 0 && client.player != null) client.player.getInventory().setSelectedSlot(slot);
    }

    private void render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.gui.hud.extract(graphics, client.getDeltaTracker());
        if (toughAsNails) {
            new ThirstOverlay().render(graphics, client.getDeltaTracker());
            new TemperatureOverlay().render(graphics, client.getDeltaTracker());
        }
        System.out.println("frame partial=" + client.getDeltaTracker().getGameTimeDeltaPartialTick(false));
        graphics.sprites().forEach(sprite -> System.out.println("  " + sprite));
    }

    private YACLScreen configScreen() {
        if (client.gui.screen() instanceof YACLScreen screen) return screen;
        throw new IllegalStateException("no config screen is open");
    }
}
