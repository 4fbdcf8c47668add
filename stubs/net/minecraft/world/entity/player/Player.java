// Stand-in for Minecraft's Player (a plain stand-in of the game): the values the mod reads, set by the start.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.food.FoodData;

public class Player {
    public static final int MAX_AIR = 300;

    public int hurtTime;
    public int experienceLevel;
    public float health = 20.0f;
    public boolean sprinting;
    public int armor;
    public int air = MAX_AIR;
    /** Ids of the active status effects, drawn as icons. */
    public final List<String> effects = new ArrayList<>();
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();

    public Inventory getInventory() { return inventory; }

    public FoodData getFoodData() { return foodData; }

    public float getHealth() { return health; }

    public boolean isSprinting() { return sprinting; }

    public int getArmorValue() { return armor; }

    public int getAirSupply() { return air; }
}
