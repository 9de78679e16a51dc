/*
 * Spins a fruit at 90 degrees per second from a random start angle and bobs it around height 0.5;
 * the type code is only stored for callers and does not change the motion.
 */
package com.lantevik.adventure.objects;

public class Fruit extends GameObject {
    
    public static final int TYPE_APPLE = 0;
    public static final int TYPE_BANANA = 1;
    public static final int TYPE_ORANGE = 2;
    public static final int TYPE_GRAPE = 3;
    
    private int type;
    private float bobOffset = 0;
    
    public Fruit(float x, float y, float z, int type) {
        super(x, y, z);
        this.type = type;
        this.rotation = (float)(Math.random() * 360);
    }
    
    @Override
    public void update(float deltaTime) {
        // Rotate
        rotation += 90 * deltaTime;
        if (rotation > 360) rotation -= 360;
        
        // Bob
        bobOffset += deltaTime * 2;
        // Overwrites y each frame, so height stays between 0.35 and 0.65 whatever y the
        // constructor got.
        y = 0.5f + (float)Math.sin(bobOffset) * 0.15f;
    }
    
    public int getType() { return type; }
}
