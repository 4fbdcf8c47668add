// Stand-in for Minecraft's FoodData (a plain stand-in of the game).
package net.minecraft.world.food;

public final class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
}
