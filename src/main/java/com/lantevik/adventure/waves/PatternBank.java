/*
 * Holds fixed, hand-built obstacle patterns in seven pools and returns a random one for a given
 * difficulty level. The constructor creates the empty lists and fills each one from its own init
 * method; after that the lists are only read. getRandomPattern builds a fresh candidate list for
 * each call. It takes whole pools plus fixed slices of neighbouring pools, chosen by level band
 * and by entry position, then picks one entry uniformly. getBossPattern picks from the boss pool
 * alone, and one unseeded Random instance serves both pickers, so results differ between runs.
 */
package com.lantevik.adventure.waves;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PatternBank {
    /**
     * Unseeded, so each PatternBank produces a different sequence; it is shared by the band
     * picker, the boss-chance roll and getBossPattern.
     */
    private Random random;

    // Patterns organized by difficulty level
    private List<ObstaclePattern> easyPatterns;
    private List<ObstaclePattern> mediumPatterns;
    private List<ObstaclePattern> hardPatterns;
    private List<ObstaclePattern> extremePatterns;
    private List<ObstaclePattern> insanePatterns;    // Level 17-20
    private List<ObstaclePattern> hellPatterns;      // Level 21-23
    /**
     * Joins the level pool only at level 21 and above, on a random roll, and is the sole source
     * for getBossPattern.
     */
    private List<ObstaclePattern> bossPatterns;

    /**
     * The lists must exist before the init calls, since each init method only appends to its own
     * list. The init calls touch separate lists, so their order among themselves does not matter,
     * but the order of entries inside each one does.
     */
    public PatternBank() {
        random = new Random();

        easyPatterns = new ArrayList<>();
        mediumPatterns = new ArrayList<>();
        hardPatterns = new ArrayList<>();
        extremePatterns = new ArrayList<>();
        insanePatterns = new ArrayList<>();
        hellPatterns = new ArrayList<>();
        bossPatterns = new ArrayList<>();

        initEasyPatterns();
        initMediumPatterns();
        initHardPatterns();
        initExtremePatterns();
        initInsanePatterns();
        initHellPatterns();
        initBossPatterns();
    }

    private void initEasyPatterns() {
        // Each builder call returns the pattern, so one chained expression yields the finished
        // pattern that is stored. The integer passed to the constructor is not read by
        // getRandomPattern; only the pool a pattern is in and its index decide when it can be
        // chosen.
        easyPatterns.add(new ObstaclePattern("single_center", 1).add(0, 1, 0));
        easyPatterns.add(new ObstaclePattern("single_left", 1).add(0, 0, 0));
        easyPatterns.add(new ObstaclePattern("single_right", 1).add(0, 2, 0));
        easyPatterns.add(new ObstaclePattern("double_low", 2).add(0, 0, 0).add(0, 2, 0));
        easyPatterns.add(new ObstaclePattern("single_high", 2).add(1, 1, 0));
        easyPatterns.add(new ObstaclePattern("simple_sequence", 2).add(0, 1, 0).add(0, 1, 10));
        easyPatterns.add(new ObstaclePattern("easy_zigzag", 3).add(0, 0, 0).add(0, 2, 8));
        easyPatterns.add(new ObstaclePattern("high_low", 3).add(1, 1, 0).add(0, 1, 10));
        easyPatterns.add(new ObstaclePattern("open_gate", 2).add(2, 0, 0).add(2, 2, 0));
        easyPatterns.add(new ObstaclePattern("single_spider", 3).addEnemy(0, 1, 0));
        easyPatterns.add(new ObstaclePattern("coins_obstacle", 2).add(0, 1, 0));
        easyPatterns.add(new ObstaclePattern("scattered_three", 3).add(0, 0, 0).add(0, 1, 6).add(0, 2, 12));
        
        // Entries 12 to 15, must_slide through slow_zigzag, are the last four easy patterns, which
        // getRandomPattern also offers at levels 5 to 8. Appending more easy patterns would move
        // that slice onto the new ones.
        easyPatterns.add(new ObstaclePattern("must_slide", 2).add(1, 0, 0).add(1, 1, 0).add(1, 2, 0));
        easyPatterns.add(new ObstaclePattern("must_jump", 2).add(0, 0, 0).add(0, 1, 0).add(0, 2, 0));
        easyPatterns.add(new ObstaclePattern("side_pass", 3).add(2, 0, 0).add(2, 1, 0));
        easyPatterns.add(new ObstaclePattern("slow_zigzag", 4).add(0, 0, 0).add(0, 1, 6).add(0, 2, 12).add(0, 1, 18));
    }

    private void initMediumPatterns() {
        // Order matters here: the first four (triple_sequence to high_low_combo) are added at
        // levels 3 and 4. The upper half from index 8 (bomb_trio to bombs_enemies) is added at
        // levels 9 to 12.
        mediumPatterns.add(new ObstaclePattern("triple_sequence", 5).add(0, 0, 0).add(0, 1, 5).add(0, 2, 10));
        mediumPatterns.add(new ObstaclePattern("wall_hole", 5).add(2, 0, 0).add(1, 1, 0).add(2, 2, 0));
        mediumPatterns.add(new ObstaclePattern("fast_zigzag", 6).add(0, 0, 0).add(0, 2, 4).add(0, 0, 8).add(0, 2, 12));
        mediumPatterns.add(new ObstaclePattern("high_low_combo", 6).add(1, 0, 0).add(0, 2, 0).add(0, 0, 6).add(1, 2, 6));
        mediumPatterns.add(new ObstaclePattern("bomb_obstacles", 6).add(0, 0, 0).addBomb(1, 0).add(0, 2, 0));
        mediumPatterns.add(new ObstaclePattern("enemy_pair", 6).addEnemy(0, 0, 0).addEnemy(0, 2, 4));
        mediumPatterns.add(new ObstaclePattern("tunnel", 7).add(2, 0, 0).add(2, 2, 0).add(1, 1, 6).add(2, 0, 12).add(2, 2, 12));
        mediumPatterns.add(new ObstaclePattern("snake_jump", 7).addEnemy(1, 1, 0).add(0, 1, 8));
        mediumPatterns.add(new ObstaclePattern("bomb_trio", 7).addBomb(0, 0).addBomb(1, 5).addBomb(2, 10));
        mediumPatterns.add(new ObstaclePattern("waves", 7).add(0, 1, 0).add(1, 1, 5).add(0, 1, 10).add(1, 1, 15));
        mediumPatterns.add(new ObstaclePattern("sandwich", 6).add(0, 0, 0).add(0, 2, 0).addBomb(1, 4).add(0, 0, 8).add(0, 2, 8));
        mediumPatterns.add(new ObstaclePattern("enemy_dance", 7).addEnemy(0, 0, 0).addEnemy(1, 2, 3).addEnemy(0, 1, 6));
        mediumPatterns.add(new ObstaclePattern("double_jump", 6).add(0, 1, 0).add(0, 1, 3));
        mediumPatterns.add(new ObstaclePattern("narrow_pass", 7).add(2, 0, 0).add(2, 2, 0).add(0, 1, 5).add(2, 0, 10).add(2, 2, 10));
        mediumPatterns.add(new ObstaclePattern("speed_test", 8).add(0, 0, 0).add(0, 1, 3).add(0, 2, 6).add(0, 0, 9).add(0, 1, 12));
        mediumPatterns.add(new ObstaclePattern("bombs_enemies", 8).addBomb(0, 0).addEnemy(0, 2, 0).add(0, 1, 5).addBomb(2, 10).addEnemy(0, 0, 10));
    }

    private void initHardPatterns() {
        // The first four, full_wall_low to bomb_field, are added at levels 7 and 8; the whole hard
        // list is used from level 9 to 16.
        hardPatterns.add(new ObstaclePattern("full_wall_low", 9).add(2, 0, 0).add(1, 1, 0).add(2, 2, 0));
        hardPatterns.add(new ObstaclePattern("fast_maze", 9).add(2, 0, 0).add(2, 1, 4).add(2, 2, 8).add(0, 0, 12).add(0, 1, 12));
        hardPatterns.add(new ObstaclePattern("bat_attack", 9).addEnemy(2, 0, 0).addEnemy(2, 2, 2).addEnemy(2, 1, 4).add(0, 1, 8));
        hardPatterns.add(new ObstaclePattern("bomb_field", 10).addBomb(0, 0).addBomb(2, 0).addBomb(1, 4).addBomb(0, 8).addBomb(2, 8));
        hardPatterns.add(new ObstaclePattern("rapid_fire", 10).add(0, 0, 0).add(0, 2, 2).add(1, 1, 4).add(0, 0, 6).add(0, 2, 8).add(1, 1, 10));
        hardPatterns.add(new ObstaclePattern("enemy_army", 10).addEnemy(0, 0, 0).addEnemy(1, 1, 2).addEnemy(0, 2, 4).addEnemy(2, 1, 6));
        hardPatterns.add(new ObstaclePattern("precision_jump", 10).add(2, 0, 0).add(2, 2, 0).add(0, 1, 0).addBomb(1, 4).add(1, 1, 8));
        hardPatterns.add(new ObstaclePattern("spiral", 11).add(0, 0, 0).add(0, 1, 3).add(0, 2, 6).add(0, 1, 9).add(0, 0, 12).addBomb(1, 15));
        hardPatterns.add(new ObstaclePattern("blizzard", 11).add(1, 0, 0).add(1, 2, 2).add(0, 1, 4).addEnemy(2, 0, 6).addEnemy(2, 2, 6).add(1, 1, 10));

        // ice_trap and frozen_cycle are hard entries 9 and 10, past the first-four slice, so they
        // can only be chosen from level 9 up.
        hardPatterns.add(new ObstaclePattern("ice_trap", 12)
                .add(2, 0, 0)
                .add(2, 1, 0)
                .addBomb(2, 3)
                .add(2, 1, 6)
                .add(2, 2, 6)
                .addBomb(0, 9)
        );
        
        hardPatterns.add(new ObstaclePattern("frozen_cycle", 12)
                .addEnemy(0, 0, 0)
                .add(1, 1, 0)
                .addEnemy(0, 2, 0)
                .add(0, 0, 5)
                .add(0, 2, 5)
                .addBomb(1, 5)
                .addEnemy(2, 1, 10)
        );
    }

    private void initExtremePatterns() {
        // The first three, lava_stream to burning_bridge, join the pool at levels 11 and 12; the
        // full list is used from 13 to 20.
        extremePatterns.add(new ObstaclePattern("lava_stream", 13).addBomb(0, 0).addBomb(1, 2).addBomb(2, 4).addBomb(1, 6).addBomb(0, 8).add(0, 2, 10));
        extremePatterns.add(new ObstaclePattern("eruption", 13).addBomb(1, 0).add(2, 0, 3).add(2, 2, 3).addBomb(0, 6).addBomb(2, 6).add(1, 1, 9).addBomb(1, 12));
        extremePatterns.add(new ObstaclePattern("burning_bridge", 14).add(2, 0, 0).add(2, 2, 0).addBomb(1, 3).add(0, 1, 6).addBomb(1, 9).add(2, 0, 12).add(2, 2, 12));
        extremePatterns.add(new ObstaclePattern("fire_nightmare", 14).addEnemy(0, 0, 0).addBomb(1, 0).addEnemy(0, 2, 0).add(1, 1, 4).addBomb(0, 7).addBomb(2, 7).addEnemy(2, 1, 10));
        extremePatterns.add(new ObstaclePattern("lava_maze", 15).add(2, 0, 0).addBomb(1, 0).add(2, 2, 0).add(0, 0, 4).addBomb(1, 4).addBomb(2, 4).add(2, 0, 8).add(2, 1, 8).add(1, 2, 8));
        extremePatterns.add(new ObstaclePattern("fire_dance", 15).addBomb(0, 0).add(0, 1, 0).addBomb(2, 0).addBomb(1, 3).addBomb(0, 6).add(1, 1, 6).addBomb(2, 6).add(0, 1, 10));
        extremePatterns.add(new ObstaclePattern("volcano_valley", 15).addEnemy(1, 0, 0).addEnemy(1, 2, 0).add(2, 1, 4).addBomb(0, 4).addBomb(2, 4).addEnemy(2, 0, 8).addEnemy(2, 2, 8).add(0, 1, 12));
        extremePatterns.add(new ObstaclePattern("mini_hell", 16).addBomb(0, 0).addBomb(1, 0).addBomb(2, 0).add(1, 1, 3).addEnemy(2, 0, 5).addEnemy(2, 2, 5).addBomb(1, 8).add(0, 0, 11).add(0, 2, 11));
    }
    private void initInsanePatterns() {
        // deep_space, space_marathon and nebula, the first three, also appear at levels 15 and 16;
        // the full list serves levels 17 and up.
        insanePatterns.add(new ObstaclePattern("deep_space", 17).add(2, 0, 0).addBomb(1, 0).add(2, 2, 0).addEnemy(2, 1, 3).add(0, 0, 6).add(0, 2, 6).addBomb(1, 9).add(1, 1, 12));
        insanePatterns.add(new ObstaclePattern("space_marathon", 17).add(0, 0, 0).add(1, 1, 2).add(0, 2, 4).addBomb(0, 6).add(2, 1, 8).addEnemy(1, 2, 10).add(0, 0, 12).add(0, 1, 12).addBomb(2, 14));
        insanePatterns.add(new ObstaclePattern("nebula", 18).addEnemy(2, 0, 0).addEnemy(2, 1, 0).addEnemy(2, 2, 0).add(1, 1, 4).addBomb(0, 7).addBomb(2, 7).addEnemy(1, 1, 10).add(0, 0, 13).add(0, 2, 13));
        insanePatterns.add(new ObstaclePattern("black_hole", 18).add(2, 0, 0).add(1, 1, 0).add(2, 2, 0).addBomb(0, 3).addBomb(2, 3).add(0, 1, 5).add(2, 0, 8).add(2, 2, 8).addEnemy(2, 1, 11));
        insanePatterns.add(new ObstaclePattern("asteroids", 19).add(0, 0, 0).add(0, 2, 1).add(1, 1, 2).add(0, 0, 4).addBomb(2, 5).add(0, 1, 6).add(0, 2, 8).addBomb(0, 9).add(1, 1, 11));
        insanePatterns.add(new ObstaclePattern("cosmic_storm", 19).addEnemy(2, 0, 0).addBomb(1, 0).addEnemy(2, 2, 0).add(2, 0, 4).add(2, 1, 4).add(1, 2, 4).addBomb(0, 8).addBomb(2, 8).addEnemy(1, 1, 11));
        insanePatterns.add(new ObstaclePattern("star_path", 20).add(0, 1, 0).add(2, 0, 2).add(2, 2, 2).add(1, 1, 4).addBomb(0, 6).addBomb(2, 6).add(0, 1, 8).addEnemy(2, 1, 10).add(2, 0, 13).add(2, 1, 13).add(2, 2, 13));
        insanePatterns.add(new ObstaclePattern("supernova", 20).addBomb(0, 0).addBomb(1, 0).addBomb(2, 0).add(0, 1, 2).addEnemy(2, 0, 4).addEnemy(2, 2, 4).add(1, 1, 6).add(2, 0, 9).add(2, 2, 9).addBomb(1, 12));
    }

    private void initHellPatterns() {
        // The first three, absolute_hell to truly_impossible, also appear at levels 19 and 20.
        hellPatterns.add(new ObstaclePattern("absolute_hell", 21).addBomb(0, 0).addBomb(1, 0).addBomb(2, 0).addEnemy(2, 1, 2).add(0, 0, 4).add(0, 2, 4).addBomb(1, 4).add(1, 1, 7).addEnemy(1, 0, 9).addEnemy(1, 2, 9).addBomb(1, 12));
        hellPatterns.add(new ObstaclePattern("death_marathon", 21).add(0, 0, 0).addBomb(1, 0).add(0, 2, 0).add(1, 0, 3).add(1, 2, 3).addEnemy(2, 1, 3).add(0, 1, 6).addBomb(0, 8).addBomb(2, 8).addEnemy(0, 0, 11).addEnemy(0, 1, 11).addEnemy(0, 2, 11));
        hellPatterns.add(new ObstaclePattern("truly_impossible", 22).add(2, 0, 0).add(2, 1, 0).add(1, 2, 0).addBomb(0, 3).addBomb(1, 3).add(0, 2, 3).add(1, 0, 6).add(2, 1, 6).add(2, 2, 6).addEnemy(2, 0, 9).addEnemy(2, 1, 9).addEnemy(2, 2, 9));
        hellPatterns.add(new ObstaclePattern("enemy_nightmare", 22).addEnemy(0, 0, 0).addEnemy(0, 2, 0).addEnemy(1, 1, 2).addEnemy(2, 0, 4).addEnemy(2, 2, 4).addBomb(1, 6).addEnemy(1, 0, 8).addEnemy(1, 2, 8).add(1, 1, 10).addEnemy(2, 1, 13));
        hellPatterns.add(new ObstaclePattern("devils_dance", 23).add(0, 0, 0).addBomb(1, 0).add(0, 2, 0).addEnemy(2, 1, 2).add(1, 0, 4).add(1, 2, 4).addBomb(0, 7).addBomb(1, 7).addBomb(2, 7).add(0, 1, 10).addEnemy(1, 0, 12).addEnemy(1, 2, 12));
        hellPatterns.add(new ObstaclePattern("certain_death", 23).add(2, 0, 0).add(2, 1, 0).add(2, 2, 0).add(0, 1, 2).addBomb(0, 4).addBomb(2, 4).add(1, 1, 6).addEnemy(2, 0, 8).addEnemy(2, 1, 8).addEnemy(2, 2, 8).add(0, 1, 11));
    }

    private void initBossPatterns() {
        // Five patterns; together with the hell and insane lists they make a 19-entry pool when
        // the level-21 roll succeeds.
        bossPatterns.add(new ObstaclePattern("spider_king", 20).addEnemy(0, 0, 0).addEnemy(0, 1, 0).addEnemy(0, 2, 0).addEnemy(0, 0, 4).addEnemy(0, 2, 4).addEnemy(0, 1, 8).add(0, 0, 12).add(0, 2, 12));
        bossPatterns.add(new ObstaclePattern("giant_snake", 20).addEnemy(1, 1, 0).addEnemy(1, 1, 3).addEnemy(1, 1, 6).addEnemy(1, 1, 9).addEnemy(1, 1, 12).addBomb(0, 6).addBomb(2, 6));
        bossPatterns.add(new ObstaclePattern("bat_swarm", 20).addEnemy(2, 0, 0).addEnemy(2, 1, 1).addEnemy(2, 2, 2).addEnemy(2, 0, 3).addEnemy(2, 1, 4).addEnemy(2, 2, 5).add(1, 1, 8));
        bossPatterns.add(new ObstaclePattern("fire_lord", 22).addBomb(0, 0).addBomb(1, 0).addBomb(2, 0).addEnemy(2, 1, 3).addBomb(0, 5).addBomb(2, 5).add(1, 1, 7).addBomb(0, 10).addBomb(1, 10).addBomb(2, 10));
        bossPatterns.add(new ObstaclePattern("space_lord", 24).addEnemy(2, 0, 0).addEnemy(2, 2, 0).add(2, 1, 0).addBomb(0, 3).addBomb(2, 3).addEnemy(1, 1, 5).add(2, 0, 8).add(2, 2, 8).addBomb(1, 8).addEnemy(2, 0, 11).addEnemy(2, 1, 11).addEnemy(2, 2, 11));
    }

    /**
     * Builds a new candidate list on every call, so the pools themselves are never changed; addAll
     * and subList only copy references into it. The returned pattern is the stored instance, so
     * the same object comes back on later calls. Pool sizes with the current data: levels up to 2
     * get 16 entries, 3-4 get 20, 5-6 get 20, 7-8 get 24, 9-10 get 19, 11-12 get 22, 13-14 get 19,
     * 15-16 get 22, 17-18 get 16, 19-20 get 19, and 21 and up get 14 or 19.
     */
    public ObstaclePattern getRandomPattern(int difficultyLevel) {
        List<ObstaclePattern> availablePatterns = new ArrayList<>();

        // Zero and negative levels also fall in this first band, so they get easy patterns.
        if (difficultyLevel <= 4) {
            availablePatterns.addAll(easyPatterns);
            if (difficultyLevel >= 3) {
                // Math.min keeps the loop within the list if it ever holds fewer entries than the
                // slice asks for; the same guard is used for each borrowed slice below.
                int count = Math.min(4, mediumPatterns.size());
                for (int i = 0; i < count; i++) availablePatterns.add(mediumPatterns.get(i));
            }
        } else if (difficultyLevel <= 8) {
            availablePatterns.addAll(mediumPatterns);
            if (difficultyLevel >= 7) {
                int count = Math.min(4, hardPatterns.size());
                for (int i = 0; i < count; i++) availablePatterns.add(hardPatterns.get(i));
            }
            int easyCount = Math.min(4, easyPatterns.size());
            // Starts at size minus four, so with 16 easy entries it adds indices 12 through 15,
            // the tail of the easy list rather than its head.
            for (int i = easyPatterns.size() - easyCount; i < easyPatterns.size(); i++) {
                availablePatterns.add(easyPatterns.get(i));
            }
        } else if (difficultyLevel <= 12) {
            availablePatterns.addAll(hardPatterns);
            // Integer division picks the upper half: 16 / 2 = 8, so indices 8 to 15 are added;
            // with an odd size the upper half would get the extra entry.
            availablePatterns.addAll(mediumPatterns.subList(mediumPatterns.size()/2, mediumPatterns.size()));
            if (difficultyLevel >= 11) {
                int count = Math.min(3, extremePatterns.size());
                for (int i = 0; i < count; i++) availablePatterns.add(extremePatterns.get(i));
            }
        } else if (difficultyLevel <= 16) {
            availablePatterns.addAll(extremePatterns);
            // Hard stays fully in the pool here, so level 13 has 8 extreme plus 11 hard = 19
            // candidates, and a hard pattern comes up more often than an extreme one overall.
            availablePatterns.addAll(hardPatterns);
            if (difficultyLevel >= 15) {
                int count = Math.min(3, insanePatterns.size());
                for (int i = 0; i < count; i++) availablePatterns.add(insanePatterns.get(i));
            }
        } else if (difficultyLevel <= 20) {
            // Level 17-20 (INSANE zone!)
            availablePatterns.addAll(insanePatterns);
            // Extreme stays in the pool, so level 17 draws from 8 insane plus 8 extreme entries.
            availablePatterns.addAll(extremePatterns);
            if (difficultyLevel >= 19) {
                int count = Math.min(3, hellPatterns.size());
                for (int i = 0; i < count; i++) availablePatterns.add(hellPatterns.get(i));
            }
        } else {
            // Level 21+ (HELL zone!)
            availablePatterns.addAll(hellPatterns);
            availablePatterns.addAll(insanePatterns);
            // Boss pattern'ler ara sıra gelsin
            if (random.nextFloat() > 0.7f) {
                availablePatterns.addAll(bossPatterns);
            }
        }

        // Reached only if every list feeding the chosen band is empty. The first easy pattern is
        // then returned, and get(0) throws IndexOutOfBoundsException if the easy list is empty
        // too.
        if (availablePatterns.isEmpty()) {
            return easyPatterns.get(0);
        }

        // nextInt(size) is uniform over 0 to size-1, so each entry is equally likely; at level 5
        // each of the 20 candidates has a 1-in-20 chance.
        return availablePatterns.get(random.nextInt(availablePatterns.size()));
    }

    /**
     * Ignores the level and picks uniformly from the five boss patterns. Returns null when the
     * boss list is empty, so callers must handle null.
     */
    public ObstaclePattern getBossPattern() {
        if (bossPatterns.isEmpty()) {
            return null;
        }
        return bossPatterns.get(random.nextInt(bossPatterns.size()));
    }

    public int getTotalPatternCount() {
        // Counts every stored pattern, boss ones included: 16 + 16 + 11 + 8 + 8 + 6 + 5 = 70 with
        // the current data. It counts pool entries, not how often a pattern can be chosen.
        return easyPatterns.size() + mediumPatterns.size() + hardPatterns.size() + extremePatterns.size() + insanePatterns.size() + hellPatterns.size() + bossPatterns.size();
    }
}
