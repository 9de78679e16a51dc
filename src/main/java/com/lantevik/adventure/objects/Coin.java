/*
 * Spins a coin at 180 degrees per second from a random start angle and bobs it around height 0.5
 * on each update.
 */
package com.lantevik.adventure.objects;

public class Coin extends GameObject {
    
    private float bobOffset = 0;
    private float rotationSpeed = 180;
    
    public Coin(float x, float y, float z) {
        super(x, y, z);
        this.rotation = (float)(Math.random() * 360);
    }
    
    @Override
    public void update(float deltaTime) {
        // Rotate
        rotation += rotationSpeed * deltaTime;
        if (rotation > 360) rotation -= 360;
        
        // Bob up and down
        bobOffset += deltaTime * 3;
        // Overwrites y every frame, so the constructor's y lasts only until the first update;
        // height stays between 0.4 and 0.6.
        y = 0.5f + (float)Math.sin(bobOffset) * 0.1f;
    }
}
