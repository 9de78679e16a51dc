/*
 * Gives a fresh DifficultyManager one update at a chosen distance, then checks its level, name,
 * progress, gold rush and boss state.
 */
package com.lantevik.adventure.waves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Levels from distance, the endless levels, progress, milestone gold rush and the first boss. */
public class DifficultyManagerTest {

    /**
     * A new manager for each call, so no state carries over between assertions.
     */
    private static DifficultyManager at(float distance) {
        DifficultyManager manager = new DifficultyManager();
        manager.update(0.016f, distance);
        return manager;
    }

    @Test
    public void distanceThresholdsGiveTheLevelsAndTheirNames() {
        assertEquals(1, at(0).getCurrentDifficulty());
        // Level 2 starts at 300, so 299 is still level 1. Level 10 starts at 7800 and level 20 at
        // 36500.
        assertEquals(1, at(299).getCurrentDifficulty());
        assertEquals(2, at(300).getCurrentDifficulty());
        assertEquals(10, at(7800).getCurrentDifficulty());
        assertEquals(20, at(36500).getCurrentDifficulty());
        assertNotEquals(at(0).getDifficultyName(), at(300).getDifficultyName());
    }

    @Test
    public void endlessLevelsComeEvery5000PastTheLast() {
        // Past 36500 there is one level per 5000: 41499 is still 20, and 46500 is 22 with a name
        // ending in +2.
        assertEquals(20, at(41499).getCurrentDifficulty());
        DifficultyManager endless = at(36500 + 2 * 5000);
        assertEquals(22, endless.getCurrentDifficulty());
        assertTrue(endless.getDifficultyName().endsWith("+2"));
        // 2500 into a 5000-wide endless band gives progress 0.5.
        assertEquals(0.5f, at(36500 + 2500).getProgressToNextDifficulty(), 1e-4f);
    }

    @Test
    public void progressIsTheShareOfTheCurrentBand() {
        // Progress is the share of the current level's band covered. 1000 must give 0.6, and 300,
        // a band start, gives 0.
        assertEquals(0.6f, at(1000).getProgressToNextDifficulty(), 1e-4f);
        assertEquals(0f, at(300).getProgressToNextDifficulty(), 1e-4f);
    }

    @Test
    public void goldRushStartsAtTheMilestoneLevels() {
        // Gold rush holds at 1800 (level 5) and 6200 (level 9), but not at 1200 (level 4) or 7800
        // (level 10).
        assertFalse(at(1200).isGoldRush()); // level 4
        assertTrue(at(1800).isGoldRush()); // level 5
        assertTrue(at(6200).isGoldRush()); // level 9
        assertFalse(at(7800).isGoldRush()); // level 10
    }

    @Test
    public void theFirstBossComesAt700() {
        DifficultyManager manager = new DifficultyManager();
        // The boss turns on when the distance reaches 700, not at 699, and reset turns it off.
        manager.update(0.016f, 699);
        assertFalse(manager.isBossActive());
        manager.update(0.016f, 700);
        assertTrue(manager.isBossActive());
        manager.reset();
        assertFalse(manager.isBossActive());
    }
}
