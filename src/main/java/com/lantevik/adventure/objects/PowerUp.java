/*
 * A collectible power-up whose type code selects, at construction, a fixed effect duration, plus a
 * display label and a packed colour on request, while update animates a glowing, spinning, bobbing
 * pickup. A type code outside the seven constants gets a 5.0 duration, the generic label and
 * white.
 */
package com.lantevik.adventure.objects;

public class PowerUp extends GameObject {
    
    public static final int TYPE_SPEED_BOOST = 0;
    public static final int TYPE_SHIELD = 1;
    public static final int TYPE_MAGNET = 2;
    public static final int TYPE_DOUBLE_JUMP = 3;
    public static final int TYPE_COIN_MULTIPLIER = 4;
    public static final int TYPE_SLOW_MOTION = 5;
    public static final int TYPE_INVINCIBLE = 6;
    
    private int type;
    /**
     * Set once from type in the constructor; type has no setter, so the two stay consistent.
     */
    private float duration;
    private float pulseTime = 0;
    private float glowIntensity = 1.0f;
    
    public PowerUp(float x, float y, float z, int type) {
        super(x, y, z);
        this.type = type;
        this.duration = getDurationForType(type);
    }
    
    /**
     * Durations run from 3.0 for TYPE_INVINCIBLE up to 10.0 for TYPE_DOUBLE_JUMP; callers read the
     * result through getDuration.
     */
    private float getDurationForType(int type) {
        switch (type) {
            case TYPE_SPEED_BOOST: return 5.0f;
            case TYPE_SHIELD: return 8.0f;
            case TYPE_MAGNET: return 6.0f;
            case TYPE_DOUBLE_JUMP: return 10.0f;
            case TYPE_COIN_MULTIPLIER: return 7.0f;
            case TYPE_SLOW_MOTION: return 4.0f;
            case TYPE_INVINCIBLE: return 3.0f;
            default: return 5.0f;
        }
    }
    
    @Override
    public void update(float deltaTime) {
        // Pulsing glow effect
        pulseTime += deltaTime * 4;
        // Glow runs 0.4 to 1.0 at four radians per second; the bob below uses half that rate,
        // keeping y between 0.8 and 1.2 so one bob spans two glow pulses.
        glowIntensity = 0.7f + (float)Math.sin(pulseTime) * 0.3f;
        
        // Rotate
        rotation += 120 * deltaTime;
        
        // Bob
        y = 1.0f + (float)Math.sin(pulseTime * 0.5f) * 0.2f;
    }
    
    public int getType() { return type; }
    public float getDuration() { return duration; }
    public float getGlowIntensity() { return glowIntensity; }
    
    /**
     * Each type maps to one fixed label string; a type outside the seven constants gets the last,
     * generic label.
     */
    public String getDisplayName() {
        switch (type) {
            case TYPE_SPEED_BOOST: return "\ud83d\ude80 \u05d8\u05d5\u05e8\u05d1\u05d5!";
            case TYPE_SHIELD: return "\ud83d\udee1\ufe0f \u05de\u05d2\u05df!";
            case TYPE_MAGNET: return "\ud83e\uddf2 \u05de\u05d2\u05e0\u05d8!";
            case TYPE_DOUBLE_JUMP: return "\ud83e\udd98 \u05e7\u05e4\u05d9\u05e6\u05d4 \u05db\u05e4\u05d5\u05dc\u05d4!";
            case TYPE_COIN_MULTIPLIER: return "\ud83d\udcb0 \u05de\u05d8\u05d1\u05e2\u05d5\u05ea x2!";
            case TYPE_SLOW_MOTION: return "\u23f1\ufe0f \u05e1\u05dc\u05d5\u05d0\u05d5 \u05de\u05d5\u05e9\u05df!";
            case TYPE_INVINCIBLE: return "\u2b50 \u05d7\u05e1\u05d9\u05e0\u05d5\u05ea!";
            default: return "\u26a1 \u05e4\u05d0\u05d5\u05d5\u05e8-\u05d0\u05e4!";
        }
    }
    
    /**
     * Packed ARGB ints whose alpha byte is always FF, so fully opaque as Android colours;
     * TYPE_INVINCIBLE and unknown types share white.
     */
    public int getColor() {
        switch (type) {
            case TYPE_SPEED_BOOST: return 0xFF00FFFF;
            case TYPE_SHIELD: return 0xFF4444FF;
            case TYPE_MAGNET: return 0xFFFF00FF;
            case TYPE_DOUBLE_JUMP: return 0xFF00FF00;
            case TYPE_COIN_MULTIPLIER: return 0xFFFFD700;
            case TYPE_SLOW_MOTION: return 0xFF9932CC;
            case TYPE_INVINCIBLE: return 0xFFFFFFFF;
            default: return 0xFFFFFFFF;
        }
    }
}
