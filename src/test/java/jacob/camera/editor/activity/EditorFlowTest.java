/*
 * Tests the editor's way in: importing a picture from the gallery into the working folder, and the
 * crop screen that reshapes it before the editor opens. setUp loads OpenCV and the native filter
 * library, then points every StoragePaths folder at a fresh temporary folder. The tests then place
 * or expect input_hd.png there. CropActivity reads that file, and its apply step writes
 * input_hd.png and input.png before starting MainActivity. Failure paths are covered too: an empty
 * gallery result, and a crop whose source file has vanished.
 */
package jacob.camera.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;

import com.dorvito.selfie.blurcamerafokus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jacob.camera.TestFixtures;

/** Import and crop: the editor's way in. */
@RunWith(RobolectricTestRunner.class)
public class EditorFlowTest {
    /**
     * The per-test working folder that freshWorkingFolder made; all StoragePaths fields point into
     * it.
     */
    private File work;

    @Before
    public void setUp() throws Exception {
        // The native libraries are loaded before any activity is built in these tests.
        TestFixtures.loadNativeLibraries();
        work = TestFixtures.freshWorkingFolder();
    }

    @Test
    public void importCopiesThePickedImageAndOpensCrop() throws Exception {
        // The picked file sits beside the working folder rather than in it, so the copy to
        // input_hd.png can be told apart from the source.
        File picked = new File(work.getParentFile(), "picked.png");
        TestFixtures.writeImage(picked, 40, 30, Color.rgb(200, 100, 50));
        FrontPageActivity front = Robolectric.buildActivity(FrontPageActivity.class).setup().get();
        TestFixtures.tap(front.findViewById(R.id.iv_gallery));
        Intent pick = shadowOf(front).getNextStartedActivity();
        // The started intent is the gallery picker; feeding back RESULT_OK with the file's Uri
        // stands in for the user's pick.
        shadowOf(front).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The copy runs in the background, so the looper is pumped until the crop activity has
        // been started, for up to 5000 ms.
        TestFixtures.runUntil(() -> shadowOf(front).peekNextStartedActivity() != null, 5000);
        assertEquals(CropActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
        // Equal byte lengths show that input_hd.png holds the picked file as it was.
        assertEquals(picked.length(), new File(work, "input_hd.png").length());

        // A pick that brings nothing back: the toast, and the picker again.
        TestFixtures.tap(front.findViewById(R.id.iv_gallery));
        pick = shadowOf(front).getNextStartedActivity();
        shadowOf(front).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(front.getString(R.string.gallery_failure), ShadowToast.getTextOfLatestToast());
        assertEquals("image/*", shadowOf(front).getNextStartedActivityForResult().intent.getType());
    }

    /**
     * The crop rectangle as left, top, right, bottom in the view's image space; adding offsetX or
     * offsetY turns an edge into touch coordinates.
     */
    private static int[] rect(CropView crop) {
        return new int[]{crop.cropLeft, crop.cropTop, crop.cropRight, crop.cropBottom};
    }

    /**
     * Sends down, a move halfway, a move to the end, then up, so the view sees a gesture in two
     * move steps.
     */
    private static void drag(CropView view, float fromX, float fromY, float toX, float toY) {
        TestFixtures.touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        TestFixtures.touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        TestFixtures.touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        TestFixtures.touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void cropRatiosTurnsFlipsDragsAndApply() throws Exception {
        TestFixtures.writeImage(new File(work, "input_hd.png"), 300, 200, Color.rgb(200, 100, 50));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        // The condition never holds, so runUntil runs all 30 rounds, each idling the main looper
        // for 100 ms of its clock and sleeping 10 ms, which gives the image time to load.
        TestFixtures.runUntil(() -> false, 300);
        CropView crop = activity.overlayView;

        String[] tags = {"free", "insta", "1:1", "1:2", "3:4", "9:16", "2:1", "4:3", "16:9"};
        // Each ratio is width over height; 0 marks "free", which sets no ratio and is not checked,
        // and "insta" is expected to be square.
        double[] ratios = {0, 1, 1, 0.5, 0.75, 9 / 16.0, 2, 4 / 3.0, 16 / 9.0};
        for (int i = 0; i < 9; i++) {
            // The nine ratio buttons sit at consecutive view ids starting at 81120, in the same
            // order as tags; the 0.05 tolerance below allows for edges rounded to whole pixels.
            activity.findViewById(81120 + i).performClick();
            assertEquals(tags[i], activity.findViewById(81120 + i).getTag());
            int[] r = rect(crop);
            if (ratios[i] > 0)
                assertEquals(tags[i], ratios[i], (r[2] - r[0]) / (double) (r[3] - r[1]), 0.05);
        }

        // Back to "free" so the corner drag below is not held to a ratio.
        activity.findViewById(81120).performClick();
        int[] before = rect(crop);
        float handle = crop.offsetX + before[0], top = crop.offsetY + before[1];
        // Dragging the top-left corner 10 up and left grows the rectangle from that corner only:
        // left and top fall, and right stays put.
        drag(crop, handle, top, handle - 10, top - 10);
        int[] corner = rect(crop);
        assertTrue(corner[0] < before[0] && corner[1] < before[1]);
        assertEquals(before[2], corner[2]);

        // A drag from the centre moves the whole rectangle: its width is kept, while left and top
        // both grow, by 8 and 6 asked.
        float midX = crop.offsetX + (corner[0] + corner[2]) / 2f, midY = crop.offsetY + (corner[1] + corner[3]) / 2f;
        drag(crop, midX, midY, midX + 8, midY + 6);
        int[] moved = rect(crop);
        assertEquals(corner[2] - corner[0], moved[2] - moved[0]);
        assertTrue(moved[0] > corner[0] && moved[1] > corner[1]);

        float edge = crop.offsetX + moved[2];
        // Dragging the right edge 12 to the left moves only that edge: right shrinks and left is
        // unchanged.
        drag(crop, edge, midY + 6, edge - 12, midY + 6);
        assertTrue(crop.cropRight < moved[2]);
        assertEquals(moved[0], crop.cropLeft);

        int rotation = crop.rotation;
        TestFixtures.runUntil(() -> false, 100);
        // Rotate left, then rotate right, cancel each other, and the flips are expected to leave
        // rotation alone, so rotation ends where it began.
        for (String turn : new String[]{"RotateLeft", "RotateRight", "FlipVertical", "FlipHorizontal"}) {
            android.view.View button = activity.findViewById(android.R.id.content).findViewWithTag(turn);
            button.performClick();
        }
        assertEquals(rotation, crop.rotation);
        activity.findViewById(android.R.id.content).findViewWithTag("RotateLeft").performClick();
        assertNotEquals(rotation, crop.rotation);

        // Apply crops the source, rewrites input_hd.png and writes input.png, then starts
        // MainActivity; both sides under 200 show that the 300 by 200 picture was cut down.
        activity.findViewById(R.id.applyCrop).performClick();
        TestFixtures.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(work, "input_hd.png").getPath(), bounds);
        assertTrue("cropped: " + bounds.outWidth + "x" + bounds.outHeight, bounds.outWidth < 200 && bounds.outHeight < 200);
        assertTrue(new File(work, "input.png").isFile());
    }

    @Test
    public void aCropThatFailsWarnsAndStillOpensTheEditor() throws Exception {
        TestFixtures.writeImage(new File(work, "input_hd.png"), 300, 200, Color.rgb(200, 100, 50));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        TestFixtures.runUntil(() -> false, 300);
        // Removing the source after the screen has loaded makes the crop fail when applied.
        new File(work, "input_hd.png").delete();
        activity.findViewById(R.id.applyCrop).performClick();
        TestFixtures.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        // Even then the editor opens, with a toast saying the crop was skipped.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ERROR!! Continuing Without Crop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromCropReturnsToTheFrontPage() throws Exception {
        TestFixtures.writeImage(new File(work, "input_hd.png"), 300, 200, Color.rgb(200, 100, 50));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Back goes to the front page and finishes the crop screen.
        activity.onBackPressed();
        assertEquals(FrontPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
