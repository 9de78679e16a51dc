/*
 * Drives the launched main screen through Robolectric and checks it against the "game" shared
 * preferences. It covers the stored stats shown on launch, the disclaimer dialog on first launch,
 * and the consent box that enables Start only once the disclaimer is read. It also covers the
 * legal text dialogs and how a game result is merged into the saved stats. Each launch builds a
 * fresh activity, so later launches in a test read whatever earlier launches and the test itself
 * committed. The last test checks the numbers in R.java against what the packaged resources
 * report.
 */
package com.lantevik.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Jobs 1 to 5: the main screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opens the same preferences file the activity reads and writes. Tests commit to it before
     * launching so the activity sees the values, and read it afterwards to check what was saved.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    private static MainActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so any
        // dialog shown at startup is already open when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares the three stat labels as text, so expected values are the displayed numbers written
     * as strings.
     */
    private static void assertStats(Activity activity, String score, String coins, String level) {
        assertEquals(score, text(activity, R.id.tv_high_score));
        assertEquals(coins, text(activity, R.id.tv_total_coins));
        assertEquals(level, text(activity, R.id.tv_max_level));
    }

    @Test
    public void showsStoredStatsWithFirstLaunchDefaults() {
        // With nothing stored, score and coins read 0 and the level reads 1. The second launch
        // shows the committed values unchanged.
        assertStats(launch(), "0", "0", "1");

        // commit() writes synchronously, so the next launch already reads these values.
        prefs().edit().putInt("highScore", 420).putInt("totalCoins", 33).putInt("maxLevel", 4).commit();
        assertStats(launch(), "420", "33", "4");
    }

    @Test
    public void firstTimeDisclaimerCannotBeCancelledAndAcceptingStoresIt() {
        launch();
        // The disclaimer is the latest dialog because nothing has been stored as read yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Back on a non-cancelable dialog must leave it open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work so the dismiss and the click handler's effects are done
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("hasReadDisclaimer", false));

        // Clearing the shadow's record means a null on the next launch shows no dialog was opened
        // at all.
        ShadowAlertDialog.reset();
        launch();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void consentGatesStartUntilTheDisclaimerIsReadAndIsRestored() {
        MainActivity activity = launch();
        Button start = activity.findViewById(R.id.btn_start);
        CheckBox consent = activity.findViewById(R.id.cb_consent);
        // Start begins disabled because neither consent nor the read disclaimer is stored yet.
        assertFalse(start.isEnabled());

        // Ticked before the disclaimer is read: consent is stored, Start stays off
        consent.performClick();
        assertFalse(start.isEnabled());
        // A disabled Start is also dimmed to half alpha; once enabled it returns to full alpha.
        assertEquals(0.5f, start.getAlpha(), 0f);
        assertTrue(prefs().getBoolean("hasConsented", false));

        // Accepting the disclaimer now enables Start, since consent was already stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(start.isEnabled());
        assertEquals(1f, start.getAlpha(), 0f);

        // While the disclaimer stays read, unticking disables Start and ticking again re-enables
        // it.
        consent.performClick();
        assertFalse(start.isEnabled());
        consent.performClick();
        assertTrue(start.isEnabled());

        // A new launch restores the box's checked state and Start's enabled state from the stored
        // flags.
        MainActivity relaunched = launch();
        assertTrue(((CheckBox) relaunched.findViewById(R.id.cb_consent)).isChecked());
        assertTrue(relaunched.findViewById(R.id.btn_start).isEnabled());
    }

    @Test
    public void legalLinksOpenTheirTextInAScrollableDialog() {
        // Stored as read so no disclaimer opens at launch; the latest dialog is then always the
        // one the link opened.
        prefs().edit().putBoolean("hasReadDisclaimer", true).commit();
        MainActivity activity = launch();
        // Each row pairs a clickable view id with the title and content string ids its dialog must
        // show.
        int[][] links = {
                {R.id.tv_terms, R.string.terms_title, R.string.terms_content},
                {R.id.tv_privacy, R.string.privacy_title, R.string.privacy_content},
                {R.id.tv_disclaimer, R.string.disclaimer_title, R.string.disclaimer_content}};
        for (int[] link : links) {
            activity.findViewById(link[0]).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(link[1]), shadowOf(dialog).getTitle().toString());
            // The dialog's view is a ScrollView whose first child is the TextView holding the
            // text.
            ScrollView scroll = (ScrollView) shadowOf(dialog).getView();
            assertEquals(activity.getString(link[2]), ((TextView) scroll.getChildAt(0)).getText().toString());
            // Closing each dialog before the next click keeps getLatestAlertDialog on the new one.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void startOpensTheGameAndItsResultUpdatesTheSavedStats() {
        // Both flags are set so Start is enabled at launch. Score 100, coins 10 and level 3 are
        // the baseline the result merges into.
        prefs().edit().putBoolean("hasReadDisclaimer", true).putBoolean("hasConsented", true)
                .putInt("highScore", 100).putInt("totalCoins", 10).putInt("maxLevel", 3).commit();
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_start).performClick();
        // The shadow hands out each started intent once, so every Start click needs its own fetch.
        Intent game = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // A canceled result with no data leaves every stat as it was.
        shadow.receiveResult(game, Activity.RESULT_CANCELED, null);
        assertStats(activity, "100", "10", "3");

        activity.findViewById(R.id.btn_start).performClick();
        game = shadow.getNextStartedActivityForResult().intent;
        // Worked case: score 250 beats 100 and replaces it, and coins 7 add to 10 to give 17.
        // Level 2 is below the stored 3, so the max stays 3. The same three numbers must also be
        // saved.
        shadow.receiveResult(game, Activity.RESULT_OK,
                new Intent().putExtra("score", 250).putExtra("coins", 7).putExtra("level", 2));
        assertStats(activity, "250", "17", "3");
        assertEquals(250, prefs().getInt("highScore", 0));
        assertEquals(17, prefs().getInt("totalCoins", 0));
        assertEquals(3, prefs().getInt("maxLevel", 0));
    }

    /** R.java is hand-written: each resource the app ships must sit at the number it gives. */
    @Test
    public void everyShippedResourceHasItsNumberFromRJava() throws Exception {
        // Walks each nested class of R, one per resource type, and each of its int fields, looking
        // the name up in the packaged resources.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int shipped = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // Style fields use underscores where the resource names have dots, so the name is
                // converted back before the lookup.
                String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
                int id = field.getInt(null);
                int found = res.getIdentifier(name, type.getSimpleName(), "com.lantevik.adventure");
                // getIdentifier returns 0 when no resource of that name ships, so the field is
                // skipped and not counted.
                if (found == 0) continue;
                shipped++;
                assertEquals(name, id, found);
                // Checks the reverse direction too: the number in R must resolve back to the same
                // entry name.
                assertEquals(name, res.getResourceEntryName(id));
            }
        }
        // Exactly 80 fields must match a shipped resource, so adding or removing one without
        // changing this count fails here.
        assertEquals("resources pinned in public.xml", 80, shipped);
    }
}
