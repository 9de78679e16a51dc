/*
 * Exercises Player lane moves, jumps, slides and landing by stepping update in 0.01 s ticks. It
 * also checks each PowerUp type's duration and name, and the fallback for an unknown type.
 */
package com.lantevik.adventure.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's movement rules, and the power-up types. */
@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {

    private static void run(Player player, float seconds) {
        // Adding 0.01f in a float is inexact, so a span may run one tick more or less. Tests that
        // compare players run each one the same way.
        for (float t = 0; t < seconds; t += 0.01f) player.update(0.01f, 1f);
    }

    @Test
    public void lanesStopAtTheEdges() {
        Player player = new Player();
        // Moves past an edge are ignored: lane 0 is the left limit at x -2.5, and lane 2 the right
        // limit at x 2.5.
        player.moveLeft();
        player.moveLeft();
        assertEquals(0, player.getCurrentLane());
        run(player, 1);
        assertEquals(-2.5f, player.getX(), 0f);
        for (int i = 0; i < 3; i++) player.moveRight();
        assertEquals(2, player.getCurrentLane());
        run(player, 1);
        assertEquals(2.5f, player.getX(), 0f);
    }

    @Test
    public void jumpsOnlyFromTheGroundAndNotWhileSliding() {
        Player sliding = new Player();
        sliding.slide();
        // Jump and high jump are both refused while sliding.
        sliding.jump();
        sliding.highJump();
        assertFalse(sliding.isJumping());

        Player once = new Player();
        Player again = new Player();
        once.jump();
        again.jump();
        run(once, 0.3f);
        run(again, 0.3f);
        // In mid-air, a second jump, a high jump or a slide change nothing. The player who pressed
        // again must end at the same height as the one left alone, and must not be sliding.
        again.jump();
        again.highJump();
        again.slide();
        run(once, 0.2f);
        run(again, 0.2f);
        assertEquals(once.getY(), again.getY(), 0f);
        assertFalse(again.isSliding());

        Player high = new Player();
        high.highJump();
        run(high, 0.5f);
        assertTrue(high.getY() > 2.5f); // higher than a jump's peak of 2
    }

    @Test
    public void landingClampsToTheGround() {
        Player player = new Player();
        player.highJump();
        // After 3 s the high jump has landed: y is clamped to exactly 0, jumping clears, and a new
        // jump is accepted.
        run(player, 3);
        assertEquals(0f, player.getY(), 0f);
        assertFalse(player.isJumping());
        player.jump();
        assertTrue(player.isJumping());
    }

    @Test
    public void powerUpTypesHaveTheirDurationsAndNamesWithAFallback() {
        // Durations in seconds for types 0 to 6, in order. The seven display names must all be
        // distinct.
        float[] durations = {5, 8, 6, 10, 7, 4, 3};
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int type = 0; type < durations.length; type++) {
            PowerUp powerUp = new PowerUp(0, 1, 0, type);
            assertEquals(durations[type], powerUp.getDuration(), 0f);
            names.add(powerUp.getDisplayName());
        }
        assertEquals(7, names.size());
        // Type 99 falls back to duration 5, a name no known type uses, and color 0xFFFFFFFF, all
        // bits set.
        PowerUp unknown = new PowerUp(0, 1, 0, 99);
        assertEquals(5f, unknown.getDuration(), 0f);
        assertFalse(names.contains(unknown.getDisplayName()));
        assertEquals(0xFFFFFFFF, unknown.getColor());
    }
}
