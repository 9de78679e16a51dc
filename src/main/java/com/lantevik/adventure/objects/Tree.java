/*
 * Static scenery whose size and variant are picked at random once, when it is built.
 */
package com.lantevik.adventure.objects;

public class Tree extends GameObject {
    
    private float scale;
    private int variant;
    
    public Tree(float x, float y, float z) {
        super(x, y, z);
        // Scale falls in 0.8 to 1.4; variant is 0, 1 or 2 because Math.random stays below 1.
        this.scale = 0.8f + (float)Math.random() * 0.6f;
        this.variant = (int)(Math.random() * 3);
    }
    
    @Override
    public void update(float deltaTime) {
        // Static
    }
    
    public float getScale() { return scale; }
    public int getVariant() { return variant; }
}
