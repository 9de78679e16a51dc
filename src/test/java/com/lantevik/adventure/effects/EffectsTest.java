/*
 * Checks the particle cap and particle expiry, then the decay of the screen flash and shake over
 * 16 ms frames.
 */
package com.lantevik.adventure.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The particle cap and the removal of dead particles; flash and shake decay. */
public class EffectsTest {

    @Test
    public void particlesStopAtTheCapAndDeadOnesAreRemoved() {
        ParticleSystem system = new ParticleSystem();
        system.spawnExplosion(0, 0, 0, 1, 0, 0, 600);
        // Asking for 600 explosion particles leaves 500, the cap. Damage and sparkle spawns add
        // nothing while the pool is full.
        assertEquals(500, system.getParticles().size());
        system.spawnDamage(0, 0, 0);
        system.spawnSparkle(0, 0, 0, 1, 1, 1);
        assertEquals(500, system.getParticles().size());

        system.update(0.3f); // every explosion particle lives 0.5 to 1 s
        assertEquals(500, system.getParticles().size());
        // After 1.3 s in total, every particle is past its lifetime and has been removed from the
        // list.
        system.update(1f);
        assertTrue(system.getParticles().isEmpty());
    }

    @Test
    public void flashAndShakeDecay() {
        ScreenEffects effects = new ScreenEffects();
        effects.flash(1, 0, 0, 0.8f);
        effects.update(0.016f);
        // One 0.016 s frame takes 0.8 down to 0.72. The next 50 frames must bring it to exactly 0,
        // not below.
        assertEquals(0.72f, effects.getFlashIntensity(), 1e-5f);
        for (int i = 0; i < 50; i++) effects.update(0.016f);
        assertEquals(0f, effects.getFlashIntensity(), 0f);

        effects.mediumShake();
        effects.update(0.016f);
        // The squared length of the offset is nonzero, so the shake moved the view on at least one
        // axis.
        assertNotEquals(0f, effects.getShakeOffsetX() * effects.getShakeOffsetX() + effects.getShakeOffsetY() * effects.getShakeOffsetY(), 0f);
        for (int i = 0; i < 20; i++) effects.update(0.016f); // past the 0.2 s duration
        // 21 frames, 0.336 s in all, pass the 0.2 s duration, and both offsets must return to
        // exactly 0.
        assertEquals(0f, effects.getShakeOffsetX(), 0f);
        assertEquals(0f, effects.getShakeOffsetY(), 0f);
    }
}
