/*
 * Follows a launch chain of up to twelve activities in Robolectric until FrontPageActivity
 * appears, and fails if the chain stops anywhere else. For each activity it builds and sets it up,
 * saves a screenshot, then polls. Each poll grants any new permission request, advances the main
 * looper by 250 ms and looks for a newly started activity, tapping a lone button every 40 ticks.
 * clickable collects candidate buttons, and save draws the decor view into a PNG.
 */
package com.dorvito.selfie.blurcamerafokus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device would: the launcher activity from the manifest, Allow on every
 * permission request, the clock running, each started activity followed and a tap on the one
 * button a screen offers when it waits. Each screen it reaches is saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void reachesFrontPage() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity activity = null;
        int shot = 0;
        // Twelve steps bound a chain that might loop. A null intent, whether there is no launcher
        // activity or a screen started nothing, ends the loop.
        for (int step = 0; step < 12 && intent != null; step++) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            ShadowActivity shadow = shadowOf(activity);
            save(activity, new File(screens, (shot++) + "_" + cls.getSimpleName() + ".png"));
            if (cls.getSimpleName().equals("FrontPageActivity")) break;
            intent = null;
            ShadowActivity.PermissionsRequest answered = null;
            // 400 ticks of 250 ms give each screen up to 100 seconds of simulated time; a
            // finishing activity ends the wait early.
            for (int tick = 0; tick < 400 && intent == null && !activity.isFinishing(); tick++) {
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                // The identity comparison answers each request object once, so a request that is
                // still the last one reported is not granted twice.
                if (request != null && request != answered) {
                    answered = request;
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                    // A new int array is all zeros, which equals
                    // PackageManager.PERMISSION_GRANTED, so every requested permission reports as
                    // granted.
                    int[] granted = new int[request.requestedPermissions.length];
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(5);
                intent = shadow.getNextStartedActivity();
                // The permission dialog is the system's, not a screen of the app.
                if (intent != null && intent.getComponent() == null) intent = null;
                // Checks only every 40th tick, which is every 10 simulated seconds, and taps only
                // when exactly one clickable view exists, so a screen offering choices is left
                // alone.
                if (intent == null && tick % 40 == 39) {
                    List<View> buttons = new ArrayList<>();
                    clickable(activity.getWindow().getDecorView(), buttons);
                    if (buttons.size() == 1) {
                        save(activity, new File(screens, (shot++) + "_" + cls.getSimpleName() + ".png"));
                        buttons.get(0).performClick();
                        intent = shadow.getNextStartedActivity();
                    }
                }
            }
        }
        // If the steps or intents run out first, activity is the last screen reached and the name
        // check fails. If there was no launch intent at all, activity is null and this line
        // throws.
        assertEquals("FrontPageActivity", activity.getClass().getSimpleName());
    }

    private static void clickable(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        // A hidden view's whole subtree is skipped by the check above, but a disabled view's
        // children are still searched.
        if (view.isEnabled() && view.hasOnClickListeners()) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickable(((ViewGroup) view).getChildAt(i), found);
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A size of at least 1 keeps createBitmap from failing when the decor view has not been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
