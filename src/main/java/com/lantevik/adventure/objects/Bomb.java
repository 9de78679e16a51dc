/*
 * Keeps a sine pulse that update advances and getPulse exposes, swinging between 0.9 and 1.1.
 */
package com.lantevik.adventure.objects;

public class Bomb extends GameObject {
    
    private float pulseTime = 0;
    private float pulse = 1.0f;
    
    public Bomb(float x, float y, float z) {
        super(x, y, z);
    }
    
    @Override
    public void update(float deltaTime) {
        // Five radians per second, so one full pulse takes about 1.26 seconds.
        pulseTime += deltaTime * 5;
        pulse = 1.0f + (float)Math.sin(pulseTime) * 0.1f;
    }
    
    public float getPulse() { return pulse; }
}
