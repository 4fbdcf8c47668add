// Stand-in for Tough As Nails' PlayerData: each player's thirst (0-20) and temperature level (0 icy - 4 hot).
package toughasnails.api;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import toughasnails.api.stat.StatType;

public final class PlayerData {
    private static final Map<Player, PlayerData> PLAYERS = new WeakHashMap<>();

    private final Map<StatType, Integer> stats = new EnumMap<>(Map.of(StatType.THIRST, 20, StatType.TEMPERATURE, 2));

    public static PlayerData get(Player player) { return PLAYERS.computeIfAbsent(player, p -> new PlayerData()); }

    public int getStat(StatType type) { return stats.get(type); }

    public void setStat(StatType type, int value) { stats.put(type, value); }
}
