package com.lantevik.adventure.objects;

/**
 * Base of every object in the world. Position is public because the engine moves objects and the
 * renderer reads them directly each frame; rotation is in degrees about the vertical axis.
 */
public abstract class GameObject {

    public float x, y, z;
    protected float rotation;

    public GameObject(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getRotation() { return rotation; }

    public abstract void update(float deltaTime);
}
