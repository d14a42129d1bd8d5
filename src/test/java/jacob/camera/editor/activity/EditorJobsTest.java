/*
 * Drives MainActivity through its tools as a user would: shapes and their gestures, blur types and
 * the inside/outside mode, stroke, glow and overlay panels, a colour filter, revert and apply,
 * save and share, the tutorial, and back handling. setUp writes a 120 by 80 input_hd.png whose
 * left half is red and right half blue, plus a 60 by 40 scaled copy as input.png. open() sets the
 * tutorial flag and builds the activity, keeping its editorView. Helpers pick shapes, wait for the
 * effect worker, and measure the red/blue seam that blur softens. Many checks read
 * BlurCameraView2's private fields through ReflectionHelpers.
 */
package jacob.camera.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dorvito.selfie.blurcamerafokus.BlurCameraView2;
import com.dorvito.selfie.blurcamerafokus.R;
import com.dorvito.selfie.blurcamerafokus.ShareActivity;
import com.dorvito.selfie.blurcamerafokus.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import jacob.camera.TestFixtures;

/** The photo editor, MainActivity, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    private File work;
    /**
     * Rebuilt by each call to open(); the tests drive this activity throughout.
     */
    private MainActivity editor;
    /**
     * The editor's drawing view, taken from the activity once open() has let it load.
     */
    private BlurCameraView2 view;

    @Before
    public void setUp() throws Exception {
        TestFixtures.loadNativeLibraries();
        work = TestFixtures.freshWorkingFolder();
        Bitmap half = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.rgb(200, 40, 40));
        // Columns 60 to 119 are blue, so the full-size picture has a hard seam at x 60; there,
        // seam() compares red 200 with red 40 and gives 160 before any blur.
        for (int x = 60; x < 120; x++) for (int y = 0; y < 80; y++) half.setPixel(x, y, Color.rgb(40, 40, 200));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(work, "input_hd.png"))) {
            half.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(work, "input.png"))) {
            // The preview is half size, 60 by 40; those sides reappear in the stroke width
            // expected in strokeGlowAndOverlayFollowTheirSlidersAndSwatches.
            Bitmap.createScaledBitmap(half, 60, 40, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void open(boolean firstLaunch) throws Exception {
        // The "showTutonLaunch" flag decides whether the tutorial starts on opening; commit()
        // writes it before the activity is built.
        androidx_prefs().edit().putBoolean("showTutonLaunch", firstLaunch).commit();
        editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twenty looper rounds of 100 ms let the editor load its images before editorView is read.
        TestFixtures.runUntil(() -> false, 200);
        view = editor.editorView;
    }

    private android.content.SharedPreferences androidx_prefs() {
        // The editor's preference file, opened in mode 0 (private); the tutorial flag and
        // SAVE_COUNT are kept here.
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MainActivityPrefFileOveram", 0);
    }

    private Fragment fragment(String tag) {
        return editor.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Opens the shapes tool, waits for its ShapeCategory fragment, clicks the grid item at
     * position, then gives the shape 500 ms of looper time to be placed.
     */
    private void pickShape(int position) throws Exception {
        editor.onTagSelected("shapes");
        TestFixtures.runUntil(() -> fragment("ShapeCategory") != null, 2000);
        GridView grid = fragment("ShapeCategory").getView().findViewById(R.id.shapesGrid);
        // The clicked view comes from the adapter for that same position, and the position doubles
        // as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        TestFixtures.runUntil(() -> false, 500);
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1; the trailing arguments are meta state
     * 0, button state 0, x and y precision 1, device 0, edge flags 0, source 0 and flags 0.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = x0; a.y = y0; b.x = x1; b.y = y1;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void shapesArePickedMovedTurnedAndSized() throws Exception {
        open(false);
        editor.onTagSelected("shapes");
        TestFixtures.runUntil(() -> fragment("ShapeCategory") != null, 2000);
        View picker = fragment("ShapeCategory").getView();
        assertEquals(9, ((LinearLayout) picker.findViewById(R.id.shapeCategory)).getChildCount());
        GridView grid = picker.findViewById(R.id.shapesGrid);
        // The default category's grid holds 31 shapes, and picking one sets shapePath.
        assertEquals(31, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        TestFixtures.runUntil(() -> false, 500);
        assertNotNull(view.shapePath);

        float x = view.translateX, y = view.translateY;
        TestFixtures.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        TestFixtures.touch(view, MotionEvent.ACTION_MOVE, 112, 105);
        TestFixtures.touch(view, MotionEvent.ACTION_UP, 112, 105);
        // A one-finger drag from (100, 100) to (112, 105) moves the shape by exactly (12, 5).
        assertEquals(x + 12, view.translateX, 0.01);
        assertEquals(y + 5, view.translateY, 0.01);

        float turn = view.rotation;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The pointer index 1 is shifted into the action, so this is the second finger going down
        // at (200, 100), level with the first.
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 200, 200));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 200));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        // Moving the second finger to (200, 200) turns the line between the fingers from 0 to 45
        // degrees; the double modulo keeps the difference in 0 to 360, so a reading of -315 still
        // counts as 45.
        assertEquals(45, ((view.rotation - turn) % 360 + 360) % 360, 1);

        float scale = view.scale;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, 250, 100));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, -40 * i, 100, 250 + 40 * i, 100));
        // The fingers start 250 apart, and each move adds 80, ending 650 apart, about 2.6 times;
        // the assertion asks only for more than 1.5.
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -200, 100, 450, 100));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0));
        assertTrue("pinch grows the shape", view.scale > scale * 1.5);

        // With a shape on the picture the shapes tool opens the Size slider at the shape's size.
        editor.onTagSelected("shapes");
        TestFixtures.runUntil(() -> fragment("SeekBarFragment") != null, 2000);
        assertEquals(view.getSeekbarShapeSize(), editor.seekValues[0]);
        view.setSeekbarShapeSize(50);
        // A size of 50 maps to a scale of 1, and 10 reads back within 1 of itself.
        assertEquals(1f, view.scale, 0.01);
        view.setSeekbarShapeSize(10);
        assertEquals(10, view.getSeekbarShapeSize(), 1);

        float angle = view.rotation;
        editor.onShapePicked("rotationPlus");
        // Each rotationPlus or rotationMinus turns the shape by 5 degrees, so +5, then -5 twice,
        // leaves it 5 below where it started.
        assertEquals(angle + 5, view.rotation, 0.01);
        editor.onShapePicked("rotationMinus");
        editor.onShapePicked("rotationMinus");
        assertEquals(angle - 5, view.rotation, 0.01);
    }

    private Bitmap mainBitmap() {
        // The view's private working bitmap, which the blur types write into.
        return ReflectionHelpers.getField(view, "mainBitmap");
    }

    private void waitForEffects() throws Exception {
        // Waits until the effect worker is idle with the seek panel shown, then runs 200 ms more
        // so the result reaches the views.
        TestFixtures.runUntil(() -> editor.effectIdle && fragment("SeekBarFragment") != null, 10000);
        TestFixtures.runUntil(() -> false, 200);
    }

    /** How far apart the two halves of the picture are at the middle row: blur brings them together. */
    private static int seam(Bitmap bitmap) {
        return seam(bitmap, bitmap.getHeight() / 2);
    }

    /**
     * Compares the red channel two pixels left of the middle with one pixel right of it, on row y;
     * unblurred, the red and blue halves give 160.
     */
    private static int seam(Bitmap bitmap, int y) {
        int x = bitmap.getWidth() / 2;
        return Math.abs(Color.red(bitmap.getPixel(x - 2, y)) - Color.red(bitmap.getPixel(x + 1, y)));
    }

    private Bitmap picture() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View images = editor.findViewById(R.id.ImageViews);
        // The ImageViews container drawn as the user sees it; each side is at least 1 because
        // createBitmap rejects zero sizes.
        Bitmap shown = Bitmap.createBitmap(Math.max(1, images.getWidth()), Math.max(1, images.getHeight()), Bitmap.Config.ARGB_8888);
        images.draw(new android.graphics.Canvas(shown));
        return shown;
    }

    @Test
    public void blurTypesBlurThePictureAndTheModeButtonSwapsInsideAndOut() throws Exception {
        open(false);
        pickShape(18);
        editor.onTagSelected("blur");
        waitForEffects();
        // A seam under 100, against 160 unblurred, shows the blur that runs on opening the tool.
        assertTrue("the default Gaussian blur ran", seam(mainBitmap()) < 100);
        View panel = fragment("SeekBarFragment").getView();
        for (String type : new String[]{"MedianBlur", "RadialBlur", "ZoomBlur", "LinearBlur", "GaussianBlur"}) {
            // The working bitmap is blackened first, so a red left half after the click shows that
            // this blur type recomputed it.
            ReflectionHelpers.callInstanceMethod(mainBitmap(), "eraseColor", ReflectionHelpers.ClassParameter.from(int.class, Color.BLACK));
            panel.findViewWithTag(type).performClick();
            waitForEffects();
            assertTrue(type, Color.red(mainBitmap().getPixel(10, 20)) > 100);
            assertEquals(type, editor.currentFilter);
        }
        // The picture as shown: the blurred layer with the shape cut out, over the sharp picture.
        Bitmap shown = picture();
        int x = view.offsetX, y = view.offsetY;
        // The preview seam lies at offset plus 30: in the shape's middle row the two sides stay
        // pure, with little blue at +27 and little red at +33.
        assertTrue("sharp inside the shape", Color.blue(shown.getPixel(x + 27, y + 20)) < 60 && Color.red(shown.getPixel(x + 33, y + 20)) < 60);
        // On the top row, outside the shape, blue has spread left of the seam, so that area is
        // blurred.
        assertTrue("blurred outside it", Color.blue(shown.getPixel(x + 29, y + 1)) > 70);

        boolean flipped = view.flipped;
        // Each click on the mode button (view id 51552) toggles flipped, swapping which side of
        // the shape is blurred.
        editor.findViewById(51552).performClick();
        assertNotEquals(flipped, view.flipped);
        shown = picture();
        assertTrue("blurred inside the shape", Color.blue(shown.getPixel(x + 29, y + 20)) > 70);
        assertTrue("sharp outside it", Color.blue(shown.getPixel(x + 28, y + 1)) < 60);
        // In the inverted state the button shows blur_mode_invert, and a second click restores the
        // first state.
        assertEquals(R.drawable.blur_mode_invert, shadowOf(((android.widget.ImageView) editor.findViewById(51552)).getDrawable()).getCreatedFromResId());
        editor.findViewById(51552).performClick();
        assertEquals(flipped, view.flipped);
    }

    @Test
    public void strokeGlowAndOverlayFollowTheirSlidersAndSwatches() throws Exception {
        open(false);
        editor.onTagSelected("strokeWidth");
        // Stroke and glow refuse to open without a shape, and show these toasts instead.
        assertEquals("Please choose a shape to apply the Stroke", ShadowToast.getTextOfLatestToast());
        editor.onTagSelected("glow");
        assertEquals("Please choose a shape to apply the Glow", ShadowToast.getTextOfLatestToast());

        pickShape(0);
        editor.onTagSelected("strokeWidth");
        TestFixtures.runUntil(() -> fragment("SeekBarFragment") != null, 2000);
        SeekbarFragment panel = (SeekbarFragment) fragment("SeekBarFragment");
        // The panel's two sliders, width and opacity, are found by their fixed view ids.
        android.widget.SeekBar width = panel.getView().findViewById(8745), opacity = panel.getView().findViewById(8746);
        panel.onProgressChanged(width, 50, true);
        // Progress 50 gives 50 / 5 = 10, times (60 + 40) / 2 = 50, equals 500; divided by 800 that
        // is 0.625, plus 0.1 makes 0.725.
        assertEquals(50 / 5f * (60 + 40) / 2f / 800f + 0.1f, view.strokeWidth, 0.01);
        panel.onProgressChanged(opacity, 40, true);
        // Opacity 40 gives alpha 102, which is 40 of 100 steps of 255.
        assertEquals(102, (int) ReflectionHelpers.getField(view, "strokeAlpha"));
        // Each swatch keeps its own colour.
        assertNotEquals(TestFixtures.swatchColour(panel.getView().findViewById(136)), TestFixtures.swatchColour(panel.getView().findViewById(136 + 3)));
        // An ACTION_UP alone on a swatch is enough to apply its colour.
        TestFixtures.touch(panel.getView().findViewById(136 + 3), MotionEvent.ACTION_UP, 1, 1);
        int stroke = ReflectionHelpers.getField(view, "strokeColor");
        assertNotEquals(Color.WHITE, stroke);
        // The full-size export widens only its own copy of the stroke; the preview's stays.
        android.graphics.Paint strokePaint = ReflectionHelpers.getField(view, "strokePaint");
        float previewWidth = strokePaint.getStrokeWidth();
        // exportHdImage renders at full size, and the preview's strokePaint keeps its width
        // afterwards.
        assertNotNull(view.exportHdImage(null));
        assertEquals(previewWidth, ((android.graphics.Paint) ReflectionHelpers.getField(view, "strokePaint")).getStrokeWidth(), 0.001);

        editor.onTagSelected("glow");
        // Waits until a new seek panel has replaced the stroke one, since the tag stays the same.
        TestFixtures.runUntil(() -> fragment("SeekBarFragment") != panel, 2000);
        SeekbarFragment glow = (SeekbarFragment) fragment("SeekBarFragment");
        glow.onProgressChanged(glow.getView().findViewById(8745), 60, true);
        assertTrue((float) ReflectionHelpers.getField(view, "glowWidth") > 0);
        TestFixtures.touch(glow.getView().findViewById(136 + 5), MotionEvent.ACTION_UP, 1, 1);
        // The glow takes its own swatch's colour, apart from the stroke's.
        assertNotEquals(stroke, (int) ReflectionHelpers.getField(view, "glowColor"));

        editor.onTagSelected("colorOverlay");
        TestFixtures.runUntil(() -> fragment("SeekBarFragment") != glow, 2000);
        SeekbarFragment overlay = (SeekbarFragment) fragment("SeekBarFragment");
        overlay.onProgressChanged(overlay.getView().findViewById(8745), 100, true);
        // The overlay slider at its top, 100, gives an alpha of 254.
        assertEquals(254, (int) ReflectionHelpers.getField(view, "overlayAlpha"));
        int overlayColour = ReflectionHelpers.getField(view, "overlayColor");
        TestFixtures.touch(overlay.getView().findViewById(136 + 7), MotionEvent.ACTION_UP, 1, 1);
        assertNotEquals(overlayColour, (int) ReflectionHelpers.getField(view, "overlayColor"));
    }

    /** What the first launch leaves in the working folder: the installables, the filter effect among them. */
    private void unpackInstallables() throws Exception {
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(editorContext().getAssets().open("root/installables.zip"))) {
            for (java.util.zip.ZipEntry entry; (entry = zip.getNextEntry()) != null; )
                java.nio.file.Files.copy(zip, new File(work, entry.getName()).toPath());
        }
    }

    private static android.content.Context editorContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private Bitmap shown() {
        return editor.overlayView.bitmap;
    }

    @Test
    public void aColourFilterGoesToTheRendererAndItsResultShows() throws Exception {
        // The filter strip is expected to work from the files in the installables archive, so they
        // are unpacked before the editor opens.
        unpackInstallables();
        open(false);
        // The value c() returns is kept, to be checked for a change after the filter click.
        Bitmap source = editor.magicRenderer.c();
        editor.onTagSelected("effects");
        TestFixtures.runUntil(() -> fragment("FilterFragment") != null, 2000);
        android.support.v7.widget.RecyclerView strip = fragment("FilterFragment").getView().findViewById(R.id.recyclerview);
        assertEquals(40, strip.getAdapter().getItemCount());
        // The strip is laid out at a fixed size so that findViewByPosition can find row 2.
        strip.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 320, 100);
        strip.getLayoutManager().findViewByPosition(2).findViewById(R.id.ll_row).performClick();
        // The working image, at the renderer's size, is what the renderer filters.
        assertNotSame(source, editor.magicRenderer.c());
        assertEquals(source.getWidth(), editor.magicRenderer.c().getWidth());
        // Saving stays off while the filter runs; the test waits up to 10 s for it to come back
        // on.
        assertTrue(!editor.saveEnabled);
        TestFixtures.runUntil(() -> editor.saveEnabled, 10000);
        // The shown bitmap then holds the pixel that d() holds at (50, 20).
        assertEquals(editor.magicRenderer.d().getPixel(50, 20), shown().getPixel(50, 20));
    }

    @Test
    public void revertAsksAndRestoresAndApplyBakesTheEffect() throws Exception {
        open(false);
        pickShape(0);
        editor.onTagSelected("blur");
        waitForEffects();
        long before = new File(work, "input_hd.png").lastModified();
        // A 1100 ms pause means a rewrite gets a lastModified different from before, even where
        // file times are kept in whole seconds.
        TestFixtures.runUntil(() -> false, 1100);
        // The apply button (view id 51555) takes a touch down and up.
        View apply = editor.findViewById(51555);
        TestFixtures.touch(apply, MotionEvent.ACTION_DOWN, 1, 1);
        TestFixtures.touch(apply, MotionEvent.ACTION_UP, 1, 1);
        // The file's time changes as its write starts, so the wait lasts until it also decodes.
        TestFixtures.runUntil(() -> new File(work, "input_hd.png").lastModified() != before
                && android.graphics.BitmapFactory.decodeFile(new File(work, "input_hd.png").getPath()) != null, 10000);
        Bitmap baked = android.graphics.BitmapFactory.decodeFile(new File(work, "input_hd.png").getPath());
        // Row 2 lies outside the shape; a seam under 150, against 160 unblurred, shows that the
        // blur was written into the full-size file. Applying also clears the shape.
        assertTrue("the blur is baked into the working image outside the shape", seam(baked, 2) < 150);
        assertNull(view.shapePath);

        pickShape(1);
        assertNotNull(view.shapePath);
        // Revert (view id 51553) only asks first; onOk confirms, and the shape and filter are
        // cleared.
        editor.findViewById(51553).performClick();
        assertTrue(editor.isRevertClicked);
        editor.onOk();
        TestFixtures.runUntil(() -> view.shapePath == null, 5000);
        assertNull(view.shapePath);
        assertNull(view.filterType);
    }

    @Test
    public void saveWritesAJpegCountsItAndOpensShare() throws Exception {
        open(false);
        // The save button (view id 51549) takes a touch down and up, and the write runs in the
        // background, so the test waits up to 10 s for the share screen to start.
        View save = editor.findViewById(51549);
        TestFixtures.touch(save, MotionEvent.ACTION_DOWN, 1, 1);
        TestFixtures.touch(save, MotionEvent.ACTION_UP, 1, 1);
        TestFixtures.runUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 10000);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String saved = share.getStringExtra("imageToShareAddress");
        // The file name carries an eight-digit date and a six-digit time, and one save raises
        // SAVE_COUNT from 0 to 1.
        assertTrue(saved, saved.matches(".*/BlurCamera/BlurCamera_\\d{8}_\\d{6}\\.jpg") && new File(saved).length() > 0);
        assertEquals(1, androidx_prefs().getInt("SAVE_COUNT", 0));

        // The share screen is built from the same intent the editor started, so it knows the saved
        // file's path.
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        View buttons = shareScreen.findViewById(R.id.shareImagesContainer);
        buttons.findViewWithTag("more").performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(android.net.Uri.fromFile(new File(saved)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        buttons.findViewWithTag("fb").performClick();
        // On a device without these apps, their buttons only show a toast.
        assertEquals("Please Install Facebook App to share.", ShadowToast.getTextOfLatestToast());
        buttons.findViewWithTag("instagram").performClick();
        assertEquals("Please Install Instagram App to share.", ShadowToast.getTextOfLatestToast());
        buttons.findViewWithTag("save").performClick();
        assertEquals("Image Saved to Gallery", ShadowToast.getTextOfLatestToast());
        // The arrow closes the share screen.
        shareScreen.findViewById(R.id.shareArrow).performClick();
        assertTrue(shareScreen.isFinishing());
    }

    @Test
    public void theTutorialOpensOnTheFirstLaunchAndFromItsIcon() throws Exception {
        open(true);
        // A true flag opens the tutorial on launch and is then cleared to false.
        assertEquals(TutorialActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!androidx_prefs().getBoolean("showTutonLaunch", true));
        editor.onTagSelected("tutorials");
        assertEquals(TutorialActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The menu builds its seven icons again when its view is made again.
        Fragment menu = fragment("Level1Fragment");
        // Detaching and re-attaching the menu fragment rebuilds its view, which must again hold 7
        // icons, not 14.
        editor.getFragmentManager().beginTransaction().detach(menu).commitNow();
        editor.getFragmentManager().beginTransaction().attach(menu).commitNow();
        assertEquals(7, ((LinearLayout) menu.getView().findViewById(R.id.level1Fragment_container)).getChildCount());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = tutorial.findViewById(R.id.tutorialPager);
        assertEquals(7, pager.getAdapter().getCount());
        // The pager has 7 pages, so 6 is the last, and skipping finishes the tutorial.
        pager.setCurrentItem(6);
        TestFixtures.runUntil(() -> false, 200);
        assertEquals(6, pager.getCurrentItem());
        tutorial.findViewById(R.id.skipTutorial).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void backClosesThePanelThenThePickerThenAsks() throws Exception {
        open(false);
        editor.onTagSelected("shapes");
        TestFixtures.runUntil(() -> fragment("ShapeCategory") != null, 2000);
        // Back with the shape picker open closes the picker only.
        editor.onBackPressed();
        TestFixtures.runUntil(() -> fragment("ShapeCategory") == null, 3000);
        assertNull(fragment("ShapeCategory"));

        pickShape(0);
        editor.onTagSelected("strokeWidth");
        TestFixtures.runUntil(() -> fragment("SeekBarFragment") != null, 2000);
        // With a panel open, back closes the panel and leaves the editor running.
        editor.onBackPressed();
        TestFixtures.runUntil(() -> fragment("SeekBarFragment") == null, 3000);
        assertNull(fragment("SeekBarFragment"));
        assertTrue(!editor.isFinishing());

        // With nothing open, back shows a dialog, and onOk confirms it and finishes the editor.
        editor.onBackPressed();
        assertTrue(editor.dialog.isShowing());
        editor.onOk();
        assertTrue(editor.isFinishing());
    }
}
