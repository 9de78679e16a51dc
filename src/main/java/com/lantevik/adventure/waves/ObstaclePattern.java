/*
 * Describes a run of obstacles, bombs and enemies as entries with a lane and an offset along the
 * track, under a name and a difficulty. Each add method appends an entry and returns the pattern
 * so calls can chain. Each add also keeps totalLength as the furthest offset plus 5.
 */
package com.lantevik.adventure.waves;

import java.util.ArrayList;
import java.util.List;

/**
 * תבנית של מחסומים ואויבים לאורך המסלול.
 */
public class ObstaclePattern {

    private String name;            // שם הפטרון
    private int difficulty;         // רמת הקושי של הפטרון

    private List<ObstacleData> obstacles;
    private float totalLength; // אורך הפטרון בעולם

    /**
     * מידע בודד למחסום/פריט/אויב
     */
    public static class ObstacleData {
        public int type;
        public int lane;
        public float zOffset;
        public boolean isBomb;

        public int enemyType;
        public boolean isEnemy;

        public ObstacleData(int type, int lane, float zOffset) {
            this.type = type;
            this.lane = lane;
            this.zOffset = zOffset;
            this.isBomb = false;
            this.isEnemy = false;
        }

        /**
         * Changes this same instance and returns it, so it can be chained onto construction.
         */
        public ObstacleData asBomb() {
            this.isBomb = true;
            return this;
        }

        public ObstacleData asEnemy(int enemyType) {
            this.isEnemy = true;
            this.enemyType = enemyType;
            return this;
        }
    }

    public ObstaclePattern(String name, int difficulty) {
        this.name = name;
        this.difficulty = difficulty;
        this.obstacles = new ArrayList<ObstacleData>();
        this.totalLength = 0;
    }

    // Adds an obstacle; the pattern length grows to cover it
    public ObstaclePattern add(int type, int lane, float zOffset) {
        obstacles.add(new ObstacleData(type, lane, zOffset));
        // The maximum keeps the length from shrinking when entries arrive out of order. Example:
        // offsets 10 then 4 leave a length of 15.
        totalLength = Math.max(totalLength, zOffset + 5); // Update length
        return this;
    }

    public ObstaclePattern addBomb(int lane, float zOffset) {
        // Bombs and enemies get type 0, so their flags, not the type, say what they are.
        ObstacleData obs = new ObstacleData(0, lane, zOffset);
        obs.asBomb();
        obstacles.add(obs);
        totalLength = Math.max(totalLength, zOffset + 5);
        return this;
    }

    public ObstaclePattern addEnemy(int enemyType, int lane, float zOffset) {
        ObstacleData obs = new ObstacleData(0, lane, zOffset);
        obs.asEnemy(enemyType);
        obstacles.add(obs);
        totalLength = Math.max(totalLength, zOffset + 5);
        return this;
    }

    public String getName() {
        return name;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public List<ObstacleData> getObstacles() {
        // Returns the live list, so changes made through it show up in the pattern.
        return obstacles;
    }

    public float getTotalLength() {
        return totalLength;
    }
}
