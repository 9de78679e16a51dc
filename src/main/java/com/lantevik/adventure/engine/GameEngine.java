/*
 * Runs one endless-runner session on a three-lane 3D track, advancing the world once per update
 * call while not paused or over. Each frame goes: difficulty, player, distance score, wave
 * spawning, fruit spawning, object motion along +z, power-up timers, combo decay, collisions, then
 * removal past z 10. Power-ups are boolean flags paired with countdown timers in seconds, and a
 * shield is cleared by the first hit it absorbs. Results reach the UI through an optional
 * GameCallback, and renderers read the same object lists the engine mutates.
 */
package com.lantevik.adventure.engine;

import android.content.Context;
import android.util.Log;

import com.lantevik.adventure.effects.ParticleSystem;
import com.lantevik.adventure.effects.ScreenEffects;
import com.lantevik.adventure.objects.Bomb;
import com.lantevik.adventure.objects.Coin;
import com.lantevik.adventure.objects.Enemy;
import com.lantevik.adventure.objects.Fruit;
import com.lantevik.adventure.objects.Obstacle;
import com.lantevik.adventure.objects.Player;
import com.lantevik.adventure.objects.PowerUp;
import com.lantevik.adventure.objects.Tree;
import com.lantevik.adventure.waves.DifficultyManager;
import com.lantevik.adventure.waves.WaveSpawner;
import com.lantevik.adventure.waves.WorldTheme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Motor principal do jogo com dificuldade progressiva e efeitos
 */
public class GameEngine {
    
    // Constantes do mundo 3D
    public static final float WORLD_WIDTH = 10f;
    /**
     * Trees are laid out from z 0 to -95 in steps of 5, and wrap back by this depth plus 10.
     */
    public static final float WORLD_DEPTH = 100f;
    /**
     * getLaneX maps lanes 0, 1 and 2 to x -2.5, 0 and 2.5.
     */
    public static final int NUM_LANES = 3;
    /**
     * Obstacle collision treats the player as in an obstacle's lane when their x gap is under half
     * of this, 1.25.
     */
    public static final float LANE_WIDTH = 2.5f;
    
    // Referência de contexto
    private Context context;
    
    // Estado do jogo
    private int score = 0;
    private int coinCount = 0;
    /**
     * Health starts at 3, and fruit healing never raises it past maxHealth.
     */
    private int health = 3;
    private int maxHealth = 5;
    private float distanceTraveled = 0;
    /**
     * comboCount counts coins collected with each gap under comboTimeout seconds; the timer
     * restarts at every coin.
     */
    private int comboCount = 0;
    private float comboTimer = 0;
    private float comboTimeout = 2.0f;
    private int maxCombo = 0;
    
    // Power-ups ativos
    private boolean hasShield = false;
    /**
     * Timers count game seconds after slow-motion scaling, so they last longer in real time while
     * slowed.
     */
    private float shieldTimer = 0;
    private boolean hasMagnet = false;
    private float magnetTimer = 0;
    private boolean hasDoubleJump = false;
    private float doubleJumpTimer = 0;
    private boolean hasCoinMultiplier = false;
    private float coinMultiplierTimer = 0;
    private boolean hasSpeedBoost = false;
    private float speedBoostTimer = 0;
    private boolean hasSlowMotion = false;
    private float slowMotionTimer = 0;
    private boolean isInvincible = false;
    private float invincibleTimer = 0;
    
    // Controle de estado
    private boolean isPaused = false;
    private boolean isGameOver = false;
    
    // Objetos do jogo
    private Player player;
    private List<Coin> coins;
    private List<Fruit> fruits;
    private List<Obstacle> obstacles;
    private List<Bomb> bombs;
    private List<Enemy> enemies;
    private List<Tree> trees;
    private List<PowerUp> powerUps;
    
    // Sistemas
    private DifficultyManager difficultyManager;
    private WaveSpawner waveSpawner;
    private ParticleSystem particleSystem;
    private ScreenEffects screenEffects;
    
    private Random random;
    
    // Callback interface
    public interface GameCallback {
        void onScoreUpdated(int newScore);
        void onCoinsUpdated(int newCoins);
        void onHealthUpdated(int newHealth);
        void onGameOver();
        void onDifficultyChanged(int level, String name);
        void onCombo(int count);
        void onPowerUpCollected(String name);
        void onObstacleHit();
    }
    
    private GameCallback callback;
    /**
     * Starts at 0, so if the manager reports a non-zero level on the first frame, the change
     * callback and effects fire then.
     */
    private int lastDifficulty = 0;
    /**
     * Counted even on paused frames; it only throttles the debug log to every 60th call.
     */
    private int frameCount = 0;
    
    public GameEngine(Context context) {
        this.context = context;
        random = new Random();
        initGame();
    }
    
    /**
     * WaveSpawner takes the DifficultyManager, so the manager must exist first; generateTrees
     * needs random, which the constructor creates before calling here.
     */
    private void initGame() {
        player = new Player();
        coins = new ArrayList<>();
        fruits = new ArrayList<>();
        obstacles = new ArrayList<>();
        bombs = new ArrayList<>();
        enemies = new ArrayList<>();
        trees = new ArrayList<>();
        powerUps = new ArrayList<>();
        
        difficultyManager = new DifficultyManager();
        waveSpawner = new WaveSpawner(difficultyManager);
        particleSystem = new ParticleSystem();
        screenEffects = new ScreenEffects();
        
        generateTrees();
    }
    
    private void generateTrees() {
        trees.clear();
        // Twenty rows, two trees each at x -7 and 7; nextFloat() > 0.7 adds an extra tree about
        // 30% of the time, at x in [-9, -7) and 2.5 units further back.
        for (float z = 0; z < WORLD_DEPTH; z += 5) {
            Tree leftTree = new Tree(-7f, 0, -z);
            trees.add(leftTree);
            
            Tree rightTree = new Tree(7f, 0, -z);
            trees.add(rightTree);
            
            if (random.nextFloat() > 0.7f) {
                Tree extraTree = new Tree(-8f + (random.nextFloat() * 2 - 1), 0, -z - 2.5f);
                trees.add(extraTree);
            }
        }
    }
    
    public void update(float deltaTime) {
        frameCount++;
        if (frameCount % 60 == 0) {
            Log.d("GameEngine", "update() called. isPaused=" + isPaused + ", isGameOver=" + isGameOver + ", player.x=" + player.getX() + ", player.y=" + player.getY());
        }
        // Returns after the log check, so paused and game-over frames still advance frameCount but
        // nothing else.
        if (isPaused || isGameOver) return;
        
        // Aplica slow motion se ativo
        if (hasSlowMotion) {
            // The flag halves time, then the ScreenEffects factor scales it again; every later
            // step in this frame uses the scaled value.
            deltaTime *= 0.5f;
        }
        deltaTime *= screenEffects.getSlowMotionFactor();
        
        // Atualiza dificuldade
        difficultyManager.update(deltaTime, distanceTraveled);
        int currentDifficulty = difficultyManager.getCurrentDifficulty();
        // Reacts only on a change, so a level fires its callback, shake and flash once.
        if (currentDifficulty != lastDifficulty) {
            lastDifficulty = currentDifficulty;
            if (callback != null) {
                callback.onDifficultyChanged(currentDifficulty, difficultyManager.getDifficultyName());
            }
            screenEffects.mediumShake();
            screenEffects.flash(1f, 0.5f, 0f, 0.3f);
        }
        
        float speed = difficultyManager.getGameSpeed();
        // The 1.5 boost applies on top of the difficulty speed and feeds both player movement and
        // object motion.
        if (hasSpeedBoost) speed *= 1.5f;
        
        // Atualiza player
        player.update(deltaTime, speed);
        
        // Distancia e score
        int metersBefore = (int) distanceTraveled;
        // Score gains one point per whole meter crossed: distance 12.7 to 13.4 adds (13 - 12) = 1,
        // and fractions carry over in distanceTraveled.
        distanceTraveled += deltaTime * speed * 10f;
        score += (int) distanceTraveled - metersBefore;
        if (callback != null) {
            callback.onScoreUpdated(score);
        }
        
        // Spawn de ondas
        waveSpawner.update(deltaTime, obstacles, bombs, enemies, powerUps, coins);
        
        // Spawn de frutas
        spawnFruits(deltaTime);
        
        // Atualiza objetos
        updateObjects(deltaTime, speed);
        
        // Atualiza power-ups
        updatePowerUps(deltaTime);
        
        // Atualiza combo
        updateCombo(deltaTime);
        
        // Colisões
        checkCollisions();
        
        // Remove objetos distantes
        cleanupObjects();
        
        // Atualiza efeitos
        particleSystem.update(deltaTime);
        // Order matters below: collisions run after motion, and cleanup runs after collisions so
        // enemies past z 10 are first credited as avoided in checkCollisions.
        screenEffects.update(deltaTime);
        
        // Cria efeitos visuais conforme estado
        if (hasSpeedBoost || player.isSprinting()) {
            // Fires every frame during a boost or a sprint, so trail particles scale with frame
            // count.
            particleSystem.spawnTrail(player.getX(), player.getY() + 0.5f, 0, 
                                     0.3f, 0.8f, 1f);
        }
    }
    
    private void spawnFruits(float deltaTime) {
        // The 0.5% chance is per call, not per second; fruits start at the far end, z -100, with
        // one of four variants.
        if (random.nextFloat() > 0.995f) {
            int lane = random.nextInt(NUM_LANES);
            float x = getLaneX(lane);
            Fruit fruit = new Fruit(x, 0.5f, -100, random.nextInt(4));
            fruits.add(fruit);
        }
    }
    
    private void updateObjects(float deltaTime, float speed) {
        // World units moved this frame; for example speed 1 at deltaTime 0.016 gives 0.24.
        float moveSpeed = speed * 15 * deltaTime;
        
        // Atualiza moedas
        for (Coin coin : coins) {
            coin.update(deltaTime);
            coin.z += moveSpeed;
            
            // The magnet pulls only in x and y at 10 units per second, within 5 units of the
            // player; the 0.5 floor keeps dist away from zero in the division.
            if (hasMagnet) {
                float dx = player.getX() - coin.x;
                float dy = player.getY() - coin.y;
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                if (dist < 5f && dist > 0.5f) {
                    coin.x += (dx / dist) * deltaTime * 10f;
                    coin.y += (dy / dist) * deltaTime * 10f;
                }
            }
        }
        
        // Atualiza frutas
        for (Fruit fruit : fruits) {
            fruit.update(deltaTime);
            fruit.z += moveSpeed;
        }
        
        // Atualiza obstáculos
        for (Obstacle obstacle : obstacles) {
            obstacle.update(deltaTime);
            obstacle.z += moveSpeed;
        }
        
        // Atualiza bombas
        for (Bomb bomb : bombs) {
            bomb.update(deltaTime);
            bomb.z += moveSpeed;
        }
        
        // Atualiza inimigos
        for (Enemy enemy : enemies) {
            enemy.update(deltaTime, player);
            // Enemies approach at 80% of the scroll speed.
            enemy.z += moveSpeed * 0.8f;
        }
        
        // Atualiza power-ups
        for (PowerUp powerUp : powerUps) {
            powerUp.update(deltaTime);
            powerUp.z += moveSpeed;
        }
        
        // Atualiza árvores
        for (Tree tree : trees) {
            // Trees scroll at half speed and wrap instead of being removed: z 10.2 becomes 10.2 -
            // 110 = -99.8.
            tree.z += moveSpeed * 0.5f;
            if (tree.z > 10) {
                tree.z -= WORLD_DEPTH + 10;
            }
        }
    }
    
    /**
     * A flag turns off on the first frame its timer reaches zero; timers are left negative, not
     * reset.
     */
    private void updatePowerUps(float deltaTime) {
        // Timers dos power-ups
        if (hasShield) {
            shieldTimer -= deltaTime;
            if (shieldTimer <= 0) hasShield = false;
        }
        if (hasMagnet) {
            magnetTimer -= deltaTime;
            if (magnetTimer <= 0) hasMagnet = false;
        }
        if (hasDoubleJump) {
            doubleJumpTimer -= deltaTime;
            if (doubleJumpTimer <= 0) hasDoubleJump = false;
        }
        if (hasCoinMultiplier) {
            coinMultiplierTimer -= deltaTime;
            if (coinMultiplierTimer <= 0) hasCoinMultiplier = false;
        }
        if (hasSpeedBoost) {
            speedBoostTimer -= deltaTime;
            // Ending the boost also turns off the speed lines that collectPowerUp turned on.
            if (speedBoostTimer <= 0) {
                hasSpeedBoost = false;
                screenEffects.setSpeedLines(false, 0);
            }
        }
        if (hasSlowMotion) {
            slowMotionTimer -= deltaTime;
            if (slowMotionTimer <= 0) hasSlowMotion = false;
        }
        if (isInvincible) {
            invincibleTimer -= deltaTime;
            if (invincibleTimer <= 0) isInvincible = false;
            // Sparkles are spawned every invincible frame, including the frame it expires.
            particleSystem.spawnSparkle(player.getX(), player.getY() + 1, 
                                       0, 1, 1, 0.5f);
        }
    }
    
    /**
     * maxCombo is recorded here, when a running combo times out, and in takeDamage.
     */
    private void updateCombo(float deltaTime) {
        if (comboCount > 0) {
            comboTimer -= deltaTime;
            if (comboTimer <= 0) {
                if (comboCount > maxCombo) maxCombo = comboCount;
                comboCount = 0;
            }
        }
    }
    
    private void checkCollisions() {
        float px = player.getX();
        float py = player.getY();
        // Sliding shrinks the player's radius, making pickups and hits harder.
        float playerRadius = player.isSliding() ? 0.3f : 0.5f;
        
        // Colisão com moedas
        Iterator<Coin> coinIter = coins.iterator();
        while (coinIter.hasNext()) {
            Coin coin = coinIter.next();
            if (coin.z > -2 && coin.z < 2) {
                float dist = distance(px, py, coin.x, coin.y);
                if (dist < playerRadius + 0.5f) {
                    coinIter.remove();
                    collectCoin(coin);
                }
            }
        }
        
        // Colisão com frutas
        Iterator<Fruit> fruitIter = fruits.iterator();
        while (fruitIter.hasNext()) {
            Fruit fruit = fruitIter.next();
            if (fruit.z > -2 && fruit.z < 2) {
                float dist = distance(px, py, fruit.x, fruit.y);
                if (dist < 0.4f + playerRadius) {
                    fruitIter.remove();
                    collectFruit(fruit);
                }
            }
        }
        
        // Colisão com power-ups
        Iterator<PowerUp> powerIter = powerUps.iterator();
        while (powerIter.hasNext()) {
            PowerUp powerUp = powerIter.next();
            if (powerUp.z > -2 && powerUp.z < 2) {
                float dist = distance(px, py, powerUp.x, powerUp.y);
                if (dist < 0.6f + playerRadius) {
                    powerIter.remove();
                    collectPowerUp(powerUp);
                }
            }
        }
        
        // Colisão com obstáculos
        Iterator<Obstacle> obstIter = obstacles.iterator();
        while (obstIter.hasNext()) {
            Obstacle obstacle = obstIter.next();
            // Obstacles stay in the list when hit and are marked triggered instead, so each one
            // can hit at most once as it passes.
            if (obstacle.z > -2 && obstacle.z < 2 && !obstacle.isTriggered()) {
                float dist = Math.abs(px - obstacle.x);
                boolean inLane = dist < LANE_WIDTH * 0.5f;
                // Tipo 0: só evitado pulando; demais: atinge abaixo da altura do obstáculo
                boolean heightCollision = (obstacle.getType() == Obstacle.TYPE_LOW) 
                    ? !player.isJumping()
                    : py < obstacle.getHeight();
                
                // Example: player at x 0 with an obstacle at x 2.5 gives a gap of 2.5, not under
                // 1.25, so no hit.
                if (inLane && heightCollision) {
                    obstacle.setTriggered(true);
                    hitObstacle();
                }
            }
        }
        
        // Colisão com bombas
        Iterator<Bomb> bombIter = bombs.iterator();
        while (bombIter.hasNext()) {
            Bomb bomb = bombIter.next();
            if (bomb.z > -2 && bomb.z < 2) {
                float dist = distance(px, py, bomb.x, bomb.y);
                if (dist < playerRadius + 0.5f) {
                    bombIter.remove();
                    hitBomb(bomb);
                }
            }
        }
        
        // Colisão com inimigos
        Iterator<Enemy> enemyIter = enemies.iterator();
        while (enemyIter.hasNext()) {
            Enemy enemy = enemyIter.next();
            // Enemies use a wider window, (-3, 2), and a radius of playerRadius + 0.6.
            if (enemy.z > -3 && enemy.z < 2) {
                float dist = distance(px, py, enemy.x, enemy.y);
                if (dist < playerRadius + 0.6f) {
                    enemyIter.remove();
                    hitEnemy(enemy);
                }
            } else if (enemy.z > 10f) {
                // Inimigo passou sem causar dano; dropped here at cleanupObjects' limit
                enemyIter.remove();
                difficultyManager.onEnemyAvoided();
            }
        }
    }
    
    private float distance(float x1, float y1, float x2, float y2) {
        // Planar Euclidean distance in x and y; z is checked separately by the callers.
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }
    
    private void collectCoin(Coin coin) {
        // The multiplier doubles coin count and coin score but not the combo bonus.
        int value = hasCoinMultiplier ? 2 : 1;
        coinCount += value;
        score += value * 10;
        comboCount++;
        comboTimer = comboTimeout;
        
        // Bonus every fifth coin in a run: the 10th coin adds 10 × 5 = 50 points and spawns a
        // level-2 combo effect.
        if (comboCount >= 5 && comboCount % 5 == 0) {
            if (callback != null) callback.onCombo(comboCount);
            score += comboCount * 5;
            particleSystem.spawnCombo(player.getX(), player.getY() + 1, 0, comboCount / 5);
        }
        
        particleSystem.spawnCoinCollect(coin.x, coin.y, coin.z);
        difficultyManager.onCoinCollected();
        
        if (callback != null) {
            callback.onCoinsUpdated(coinCount);
            callback.onScoreUpdated(score);
        }
    }
    
    private void collectFruit(Fruit fruit) {
        score += 25;
        
        // Chance de curar
        if (random.nextFloat() > 0.6f && health < maxHealth) {
            health++;
            screenEffects.healFlash();
            if (callback != null) callback.onHealthUpdated(health);
        }
        
        particleSystem.spawnExplosion(fruit.x, fruit.y, fruit.z, 0.5f, 1f, 0.3f, 10);
        if (callback != null) callback.onScoreUpdated(score);
    }
    
    private void collectPowerUp(PowerUp powerUp) {
        float duration = powerUp.getDuration();
        
        // Collecting a type already active replaces its timer with the new duration rather than
        // adding to it; an unlisted type sets no flag but still gets particles, shake and
        // callback.
        switch (powerUp.getType()) {
            case PowerUp.TYPE_SPEED_BOOST:
                hasSpeedBoost = true;
                speedBoostTimer = duration;
                screenEffects.setSpeedLines(true, 0.5f);
                break;
            case PowerUp.TYPE_SHIELD:
                hasShield = true;
                shieldTimer = duration;
                break;
            case PowerUp.TYPE_MAGNET:
                hasMagnet = true;
                magnetTimer = duration;
                break;
            case PowerUp.TYPE_DOUBLE_JUMP:
                hasDoubleJump = true;
                doubleJumpTimer = duration;
                break;
            case PowerUp.TYPE_COIN_MULTIPLIER:
                hasCoinMultiplier = true;
                coinMultiplierTimer = duration;
                break;
            case PowerUp.TYPE_SLOW_MOTION:
                hasSlowMotion = true;
                slowMotionTimer = duration;
                // Slow motion slows time twice: through the flag in update and through the
                // ScreenEffects factor.
                screenEffects.startSlowMotion(0.5f, duration);
                break;
            case PowerUp.TYPE_INVINCIBLE:
                isInvincible = true;
                invincibleTimer = duration;
                screenEffects.whiteFlash();
                break;
        }
        
        particleSystem.spawnPowerUp(powerUp.x, powerUp.y, powerUp.z, powerUp.getColor());
        screenEffects.smallShake();
        
        if (callback != null) {
            callback.onPowerUpCollected(powerUp.getDisplayName());
        }
    }
    
    /**
     * Health is not changed here; an unprotected hit only fires onObstacleHit and shakes the
     * screen.
     */
    private void hitObstacle() {
        if (!isInvincible && !hasShield) {
            if (callback != null) {
                callback.onObstacleHit();
            }
            screenEffects.mediumShake();
        } else {
            // Invencibilidade ou escudo absorve o impacto
            hasShield = false;
            screenEffects.smallShake();
            particleSystem.spawnExplosion(player.getX(), player.getY() + 1, 0, 0.3f, 0.5f, 1f, 15);
        }
    }
    
    private void hitBomb(Bomb bomb) {
        // Invincibility is checked first, so a shield survives bombs hit while invincible.
        if (isInvincible) {
            // Invencível destroi a bomba
            particleSystem.spawnExplosion(bomb.x, bomb.y, bomb.z, 1f, 0.5f, 0f, 30);
        } else if (hasShield) {
            // Escudo absorve
            hasShield = false;
            particleSystem.spawnExplosion(bomb.x, bomb.y, bomb.z, 0.3f, 0.5f, 1f, 20);
            screenEffects.mediumShake();
        } else {
            // Dano!
            takeDamage(2);
            particleSystem.spawnExplosion(bomb.x, bomb.y, bomb.z, 1f, 0.3f, 0f, 40);
            screenEffects.bigShake();
            screenEffects.damageFlash();
        }
    }
    
    private void hitEnemy(Enemy enemy) {
        if (isInvincible) {
            // Pontos extras por matar inimigo
            score += 50;
            particleSystem.spawnExplosion(enemy.x, enemy.y, enemy.z, 0.5f, 0f, 0.5f, 20);
            if (callback != null) callback.onScoreUpdated(score);
        } else if (hasShield) {
            hasShield = false;
            particleSystem.spawnExplosion(enemy.x, enemy.y, enemy.z, 0.3f, 0.5f, 1f, 15);
            screenEffects.smallShake();
        } else {
            takeDamage(1);
            particleSystem.spawnDamage(player.getX(), player.getY() + 1, 0);
            screenEffects.mediumShake();
            screenEffects.damageFlash();
        }
    }
    
    /**
     * Trees are left out because updateObjects wraps them; enemies past the limit are normally
     * already taken by checkCollisions.
     */
    private void cleanupObjects() {
        float removeZ = 10f;
        coins.removeIf(o -> o.z > removeZ);
        fruits.removeIf(o -> o.z > removeZ);
        obstacles.removeIf(o -> o.z > removeZ);
        bombs.removeIf(o -> o.z > removeZ);
        enemies.removeIf(o -> o.z > removeZ);
        powerUps.removeIf(o -> o.z > removeZ);
    }
    
    /**
     * This can be called from outside. It checks only invincibility, not the shield. Health can
     * drop below zero, for example 1 - 2 = -1. Any value of 0 or less ends the game. The combo
     * resets after updating maxCombo.
     */
    public void takeDamage(int amount) {
        if (isInvincible) return;
        
        health -= amount;
        if (comboCount > maxCombo) maxCombo = comboCount;
        comboCount = 0;
        screenEffects.dangerVignette();
        
        if (callback != null) {
            callback.onHealthUpdated(health);
        }
        
        // After game over, update returns early, so the world stays frozen until resetGame clears
        // isGameOver.
        if (health <= 0) {
            isGameOver = true;
            screenEffects.epicShake();
            if (callback != null) {
                callback.onGameOver();
            }
        }
    }
    
    public void addScore(int points) {
        // No checks on points; a negative value lowers the score.
        score += points;
        if (callback != null) {
            callback.onScoreUpdated(score);
        }
    }
    
    public void addCoins(int amount) {
        // Unlike collectCoin, this skips the multiplier, the combo and difficulty tracking.
        coinCount += amount;
        if (callback != null) {
            callback.onCoinsUpdated(coinCount);
        }
    }
    
    public void onRiddleAnswered(boolean correct) {
        difficultyManager.onRiddleAnswered(correct);
    }
    
    /**
     * The pause state, power-up timers and screen effects other than the speed lines are not reset
     * here. Flags are cleared, and collecting a power-up always reloads its timer. Trees are
     * regenerated with new random extras.
     */
    public void resetGame() {
        score = 0;
        coinCount = 0;
        // Health returns to 3, not maxHealth.
        health = 3;
        distanceTraveled = 0;
        isGameOver = false;
        comboCount = 0;
        maxCombo = 0;
        lastDifficulty = 0;
        
        hasShield = false;
        hasMagnet = false;
        hasDoubleJump = false;
        hasCoinMultiplier = false;
        hasSpeedBoost = false;
        // Speed lines are turned off here because the timer path that normally turns them off
        // won't run once the flag is cleared.
        screenEffects.setSpeedLines(false, 0);
        hasSlowMotion = false;
        isInvincible = false;
        
        player.reset();
        coins.clear();
        fruits.clear();
        obstacles.clear();
        bombs.clear();
        enemies.clear();
        powerUps.clear();
        
        // The spawner is reset after the manager it was built with.
        difficultyManager.reset();
        waveSpawner.reset();
        particleSystem.clear();
        
        generateTrees();
        
        // No difficulty callback is sent here; with lastDifficulty at 0, the next update fires one
        // if the manager's level is not 0.
        if (callback != null) {
            callback.onScoreUpdated(score);
            callback.onCoinsUpdated(coinCount);
            callback.onHealthUpdated(health);
        }
    }
    
    private float getLaneX(int lane) {
        return (lane - 1) * LANE_WIDTH;
    }
    
    // Player control methods
    public void playerJump() {
        // Control calls forward straight to Player and aren't blocked while paused or after game
        // over; only update checks those flags.
        player.jump();
    }
    
    public void playerHighJump() {
        player.highJump();
    }
    
    public void playerSlide() {
        player.slide();
    }
    
    public void playerStopSlide() {
        player.stopSlide();
    }
    
    public void playerMoveLeft() {
        player.moveLeft();
    }
    
    public void playerMoveRight() {
        player.moveRight();
    }
    
    public void playerStopHorizontal() {
        player.stopHorizontal();
    }
    
    public void playerSprint(boolean sprint) {
        // Sprinting also makes update spawn trail particles.
        player.setSprinting(sprint);
    }
    
    // Getters
    public void setCallback(GameCallback callback) {
        // May be null; every use in this class checks for null first.
        this.callback = callback;
    }
    
    public void setPaused(boolean paused) {
        // Pausing skips all of update, so timers, particles and screen effects freeze too.
        this.isPaused = paused;
    }
    
    public boolean isPaused() {
        return isPaused;
    }
    
    public int getScore() {
        return score;
    }
    
    public int getCoins() {
        return coinCount;
    }
    
    public Player getPlayer() {
        return player;
    }
    
    public List<Coin> getCoinsList() {
        // These getters return the same lists the engine mutates, so changes made by a caller
        // affect the game.
        return coins;
    }
    
    public List<Fruit> getFruitsList() {
        return fruits;
    }
    
    public List<Obstacle> getObstaclesList() {
        return obstacles;
    }
    
    public List<Bomb> getBombsList() {
        return bombs;
    }
    
    public List<Enemy> getEnemiesList() {
        return enemies;
    }
    
    public List<Tree> getTreesList() {
        return trees;
    }
    
    public List<PowerUp> getPowerUpsList() {
        return powerUps;
    }
    
    public float getGameSpeed() {
        // Returns the difficulty speed only, without the 1.5 speed-boost factor update applies.
        return difficultyManager.getGameSpeed();
    }
    
    public ParticleSystem getParticleSystem() {
        return particleSystem;
    }
    
    public ScreenEffects getScreenEffects() {
        return screenEffects;
    }
    
    public DifficultyManager getDifficultyManager() {
        return difficultyManager;
    }
    
    public int getComboCount() {
        // Drops to 0 on timeout or damage; getMaxCombo keeps the best finished run.
        return comboCount;
    }
    
    public int getMaxCombo() {
        return maxCombo;
    }
    
    public boolean hasShield() {
        return hasShield;
    }
    
    public boolean isInvincible() {
        return isInvincible;
    }
    
    public WorldTheme getWorldTheme() {
        return difficultyManager.getWorldTheme();
    }
}
