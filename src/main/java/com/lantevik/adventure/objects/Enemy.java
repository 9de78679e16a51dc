/*
 * Moves an enemy through the two-argument update, which advances a four-frame animation and then
 * applies a rule by type: spiders sway, while snakes and bats drift toward the player's x and bats
 * also swoop up and down.
 */
package com.lantevik.adventure.objects;

public class Enemy extends GameObject {
    
    public static final int TYPE_SPIDER = 0;
    public static final int TYPE_SNAKE = 1;
    public static final int TYPE_BAT = 2;
    
    private int type;
    private float animationTime = 0;
    private int animationFrame = 0;
    private float targetX;
    
    public Enemy(float x, float y, float z, int type) {
        super(x, y, z);
        this.type = type;
        this.targetX = x;
        
        // Bat flies higher
        if (type == TYPE_BAT) {
            // Bats start between 1.5 and 2.5 high, but the first update moves y into the 1.0 to
            // 2.0 swoop.
            this.y = 1.5f + (float)Math.random() * 1.0f;
        }
    }
    
    @Override
    public void update(float deltaTime) {
        // Basic update
    }
    
    /**
     * player must be non-null, since its x is read on every call; a type outside the three
     * constants only advances the animation.
     */
    public void update(float deltaTime, Player player) {
        animationTime += deltaTime;
        // Eight frames per second, cycling 0 to 3: at animationTime 0.6 the product is 4.8, giving
        // frame 0.
        animationFrame = (int)(animationTime * 8) % 4;
        
        // Simple AI
        float playerX = player.getX();
        float dx = playerX - x;
        
        switch (type) {
            case TYPE_SPIDER:
                // Spider moves side to side
                x += Math.sin(animationTime * 2) * deltaTime * 2.0;
                break;
                
            // Closes half the gap per second: with dx 4 and deltaTime 0.1 the snake moves 0.2.
            case TYPE_SNAKE:
                // Snake follows player
                x += dx * deltaTime * 0.5f;
                break;
                
            case TYPE_BAT:
                // Bat swoops
                y = 1.5f + (float)Math.sin(animationTime * 3) * 0.5f;
                x += dx * deltaTime * 0.3f;
                break;
        }
    }
    
    public int getType() { return type; }
    public int getAnimationFrame() { return animationFrame; }
}
