/*
 * Hosts a running game and links the engine to the Android views. onCreate adds the engine's
 * surface view to the layout, binds the touch controls to engine calls and registers this activity
 * as the engine's callback. Engine callbacks arrive off the UI thread, so each one reaches the
 * views through runOnUiThread. An obstacle hit pauses the engine and opens a timed riddle dialog.
 * The answer feeds a reward or damage back into the engine, and play resumes after a short
 * feedback delay unless game over has opened in the meantime. The main-looper handler carries
 * every delayed hide and the repeating HUD refresh, and onDestroy clears them all.
 */
package com.lantevik.adventure;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lantevik.adventure.engine.GameEngine;
import com.lantevik.adventure.engine.GameSurfaceView;
import com.lantevik.adventure.riddle.Riddle;
import com.lantevik.adventure.riddle.RiddleManager;
import com.lantevik.adventure.waves.DifficultyManager;

import java.util.Locale;

/**
 * Game screen: the GL view that runs the engine, the HUD, the controls, a riddle on every
 * obstacle hit, the level-transition and pause overlays and the game-over dialog. Quitting or
 * exiting returns RESULT_OK with score, coins and level, which MainActivity adds to its stats;
 * Back returns no result.
 */
public class GameActivity extends AppCompatActivity implements GameEngine.GameCallback {

    /** A riddle not answered in this many seconds counts as a wrong answer. */
    private static final int RIDDLE_SECONDS = 10;
    /**
     * Granted with RIDDLE_REWARD_SCORE for each correct answer, through the engine's addCoins and
     * addScore.
     */
    private static final int RIDDLE_REWARD_COINS = 5;
    private static final int RIDDLE_REWARD_SCORE = 100;
    /**
     * How long the combo text and the right-or-wrong riddle feedback stay up before they are
     * hidden or the dialog closes.
     */
    private static final long FEEDBACK_MS = 1500;
    /**
     * Length of the level overlay, also reused as the display time of a collected power-up's name.
     */
    private static final long LEVEL_TRANSITION_MS = 2000;
    /**
     * Period of hudRefresh, so the difficulty bar and the special-mode timer update four times a
     * second.
     */
    private static final long HUD_REFRESH_MS = 250;

    /**
     * Bound to the main looper, so every runnable posted here touches views on the UI thread, even
     * when it is posted from an engine callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Source of the riddle asked on each accepted obstacle hit.
     */
    private final RiddleManager riddleManager = new RiddleManager();

    private GameSurfaceView gameView;
    private GameEngine gameEngine;

    private TextView scoreText;
    private TextView coinsText;
    private TextView healthText;
    private TextView comboText;
    private TextView powerUpText;
    private TextView difficultyText;
    private ProgressBar difficultyProgress;
    private View specialModeIndicator;
    private TextView specialModeText;
    private TextView specialTimerText;
    private View levelTransitionOverlay;
    private View pauseOverlay;

    /**
     * Kept so askRiddle and onResume can tell whether a riddle currently holds the game paused.
     */
    private Dialog riddleDialog;
    /**
     * Only one timer is live at a time, because askRiddle refuses to open a second riddle;
     * answerRiddle and onDestroy cancel it.
     */
    private CountDownTimer riddleTimer;
    /**
     * Checked so a riddle cannot open over game over and a finished riddle does not unpause the
     * engine behind it.
     */
    private Dialog gameOverDialog;

    /**
     * Held as fields rather than built on each call, so removeCallbacks can find the same instance
     * that was posted earlier.
     */
    private final Runnable hideCombo = () -> comboText.setVisibility(View.GONE);
    private final Runnable hidePowerUp = () -> powerUpText.setVisibility(View.GONE);
    private final Runnable hideLevelTransition = () -> levelTransitionOverlay.setVisibility(View.GONE);

    /**
     * Progress and special modes change every frame without a callback, so the UI thread reads
     * them from the difficulty manager a few times a second while the screen is resumed.
     */
    private final Runnable hudRefresh = new Runnable() {
        @Override
        public void run() {
            refreshDifficultyHud();
            // Reschedules itself after every run; removing it in onPause is what ends the loop.
            handler.postDelayed(this, HUD_REFRESH_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar so the game uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_game);

        // The view is created in code and its engine is taken from it, so the activity drives the
        // same engine the view renders.
        gameView = new GameSurfaceView(this);
        ((FrameLayout) findViewById(R.id.game_container)).addView(gameView);
        gameEngine = gameView.getGameEngine();

        scoreText = findViewById(R.id.tv_score);
        coinsText = findViewById(R.id.tv_coins);
        healthText = findViewById(R.id.tv_health);
        comboText = findViewById(R.id.tv_combo);
        powerUpText = findViewById(R.id.tv_powerup);
        difficultyText = findViewById(R.id.tv_difficulty);
        difficultyProgress = findViewById(R.id.progress_difficulty);
        specialModeIndicator = findViewById(R.id.special_mode_indicator);
        specialModeText = findViewById(R.id.tv_special_mode);
        specialTimerText = findViewById(R.id.tv_special_timer);
        levelTransitionOverlay = findViewById(R.id.level_transition_overlay);
        pauseOverlay = findViewById(R.id.pause_overlay);

        // The listeners call into gameEngine, so they are wired only after the engine has been
        // taken from the view.
        setupControls();

        // Registered before the reset so the values the reset reports reach this activity's HUD.
        gameEngine.setCallback(this);
        // The engine has no health getter: a reset reports its start score, coins and health
        // through the callbacks, so the HUD starts from the engine's own values.
        gameEngine.resetGame();
    }

    private void setupControls() {
        // Jump and high jump act once per tap, while slide, lane moves and sprint below last as
        // long as the finger is held.
        findViewById(R.id.btn_jump).setOnClickListener(v -> gameEngine.playerJump());
        findViewById(R.id.btn_high_jump).setOnClickListener(v -> gameEngine.playerHighJump());
        findViewById(R.id.btn_pause).setOnClickListener(v -> pauseGame());
        findViewById(R.id.btn_resume).setOnClickListener(v -> resumeGame());
        // Quitting from the pause overlay returns the current totals, the same as the game-over
        // exit.
        findViewById(R.id.btn_quit).setOnClickListener(v -> finishWithResult());

        holdControl(R.id.btn_slide, gameEngine::playerSlide, gameEngine::playerStopSlide);
        holdControl(R.id.btn_left, gameEngine::playerMoveLeft, gameEngine::playerStopHorizontal);
        holdControl(R.id.btn_right, gameEngine::playerMoveRight, gameEngine::playerStopHorizontal);
        holdControl(R.id.btn_sprint, () -> gameEngine.playerSprint(true),
                () -> gameEngine.playerSprint(false));
    }

    /**
     * Runs press when the finger goes down and release when it lifts or the gesture is cancelled.
     * Returning false lets the button handle the touch too, so it still shows its pressed state.
     */
    private void holdControl(int id, Runnable press, Runnable release) {
        findViewById(id).setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            // Moves within the gesture are ignored, so press runs once per hold and release once
            // at its end.
            if (action == MotionEvent.ACTION_DOWN) {
                press.run();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                release.run();
            }
            return false;
        });
    }

    /**
     * Used by the pause button; onResume shows the same overlay when it finds the engine paused.
     */
    private void pauseGame() {
        gameEngine.setPaused(true);
        pauseOverlay.setVisibility(View.VISIBLE);
    }

    private void resumeGame() {
        pauseOverlay.setVisibility(View.GONE);
        gameEngine.setPaused(false);
    }

    /**
     * The dialog fields stay null until the first riddle or the first game over, so the null check
     * is needed.
     */
    private boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Reads the engine's totals at the moment of leaving; level is the difficulty manager's
     * current difficulty number.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("score", gameEngine.getScore());
        data.putExtra("coins", gameEngine.getCoins());
        data.putExtra("level", gameEngine.getDifficultyManager().getCurrentDifficulty());
        setResult(RESULT_OK, data);
        finish();
    }

    private void refreshDifficultyHud() {
        DifficultyManager manager = gameEngine.getDifficultyManager();
        // The fraction is multiplied by 100 and truncated, so 0.375 becomes a progress of 37.
        difficultyProgress.setProgress((int) (manager.getProgressToNextDifficulty() * 100));

        // The modes are checked in a fixed order, so if several are active at once the indicator
        // shows frenzy first, then gold rush, then slow motion.
        String mode = null;
        float remaining = 0;
        if (manager.isFrenzyMode()) {
            mode = "🔥 טירוף!";
            remaining = manager.getFrenzyTimeRemaining();
        } else if (manager.isGoldRush()) {
            mode = "💰 בהלת זהב!";
            remaining = manager.getGoldRushTimeRemaining();
        } else if (manager.isSlowMotion()) {
            mode = "⏱️ הילוך איטי";
            remaining = manager.getSlowMotionTimeRemaining();
        }
        // A null mode means no special mode is active, which hides the indicator.
        specialModeIndicator.setVisibility(mode == null ? View.GONE : View.VISIBLE);
        if (mode != null) {
            specialModeText.setText(mode);
            // Negative remaining time is clamped to 0, and Locale.US keeps a dot as the decimal
            // separator; for example, 3.46 s shows as 3.5.
            specialTimerText.setText(String.format(Locale.US, "%.1f", Math.max(0, remaining)));
        }
    }

    /**
     * Removing the pending hide before posting it again gives each new message its full duration,
     * instead of letting an older hide cut it short.
     */
    private void showFor(TextView view, String text, Runnable hide, long millis) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, millis);
    }

    // === GameEngine.GameCallback: called on the GL thread, so views change on the UI thread ===

    @Override
    public void onScoreUpdated(int newScore) {
        // runOnUiThread runs at once when the caller is already on the UI thread, as during the
        // reset in onCreate; otherwise it posts.
        runOnUiThread(() -> scoreText.setText(getString(R.string.score) + ": " + newScore));
    }

    @Override
    public void onCoinsUpdated(int newCoins) {
        runOnUiThread(() -> coinsText.setText(getString(R.string.coins) + ": " + newCoins));
    }

    @Override
    public void onHealthUpdated(int newHealth) {
        runOnUiThread(() -> healthText.setText("❤️ " + newHealth));
    }

    @Override
    public void onGameOver() {
        // Game over can also come from takeDamage inside a riddle answer, which already runs on
        // the UI thread.
        runOnUiThread(this::showGameOver);
    }

    @Override
    public void onDifficultyChanged(int level, String name) {
        runOnUiThread(() -> {
            difficultyText.setText(name);
            // The color is read from the manager after the change, so it matches the new level.
            difficultyText.setTextColor(gameEngine.getDifficultyManager().getDifficultyColor());
            ((TextView) findViewById(R.id.tv_level_number)).setText("שלב " + level);
            ((TextView) findViewById(R.id.tv_level_name)).setText(name);
            ((TextView) findViewById(R.id.tv_level_tip)).setText(gameEngine.getWorldTheme().getThemeName());
            levelTransitionOverlay.setVisibility(View.VISIBLE);
            // Removing the pending hide restarts the window of LEVEL_TRANSITION_MS when levels
            // change in quick succession.
            handler.removeCallbacks(hideLevelTransition);
            handler.postDelayed(hideLevelTransition, LEVEL_TRANSITION_MS);
        });
    }

    @Override
    public void onCombo(int count) {
        // For example, a count of 5 shows a label containing x5, which hides after FEEDBACK_MS.
        runOnUiThread(() -> showFor(comboText, "קומבו x" + count + "!", hideCombo, FEEDBACK_MS));
    }

    @Override
    public void onPowerUpCollected(String name) {
        // Power-up names stay up for LEVEL_TRANSITION_MS, longer than combo labels.
        runOnUiThread(() -> showFor(powerUpText, name, hidePowerUp, LEVEL_TRANSITION_MS));
    }

    @Override
    public void onObstacleHit() {
        runOnUiThread(this::askRiddle);
    }

    // === Riddle ===

    /**
     * Pauses the game and asks one riddle; a hit while a riddle is open asks nothing more.
     */
    private void askRiddle() {
        // Also skips the riddle when the activity is finishing or game over is up, so no riddle
        // covers the result.
        if (isFinishing() || isShowing(riddleDialog) || isShowing(gameOverDialog)) return;
        Riddle riddle = riddleManager.getRandomRiddle();
        // Paused before the dialog is built, so the engine does not advance while the player
        // reads.
        gameEngine.setPaused(true);

        Dialog dialog = new Dialog(this, R.style.RiddleDialog);
        dialog.setTitle(R.string.riddle_title);
        dialog.setContentView(R.layout.dialog_riddle);
        // Not cancelable: Back and outside taps cannot close the dialog, so only an answer or the
        // timeout ends the riddle.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tv_category)).setText(riddle.getCategoryDisplayName());
        ((TextView) dialog.findViewById(R.id.tv_question)).setText(riddle.getQuestion());

        LinearLayout answers = dialog.findViewById(R.id.answers_container);
        String[] options = riddle.getAnswers();
        for (int i = 0; i < options.length; i++) {
            Button answer = new Button(dialog.getContext());
            answer.setText(options[i]);
            answer.setAllCaps(false); // English answers keep their case
            // Copied into an effectively final local because the lambda cannot capture the
            // changing loop variable.
            int index = i;
            answer.setOnClickListener(v -> answerRiddle(dialog, riddle, index));
            answers.addView(answer);
        }

        ProgressBar timerBar = dialog.findViewById(R.id.riddle_timer);
        TextView timerText = dialog.findViewById(R.id.tv_timer);
        timerBar.setMax(RIDDLE_SECONDS);
        timerBar.setProgress(RIDDLE_SECONDS);
        timerText.setText(String.valueOf(RIDDLE_SECONDS));
        // Ticks once a second for RIDDLE_SECONDS. The bar and text are set to the full value
        // beforehand because the first tick can report slightly less than the full time.
        riddleTimer = new CountDownTimer(RIDDLE_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up so the display counts 10, 9 and so on; for example, 6999 ms left
                // shows 7 rather than 6.
                int seconds = (int) Math.ceil(millisUntilFinished / 1000.0);
                timerBar.setProgress(seconds);
                timerText.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                timerBar.setProgress(0);
                timerText.setText("0");
                // Time out: index -1 is never the right answer
                answerRiddle(dialog, riddle, -1);
            }
        };

        // Stored before show so isShowing checks made from now on see this dialog.
        riddleDialog = dialog;
        dialog.show();
        // Started after show so the countdown matches what the player sees.
        riddleTimer.start();
    }

    /**
     * A right answer rewards, a wrong one or a time out costs a life. The feedback stays a moment,
     * then the game goes on unless that life ended it.
     */
    private void answerRiddle(Dialog dialog, Riddle riddle, int index) {
        // The feedback overlay doubles as the answered flag: once it is visible, later clicks and
        // a late timer finish return here.
        View feedback = dialog.findViewById(R.id.feedback_overlay);
        if (feedback.getVisibility() == View.VISIBLE) return; // already answered
        // Cancelled so the timeout cannot answer a second time after a click.
        riddleTimer.cancel();

        // The engine is told the outcome before any reward or damage is applied.
        boolean correct = riddle.isCorrect(index);
        gameEngine.onRiddleAnswered(correct);
        if (correct) {
            gameEngine.addCoins(RIDDLE_REWARD_COINS);
            gameEngine.addScore(RIDDLE_REWARD_SCORE);
        } else {
            // If this takes the last life, the engine's game-over callback opens the game-over
            // dialog, which the delayed step below checks for.
            gameEngine.takeDamage(1);
        }

        TextView feedbackText = dialog.findViewById(R.id.tv_feedback);
        feedbackText.setText(correct ? R.string.correct : R.string.wrong);
        feedbackText.setTextColor(ContextCompat.getColor(this,
                correct ? R.color.health_green : R.color.danger_red));
        feedback.setVisibility(View.VISIBLE);

        // After FEEDBACK_MS the dialog closes, but the engine stays paused if game over has
        // appeared, so play does not resume behind that dialog.
        handler.postDelayed(() -> {
            dialog.dismiss();
            if (!isShowing(gameOverDialog)) {
                gameEngine.setPaused(false);
            }
        }, FEEDBACK_MS);
    }

    // === Game over ===

    private void showGameOver() {
        // A second game-over callback while the dialog is up is ignored.
        if (isFinishing() || isShowing(gameOverDialog)) return;

        Dialog dialog = new Dialog(this, R.style.RiddleDialog);
        dialog.setTitle(R.string.game_over);
        dialog.setContentView(R.layout.dialog_game_over);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tv_final_score))
                .setText(getString(R.string.score) + ": " + gameEngine.getScore());
        ((TextView) dialog.findViewById(R.id.tv_final_coins))
                .setText(getString(R.string.coins) + ": " + gameEngine.getCoins());

        dialog.findViewById(R.id.btn_play_again).setOnClickListener(v -> {
            dialog.dismiss();
            // Hidden in case the game was paused from the pause button before it ended.
            pauseOverlay.setVisibility(View.GONE);
            gameEngine.resetGame();
            // resetGame leaves the pause state as it is
            gameEngine.setPaused(false);
        });
        dialog.findViewById(R.id.btn_exit).setOnClickListener(v -> {
            dialog.dismiss();
            // Reports the final score, coins and level to the caller and closes the screen.
            finishWithResult();
        });

        gameOverDialog = dialog;
        dialog.show();
    }

    // === Lifecycle ===

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the surface view follows the activity's lifecycle.
        gameView.onResume();
        // The view paused the engine when the screen was left: show the pause overlay, unless a
        // riddle or the game-over dialog holds the game.
        if (gameEngine.isPaused() && !isShowing(riddleDialog) && !isShowing(gameOverDialog)) {
            pauseOverlay.setVisibility(View.VISIBLE);
        }
        // Starts the HUD loop at once; onPause removes it again.
        handler.post(hudRefresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view pauses together with the screen, and the HUD loop stops while nothing is
        // visible.
        gameView.onPause();
        handler.removeCallbacks(hudRefresh);
    }

    @Override
    protected void onDestroy() {
        // Clears every pending hide, the HUD loop and any pending riddle dismissal, so none of
        // them runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // The timer is cancelled and open dialogs are dismissed, so no countdown fires and no
        // window stays attached to a destroyed activity.
        if (riddleTimer != null) riddleTimer.cancel();
        if (isShowing(riddleDialog)) riddleDialog.dismiss();
        if (isShowing(gameOverDialog)) gameOverDialog.dismiss();
        super.onDestroy();
    }
}
