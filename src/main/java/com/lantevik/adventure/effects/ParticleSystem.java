/*
 * Keeps one list of 3D particles, each carrying a position, a velocity, an RGBA color, a size and
 * its remaining life. The spawn methods add bursts with randomized directions, speeds, sizes and
 * lifetimes, and each burst stops as soon as the list holds MAX_PARTICLES. update advances every
 * particle by a time step and drops those whose life has run out. Particle.update applies gravity,
 * fades alpha with the remaining life and changes size according to the particle's type. A
 * renderer reads the list through getParticles, and clear empties it.
 */
package com.lantevik.adventure.effects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * ParticleSystem - Manages visual particle effects for the game
 * Supports explosions, coins, sparkles, and trail effects
 */
public class ParticleSystem {

    /**
     * Only three types change motion or size in Particle.update: explosion grows, sparkle
     * twinkles, and sparkle and trail skip gravity; the other types differ only in their spawn
     * parameters.
     */
    public static final int TYPE_EXPLOSION = 0;
    public static final int TYPE_COIN_COLLECT = 1;
    public static final int TYPE_SPARKLE = 2;
    public static final int TYPE_TRAIL = 3;
    public static final int TYPE_DAMAGE = 4;
    public static final int TYPE_POWERUP = 5;
    public static final int TYPE_COMBO = 6;

    /**
     * Checked before every single add, so a large burst is cut short once the list is full rather
     * than being rejected whole.
     */
    private static final int MAX_PARTICLES = 500;

    private List<Particle> particles;
    private Random random;

    public static class Particle {
        public float x, y, z;
        public float vx, vy, vz;
        public float r, g, b, a;
        public float size;
        /**
         * Keeps the spawn size because the sparkle branch overwrites size every frame and needs
         * the original value to scale from.
         */
        public float baseSize;
        public float life;
        /**
         * Divisor for the alpha fade; it is never zero in practice because every spawn method
         * passes a life of at least 0.2.
         */
        public float maxLife;
        public int type;

        public Particle(float x, float y, float z,
                       float vx, float vy, float vz,
                       float r, float g, float b,
                       float size, float life, int type) {
            this.x = x; this.y = y; this.z = z;
            this.vx = vx; this.vy = vy; this.vz = vz;
            this.r = r; this.g = g; this.b = b; this.a = 1.0f;
            this.size = size;
            this.baseSize = size;
            this.life = life;
            this.maxLife = life;
            this.type = type;
        }

        public void update(float dt) {
            x += vx * dt;
            y += vy * dt;
            z += vz * dt;

            // Apply gravity based on type
            if (type != TYPE_SPARKLE && type != TYPE_TRAIL) {
                // vy loses 9.8 per unit of dt, so launched particles arc back down while sparkles
                // and trails keep a steady drift.
                vy -= 9.8f * dt; // Gravity
            }

            life -= dt;
            // Alpha is the fraction of life left, clamped at 0: a particle with 0.3 life remaining
            // of 0.6 draws at alpha 0.5.
            a = Math.max(0, life / maxLife);

            // Explosions grow, sparkles twinkle
            if (type == TYPE_EXPLOSION) {
                // Growth is applied once per call and is not scaled by dt, so 30 frames give about
                // 1.81 times the start size; the sparkle branch below sets size to baseSize times
                // 0.5 + 0.5·sin(life·20), which swings between 0 and baseSize.
                size *= 1.02f;
            } else if (type == TYPE_SPARKLE) {
                // Twinkle effect
                size = baseSize * (0.5f + 0.5f * (float) Math.sin(life * 20));
            }
        }

        public boolean isDead() {
            // A particle dies on the frame its life reaches zero or below; its alpha is 0 by then.
            return life <= 0;
        }
    }

    public ParticleSystem() {
        particles = new ArrayList<>();
        random = new Random();
    }

    public void update(float deltaTime) {
        // An explicit Iterator is used so that dead particles can be removed during the loop;
        // removing through the list inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<Particle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            Particle p = iterator.next();
            p.update(deltaTime);
            if (p.isDead()) {
                iterator.remove();
            }
        }
    }

    /**
     * Spawn explosion effect at position
     */
    public void spawnExplosion(float x, float y, float z, float r, float g, float b, int count) {
        // The angle picks a horizontal direction in the x-z plane, with a horizontal speed of 2 to
        // 7 and an upward push of 3 to 7; up to 0.2 is added to each color channel, so input
        // channels above 0.8 can exceed 1.
        for (int i = 0; i < count && particles.size() < MAX_PARTICLES; i++) {
            float angle = random.nextFloat() * 360;
            float speed = 2 + random.nextFloat() * 5;

            float vx = (float) Math.cos(Math.toRadians(angle)) * speed;
            float vy = 3 + random.nextFloat() * 4;
            float vz = (float) Math.sin(Math.toRadians(angle)) * speed;

            particles.add(new Particle(x, y, z, vx, vy, vz,
                r + random.nextFloat() * 0.2f,
                g + random.nextFloat() * 0.2f,
                b + random.nextFloat() * 0.2f,
                0.1f + random.nextFloat() * 0.15f,
                0.5f + random.nextFloat() * 0.5f,
                TYPE_EXPLOSION));
        }
    }

    /**
     * Spawn coin collection effect (golden sparkles rising)
     */
    public void spawnCoinCollect(float x, float y, float z) {
        // A fixed 15 particles, with the gold tint varying only in green, from 0.84 to 1.0.
        for (int i = 0; i < 15 && particles.size() < MAX_PARTICLES; i++) {
            float angle = random.nextFloat() * 360;
            float speed = 1 + random.nextFloat() * 3;

            float vx = (float) Math.cos(Math.toRadians(angle)) * speed;
            float vy = 2 + random.nextFloat() * 3;
            float vz = (float) Math.sin(Math.toRadians(angle)) * speed;

            particles.add(new Particle(x, y, z, vx, vy, vz,
                1.0f, 0.84f + random.nextFloat() * 0.16f, 0.0f, // Gold color
                0.08f + random.nextFloat() * 0.08f,
                0.4f + random.nextFloat() * 0.3f,
                TYPE_COIN_COLLECT));
        }
    }

    /**
     * Spawn a single sparkle particle
     */
    public void spawnSparkle(float x, float y, float z, float r, float g, float b) {
        if (particles.size() < MAX_PARTICLES) {
            // Horizontal velocity lies in -1 to 1 on x and z, and vertical velocity in 0 to 2;
            // sparkles have no gravity, so they drift at that velocity until they fade.
            float vx = (random.nextFloat() - 0.5f) * 2;
            float vy = random.nextFloat() * 2;
            float vz = (random.nextFloat() - 0.5f) * 2;

            particles.add(new Particle(x, y, z, vx, vy, vz,
                r, g, b,
                0.05f + random.nextFloat() * 0.1f,
                0.3f + random.nextFloat() * 0.4f,
                TYPE_SPARKLE));
        }
    }

    /**
     * Spawn movement trail particles
     */
    public void spawnTrail(float x, float y, float z, float r, float g, float b) {
        // Each call adds a particle only about half the time, which thins out a trail spawned
        // every frame.
        if (particles.size() < MAX_PARTICLES && random.nextFloat() > 0.5f) {
            particles.add(new Particle(x, y, z, 0, 0.5f, 0, r, g, b,
                0.15f, 0.2f, TYPE_TRAIL));
        }
    }

    /**
     * Spawn damage effect (red burst)
     */
    public void spawnDamage(float x, float y, float z) {
        // Fixed 25-particle burst with a higher speed range than coins, 3 to 8.
        for (int i = 0; i < 25 && particles.size() < MAX_PARTICLES; i++) {
            float angle = random.nextFloat() * 360;
            float speed = 3 + random.nextFloat() * 5;

            float vx = (float) Math.cos(Math.toRadians(angle)) * speed;
            float vy = 2 + random.nextFloat() * 4;
            float vz = (float) Math.sin(Math.toRadians(angle)) * speed;

            particles.add(new Particle(x, y, z, vx, vy, vz,
                1.0f, 0.2f + random.nextFloat() * 0.3f, 0.1f, // Red color
                0.1f + random.nextFloat() * 0.15f,
                0.6f + random.nextFloat() * 0.4f,
                TYPE_DAMAGE));
        }
    }

    /**
     * Spawn power-up collection effect (magical burst)
     */
    public void spawnPowerUp(float x, float y, float z, int color) {
        // Unpacks an ARGB int and ignores alpha: 0xFF00FF80 gives r 0, g 1.0 and b 128/255, about
        // 0.50.
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        for (int i = 0; i < 30 && particles.size() < MAX_PARTICLES; i++) {
            float angle = random.nextFloat() * 360;
            // Despite its name, radius is used as the horizontal speed, 0.5 to 2, which gives a
            // slower, wider burst than an explosion.
            float radius = 0.5f + random.nextFloat() * 1.5f;

            float vx = (float) Math.cos(Math.toRadians(angle)) * radius;
            float vy = 1 + random.nextFloat() * 3;
            float vz = (float) Math.sin(Math.toRadians(angle)) * radius;

            particles.add(new Particle(x, y, z, vx, vy, vz,
                r, g, b,
                0.1f + random.nextFloat() * 0.15f,
                0.8f + random.nextFloat() * 0.4f,
                TYPE_POWERUP));
        }
    }

    /**
     * Spawn combo celebration effect
     */
    public void spawnCombo(float x, float y, float z, int comboLevel) {
        // Five particles per combo level, capped at 50: level 4 gives 20, level 12 gives 50; level
        // 0 or below gives none, and the division by count inside the loop is never reached.
        int count = Math.min(comboLevel * 5, 50);
        for (int i = 0; i < count && particles.size() < MAX_PARTICLES; i++) {
            // Angles are evenly spaced rather than random: 20 particles sit 18 degrees apart, all
            // moving at 2 + 0.5 per level, so level 4 gives a speed of 4.
            float angle = (float) i / count * 360;
            float speed = 2 + comboLevel * 0.5f;

            float vx = (float) Math.cos(Math.toRadians(angle)) * speed;
            float vy = 3 + random.nextFloat() * 2;
            float vz = (float) Math.sin(Math.toRadians(angle)) * speed;

            // Rainbow colors for combo
            float hue = (float) i / count;
            // Three sines a third of a cycle apart produce a rainbow; abs keeps each channel
            // within 0 to 1.
            float r = (float) Math.abs(Math.sin(hue * Math.PI * 2));
            float g = (float) Math.abs(Math.sin((hue + 0.33f) * Math.PI * 2));
            float b = (float) Math.abs(Math.sin((hue + 0.66f) * Math.PI * 2));

            particles.add(new Particle(x, y, z, vx, vy, vz,
                r, g, b,
                0.12f + random.nextFloat() * 0.1f,
                0.6f + random.nextFloat() * 0.4f,
                TYPE_COMBO));
        }
    }

    public List<Particle> getParticles() {
        // Returns the internal list itself, so any change the caller makes alters the system's
        // particles.
        return particles;
    }

    public void clear() {
        particles.clear();
    }
}
