/*
 * A stationary obstacle whose type code maps to a height, with a triggered flag that starts false
 * and changes only through setTriggered.
 */
package com.lantevik.adventure.objects;

public class Obstacle extends GameObject {
    
    public static final int TYPE_LOW = 0;
    public static final int TYPE_HIGH = 1;
    public static final int TYPE_BARRIER = 2;
    
    private int type;
    private boolean triggered = false;
    
    public Obstacle(float x, float y, float z, int type) {
        super(x, y, z);
        this.type = type;
    }
    
    @Override
    public void update(float deltaTime) {
        // Obstacles are static
    }
    
    public int getType() { return type; }
    
    /**
     * Low is 0.5, barrier 1.5 and high 2.5; a type code outside the three constants falls back to
     * 1.0.
     */
    public float getHeight() {
        switch (type) {
            case TYPE_LOW: return 0.5f;
            case TYPE_HIGH: return 2.5f;
            case TYPE_BARRIER: return 1.5f;
            default: return 1.0f;
        }
    }
    
    public boolean isTriggered() { return triggered; }
    public void setTriggered(boolean triggered) { this.triggered = triggered; }
}
