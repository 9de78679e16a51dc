/*
 * Puts coins, fruits, power-ups, obstacles, bombs and enemies by hand into the engine's lists,
 * runs short frames, and reads the results through getters and a recording callback. Objects are
 * placed where the player stands, so the next update collides with them. The callback copies
 * health, counts obstacle hits and game overs, and logs each combo count. A fresh engine and
 * callback are built before every test, so these fields start over each time.
 */
package com.lantevik.adventure.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantevik.adventure.objects.Bomb;
import com.lantevik.adventure.objects.Coin;
import com.lantevik.adventure.objects.Enemy;
import com.lantevik.adventure.objects.Fruit;
import com.lantevik.adventure.objects.Obstacle;
import com.lantevik.adventure.objects.PowerUp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The engine's rules: coins and combos, protection, damage, game over and reset. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {

    private GameEngine engine;
    /**
     * Starts at 3 and changes only through onHealthUpdated.
     */
    private int health = 3;
    private int obstacleHits;
    private int gameOvers;
    /**
     * Records each onCombo count in order, so a test can check which combos fired and how often.
     */
    private final List<Integer> combos = new ArrayList<>();

    @Before
    public void setUp() {
        engine = new GameEngine(RuntimeEnvironment.getApplication());
        engine.setCallback(new GameEngine.GameCallback() {
            @Override public void onScoreUpdated(int newScore) { }
            @Override public void onCoinsUpdated(int newCoins) { }
            @Override public void onHealthUpdated(int newHealth) { health = newHealth; }
            @Override public void onGameOver() { gameOvers++; }
            @Override public void onDifficultyChanged(int level, String name) { }
            @Override public void onCombo(int count) { combos.add(count); }
            @Override public void onPowerUpCollected(String name) { }
            @Override public void onObstacleHit() { obstacleHits++; }
        });
    }

    /** One frame so short that nothing spawned reaches the player. */
    private void frame() {
        engine.update(0.001f);
    }

    private void collect(int powerUpType) {
        // A power-up at lane x 0 and height 1 is picked up by the next frame, which applies its
        // type.
        engine.getPowerUpsList().add(new PowerUp(0, 1f, 0, powerUpType));
        frame();
    }

    @Test
    public void coinsAddToCoinsComboAndScoreWithABonusOnEveryFifth() {
        engine.getCoinsList().add(new Coin(0, 0.5f, 0));
        frame();
        // One coin gives 1 coin, combo 1 and 10 points.
        assertEquals(1, engine.getCoins());
        assertEquals(1, engine.getComboCount());
        assertEquals(10, engine.getScore());

        for (int i = 0; i < 4; i++) engine.getCoinsList().add(new Coin(0, 0.5f, 0));
        // Four more coins in one frame bring the combo to 5. Only the fifth fires onCombo, so the
        // list holds just 5.
        frame();
        assertEquals(5, engine.getComboCount());
        assertEquals(List.of(5), combos);
        // 5 coins and the fifth's bonus; the short frames run no whole metre
        assertEquals(5 * 10 + 5 * 5, engine.getScore());

        // With the coin multiplier active, one coin counts double: 5 + 2 = 7.
        collect(PowerUp.TYPE_COIN_MULTIPLIER);
        engine.getCoinsList().add(new Coin(0, 0.5f, 0));
        frame();
        assertEquals(7, engine.getCoins());
    }

    @Test
    public void pointsAddedBetweenFramesStayAndTheScoreNeverDrops() {
        engine.getCoinsList().add(new Coin(0, 0.5f, 0));
        frame();
        engine.addScore(100);
        engine.getFruitsList().add(new Fruit(0, 0.5f, 0, 0));
        frame();
        // 10 from the coin, plus 100 added outside update, plus 25 for the fruit. Points added
        // directly must survive the next frame.
        assertEquals(10 + 100 + 25, engine.getScore());

        // 2.1 s at speed 1: 21 metres, and the combo times out after 2 s
        int score = engine.getScore();
        // 42 frames of 0.05 s make 2.1 s, and the score must not fall on any of them.
        for (int i = 0; i < 42; i++) {
            int before = engine.getScore();
            engine.update(0.05f);
            assertTrue(engine.getScore() >= before);
        }
        assertEquals(0, engine.getComboCount());
        // The lower bound is 20 points, one below the 21 metres run.
        assertTrue(engine.getScore() >= score + 20);
    }

    @Test
    public void shieldAbsorbsOneObstacleBombOrEnemy() {
        collect(PowerUp.TYPE_SHIELD);
        // An obstacle at the player's spot is taken by the shield instead of firing onObstacleHit,
        // and the shield is used up.
        engine.getObstaclesList().add(new Obstacle(0, 0, 0, Obstacle.TYPE_HIGH));
        frame();
        assertEquals(0, obstacleHits);
        assertFalse(engine.hasShield());

        collect(PowerUp.TYPE_SHIELD);
        // The bomb and then the enemy each use up one fresh shield, so health stays 3 and no
        // shield is left at the end.
        engine.getBombsList().add(new Bomb(0, 0.3f, 0));
        frame();
        collect(PowerUp.TYPE_SHIELD);
        engine.getEnemiesList().add(new Enemy(0, 0, 0, Enemy.TYPE_SNAKE));
        frame();
        assertEquals(3, health);
        assertFalse(engine.hasShield());
    }

    @Test
    public void invincibilityAbsorbsObstaclesBombsAndEnemies() {
        collect(PowerUp.TYPE_INVINCIBLE);
        engine.getObstaclesList().add(new Obstacle(0, 0, 0, Obstacle.TYPE_HIGH));
        engine.getBombsList().add(new Bomb(0, 0.3f, 0));
        frame();
        // Score after the obstacle-and-bomb frame. The enemy frame must add at least 50 and remove
        // the enemy, with no hit and no health lost.
        int score = engine.getScore();
        engine.getEnemiesList().add(new Enemy(0, 0, 0, Enemy.TYPE_SNAKE));
        frame();
        assertEquals(0, obstacleHits);
        assertEquals(3, health);
        assertTrue(engine.getScore() >= score + 50);
        assertTrue(engine.getEnemiesList().isEmpty());
    }

    @Test
    public void unprotectedHitsCostLivesUntilTheGameEnds() {
        engine.getObstaclesList().add(new Obstacle(0, 0, 0, Obstacle.TYPE_HIGH));
        frame();
        frame(); // a triggered obstacle does not hit again
        assertEquals(1, obstacleHits);

        engine.getBombsList().add(new Bomb(0, 0.3f, 0));
        frame();
        // After the obstacle and the bomb, health is 1. The enemy then takes it to 0, and
        // onGameOver fires exactly once.
        assertEquals(1, health);
        engine.getEnemiesList().add(new Enemy(0, 0, 0, Enemy.TYPE_SNAKE));
        frame();
        assertEquals(0, health);
        assertEquals(1, gameOvers);

        int score = engine.getScore();
        // After game over, a full second of update adds no score.
        engine.update(1f);
        assertEquals(score, engine.getScore());
    }

    @Test
    public void resetGameRestoresTheStart() {
        // Moves the game away from its start: lane changed, a coin taken at the player's new x,
        // time run, difficulty pushed to distance 5000, and 5 damage taken.
        engine.playerMoveLeft();
        engine.getCoinsList().add(new Coin(engine.getPlayer().getX(), 0.5f, 0));
        frame();
        engine.update(0.05f);
        engine.getDifficultyManager().update(0, 5000);
        engine.takeDamage(5);

        // Must restore score, coins, health 3, lane 1, difficulty 1, and empty lists and
        // particles, and leave the engine able to run again.
        engine.resetGame();
        assertEquals(0, engine.getScore());
        assertEquals(0, engine.getCoins());
        assertEquals(3, health);
        assertEquals(1, engine.getPlayer().getCurrentLane());
        assertEquals(1, engine.getDifficultyManager().getCurrentDifficulty());
        assertTrue(engine.getCoinsList().isEmpty());
        assertTrue(engine.getParticleSystem().getParticles().isEmpty());
        for (int i = 0; i < 5; i++) engine.update(0.05f);
        assertTrue(engine.getScore() > 0); // running again after the game over
    }
}
