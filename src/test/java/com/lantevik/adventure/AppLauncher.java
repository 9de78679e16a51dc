/*
 * Drives the app without a device, using JUnit to run a single Robolectric test. main runs this
 * class through JUnitCore, prints the trace of each failure and sets the process exit code from
 * the result. The test resolves the launcher activity, brings it to the resumed state and drains
 * the main looper. It then walks the visible view tree for text and renders the window to a PNG
 * file in OUT.
 */
package com.lantevik.adventure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the Android host here. Like a launcher, it asks the package manager
 * for the app's launch intent, starts that activity, prints the texts on its screen (and on a
 * dialog it shows) and writes screenshots/main.png. Not a *Test class, so `mvn test` skips it.
 * Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class AppLauncher {
    /**
     * The output folder comes from the screenshots system property, with a default of the same
     * name.
     */
    private static final File OUT = new File(System.getProperty("screenshots", "screenshots"));

    public static void main(String[] args) {
        // Set before JUnitCore starts, so Robolectric reads it when it loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit code is 0 only when the run had no failures.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the posted work so the screen is in its settled state before it is read.
        ShadowLooper.idleMainLooper();

        System.out.println("== " + launcher.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        shoot(activity.getWindow().getDecorView(), "main.png");

        // This is the most recently created dialog, printed and captured only if it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
            shoot(dialog.getWindow().getDecorView(), "dialog.png");
        }
    }

    private static void printTexts(View view) {
        // Views that are not visible are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void shoot(View root, String name) throws Exception {
        // Jumps drawables to their current states, so the picture shows them settled rather than
        // mid-animation.
        root.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // If the folder cannot be created, opening the stream below throws.
        OUT.mkdirs();
        File file = new File(OUT, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote " + file.getPath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
