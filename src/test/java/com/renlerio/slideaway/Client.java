package com.renlerio.slideaway;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.impl.launch.MixinLauncher;

/** Runs the README's start in this JVM: a fresh game directory, its config file, a command script. */
final class Client {
    /** What a frame holds when the HUD is in place: the hotbar and a heart, opaque and unmoved. */
    static final String HOTBAR_IN_PLACE = "minecraft:hud/hotbar x=122.0 y=218.0 alpha=255";
    static final String HEART_IN_PLACE = "minecraft:hud/heart/full x=122.0 y=201.0 alpha=255";
    static final String HOTBAR = "minecraft:hud/hotbar ";

    final String output;
    final Path gameDir;

    private Client(String output, Path gameDir) {
        this.output = output;
        this.gameDir = gameDir;
    }

    /** Starts the client with this config file (null for none), runs the script, and keeps what it printed. */
    static Client run(String config, String script, String... options) throws Throwable {
        // A new directory per run keeps one test's config and files out of the next;
        // createTempDirectory needs target to exist already.
        Path gameDir = Files.createTempDirectory(Path.of("target"), "game");
        if (config != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/slideaway.json"), config);
        }
        // The script path is the last argument, after the caller's options (such as --tan) and
        // --gameDir.
        Path commands = Files.writeString(gameDir.resolve("commands.txt"), script);
        List<String> args = new ArrayList<>(Arrays.asList(options));
        args.addAll(List.of("--gameDir", gameDir.toString(), commands.toString()));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush sends each println into the buffer at once, and the finally puts System.out
        // back even when the start throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            MixinLauncher.main(args.toArray(String[]::new));
        } finally {
            System.setOut(out);
        }
        return new Client(printed.toString(StandardCharsets.UTF_8), gameDir);
    }

    /** The rendered frames, in order, each its sprite lines. */
    List<String> frames() {
        // Part 0 is whatever was printed before the first frame, so it is dropped; output with no
        // frame gives an empty list.
        String[] parts = output.split("frame partial=");
        return Arrays.asList(parts).subList(1, parts.length);
    }

    /**
     * Throws IndexOutOfBoundsException when the script rendered fewer frames.
     */
    String frame(int index) { return frames().get(index); }
}
