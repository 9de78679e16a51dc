/*
 * Turns the distance a run has covered into a difficulty level, and derives speed, spawn rates and
 * reward multipliers from that level. It also tracks bosses, timed bonus modes and a combo
 * counter. The game calls update each frame with the elapsed time and the total distance. Each
 * call recomputes the level, fires level-up effects, rebuilds the tuning values from scratch, and
 * then advances the boss, mode and combo timers. Event methods such as onCoinCollected and
 * onBossDefeated feed counters and combos between frames. reset returns the single instance's
 * state to the start of a run.
 */
package com.lantevik.adventure.waves;

/**
 * Epic Difficulty Manager with dramatic progression
 * Features:
 * - 20+ difficulty levels with smooth scaling
 * - Boss encounters at set distances
 * - Special challenges and power-up modes
 * - Dynamic world changes
 * - Achievement-based difficulty adjustments
 * - Combo multipliers
 */
public class DifficultyManager {
    
    // Core Difficulty
    private int currentDifficulty = 1;
    /**
     * Must not exceed the entries in difficultyThresholds and difficultyNames, since both are
     * indexed by level minus one up to this value.
     */
    private int maxDifficulty = 20; // רמות ברירת מחדל עליהם מתבסס השלב הפתוח
    
    // Game Parameters
    private float gameSpeed = 1.0f;
    private float obstacleFrequency = 1.0f;
    private float enemyFrequency = 0.3f;
    private float bombFrequency = 0.1f;
    private float powerUpFrequency = 0.2f;
    private float coinMultiplier = 1.0f;
    private float scoreMultiplier = 1.0f;
    
    // Tracking Progress
    private float distanceTraveled = 0;
    private int coinsCollected = 0;
    private int riddlesAnswered = 0;
    private int enemiesAvoided = 0;
    private int perfectJumps = 0;
    private int levelCompletions = 0;
    
    // Difficulty Thresholds - 20 רמות
    private float[] difficultyThresholds = {
        0,      // Level 1
        300,    // Level 2
        700,    // Level 3
        1200,   // Level 4
        1800,   // Level 5
        2600,   // Level 6
        3600,   // Level 7
        4800,   // Level 8
        6200,   // Level 9
        7800,   // Level 10 - BOSS!
        9600,   // Level 11
        11600,  // Level 12
        13800,  // Level 13
        16200,  // Level 14
        18800,  // Level 15
        21600,  // Level 16
        24600,  // Level 17
        28000,  // Level 18
        32000,  // Level 19
        36500   // Level 20 - FINAL! (פתוח)
    };
    
    // Level Names for display
    private String[] difficultyNames = {
        "🌱 צעדים ראשונים",
        "🚶 חימום",
        "🏃 ריצה קלה",
        "🌲 שליטה ביער",
        "🏜️ כניסה למדבר",
        "☀️ חום עולה",
        "🌵 אתגר החולות",
        "🔥 שריפת מדבר",
        "❄️ הקור מגיע",
        "🧊 קרח ואש",
        "⛄ סופת שלגים",
        "🏔️ פסגת הקרח",
        "🌋 הר געש מתעורר",
        "🔥 לבה זורמת",
        "💀 מבחן האש",
        "👹 שליטת הגעש",
        "🚀 המראה לחלל",
        "🌌 עמקי היקום",
        "⭐ אגדה חיה",
        "👑 אלוהי המשחק"
    };
    
    // Boss Levels
    private boolean bossActive = false;
    /**
     * The first boss appears at 700 units. After that, onLevelUp and onBossDefeated move this
     * target.
     */
    private float nextBossDistance = 700;
    /**
     * Base gap added after each defeat, plus 200 for each boss defeated so far.
     */
    private float bossInterval = 1200;
    private int bossesDefeated = 0;
    
    // Power Modes
    private boolean frenzyMode = false;
    private float frenzyTimer = 0;
    /**
     * Seconds of frenzy granted by each trigger.
     */
    private float frenzyDuration = 10f;
    
    private boolean survivalMode = false;
    private float survivalTimer = 0;
    
    private boolean goldRush = false;
    private float goldRushTimer = 0;
    
    private boolean slowMotion = false;
    private float slowMotionTimer = 0;
    
    // Level Up Animation
    private boolean levelTransition = false;
    private float transitionTimer = 0;
    private int lastLevel = 1;
    
    // Combo System
    private int currentCombo = 0;
    private int maxCombo = 0;
    private float comboTimer = 0;
    
    // Dynamic World
    private WorldTheme worldTheme;
    
    public DifficultyManager() {
        // Created before reset is called, because reset pushes level 1 into the theme.
        worldTheme = new WorldTheme();
        reset();
    }
    
    /**
     * Restores level, tuning values, counters, boss and mode flags and combo to their starting
     * values. The mode timers are not cleared, but each trigger sets its own timer afresh.
     */
    public void reset() {
        currentDifficulty = 1;
        gameSpeed = 1.0f;
        obstacleFrequency = 1.0f;
        enemyFrequency = 0.3f;
        bombFrequency = 0.1f;
        powerUpFrequency = 0.2f;
        coinMultiplier = 1.0f;
        scoreMultiplier = 1.0f;
        
        distanceTraveled = 0;
        coinsCollected = 0;
        riddlesAnswered = 0;
        enemiesAvoided = 0;
        perfectJumps = 0;
        
        bossActive = false;
        nextBossDistance = 700;
        bossesDefeated = 0;
        
        frenzyMode = false;
        survivalMode = false;
        goldRush = false;
        slowMotion = false;
        levelTransition = false;
        
        lastLevel = 1;
        currentCombo = 0;
        maxCombo = 0;
        
        worldTheme.updateForLevel(1);
    }
    
    public void update(float deltaTime, float distance) {
        // distance is the running total, not a step, so it replaces the stored value.
        distanceTraveled = distance;
        
        // Check for level up
        int previousLevel = currentDifficulty;
        // The level must be settled before tuning is rebuilt. Tuning is rebuilt before the timers
        // tick, so a mode that expires this frame still shapes this frame's values.
        updateDifficultyLevel();
        
        if (currentDifficulty != previousLevel) {
            // Called at most once per frame. If the distance jumps several bands at once, only the
            // old and new levels are passed.
            onLevelUp(previousLevel, currentDifficulty);
        }
        
        // Update parameters based on difficulty
        updateParameters();
        
        // Check for boss
        checkBossSpawn();
        
        // Update special modes
        updateSpecialModes(deltaTime);
        
        // Update combo timer
        updateCombo(deltaTime);
    }
    
    /**
     * Scans thresholds from the highest down and takes the first one reached, so thresholds must
     * ascend. Example: distance 2000 first meets 1800 at index 4, giving level 5. A negative
     * distance matches nothing and leaves the level unchanged.
     */
    private void updateDifficultyLevel() {
        for (int i = difficultyThresholds.length - 1; i >= 0; i--) {
            if (distanceTraveled >= difficultyThresholds[i]) {
                currentDifficulty = Math.min(i + 1, maxDifficulty);
                break;
            }
        }
        
        // Endless mode after maxDifficulty
        if (distanceTraveled >= difficultyThresholds[maxDifficulty - 1]) {
            // Past the last threshold, each further 5000 units adds a level. Example: 47000 is
            // 10500 past 36500, giving 2 extra levels and level 22. At exactly 36500 the extra is
            // 0 and the level stays 20.
            int extraLevels = (int)((distanceTraveled - difficultyThresholds[maxDifficulty - 1]) / 5000);
            currentDifficulty = maxDifficulty + extraLevels;
        }
    }
    
    /**
     * Levels map to (level-1)/19, so level 1 gives 0 and level 20 gives 1. Endless levels keep
     * rising until level 30, where 29/19 passes the 1.5 cap. Example: level 20 gives gameSpeed 3.5
     * and scoreMultiplier 5. Because every value is rebuilt each frame, direct changes made
     * between updates last only until the next update.
     */
    private void updateParameters() {
        // Capped at 1.5 for endless progression
        float normalizedDifficulty = Math.min((currentDifficulty - 1) / 19f, 1.5f);
        
        // מהירות המשחק
        gameSpeed = 1.0f + normalizedDifficulty * 2.5f;
        
        // Obstacles increase faster
        obstacleFrequency = 1.0f + normalizedDifficulty * 3.0f;
        
        // Enemies start spawning early
        enemyFrequency = 0.3f + normalizedDifficulty * 2.2f;
        
        // Bombs increase dramatically
        bombFrequency = 0.1f + normalizedDifficulty * 1.1f;
        
        // More power-ups at higher levels
        powerUpFrequency = 0.2f + normalizedDifficulty * 0.5f;
        
        // Better rewards at higher levels
        coinMultiplier = 1.0f + normalizedDifficulty * 2.0f;
        scoreMultiplier = 1.0f + normalizedDifficulty * 4.0f;
        
        // Bonus for achievements
        if (riddlesAnswered > 20) powerUpFrequency += 0.15f;
        // Achievement bonuses are added before the mode multipliers, so frenzy and gold rush scale
        // them too.
        if (coinsCollected > 200) obstacleFrequency += 0.3f;
        if (bossesDefeated > 3) scoreMultiplier += 0.5f;
        if (maxCombo > 20) coinMultiplier += 0.5f;
        
        // Special mode modifiers
        if (frenzyMode) {
            // Frenzy doubles obstacles, enemies and score and raises speed by 40%. Slow motion can
            // still halve that speed afterwards.
            obstacleFrequency *= 2.0f;
            enemyFrequency *= 2.0f;
            gameSpeed *= 1.4f;
            scoreMultiplier *= 2.0f;
        }
        
        if (goldRush) {
            coinMultiplier *= 3.0f;
        }
        
        if (slowMotion) {
            gameSpeed *= 0.5f;
        }
    }
    
    private void onLevelUp(int fromLevel, int toLevel) {
        // Starts a 2-second transition and records the level being left.
        levelTransition = true;
        transitionTimer = 2.0f;
        lastLevel = fromLevel;
        levelCompletions++;
        
        // Update world theme
        worldTheme.updateForLevel(toLevel);
        
        // Special rewards for milestones
        if (toLevel == 5 || toLevel == 9 || toLevel == 13 || toLevel == 17) {
            // Fires only when the new level is exactly 5, 9, 13 or 17.
            triggerGoldRush();
        }
        
        // Boss intro animation trigger
        if (toLevel % 5 == 0) {
            // Every fifth level, endless ones such as 25 and 30 included, brings the next boss to
            // 100 units ahead and replaces the target set by onBossDefeated.
            nextBossDistance = distanceTraveled + 100; // Boss in 100m
        }
    }
    
    private void checkBossSpawn() {
        // A boss stays active until onBossDefeated clears it, so passing the target again
        // meanwhile does nothing.
        if (!bossActive && distanceTraveled >= nextBossDistance) {
            bossActive = true;
        }
    }
    
    /**
     * Each timed mode counts down by deltaTime and switches off once its timer reaches zero or
     * below. Survival time counts up instead and is never stopped here.
     */
    private void updateSpecialModes(float deltaTime) {
        // Frenzy mode countdown
        if (frenzyMode) {
            frenzyTimer -= deltaTime;
            if (frenzyTimer <= 0) {
                frenzyMode = false;
            }
        }
        
        // Gold rush countdown
        if (goldRush) {
            goldRushTimer -= deltaTime;
            if (goldRushTimer <= 0) {
                goldRush = false;
            }
        }
        
        // Slow motion
        if (slowMotion) {
            slowMotionTimer -= deltaTime;
            if (slowMotionTimer <= 0) {
                slowMotion = false;
            }
        }
        
        // Level transition animation
        if (levelTransition) {
            transitionTimer -= deltaTime;
            if (transitionTimer <= 0) {
                levelTransition = false;
            }
        }
        
        // Survival mode timer
        if (survivalMode) {
            survivalTimer += deltaTime;
        }
    }
    
    private void updateCombo(float deltaTime) {
        // The combo lapses when no combo event arrives within the 3 seconds that addCombo sets.
        if (currentCombo > 0) {
            comboTimer -= deltaTime;
            if (comboTimer <= 0) {
                currentCombo = 0; // Combo broken
            }
        }
    }
    
    // Event handlers
    public void onCoinCollected() {
        coinsCollected++;
        addCombo();
        
        // Trigger special challenges
        if (coinsCollected % 75 == 0 && currentDifficulty < maxDifficulty) {
            // Every 75th coin below the top level raises obstacle frequency by half, until the
            // next update rebuilds it.
            triggerMiniChallenge();
        }
    }
    
    public void onRiddleAnswered(boolean correct) {
        if (correct) {
            riddlesAnswered++;
            addCombo();
            // Each of the two steps checks milestones on its own, so a correct riddle cannot skip
            // one.
            addCombo(); // Double combo for riddles
            
            // Answer milestones
            if (riddlesAnswered % 5 == 0) {
                powerUpFrequency += 0.05f;
            }
            if (riddlesAnswered % 10 == 0) {
                // Every tenth correct riddle starts 5 seconds of slow motion. A wrong answer only
                // breaks the combo and leaves the count as is.
                triggerSlowMotion();
            }
        } else {
            currentCombo = 0; // Combo broken
        }
    }
    
    public void onEnemyAvoided() {
        enemiesAvoided++;
        addCombo();
    }
    
    public void onPerfectJump() {
        perfectJumps++;
        addCombo();
    }
    
    /**
     * Example: a first defeat at distance 800 puts the next boss at 800 + 1200 + 1×200 = 2200, and
     * also starts a gold rush.
     */
    public void onBossDefeated() {
        bossActive = false;
        bossesDefeated++;
        
        // Set next boss
        nextBossDistance = distanceTraveled + bossInterval + (bossesDefeated * 200);
        
        // Reward
        triggerGoldRush();
        
        // Slight difficulty reduction after boss
        if (currentDifficulty > 1) {
            // Scales only the current value, and updateParameters restores full speed on the next
            // update.
            gameSpeed *= 0.85f;
        }
    }
    
    /**
     * Milestones match exact counts, so each fires once per streak as the count passes 10, 25, 50
     * and 100. The score bonuses last until the next update rebuilds the multiplier.
     */
    private void addCombo() {
        currentCombo++;
        comboTimer = 3.0f; // 3 seconds to continue combo
        
        if (currentCombo > maxCombo) {
            maxCombo = currentCombo;
        }
        
        // Combo milestones
        if (currentCombo == 10) {
            scoreMultiplier += 0.2f;
        } else if (currentCombo == 25) {
            scoreMultiplier += 0.3f;
            triggerSlowMotion();
        } else if (currentCombo == 50) {
            triggerGoldRush();
        } else if (currentCombo == 100) {
            triggerFrenzyMode();
        }
    }
    
    // Special mode triggers
    public void triggerFrenzyMode() {
        // Retriggering restarts the timer instead of adding time, and the same holds for gold rush
        // and slow motion.
        frenzyMode = true;
        frenzyTimer = frenzyDuration;
    }
    
    public void triggerGoldRush() {
        goldRush = true;
        goldRushTimer = 8f;
    }
    
    public void triggerSlowMotion() {
        slowMotion = true;
        slowMotionTimer = 5f;
    }
    
    public void triggerMiniChallenge() {
        // Challenge: more obstacles
        obstacleFrequency *= 1.5f;
    }
    
    public void startSurvivalMode() {
        survivalMode = true;
        survivalTimer = 0;
        // Forces the top level and rebuilds tuning at once, but the next update recomputes the
        // level from distance.
        currentDifficulty = maxDifficulty;
        updateParameters();
    }
    
    // Getters
    public int getCurrentDifficulty() {
        return currentDifficulty;
    }
    
    public float getGameSpeed() {
        return gameSpeed;
    }
    
    public float getObstacleFrequency() {
        return obstacleFrequency;
    }
    
    public float getEnemyFrequency() {
        return enemyFrequency;
    }
    
    public float getBombFrequency() {
        return bombFrequency;
    }
    
    public float getPowerUpFrequency() {
        return powerUpFrequency;
    }
    
    public float getCoinMultiplier() {
        return coinMultiplier;
    }
    
    public float getScoreMultiplier() {
        return scoreMultiplier;
    }
    
    public boolean isBossActive() {
        return bossActive;
    }
    
    public boolean isFrenzyMode() {
        return frenzyMode;
    }
    
    public boolean isGoldRush() {
        return goldRush;
    }
    
    public boolean isSlowMotion() {
        return slowMotion;
    }
    
    public float getFrenzyTimeRemaining() {
        return frenzyTimer;
    }
    
    public float getGoldRushTimeRemaining() {
        return goldRushTimer;
    }
    
    public float getSlowMotionTimeRemaining() {
        return slowMotionTimer;
    }
    
    public boolean isSurvivalMode() {
        return survivalMode;
    }
    
    public float getSurvivalTime() {
        return survivalTimer;
    }
    
    public boolean isLevelTransition() {
        return levelTransition;
    }
    
    public int getCurrentCombo() {
        return currentCombo;
    }
    
    public int getMaxCombo() {
        return maxCombo;
    }
    
    public int getBossesDefeated() {
        return bossesDefeated;
    }
    
    public WorldTheme getWorldTheme() {
        return worldTheme;
    }
    
    public String getDifficultyName() {
        // Levels 1 to 20 use their own name. Endless levels show how far past 20 they are, so
        // level 23 shows +3.
        if (currentDifficulty <= maxDifficulty) {
            return difficultyNames[currentDifficulty - 1];
        }
        return "🔥 גיהינום +" + (currentDifficulty - maxDifficulty);
    }
    
    public int getDifficultyColor() {
        // Packed ARGB values with full alpha, in bands of four levels.
        if (currentDifficulty <= 4) return 0xFF4CAF50; // Green
        if (currentDifficulty <= 8) return 0xFFFF9800; // Orange
        if (currentDifficulty <= 12) return 0xFF03A9F4; // Blue
        if (currentDifficulty <= 16) return 0xFFF44336; // Red
        if (currentDifficulty <= 20) return 0xFF9C27B0; // Purple
        return 0xFFFF1744; // Bright red for endless
    }
    
    /**
     * Returns the fraction of the current band covered. Example: distance 2000 at level 5 gives
     * (2000-1800)/(2600-1800) = 0.25. From level 20 on, it is the fraction of the current
     * 5000-unit step.
     */
    public float getProgressToNextDifficulty() {
        if (currentDifficulty >= maxDifficulty) {
            // Endless mode progress
            return (distanceTraveled - difficultyThresholds[maxDifficulty - 1]) % 5000f / 5000f;
        }
        
        float current = difficultyThresholds[currentDifficulty - 1];
        float next = difficultyThresholds[currentDifficulty];
        return (distanceTraveled - current) / (next - current);
    }
    
    public int getTotalLevels() {
        // Counts only the fixed levels, not endless ones.
        return maxDifficulty;
    }
}
