/*
 * Tests GameActivity as it is really reached. Each test records the disclaimer and consent, clicks
 * Start on MainActivity and launches the game with the intent that click produced. A separate
 * GameRenderer on the activity's own engine stands in for the GL thread. frames(n) runs the full
 * draw path, while play(seconds) calls engine.update directly with the hazards cleared. After
 * engine work the main looper is idled so the activity's runOnUiThread and handler posts reach the
 * views. Idling for a duration also advances the clock, which fires delayed hides, the HUD refresh
 * and the riddle timer.
 */
package com.lantevik.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantevik.adventure.engine.GameEngine;
import com.lantevik.adventure.engine.GameRenderer;
import com.lantevik.adventure.engine.GameSurfaceView;
import com.lantevik.adventure.objects.Bomb;
import com.lantevik.adventure.objects.Coin;
import com.lantevik.adventure.objects.Enemy;
import com.lantevik.adventure.objects.Fruit;
import com.lantevik.adventure.objects.Obstacle;
import com.lantevik.adventure.objects.Player;
import com.lantevik.adventure.objects.PowerUp;
import com.lantevik.adventure.riddle.Riddle;
import com.lantevik.adventure.riddle.RiddleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 6 to 12: the game screen started from the main screen's Start. Frames are driven as the
 * host's GL thread would: a GameRenderer on the activity's own engine, then onDrawFrame.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private MainActivity main;
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private GameEngine engine;
    private GameRenderer renderer;

    @Before
    public void startFromMainScreen() {
        // Both flags are committed before the main screen starts, so Start is clicked with the
        // disclaimer and consent already recorded.
        MainActivityTest.prefs().edit().putBoolean("hasReadDisclaimer", true)
                .putBoolean("hasConsented", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start).performClick();
        // The game is built from the intent MainActivity actually started, so any extras it adds
        // travel with it.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;

        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        ViewGroup container = activity.findViewById(R.id.game_container);
        // The engine inside the activity's surface view, so the HUD reflects the same state the
        // test changes.
        engine = ((GameSurfaceView) container.getChildAt(0)).getGameEngine();
        renderer = new GameRenderer(activity, engine);
        // The GL arguments are null; the renderer is called as the GL thread would call it, on a
        // 1080 by 1920 surface.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) renderer.onDrawFrame(null);
        // Idled once after all frames, so the callbacks queued on the main looper reach the views.
        ShadowLooper.idleMainLooper();
    }

    /** Game time as 50 ms frames; hazards are cleared so no hit interrupts the run. */
    private void play(float seconds) {
        // Steps of 0.05 s, so play(1) runs about 20 updates; float accumulation can add one more.
        for (float t = 0; t < seconds; t += 0.05f) {
            // Cleared before every step, so nothing spawned during the run can hit the player and
            // open a riddle.
            engine.getObstaclesList().clear();
            engine.getBombsList().clear();
            engine.getEnemiesList().clear();
            engine.update(0.05f);
        }
        ShadowLooper.idleMainLooper();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private void touch(int id, int action) {
        // A bare event at (0,0) carrying only the action; holdControl reads nothing else, so the
        // coordinates do not matter.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private int health() {
        // Strips every non-digit, so a label made of a heart and 3 parses as 3.
        return Integer.parseInt(text(activity, R.id.tv_health).replaceAll("\\D", ""));
    }

    private Dialog hitObstacle() {
        // Placed at the player's x, so the next frame collides and onObstacleHit opens the riddle.
        engine.getObstaclesList().add(new Obstacle(engine.getPlayer().getX(), 0, 0, Obstacle.TYPE_HIGH));
        frames(1);
        return ShadowDialog.getLatestDialog();
    }

    private Button answerButton(Dialog riddle, boolean right) {
        ViewGroup answers = riddle.findViewById(R.id.answers_container);
        String[] options = new String[answers.getChildCount()];
        for (int i = 0; i < options.length; i++) options[i] = ((Button) answers.getChildAt(i)).getText().toString();
        // Looked up by the question and answers as shown; a pair never seen by correctAnswers
        // would make get return null, and unboxing it would throw.
        int correct = correctAnswers().get(text(riddle.getWindow().getDecorView(), R.id.tv_question)
                + Arrays.toString(options));
        for (int i = 0; i < options.length; i++) {
            // Returns the correct option when right is true, otherwise the first wrong option.
            if ((i == correct) == right) return (Button) answers.getChildAt(i);
        }
        throw new AssertionError("no such answer");
    }

    /** Every riddle the manager holds, by question and answers: its window makes repeated draws cover them all. */
    private static Map<String, Integer> correctAnswers() {
        RiddleManager manager = new RiddleManager();
        Map<String, Integer> correct = new HashMap<>();
        for (int i = 0; i < 4000; i++) {
            Riddle r = manager.getRandomRiddle();
            correct.put(r.getQuestion() + Arrays.toString(r.getAnswers()), r.getCorrectAnswer());
        }
        return correct;
    }

    @Test
    public void hudFollowsTheEngine() {
        // Two frames let the values from the reset and the first update land in the HUD.
        frames(2);
        String scoreLabel = activity.getString(R.string.score);
        assertTrue(text(activity, R.id.tv_score).startsWith(scoreLabel));
        // 3 is the starting health reported by the reset in onCreate.
        assertEquals(3, health());
        assertEquals(engine.getDifficultyManager().getDifficultyName(), text(activity, R.id.tv_difficulty));
        assertEquals(engine.getDifficultyManager().getDifficultyColor(),
                ((TextView) activity.findViewById(R.id.tv_difficulty)).getCurrentTextColor());

        float x = engine.getPlayer().getX();
        // Five coins at the player are collected in one frame, giving 5 coins and a combo of 5.
        for (int i = 0; i < 5; i++) engine.getCoinsList().add(new Coin(x, 0.5f, 0));
        engine.getPowerUpsList().add(new PowerUp(x, 1f, 0, PowerUp.TYPE_MAGNET));
        frames(1);
        assertEquals(activity.getString(R.string.coins) + ": 5", text(activity, R.id.tv_coins));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_combo).getVisibility());
        assertTrue(text(activity, R.id.tv_combo).contains("5"));
        assertEquals(new PowerUp(0, 0, 0, PowerUp.TYPE_MAGNET).getDisplayName(), text(activity, R.id.tv_powerup));
        // Three seconds outlast both FEEDBACK_MS and LEVEL_TRANSITION_MS, so both texts are
        // hidden.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_combo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_powerup).getVisibility());

        engine.takeDamage(1);
        // No idle is needed: the test runs on the UI thread, so the health callback applies at
        // once.
        assertEquals(2, health());

        assertEquals(View.GONE, activity.findViewById(R.id.special_mode_indicator).getVisibility());
        engine.getDifficultyManager().triggerGoldRush();
        play(1);
        // Idling 300 ms lets hudRefresh, which runs every 250 ms, see the active gold rush.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.special_mode_indicator).getVisibility());
        // Matches the gold-rush label set by refreshDifficultyHud.
        assertTrue(text(activity, R.id.tv_special_mode).contains("זהב"));
        assertTrue(((ProgressBar) activity.findViewById(R.id.progress_difficulty)).getProgress() > 0);
        // Ten more seconds are taken as long enough for gold rush to end.
        play(10);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.special_mode_indicator).getVisibility());
    }

    @Test
    public void controlsMoveThePlayer() {
        Player player = engine.getPlayer();
        activity.findViewById(R.id.btn_jump).performClick();
        assertTrue(player.isJumping());
        play(2);
        assertFalse(player.isJumping());

        activity.findViewById(R.id.btn_high_jump).performClick();
        play(0.4f);
        assertTrue(player.getY() > 2.5f); // above a normal jump's peak of 2
        play(2);

        touch(R.id.btn_slide, MotionEvent.ACTION_DOWN);
        assertTrue(player.isSliding());
        touch(R.id.btn_slide, MotionEvent.ACTION_UP);
        assertFalse(player.isSliding());

        touch(R.id.btn_left, MotionEvent.ACTION_DOWN);
        touch(R.id.btn_left, MotionEvent.ACTION_UP);
        // From the middle lane 1, one move left gives lane 0 and two moves right give lane 2.
        assertEquals(0, player.getCurrentLane());
        for (int i = 0; i < 2; i++) {
            touch(R.id.btn_right, MotionEvent.ACTION_DOWN);
            touch(R.id.btn_right, MotionEvent.ACTION_UP);
        }
        assertEquals(2, player.getCurrentLane());
        play(1);
        // Lane 2 sits at x 2.5 once the lane change has finished within play(1).
        assertEquals(2.5f, player.getX(), 0.001f);

        touch(R.id.btn_sprint, MotionEvent.ACTION_DOWN);
        assertTrue(player.isSprinting());
        touch(R.id.btn_sprint, MotionEvent.ACTION_UP);
        assertFalse(player.isSprinting());

        activity.findViewById(R.id.btn_pause).performClick();
        assertTrue(engine.isPaused());
    }

    @Test
    public void obstacleHitPausesAndAsksARiddle() {
        frames(1);
        Dialog riddle = hitObstacle();
        assertTrue(riddle.isShowing());
        assertTrue(engine.isPaused());
        View root = riddle.getWindow().getDecorView();
        assertFalse(text(root, R.id.tv_category).isEmpty());
        assertFalse(text(root, R.id.tv_question).isEmpty());
        assertEquals(4, ((ViewGroup) riddle.findViewById(R.id.answers_container)).getChildCount());
        // The timer shows 10 before any tick; after 3 s, rounding the remaining milliseconds up
        // gives 7.
        assertEquals("10", text(root, R.id.tv_timer));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("7", text(root, R.id.tv_timer));

        int score = engine.getScore();
        answerButton(riddle, true).performClick();
        assertEquals(View.VISIBLE, riddle.findViewById(R.id.feedback_overlay).getVisibility());
        assertEquals(activity.getString(R.string.correct), text(root, R.id.tv_feedback));
        // Two seconds cover FEEDBACK_MS of 1.5 s, after which the dialog closes and the engine
        // unpauses.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(riddle.isShowing());
        assertFalse(engine.isPaused());
        frames(1);
        // Checked with >= rather than == because the next frame can add running score.
        assertTrue(engine.getScore() >= score + 100); // the reward stays once the game goes on
    }

    @Test
    public void wrongAnswerOrTimeOutCostsALifeAndARightAnswerDoesNot() {
        frames(1);
        Dialog riddle = hitObstacle();
        answerButton(riddle, false).performClick();
        // Starting health of 3, minus one for the wrong answer.
        assertEquals(2, health());
        assertEquals(activity.getString(R.string.wrong), text(riddle.getWindow().getDecorView(), R.id.tv_feedback));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(engine.isPaused());

        riddle = hitObstacle();
        // Eleven seconds let the 10 s timer finish, which answers with -1 and costs a life.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(1, health());
        assertEquals(activity.getString(R.string.wrong), text(riddle.getWindow().getDecorView(), R.id.tv_feedback));
        // Lets the timed-out dialog close before the next hit, since askRiddle ignores hits while
        // a riddle is showing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        int coins = engine.getCoins();
        riddle = hitObstacle();
        answerButton(riddle, true).performClick();
        assertEquals(1, health());
        assertTrue(engine.getCoins() > coins);
    }

    @Test
    public void levelChangeShowsTheTransitionOverlay() {
        View overlay = activity.findViewById(R.id.level_transition_overlay);
        frames(1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The reset during setup reported level 1, so the overlay is up after the first frame.
        assertTrue(text(activity, R.id.tv_level_number).contains("1"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, overlay.getVisibility());

        play(35); // 300 m at the first level's speed
        assertEquals(2, engine.getDifficultyManager().getCurrentDifficulty());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(text(activity, R.id.tv_level_number).contains("2"));
        assertEquals(engine.getDifficultyManager().getDifficultyName(), text(activity, R.id.tv_level_name));
        assertEquals(engine.getWorldTheme().getThemeName(), text(activity, R.id.tv_level_tip));
    }

    @Test
    public void pauseResumesOrQuitsWithTheResult() {
        View overlay = activity.findViewById(R.id.pause_overlay);
        activity.findViewById(R.id.btn_pause).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(engine.isPaused());
        activity.findViewById(R.id.btn_resume).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(engine.isPaused());

        // Leaving the screen pauses the game; coming back shows the overlay
        controller.pause().resume();
        assertTrue(engine.isPaused());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        engine.addCoins(4);
        activity.findViewById(R.id.btn_quit).performClick();
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(4, shadow.getResultIntent().getIntExtra("coins", -1));
        // Level 1, since nothing in this test advances the difficulty.
        assertEquals(1, shadow.getResultIntent().getIntExtra("level", -1));
    }

    @Test
    public void gameOverPlaysAgainOrExitsToTheMainScreenWithItsStats() {
        frames(1);
        // One correct answer first, so score and coins are non-zero before game over.
        answerButton(hitObstacle(), true).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Three damage from full health ends the game; the dialog shows without idling because the
        // callback runs on this thread.
        engine.takeDamage(3);
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        View root = over.getWindow().getDecorView();
        assertTrue(text(root, R.id.tv_final_coins).endsWith(": " + engine.getCoins()));
        assertTrue(text(root, R.id.tv_final_score).endsWith(": " + engine.getScore()));

        over.findViewById(R.id.btn_play_again).performClick();
        assertFalse(over.isShowing());
        // The reset restored full health and reported it back to the HUD.
        assertEquals(3, health());
        assertFalse(engine.isPaused());
        frames(1);
        assertEquals(View.GONE, activity.findViewById(R.id.pause_overlay).getVisibility());

        engine.addCoins(6);
        engine.takeDamage(3);
        over = ShadowDialog.getLatestDialog();
        over.findViewById(R.id.btn_exit).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // Delivers the game's result to MainActivity as if it had come back from the game. The
        // coins read 6 because play-again reset them to 0 before the 6 added above.
        shadowOf(main).receiveResult(new Intent(main, GameActivity.class), shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("6", text(main, R.id.tv_total_coins));
        assertEquals(String.valueOf(shadow.getResultIntent().getIntExtra("score", -1)), text(main, R.id.tv_high_score));
    }

    @Test
    public void framesRenderObjectsShieldInvincibilityAndParticles() {
        // One object of each kind is placed ahead of the player, so the renderer draws every mesh
        // type.
        engine.getCoinsList().add(new Coin(2.5f, 0.5f, -20));
        engine.getFruitsList().add(new Fruit(-2.5f, 0.5f, -20, Fruit.TYPE_GRAPE));
        engine.getObstaclesList().add(new Obstacle(2.5f, 0, -30, Obstacle.TYPE_BARRIER));
        engine.getBombsList().add(new Bomb(-2.5f, 0.3f, -30));
        engine.getEnemiesList().add(new Enemy(0, 0, -40, Enemy.TYPE_BAT));
        // The shield and invincibility power-ups at the player are collected in the first frame,
        // which also spawns particles and a screen flash.
        engine.getPowerUpsList().add(new PowerUp(0, 1f, 0, PowerUp.TYPE_SHIELD));
        engine.getPowerUpsList().add(new PowerUp(0, 1f, 0, PowerUp.TYPE_INVINCIBLE));
        engine.getPowerUpsList().add(new PowerUp(0, 1f, -50, PowerUp.TYPE_SPEED_BOOST));
        frames(1);
        assertTrue(engine.hasShield());
        assertTrue(engine.isInvincible());
        assertNotEquals(0, engine.getParticleSystem().getParticles().size());
        assertTrue(engine.getScreenEffects().getFlashIntensity() > 0);
        // Thirty more frames render the effects as they fade; clearing the particles then checks a
        // frame where ParticleRenderer finds nothing live and returns early.
        frames(30);
        engine.getParticleSystem().getParticles().clear();
        frames(1);
    }
}
