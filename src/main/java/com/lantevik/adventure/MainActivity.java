/*
 * Shows the start screen: it reads the best score, coin total and highest level from the private
 * preferences file "game", and gates the start button on two stored flags, hasConsented and
 * hasReadDisclaimer. On a first launch, a disclaimer dialog that cannot be dismissed sets the read
 * flag, and every change of the checkbox writes the consent flag. Starting launches GameActivity
 * with request code 1, and onActivityResult folds the returned score, coins and level into the
 * saved totals and refreshes the three counters. Every handler reads and writes the same
 * preferences file, so its key names must stay in step.
 */
package com.lantevik.adventure;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main Activity - Entry screen with high score, consent checkbox, legal text, and navigation
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as fields because the checkbox listener and the disclaimer dialog callback both toggle
     * the button after onCreate returns.
     */
    private Button startButton;
    private CheckBox consentCheckbox;

    /**
     * In-memory copies of the saved totals; their starting values match the defaults in
     * loadGameData, so a fresh install shows 0, 0 and level 1.
     */
    private int highScore = 0;
    private int totalCoins = 0;
    private int maxLevel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide system UI for fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Initialize views
        startButton = findViewById(R.id.btn_start);
        consentCheckbox = findViewById(R.id.cb_consent);
        TextView highScoreText = findViewById(R.id.tv_high_score);
        TextView coinsText = findViewById(R.id.tv_total_coins);
        TextView maxLevelText = findViewById(R.id.tv_max_level);

        TextView termsLink = findViewById(R.id.tv_terms);
        TextView privacyLink = findViewById(R.id.tv_privacy);
        TextView disclaimerLink = findViewById(R.id.tv_disclaimer);

        // Load saved game data
        loadGameData();

        // Update UI with saved data
        highScoreText.setText(String.valueOf(highScore));
        coinsText.setText(String.valueOf(totalCoins));
        maxLevelText.setText(String.valueOf(maxLevel));

        // Check if user already consented AND read disclaimer
        boolean hasConsented = getSharedPreferences("game", MODE_PRIVATE).getBoolean("hasConsented", false);
        // Each flag defaults to false, so a fresh install has neither consent nor a read
        // disclaimer.
        boolean hasReadDisclaimer = getSharedPreferences("game", MODE_PRIVATE).getBoolean("hasReadDisclaimer", false);

        // Only when both flags are set does this restore the ticked box and the enabled, fully
        // opaque button; in any other state this block leaves the button as it is.
        if (hasConsented && hasReadDisclaimer) {
            consentCheckbox.setChecked(true);
            startButton.setEnabled(true);
            startButton.setAlpha(1.0f);
        }

        // First-time users MUST read the disclaimer before playing
        if (!hasReadDisclaimer) {
            // The dialog is built with setCancelable(false), so back or an outside touch cannot
            // close it and the read flag is set only through its confirm button.
            showFirstTimeDisclaimer();
        }

        // Enable start button only when consent is checked AND disclaimer is read
        consentCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Re-reads the flag from preferences instead of using the value from onCreate, so a
            // disclaimer confirmed after the screen opened is seen here.
            boolean readDisclaimer = getSharedPreferences("game", MODE_PRIVATE).getBoolean("hasReadDisclaimer", false);
            startButton.setEnabled(isChecked && readDisclaimer);
            // Half alpha marks the disabled state; enabled and alpha follow the same condition so
            // they never disagree.
            startButton.setAlpha(isChecked && readDisclaimer ? 1.0f : 0.5f);

            // Save consent; unticking withdraws it.
            getSharedPreferences("game", MODE_PRIVATE).edit()
                    .putBoolean("hasConsented", isChecked)
                    .apply();
        });

        // Terms link click - show expanded legal text
        termsLink.setOnClickListener(v -> showLegalDialog(
                getString(R.string.terms_title),
                getString(R.string.terms_content)));

        // Privacy link click - show expanded legal text
        privacyLink.setOnClickListener(v -> showLegalDialog(
                getString(R.string.privacy_title),
                getString(R.string.privacy_content)));

        // Disclaimer link click - show expanded legal text
        disclaimerLink.setOnClickListener(v -> showLegalDialog(
                getString(R.string.disclaimer_title),
                getString(R.string.disclaimer_content)));

        // Start button click
        startButton.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, GameActivity.class);
            // Request code 1 is what onActivityResult matches; the game screen must finish with
            // RESULT_OK and the score, coins and level extras for the totals to change.
            startActivityForResult(intent, 1);
        });
    }

    /**
     * Show legal dialog (terms, privacy, disclaimer) in scrollable format
     */
    private void showLegalDialog(String title, String content) {
        // The text sits in a ScrollView so long legal content can scroll inside the dialog;
        // padding values are in pixels.
        ScrollView scrollView = new ScrollView(this);
        TextView textView = new TextView(this);
        textView.setText(content);
        textView.setPadding(48, 32, 48, 32);
        textView.setTextSize(14);
        textView.setTextColor(0xFFCCCCCC);
        textView.setLineSpacing(4, 1.2f);
        scrollView.addView(textView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_RunnerAdventure_Dialog);
        builder.setTitle(title);
        builder.setView(scrollView);
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton("סגור", null);

        AlertDialog dialog = builder.create();
        dialog.show();

        // The window background is set after show(), and only when getWindow returns a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        }
    }

    /**
     * Show mandatory disclaimer dialog for first-time users
     */
    private void showFirstTimeDisclaimer() {
        // Builds the same scrolling layout as showLegalDialog, but always with the disclaimer text
        // and a dialog that can only be closed through its button.
        ScrollView scrollView = new ScrollView(this);
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.disclaimer_content));
        textView.setPadding(48, 32, 48, 32);
        textView.setTextSize(14);
        textView.setTextColor(0xFFCCCCCC);
        textView.setLineSpacing(4, 1.2f);
        scrollView.addView(textView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_RunnerAdventure_Dialog);
        builder.setTitle("⚠️ גילוי נאות - קרא בבקשה!");
        builder.setView(scrollView);
        builder.setCancelable(false);
        builder.setPositiveButton("קראתי והבנתי ✓", (dialog, which) -> {
            // Mark as read
            getSharedPreferences("game", MODE_PRIVATE).edit()
                    .putBoolean("hasReadDisclaimer", true)
                    .apply();

            // Enables start only if the box is already ticked; if it is not, the checkbox listener
            // enables it later, because it re-reads the flag that was just set.
            if (consentCheckbox.isChecked()) {
                startButton.setEnabled(true);
                startButton.setAlpha(1.0f);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, a cancelled game or a missing intent are ignored, so an aborted run
        // changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            int score = data.getIntExtra("score", 0);
            int coins = data.getIntExtra("coins", 0);
            int level = data.getIntExtra("level", 1);

            // Best-of rule: with highScore 120, a returned score of 90 leaves 120 and a returned
            // 150 replaces it.
            if (score > highScore) {
                highScore = score;
            }
            if (level > maxLevel) {
                maxLevel = level;
            }
            // Coins accumulate across games: 40 saved plus 15 returned gives 55.
            totalCoins += coins;

            // Saves before refreshing the views so the preferences hold the merged totals even if
            // the view update is skipped.
            saveGameData();

            TextView highScoreText = findViewById(R.id.tv_high_score);
            TextView coinsText = findViewById(R.id.tv_total_coins);
            TextView maxLevelText = findViewById(R.id.tv_max_level);

            highScoreText.setText(String.valueOf(highScore));
            coinsText.setText(String.valueOf(totalCoins));
            maxLevelText.setText(String.valueOf(maxLevel));
        }
    }

    /**
     * Each key's default is used when it has never been saved, which gives maxLevel 1 rather than
     * 0.
     */
    private void loadGameData() {
        highScore = getSharedPreferences("game", MODE_PRIVATE).getInt("highScore", 0);
        totalCoins = getSharedPreferences("game", MODE_PRIVATE).getInt("totalCoins", 0);
        maxLevel = getSharedPreferences("game", MODE_PRIVATE).getInt("maxLevel", 1);
    }

    /**
     * apply() updates the in-memory preferences at once and writes them to disk in the background.
     */
    private void saveGameData() {
        getSharedPreferences("game", MODE_PRIVATE).edit()
                .putInt("highScore", highScore)
                .putInt("totalCoins", totalCoins)
                .putInt("maxLevel", maxLevel)
                .apply();
    }
}
