/*
 * Runs WaveSpawner with DifficultyManagers set to chosen distances and counts what lands in the
 * shared obstacle, bomb and enemy lists. It also samples PatternBank pools, ObstaclePattern
 * lengths and the WorldTheme for each level. The power-up and coin lists are new on each call, so
 * only hazards are counted.
 */
package com.lantevik.adventure.waves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantevik.adventure.objects.Bomb;
import com.lantevik.adventure.objects.Coin;
import com.lantevik.adventure.objects.Enemy;
import com.lantevik.adventure.objects.Obstacle;
import com.lantevik.adventure.objects.PowerUp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Pattern timing and pools, the boss pattern, pattern length and the world theme of each level band. */
public class WavesTest {

    /**
     * These lists persist across spawned calls within one test, so counts add up unless the lists
     * are cleared.
     */
    private final List<Obstacle> obstacles = new ArrayList<>();
    private final List<Bomb> bombs = new ArrayList<>();
    private final List<Enemy> enemies = new ArrayList<>();

    private int spawned(WaveSpawner spawner, float deltaTime) {
        spawner.update(deltaTime, obstacles, bombs, enemies, new ArrayList<PowerUp>(), new ArrayList<Coin>());
        // Returns the total of the three hazard lists after one update.
        return obstacles.size() + bombs.size() + enemies.size();
    }

    @Test
    public void patternsComeEveryIntervalDividedByFrequencyWithAOneSecondFloor() {
        DifficultyManager first = new DifficultyManager(); // frequency 1: every 3 s
        WaveSpawner spawner = new WaveSpawner(first);
        // 2.9 s is short of 3 s, so nothing spawns; 0.2 s more crosses it.
        assertEquals(0, spawned(spawner, 2.9f));
        assertTrue(spawned(spawner, 0.2f) > 0);

        // Cleared so the second spawner's counts start from zero.
        obstacles.clear(); bombs.clear(); enemies.clear();
        DifficultyManager last = new DifficultyManager();
        last.update(0, 36500); // frequency 4: 0.75 s, raised to the floor
        spawner = new WaveSpawner(last);
        // The 0.75 s interval is raised to 1 s: nothing spawns by 0.9 s, and something does by
        // 1.05 s.
        assertEquals(0, spawned(spawner, 0.9f));
        assertTrue(spawned(spawner, 0.15f) > 0);
    }

    @Test
    public void eachLevelDrawsFromItsPool() {
        PatternBank bank = new PatternBank();
        boolean mediumAtLevel3 = false;
        // Over 300 samples per level, level 1 draws only difficulties up to 4, and level 21 only
        // 17 or higher. Level 3 must draw 5 or higher at least once.
        for (int i = 0; i < 300; i++) {
            assertTrue(bank.getRandomPattern(1).getDifficulty() <= 4);
            assertTrue(bank.getRandomPattern(21).getDifficulty() >= 17);
            mediumAtLevel3 |= bank.getRandomPattern(3).getDifficulty() >= 5;
        }
        assertTrue(mediumAtLevel3);
    }

    @Test
    public void aBossPatternComesWhileTheBossIsActive() {
        DifficultyManager manager = new DifficultyManager();
        // Distance 700 makes the boss active before the spawner is built.
        manager.update(0, 700);
        assertTrue(manager.isBossActive());
        // level 3 patterns hold at most 4 pieces, boss patterns 7 or more, with enemies
        assertTrue(spawned(new WaveSpawner(manager), 3.1f) >= 7);
        assertTrue(enemies.size() > 0);
    }

    @Test
    public void patternLengthIsTheFurthestOffsetPlusFive() {
        // An empty pattern has length 0, not 5.
        assertEquals(0f, new ObstaclePattern("empty", 1).getTotalLength(), 0f);
        // Worked case: the offsets are 12, 3 and 0, so the furthest is 12, and 12 + 5 gives 17.
        // The bomb and the enemy count among the three entries.
        ObstaclePattern pattern = new ObstaclePattern("mixed", 1).add(0, 1, 12).addBomb(0, 3).addEnemy(1, 2, 0);
        assertEquals(17f, pattern.getTotalLength(), 0f);
        assertEquals(3, pattern.getObstacles().size());
    }

    @Test
    public void eachLevelBandHasItsTheme() {
        WorldTheme theme = new WorldTheme();
        WorldTheme.Theme[] bands = {WorldTheme.Theme.FOREST, WorldTheme.Theme.DESERT, WorldTheme.Theme.SNOW,
                WorldTheme.Theme.VOLCANO, WorldTheme.Theme.SPACE, WorldTheme.Theme.HELL};
        for (int band = 0; band < bands.length; band++) {
            // Levels come in bands of four: 1 to 4 is forest, 5 to 8 desert, and so on up to 21 to
            // 24 for hell. Both ends of each band are checked.
            theme.updateForLevel(band * 4 + 1);
            assertEquals(bands[band], theme.getCurrentTheme());
            theme.updateForLevel(band * 4 + 4);
            assertEquals(bands[band], theme.getCurrentTheme());
        }
        // Level 0, below the first band, gives forest.
        theme.updateForLevel(0);
        assertEquals(WorldTheme.Theme.FOREST, theme.getCurrentTheme());
    }
}
