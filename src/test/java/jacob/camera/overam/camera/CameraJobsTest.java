/*
 * Drives CameraActivity with Robolectric's camera as the device, using two shadows: a preview
 * surface whose holder yields a real Surface, and a camera whose takePicture delivers a JPEG of
 * four coloured quarters. open builds the activity, lets startup run, then fires the surface
 * callbacks by hand; frames are pushed as NV21 bytes through the preview callback, and results are
 * read from bitmaps, the ArtisticCameraPrefFile preferences, fragments by tag and started intents.
 * The first test covers the speed measurement a fresh install performs; ready stores a speed
 * beforehand so the other tests skip it. frame and colourFrame read the preview size, so they are
 * only usable after open.
 */
package jacob.camera.overam.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

import jacob.camera.TestFixtures;
import jacob.camera.activity.DemoView;

/** The live shape-blur camera, with Robolectric's camera as the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraJobsTest.PreviewSurface.class, CameraJobsTest.PictureCamera.class})
public class CameraJobsTest {
    /** The device's preview surface: Robolectric's holder has none, a camera preview needs one. */
    @Implements(SurfaceView.class)
    public static class PreviewSurface extends ShadowSurfaceView {
        /**
         * One holder serves both getHolder and getFakeSurfaceHolder, so the callbacks the activity
         * registers are the ones surfaceReady later fires; each getSurface call returns a new
         * Surface.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface();
            }
        };

        /**
         * Replaces getHolder on every SurfaceView while these shadows are configured.
         */
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    // The activity under test, set by open; the helpers read its preview size, views and fields.
    private CameraActivity camera;

    @Before
    public void setUp() throws Exception {
        TestFixtures.loadNativeLibraries();
        TestFixtures.freshWorkingFolder();
        // Each test starts with one back camera, id 0; tests that need switching add a front
        // camera themselves.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** The device's sensor: a picture is a JPEG of four quarters, red and green above, blue and white below. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @org.robolectric.annotation.RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The picture uses the size the activity set in the camera's parameters.
            Camera.Size size = real.getParameters().getPictureSize();
            Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            int[] quarters = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
            for (int x = 0; x < size.width; x++)
                for (int y = 0; y < size.height; y++)
                    picture.setPixel(x, y, quarters[(x < size.width / 2 ? 0 : 1) + (y < size.height / 2 ? 0 : 2)]);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            // The shutter callback runs before the JPEG callback; the raw callback is never
            // called.
            if (shutter != null) shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // Every camera added here reports a sensor angle of 90.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static SharedPreferences prefs() {
        // The preferences file the activity writes; mode 0 is private mode.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ArtisticCameraPrefFile", 0);
    }

    /** The device's part: the preview surface appears. */
    private void surfaceReady() {
        // The loop runs over a copy of the callback list, so callbacks that register or remove
        // others do not disturb it; the size passed is the activity's own surface size.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(camera.cameraPreview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 17, camera.surfaceWidth, camera.surfaceHeight);
        }
    }

    /** A grey NV21 frame of the preview size with a bright square in its middle. */
    private byte[] frame() {
        // NV21 holds w·h luma bytes followed by w·h/2 interleaved chroma bytes, e.g. 640×480 gives
        // 307200 + 153600 = 460800 bytes.
        int w = camera.previewWidth, h = camera.previewHeight;
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, 0, w * h, (byte) 40);
        // Chroma 128 is neutral, so the frame is grey: luma 40 on the ground and 220 in the middle
        // third.
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        for (int y = h / 3; y < 2 * h / 3; y++) for (int x = w / 3; x < 2 * w / 3; x++) nv21[y * w + x] = (byte) 220;
        return nv21;
    }

    private void open() throws Exception {
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The never-true condition only lets 300 pass so startup work can run before the surface
        // appears.
        TestFixtures.runUntil(() -> false, 300);
        surfaceReady();
    }

    @Test
    public void firstOpenMeasuresTheSpeedStoresTheSizesAndShowsTheDemoOnce() throws Exception {
        open();
        // The preview starts once the surface callbacks have fired.
        assertTrue(shadowOf(camera.camera).isPreviewing());
        java.util.List<Runnable> worker = new java.util.ArrayList<>();
        // AsyncTask work is collected in the list instead of run, so the test can see that the
        // frame only queued the measuring and nothing is stored yet.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(worker::add);
        shadowOf(camera.camera).invokePreviewCallback(frame());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The UI thread only hands the measuring on.
        assertEquals(1, worker.size());
        assertEquals(0, prefs().getFloat("CameraSpeedValue", 0), 0);
        // The executor is restored before the queued job runs, so any tasks it starts run
        // normally.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        worker.remove(0).run();
        // Waits until the speed is stored and the camera is open again, with a limit of 60000.
        TestFixtures.runUntil(() -> prefs().getFloat("CameraSpeedValue", 0) > 0 && camera.camera != null, 60000);
        assertTrue(prefs().getFloat("CameraSpeedValue", 0) > 0);
        // Preview and picture sizes are stored under keys suffixed with the camera facing, so each
        // facing keeps its own.
        assertTrue(prefs().getInt("previewWidth" + camera.cameraFacing, 0) > 0);
        assertTrue(prefs().getInt("pictureWidth" + camera.cameraFacing, 0) > 0);
        assertNotNull(camera.demoView);
        assertEquals(camera.mainLayout, camera.demoView.getParent());
        camera.demoView.performClick();
        assertNull(camera.demoView.getParent());
        // Clicking the demo removes it and clears showDemolayout, so it is shown only on that
        // first open.
        assertTrue(!prefs().getBoolean("showDemolayout", true));
    }

    /** A camera that has measured its speed before, so it starts without the benchmark. */
    private void ready() throws Exception {
        // commit writes synchronously, so the activity reads a stored speed and a cleared demo
        // flag at startup and skips both the measuring and the demo.
        prefs().edit().putFloat("CameraSpeedValue", 20f).putBoolean("showDemolayout", false).commit();
        open();
    }

    /** A coloured NV21 frame: a bright square in the middle on a dark ground, tinted red. */
    private byte[] colourFrame() {
        byte[] nv21 = frame();
        int w = camera.previewWidth, h = camera.previewHeight;
        // The chroma plane starts at w·h; NV21 interleaves V then U, and V 200 with U 100 tints
        // every pixel towards red.
        for (int i = w * h; i < nv21.length; i += 2) {
            nv21[i] = (byte) 200;      // V
            nv21[i + 1] = (byte) 100;  // U
        }
        return nv21;
    }

    private void showFrame(byte[] data) throws Exception {
        shadowOf(camera.camera).invokePreviewCallback(data);
        // Gives the frame 200 to be processed into the views' bitmaps.
        TestFixtures.runUntil(() -> false, 200);
    }

    private android.app.Fragment fragment(String tag) {
        return camera.getFragmentManager().findFragmentByTag(tag);
    }

    // Opens the shapes tool, waits for its grid fragment and picks the first shape; blur, stroke
    // and overlay need a shape first.
    private void pickShape() throws Exception {
        camera.onLevel1Clicked("shapes");
        TestFixtures.runUntil(() -> fragment("ShapeCategoryCamera") != null, 2000);
        android.widget.GridView grid = fragment("ShapeCategoryCamera").getView().findViewById(com.dorvito.selfie.blurcamerafokus.R.id.shapesGrid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestFixtures.runUntil(() -> false, 500);
    }

    // A pixel is grey when its three colour channels are equal.
    private static boolean grey(int pixel) {
        return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
    }

    @Test
    public void aFrameBecomesTheBlurredLayerUnderTheSharpShapeInTheModesColours() throws Exception {
        ready();
        pickShape();
        assertNotNull(camera.blurView.shapePath);
        camera.onLevel1Clicked("blur");
        TestFixtures.runUntil(() -> fragment("SeekBarFragmentCamera") != null, 2000);
        showFrame(colourFrame());
        Bitmap blurred = camera.effectView.bitmap, sharp = camera.blurView.photoBitmap;
        assertNotNull(blurred);
        assertNotNull(sharp);
        assertTrue(!grey(blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2)));
        // The square's edge is soft in the blurred layer and hard in the sharp one.
        int bw = blurred.getWidth(), bh = blurred.getHeight();
        // Just left of the square's left edge the blurred layer mixes square and ground, so green
        // lands between the dark ground and the bright square.
        int soft = Color.green(blurred.getPixel(bw / 3 - 1, bh / 2));
        assertTrue(soft > 20 && soft < 200);

        // The mode starts at 1 and each click moves it one step, so three clicks reach mode 4,
        // whose blurred layer is grey.
        camera.findViewById(61550).performClick();
        camera.findViewById(61550).performClick();
        camera.findViewById(61550).performClick();
        assertEquals(4, camera.filterMode);
        showFrame(colourFrame());
        assertTrue(grey(camera.effectView.bitmap.getPixel(bw / 2, bh / 2)));
    }

    @Test
    public void shapesAreMovedTurnedAndSizedAsInTheEditor() throws Exception {
        ready();
        pickShape();
        PathOverlayView overlay = camera.blurView;
        // A drag of 10 pixels to the right moves the shape's translateX by 10.
        float x = overlay.translateX;
        TestFixtures.touch(overlay, android.view.MotionEvent.ACTION_DOWN, 100, 100);
        TestFixtures.touch(overlay, android.view.MotionEvent.ACTION_MOVE, 110, 100);
        TestFixtures.touch(overlay, android.view.MotionEvent.ACTION_UP, 110, 100);
        assertEquals(x + 10, overlay.translateX, 0.5);
        camera.onLevel1Clicked("shapes");
        TestFixtures.runUntil(() -> fragment("SeekBarFragmentCamera") != null, 2000);
        // The size slider starts from the overlay's current shape size.
        assertEquals(overlay.getSeekbarShapeSize(), camera.seekValues[0]);
        camera.onSeekbarEvent("shapes", "Size", 80);
        assertEquals(80, overlay.getSeekbarShapeSize(), 1);
        float angle = overlay.rotation;
        // Each rotationPlus adds 5 degrees.
        camera.onShapeSelected("rotationPlus");
        assertEquals(angle + 5, overlay.rotation, 0.01);
    }

    @Test
    public void blurStrokeAndOverlayAskForAShapeThenFollowTheirControls() throws Exception {
        ready();
        // Without a shape, each of the three tools only shows a toast asking for one.
        for (String tool : new String[]{"blur", "strokeWidth", "colorOverlay"}) {
            camera.onLevel1Clicked(tool);
            assertTrue(tool, org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Please choose a shape"));
        }
        pickShape();
        camera.onLevel1Clicked("blur");
        TestFixtures.runUntil(() -> fragment("SeekBarFragmentCamera") != null, 2000);
        android.view.View panel = fragment("SeekBarFragmentCamera").getView();
        // Zoom, radial and linear blur each set a blurFilter and still produce a blurred layer;
        // Gaussian, below, leaves blurFilter null.
        for (String type : new String[]{"ZoomBlur", "RadialBlur", "LinearBlur"}) {
            panel.findViewWithTag(type).performClick();
            assertTrue(type, camera.blurView.filterName.equalsIgnoreCase(type));
            showFrame(colourFrame());
            assertNotNull(type, camera.blurFilter);
            assertNotNull(type, camera.effectView.bitmap);
        }
        panel.findViewWithTag("GaussianBlur").performClick();
        assertNull(camera.blurFilter);

        camera.onLevel1Clicked("strokeWidth");
        // Waits until the stroke tool's panel has replaced the blur panel's view.
        TestFixtures.runUntil(() -> fragment("SeekBarFragmentCamera").getView() != panel, 2000);
        // Each swatch keeps its own colour.
        android.view.View swatches = fragment("SeekBarFragmentCamera").getView();
        // Two neighbouring swatches must show different colours.
        assertNotEquals(TestFixtures.swatchColour(swatches.findViewById(136)), TestFixtures.swatchColour(swatches.findViewById(137)));
        camera.onSeekbarEvent("strokeWidth", "Width", 10);
        float thin = camera.blurView.strokeWidth;
        camera.onSeekbarEvent("strokeWidth", "Width", 50);
        assertTrue(camera.blurView.strokeWidth > 4 * thin);
        // The string is read as alpha, red, green, blue: 255, 0, 255, 0 is opaque pure green,
        // which is Color.GREEN.
        camera.onColorSelected("255,0,255,0");
        assertEquals(Color.GREEN, (int) org.robolectric.util.ReflectionHelpers.getField(camera.blurView, "strokeColor"));
        // A glow shows around the outline.
        Bitmap plain = drawn(camera.blurView);
        camera.blurView.setGlowAmount(100);
        // The overlay drawn before and after raising the glow must differ.
        assertTrue(!plain.sameAs(drawn(camera.blurView)));
        camera.onLevel1Clicked("colorOverlay");
        camera.onSeekbarEvent("colorOverlay", "Amount", 100);
        // Amount 100 gives the colour overlay an alpha above 200.
        assertTrue((int) org.robolectric.util.ReflectionHelpers.getField(camera.blurView, "colorOverlayAlpha") > 200);
    }

    // Draws the view onto a bitmap of its laid-out size, so two renderings can be compared pixel
    // for pixel.
    private static Bitmap drawn(android.view.View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void modeButtonCyclesOneToFourWithItsIcons() throws Exception {
        ready();
        // The icon after each click, starting from mode 1: mode2, mode3, mode4, then back to
        // mode1.
        int[] icons = {com.dorvito.selfie.blurcamerafokus.R.drawable.mode2, com.dorvito.selfie.blurcamerafokus.R.drawable.mode3,
                com.dorvito.selfie.blurcamerafokus.R.drawable.mode4, com.dorvito.selfie.blurcamerafokus.R.drawable.mode1};
        android.widget.ImageView mode = camera.findViewById(61550);
        for (int i = 0; i < 4; i++) {
            mode.performClick();
            // For i = 0..3 the expected mode is 2, 3, 4, 1.
            assertEquals((i + 1) % 4 + 1, camera.filterMode);
            assertEquals(icons[i], shadowOf(mode.getDrawable()).getCreatedFromResId());
        }
        // The toolbar builds its five icons again when its view is made again.
        android.app.Fragment toolbar = fragment("Level1FragmentCamera");
        // Detaching and attaching again makes the toolbar build its view anew; it must then hold
        // exactly five icons.
        camera.getFragmentManager().beginTransaction().detach(toolbar).commitNow();
        camera.getFragmentManager().beginTransaction().attach(toolbar).commitNow();
        assertEquals(5, ((android.view.ViewGroup) toolbar.getView().findViewById(com.dorvito.selfie.blurcamerafokus.R.id.level1Fragment_container)).getChildCount());
    }

    @Test
    public void switchCameraReopensTheOtherFacingAndHidesWithOneCamera() throws Exception {
        ready();
        // With one camera the switch button is not shown; after finishing, a front camera is added
        // and ready builds a new activity.
        assertNotEquals(android.view.View.VISIBLE, camera.findViewById(61551).getVisibility());
        camera.finish();
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        ready();
        android.view.View switchButton = camera.findViewById(61551);
        assertEquals(android.view.View.VISIBLE, switchButton.getVisibility());
        switchButton.performClick();
        assertEquals("front", camera.cameraFacing);
        // Switching opens camera id 1, the front one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void settingsShowTheExposureBarAndTogglePreview() throws Exception {
        ready();
        Camera.Parameters parameters = camera.camera.getParameters();
        // The exposure range -4..4 is set on the shadow camera's parameters before the settings
        // panel reads them.
        parameters.set("min-exposure-compensation", -4);
        parameters.set("max-exposure-compensation", 4);
        camera.camera.setParameters(parameters);
        camera.findViewById(61552).performClick();
        android.view.ViewGroup settings = camera.findViewById(3162);
        assertNotNull(settings);
        camera.exposureCheckBox.setChecked(true);
        assertEquals(android.view.View.VISIBLE, camera.exposureSeekBar.getVisibility());
        // Progress 100 lands on the maximum compensation of 4 once saveExposureProgress writes it
        // to the camera.
        camera.exposureSeekBar.progress = 100;
        camera.saveExposureProgress();
        assertEquals(4, camera.camera.getParameters().getExposureCompensation());
        boolean preview = prefs().getBoolean("PREVIEW_ON", true);
        camera.previewCheckBox.setChecked(!preview);
        // Toggling the preview checkbox writes PREVIEW_ON at once, whatever value was stored
        // before.
        assertEquals(!preview, prefs().getBoolean("PREVIEW_ON", true));
    }

    @Test
    public void volumeKeysZoom() throws Exception {
        ready();
        Camera.Parameters parameters = camera.camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 10);
        camera.camera.setParameters(parameters);
        // Key codes 24 and 25 are Android's volume up and volume down; each press moves the zoom
        // by one, so two ups and one down leave 1.
        camera.onKeyDown(24, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 24));
        camera.onKeyDown(24, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 24));
        assertEquals(2, camera.camera.getParameters().getZoom());
        camera.onKeyDown(25, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 25));
        assertEquals(1, camera.camera.getParameters().getZoom());
    }

    /** The colour at the middle of a quarter: x and y count quarters of the width and height, 1 or 3. */
    private static int quarter(Bitmap photo, int x, int y) {
        // Samples at x/4 of the width, so 1 is the middle of the left half and 3 of the right;
        // each channel is snapped to 0 or 255 to absorb JPEG error.
        int pixel = photo.getPixel(photo.getWidth() * x / 4, photo.getHeight() * y / 4);
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }

    @Test
    public void captureSavesTheTurnedPictureAndOpensItsPreview() throws Exception {
        // A front camera is added up front for the mirrored capture at the end.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        ready();
        camera.captureButton.performClick();
        // Saving finishes when the preview screen is started, within a limit of 20000.
        TestFixtures.runUntil(() -> shadowOf(camera).peekNextStartedActivity() != null, 20000);
        android.content.Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(jacob.camera.activity.PreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("imageAddress");
        assertTrue(path, path.contains("/BlurCamera/BlurCamera_"));
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(path);
        // The upright photo is taller than wide; blue from bottom left ends at top left after the
        // quarter turn.
        assertTrue("turned upright", saved.getHeight() > saved.getWidth());
        // A quarter turn clockwise puts the sensor's top left (red) at the top right, and red stays red.
        assertEquals(Color.RED, quarter(saved, 3, 1));
        assertEquals(Color.BLUE, quarter(saved, 1, 1));
        jacob.camera.activity.PreviewActivity shown = Robolectric.buildActivity(jacob.camera.activity.PreviewActivity.class, preview).setup().get();
        android.widget.ImageView photo = (android.widget.ImageView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // The preview screen shows the saved photo at the saved width.
        assertEquals(saved.getWidth(), ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // Leaving the screen while the photo is being saved: it is saved all the same.
        java.util.List<Runnable> worker = new java.util.ArrayList<>();
        // The save is queued, the activity paused, and only then the save is run, to show a pause
        // does not drop it.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(worker::add);
        camera.captureButton.performClick();
        camera.onPause();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        worker.remove(0).run();
        TestFixtures.runUntil(() -> shadowOf(camera).peekNextStartedActivity() != null, 20000);
        assertTrue(new File(shadowOf(camera).getNextStartedActivity().getStringExtra("imageAddress")).isFile());
        // Resume and fresh surface callbacks are needed before the next capture can run.
        camera.onResume();
        surfaceReady();

        // With preview off the photo goes to the gallery instead.
        camera.previewOn = false;
        camera.captureButton.performClick();
        // With preview off, the saved path goes to the media scanner and no activity is started.
        TestFixtures.runUntil(() -> org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().size() > 0, 20000);
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().iterator().next().contains("/BlurCamera/"));
        assertNull(shadowOf(camera).getNextStartedActivity());

        // The front camera's photo is turned and mirrored.
        camera.previewOn = true;
        // Switching to the front camera needs the surface callbacks again before capturing.
        camera.findViewById(61551).performClick();
        surfaceReady();
        camera.captureButton.performClick();
        TestFixtures.runUntil(() -> shadowOf(camera).peekNextStartedActivity() != null, 20000);
        Bitmap front = android.graphics.BitmapFactory.decodeFile(shadowOf(camera).getNextStartedActivity().getStringExtra("imageAddress"));
        // Turned by the sensor angle the device reports, then mirrored: without the mirror a turn of
        // 270 would put green top left and white top right, and a turn of 90 blue and red.
        Camera.CameraInfo seen = new Camera.CameraInfo();
        Camera.getCameraInfo(1, seen);
        assertEquals(seen.orientation == 270 ? Color.WHITE : Color.RED, quarter(front, 1, 1));
        assertEquals(seen.orientation == 270 ? Color.GREEN : Color.BLUE, quarter(front, 3, 1));
    }

    @Test
    public void backClosesDemoSettingsPanelAndPickerThenAsks() throws Exception {
        // Only the speed is stored, so showDemolayout keeps its default and the demo appears.
        prefs().edit().putFloat("CameraSpeedValue", 20f).commit();
        open();
        assertNotNull(camera.demoView.getParent());
        // Back closes one thing at a time: demo, settings panel, slider panel, then the shape
        // picker, before the exit dialog shows.
        camera.onBackPressed();
        assertNull(camera.demoView.getParent());
        camera.findViewById(61552).performClick();
        camera.onBackPressed();
        assertNull(camera.findViewById(3162));
        pickShape();
        camera.onLevel1Clicked("blur");
        TestFixtures.runUntil(() -> fragment("SeekBarFragmentCamera") != null, 2000);
        camera.onBackPressed();
        TestFixtures.runUntil(() -> fragment("SeekBarFragmentCamera") == null, 3000);
        assertNull(fragment("SeekBarFragmentCamera"));
        camera.onLevel1Clicked("shapes");
        camera.onBackPressed();
        camera.onBackPressed();
        assertTrue(camera.exitDialog.isShowing());
        // Confirming the exit dialog opens the front page.
        camera.onOk();
        assertEquals(jacob.camera.editor.activity.FrontPageActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }
}
