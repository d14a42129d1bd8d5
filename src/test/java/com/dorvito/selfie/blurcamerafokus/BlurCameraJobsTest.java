/*
 * Tests BlurMainActivity and its BlurCameraView under Robolectric. Areas covered are the camera
 * preview and slider mapping, touch gestures on the band, photo capture to a JPEG, a gallery image
 * replacing the camera, camera switching, the rate reminder's preferences and back navigation.
 * Each test starts from a fresh working folder with one back camera registered in setUp. The
 * WhiteBalanceCamera shadow adds automatic white balance to the reported camera parameters.
 * Assertions read the view's fields and the activity's widgets directly.
 */
package com.dorvito.selfie.blurcamerafokus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import jacob.camera.TestFixtures;

/** The GL tilt-shift camera: everything in it that runs on the JVM (GL itself does not draw here). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlurCameraJobsTest.WhiteBalanceCamera.class)
public class BlurCameraJobsTest {
    /**
     * Set by open(); a test that registers extra cameras must do so before calling it.
     */
    private BlurMainActivity activity;
    private BlurCameraView view;

    /** The device's camera, which has automatic white balance. */
    @Implements(Camera.class)
    public static class WhiteBalanceCamera extends ShadowCamera {
        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // Reports "auto" as the single supported white-balance mode in the parameters the
            // activity reads.
            parameters.set("whitebalance-values", "auto");
            return parameters;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestFixtures.freshWorkingFolder();
        // Camera id 0 faces back with a 90-degree orientation; switchCameraStepsToTheNextCamera
        // adds id 1 before open.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    private void open() throws Exception {
        // setup() drives the activity through create, start and resume, so the camera is already
        // open and previewing when the test asserts.
        activity = Robolectric.buildActivity(BlurMainActivity.class).setup().get();
        view = activity.cameraView;
    }

    @Test
    public void theCameraFeedsTheRendererAndTheSlidersSetTheBand() throws Exception {
        open();
        assertNotNull(view.camera);
        assertTrue(shadowOf(view.camera).isPreviewing());
        // These are the band parameters the view starts with before any slider moves.
        assertEquals(-0.1f, view.position, 0.001);
        assertEquals(0.125f, view.radius, 0.001);
        assertEquals(0.1f, view.strength, 0.001);
        assertEquals(1.0f, view.falloff, 0.001);
        // The expected values are asserted right after with no looper idle, so each setProgress
        // must update the view synchronously.
        activity.positionBar.setProgress(750);
        activity.strengthBar.setProgress(300);
        activity.radiusBar.setProgress(1000);
        activity.falloffBar.setProgress(0);
        assertEquals(0.5f, view.position, 0.001);
        assertEquals(0.3f, view.strength, 0.001);
        assertEquals(0.25f, view.radius, 0.001);
        assertEquals(0f, view.falloff, 0.001);

        assertEquals(View.INVISIBLE, activity.overlayView.getVisibility());
        // A touch down shows the overlay at once. After the up event it hides only later, hence
        // runUntil with a 3000 ms limit instead of an immediate check.
        TestFixtures.touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        assertTrue(view.touching);
        TestFixtures.touch(view, MotionEvent.ACTION_UP, 10, 10);
        TestFixtures.runUntil(() -> activity.overlayView.getVisibility() == View.INVISIBLE, 3000);
        assertEquals(View.INVISIBLE, activity.overlayView.getVisibility());
        assertFalse(view.touching);
    }

    /**
     * Both pointers sit at x = 100 with ids 0 and 1, so only the vertical distance between them
     * changes across events.
     */
    private static MotionEvent two(int action, float y0, float y1, long time) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = 100; a.y = y0; b.x = 100; b.y = y1;
        return MotionEvent.obtain(0, time, action, 2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchAndScrollMoveTheBandAndADoubleTapResetsASlider() throws Exception {
        open();
        // A 400-pixel height gives the scroll below a known scale for the position check.
        view.layout(0, 0, 320, 400);
        float strength = view.strength;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The second finger lands at y 350, 250 pixels below the first. Each move spreads the
        // fingers 60 pixels further, reaching 550 apart after five moves.
        view.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 350, t));
        for (int i = 1; i <= 5; i++) view.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 100 - 30 * i, 350 + 30 * i, t + 20 * i));
        view.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -50, 500, t + 120));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, 100, -50, 0));
        // The fingers end 2.2 times as far apart (550 against 250); the check only asks for
        // strength to grow by more than 30 percent.
        assertTrue("the pinch widens the band", view.strength > strength * 1.3);

        float position = view.position;
        t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 5; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 100 + 20 * i, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 200, 0));
        // A 100-pixel drag is a quarter of the 400-pixel height, and the expected change is twice
        // that, 0.5, with 0.02 of slack.
        assertEquals("the band follows the finger down", position + 2f * 100 / 400, view.position, 0.02);

        SeekBar bar = activity.positionBar;
        // Two taps 100 ms apart at the same point form a double tap. Starting from progress 900,
        // the reset slider reads back as 450.
        bar.setProgress(900);
        t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        assertEquals(450, bar.getProgress());
    }

    @Test
    public void thePhotoClicksFlashesAndSavesTheRenderedFrame() throws Exception {
        open();
        View flash = activity.findViewById(R.id.flashView);
        // The click starts the flash animation and leaves a BitmapCallback on the view for the
        // next rendered frame. The test answers that callback itself, since GL draws nothing here.
        activity.findViewById(R.id.photo).performClick();
        assertNotNull(flash.getAnimation());
        BitmapCallback capture = view.callback;
        assertNotNull("the next frame is read back", capture);
        // A 40 x 30 green frame is handed to the callback as the read-back pixels.
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(10, 200, 30));
        capture.onBitmapReady(frame);
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "BlurCamera").listFiles();
        assertEquals(1, saved.length);
        // The name must be BlurCamera_ followed by an 8-digit and a 6-digit group, and the folder
        // must hold exactly this one file.
        assertTrue(saved[0].getName().matches("BlurCamera_\\d{8}_\\d{6}\\.jpg"));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        // Checking for green above 180 at the centre pixel (20, 15), where 200 was written, allows
        // for JPEG loss.
        assertTrue(Color.green(written.getPixel(20, 15)) > 180);
    }

    private File picked() throws Exception {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        File file = new File(dir, "beach.png");
        // The image is 1600 x 1200, wider than the 1280-wide scaled copy the view makes from it.
        TestFixtures.writeImage(file, 1600, 1200, Color.rgb(0, 100, 200));
        return file;
    }

    @Test
    public void aGalleryImageReplacesTheCameraAndItsButtonsWork() throws Exception {
        open();
        activity.findViewById(R.id.open).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        File image = picked();
        // receiveResult delivers the file's Uri to the activity as the gallery's answer to the
        // pick request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertNull(view.camera);
        assertNotNull(view.loadedImage);
        assertEquals(1600, view.sourceBitmap.getWidth());
        // Loading keeps the 1600-wide original as the source alongside a 1280-wide scaled copy.
        assertEquals(1280, view.scaledBitmap.getWidth());
        for (int id : new int[]{R.id.close, R.id.rotate, R.id.size, R.id.save})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.photo).getVisibility());

        // After rotating, the source is 1200 wide. The first size press then gives a 1200-wide
        // scaled copy, and the second gives 960.
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(1200, view.sourceBitmap.getWidth());
        activity.findViewById(R.id.size).performClick();
        assertEquals(1200, view.scaledBitmap.getWidth());
        activity.findViewById(R.id.size).performClick();
        assertEquals(960, view.scaledBitmap.getWidth());

        // Close drops the image, reopens the camera and swaps the photo button back in for the
        // image buttons.
        activity.findViewById(R.id.close).performClick();
        assertNull(view.loadedImage);
        assertNotNull(view.camera);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void switchCameraStepsToTheNextCamera() throws Exception {
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        open();
        // Each switch press opens the next camera id, wrapping from 1 back to 0 when two cameras
        // are registered.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.action_switch_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.action_switch_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void theRateReminderCountsStartsAndKeepsItsSpacing() throws Exception {
        open();
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        // The open() call above has already counted one start.
        assertEquals(1, prefs.getLong("starts", 0));
        // Clearing starttime and setting starts to 2 lets the check count a third start and show
        // the rate dialog.
        prefs.edit().putLong("starttime", 0).putLong("starts", 2).commit();
        activity.checkRateReminder();
        assertEquals(3, prefs.getLong("starts", 0));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.dlg_rate_title), dialog.getTitle());

        // Within 12 hours of showing it, it waits.
        ShadowAlertDialog.reset();
        // ratetime keeps the value the previous check stored, so only starttime is cleared here.
        prefs.edit().putLong("starttime", 0).commit();
        activity.checkRateReminder();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing both times makes the dialog eligible again; its negative button dismisses it
        // without setting rated.
        prefs.edit().putLong("starttime", 0).putLong("ratetime", 0).commit();
        activity.checkRateReminder();
        android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        shown.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the click and dismiss handlers finish before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertFalse(prefs.getBoolean("rated", false));

        prefs.edit().putLong("starttime", 0).putLong("ratetime", 0).commit();
        activity.checkRateReminder();
        shown = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts an ACTION_VIEW intent whose data ends with the package id,
        // and it records rated.
        shown.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
        assertTrue(prefs.getBoolean("rated", false));

        // rated is cleared so the neutral button can be pressed. That sets ratenever, after which
        // even cleared times bring no dialog.
        prefs.edit().putBoolean("rated", false).putLong("starttime", 0).putLong("ratetime", 0).commit();
        ShadowAlertDialog.reset();
        activity.checkRateReminder();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("ratenever", false));
        ShadowAlertDialog.reset();
        prefs.edit().putLong("starttime", 0).putLong("ratetime", 0).commit();
        activity.checkRateReminder();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backClosesWithoutAnAd() throws Exception {
        open();
        // The activity must already be finishing right after onBackPressed, with no looper idle in
        // between.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
