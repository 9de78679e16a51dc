/*
 * Decides, once per frame, what enters the track: obstacle patterns on a timer, and power-ups and
 * coins by chance. update adds up elapsed time and, once the difficulty-scaled interval has
 * passed, takes a pattern from PatternBank. While a boss is active it asks for a boss pattern and
 * falls back to a random one. It then appends bombs, enemies and obstacles to the lists the caller
 * passes in, and Frenzy mode adds one to three random extras on top. Power-ups and coins each roll
 * independently every frame, with odds proportional to deltaTime, and every spawn lands in one of
 * three lanes at x -2.5, 0 or 2.5, near z -100.
 */
package com.lantevik.adventure.waves;

import com.lantevik.adventure.objects.Bomb;
import com.lantevik.adventure.objects.Coin;
import com.lantevik.adventure.objects.Enemy;
import com.lantevik.adventure.objects.Obstacle;
import com.lantevik.adventure.objects.PowerUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Wave Spawner - מנהל הופעת מכשולים
 * 
 * אחראי על:
 * - בחירה מה להופיע
 * - קצב הופעות
 * - תוספות במצב Frenzy
 */
public class WaveSpawner {
    
    /**
     * Source of every tuning value read here: the obstacle and power-up frequencies, the current
     * difficulty level, and the boss and Frenzy flags. These are queried on each update rather
     * than cached, so changes take effect on the next frame.
     */
    private DifficultyManager difficultyManager;
    private PatternBank patternBank;
    private Random random;
    
    // Timing
    private float timeSinceLastPattern;
    /**
     * Base seconds between patterns before scaling; update divides it by the obstacle frequency,
     * so a frequency of 2 turns 3.0 into 1.5 seconds.
     */
    private float patternInterval;
    /**
     * Lower bound on the scaled interval, so a frequency of 4 (3.0 / 4 = 0.75) still waits 1.0
     * second.
     */
    private float minPatternInterval;
    
    // Pending spawns
    private List<QueuedObstacle> obstacleQueue;
    
    // Lane configuration
    private static final float LANE_WIDTH = 2.5f;
    /**
     * Depth at which everything appears; pattern offsets and coin spacing are subtracted from it,
     * placing those items further along the negative z axis.
     */
    private static final float SPAWN_Z = -100f;
    
    public WaveSpawner(DifficultyManager difficultyManager) {
        this.difficultyManager = difficultyManager;
        this.patternBank = new PatternBank();
        this.random = new Random();
        this.obstacleQueue = new ArrayList<>();
        
        this.timeSinceLastPattern = 0f;
        this.patternInterval = 3.0f;  // Start with 3 seconds between patterns
        this.minPatternInterval = 1.0f;
    }
    
    /**
     * עדכון - להקצות pattern חדש אם הזמן הגיע
     */
    public void update(float deltaTime, 
                       List<Obstacle> obstacles,
                       List<Bomb> bombs,
                       List<Enemy> enemies,
                       List<PowerUp> powerUps,
                       List<Coin> coins) {
        
        timeSinceLastPattern += deltaTime;
        
        // Calculate interval based on difficulty
        float currentInterval = patternInterval / difficultyManager.getObstacleFrequency();
        currentInterval = Math.max(minPatternInterval, currentInterval);
        
        // Check if time for new pattern
        if (timeSinceLastPattern >= currentInterval) {
            // Resetting to zero instead of subtracting the interval drops any overshoot: with a
            // 1.0 second interval and a frame ending at 1.02 seconds, the next count starts at 0,
            // not 0.02.
            timeSinceLastPattern = 0f;
            spawnPattern(obstacles, bombs, enemies);
        }
        
        // Separate spawn for power-ups
        if (random.nextFloat() < difficultyManager.getPowerUpFrequency() * deltaTime) {
            spawnPowerUp(powerUps);
        }
        
        // Separate spawn for coins
        spawnCoins(deltaTime, coins);
    }
    
    /**
     * הקצאת pattern לפי רמת קושי
     */
    private void spawnPattern(List<Obstacle> obstacles,
                              List<Bomb> bombs,
                              List<Enemy> enemies) {
        
        ObstaclePattern pattern;
        
        // Boss phase uses special patterns
        if (difficultyManager.isBossActive()) {
            // A boss pattern may be absent; null falls back to the normal difficulty-based pick.
            pattern = patternBank.getBossPattern();
            if (pattern == null) {
                pattern = patternBank.getRandomPattern(difficultyManager.getCurrentDifficulty());
            }
        } else {
            pattern = patternBank.getRandomPattern(difficultyManager.getCurrentDifficulty());
        }
        
        // Spawn all obstacles from pattern
        for (ObstaclePattern.ObstacleData od : pattern.getObstacles()) {
            float x = getLaneX(od.lane);
            float z = SPAWN_Z - od.zOffset;
            
            // Bomb is tested first, so an entry flagged as both bomb and enemy becomes a bomb;
            // bombs sit at y 0.3, enemies and obstacles at ground level.
            if (od.isBomb) {
                bombs.add(new Bomb(x, 0.3f, z));
            } else if (od.isEnemy) {
                enemies.add(new Enemy(x, 0f, z, od.enemyType));
            } else {
                obstacles.add(new Obstacle(x, 0f, z, od.type));
            }
        }
        
        // During Frenzy mode, add extra obstacles
        if (difficultyManager.isFrenzyMode()) {
            // Extras are added in the same call as the pattern, so they appear at the same moment.
            addFrenzyExtras(obstacles, bombs, enemies);
        }
    }
    
    /**
     * הוספת מכשולים נוספים בזמן Frenzy
     */
    private void addFrenzyExtras(List<Obstacle> obstacles,
                                  List<Bomb> bombs,
                                  List<Enemy> enemies) {
        
        int extraCount = random.nextInt(3) + 1;  // 1-3 extra obstacles
        
        for (int i = 0; i < extraCount; i++) {
            int lane = random.nextInt(3);
            float x = getLaneX(lane);
            // Depth falls between -120 and -100.
            float z = SPAWN_Z - random.nextFloat() * 20f;  // Random depth
            
            // Four equally likely values with two mapped to enemies: 25% obstacle, 25% bomb, 50%
            // enemy.
            int type = random.nextInt(4);
            switch (type) {
                case 0:
                    obstacles.add(new Obstacle(x, 0f, z, random.nextInt(3)));
                    break;
                case 1:
                    bombs.add(new Bomb(x, 0.3f, z));
                    break;
                case 2:
                case 3:
                    enemies.add(new Enemy(x, 0f, z, random.nextInt(3)));
                    break;
            }
        }
    }
    
    /**
     * הופעת power-up
     */
    private void spawnPowerUp(List<PowerUp> powerUps) {
        int lane = random.nextInt(3);
        float x = getLaneX(lane);
        
        // Higher level = more power-up types
        int level = difficultyManager.getCurrentDifficulty();
        int type;
        
        // Level 3 or below picks types 0–2, levels 4–6 pick 0–4, level 7 and up picks 0–6; the
        // lower types stay possible at every level.
        if (level <= 3) {
            type = random.nextInt(3);  // Basic power-ups
        } else if (level <= 6) {
            type = random.nextInt(5);  // More power-ups
        } else {
            type = random.nextInt(7);  // All power-ups
        }
        
        powerUps.add(new PowerUp(x, 1f, SPAWN_Z, type));
    }
    
    /**
     * הופעת מטבעות
     */
    private void spawnCoins(float deltaTime, List<Coin> coins) {
        // The odds grow by 0.05 per level: level 4 gives 0.3 + 0.2 = 0.5, about 0.008 per frame at
        // deltaTime 0.016.
        float coinChance = 0.3f + difficultyManager.getCurrentDifficulty() * 0.05f;
        
        if (random.nextFloat() < coinChance * deltaTime) {
            int lane = random.nextInt(3);
            float x = getLaneX(lane);
            float z = SPAWN_Z;
            float y = 0.5f + random.nextFloat() * 1.5f;
            
            // Sometimes spawn a line of coins
            if (random.nextFloat() > 0.7f) {
                // Three to seven coins in one lane and at one height, spaced 2 units apart: four
                // coins sit at z -100, -102, -104 and -106.
                int coinCount = 3 + random.nextInt(5);
                for (int i = 0; i < coinCount; i++) {
                    coins.add(new Coin(x, y, SPAWN_Z - i * 2));
                }
            } else {
                coins.add(new Coin(x, y, z));
            }
        }
    }
    
    /**
     * קבלת X של ליין
     */
    private float getLaneX(int lane) {
        // Centred on lane 1: lanes 0, 1 and 2 map to x -2.5, 0 and 2.5.
        return (lane - 1) * LANE_WIDTH;
    }
    
    /**
     * איפוס
     */
    public void reset() {
        // Clears only the timer and the queue; patternInterval and the pattern bank keep their
        // state.
        timeSinceLastPattern = 0f;
        obstacleQueue.clear();
    }
    
    /**
     * קבלת מספר patterns
     */
    public int getTotalPatterns() {
        return patternBank.getTotalPatternCount();
    }
    
    /**
     * מחלקה פנימית למכשול בתור
     */
    public static class QueuedObstacle {
        public int type;
        public int lane;
        public float spawnZ;
        public boolean isBomb;
        public boolean isEnemy;
        public int enemyType;
        
        /**
         * Copies one pattern entry and resolves its depth against baseZ with the same subtraction
         * spawnPattern applies to SPAWN_Z.
         */
        public QueuedObstacle(ObstaclePattern.ObstacleData data, float baseZ) {
            this.type = data.type;
            this.lane = data.lane;
            this.spawnZ = baseZ - data.zOffset;
            this.isBomb = data.isBomb;
            this.isEnemy = data.isEnemy;
            this.enemyType = data.enemyType;
        }
    }
}
