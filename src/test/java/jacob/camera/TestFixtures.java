package jacob.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.opencv.android.OpenCVLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jacob.camera.utils.StoragePaths;

/** What the tests share: a fresh working folder, a finger, and a clock that runs. */
public class TestFixtures {

    /** Loads OpenCV and the app's native filters, as the app's start does. */
    public static void loadNativeLibraries() {
        // Fails here, at set-up, when OpenCV cannot load, so a later failure in the editor's
        // filters is not mistaken for a fault in the code under test.
        if (!OpenCVLoader.initDebug()) throw new AssertionError("OpenCV did not load");
        System.loadLibrary("EditFilters");
    }

    /** Points the app's working folder at a new empty folder. */
    public static File freshWorkingFolder() throws Exception {
        File dir = Files.createTempDirectory("work").toFile();
        // Every folder field points at the one temp folder, so whichever field the app reads, its
        // files land where the tests look. The trailing slash lets file names be appended straight
        // on.
        StoragePaths.basePath = StoragePaths.baseDir = StoragePaths.dataPath = StoragePaths.workDir =
                StoragePaths.cacheDir = StoragePaths.dataFolder = dir.getPath() + "/";
        return dir;
    }

    /** Writes an image of one colour as a PNG and returns its path. */
    public static String writeImage(File file, int width, int height, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Sends one single-pointer event at (x, y), with the current uptime as both down and event
     * time. The event is recycled after dispatch, so the view must not keep it.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down and up on the view. */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /** The colour a swatch's round background was given. */
    public static int swatchColour(View swatch) {
        // The swatch's background must be a GradientDrawable, or this cast throws.
        return ((android.graphics.drawable.GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
    }

    /** Lets the main looper and background tasks run until the condition holds. */
    public static void runUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        // Each round runs the main looper 100 ms ahead, then sleeps 10 ms of real time so
        // background threads can progress. Only the 10 ms counts, so 5000 allows up to 500 rounds.
        // This can return with the condition still false, so callers assert afterwards.
        for (long waited = 0; waited < maxMillis && !condition.getAsBoolean(); waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
