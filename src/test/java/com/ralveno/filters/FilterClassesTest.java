/*
 * Runs each filter class on small flat or patterned images through both applyToBitmap and
 * applyToMat, and checks the output pixels against worked values. Bitmaps are read in RGB order
 * and Mats in BGR order, so each Mat input lists the same colour reversed. Before every test, the
 * native libraries are loaded and the working folder is recreated. The blend and mask filters read
 * their mask and tint files by name from that folder, which is why several tests write images into
 * it first.
 */
package com.ralveno.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralveno.filters.edit.GaussianBlurFilter;
import com.ralveno.filters.edit.GrayFilter;
import com.ralveno.filters.edit.ImageFilterAWB;
import com.ralveno.filters.edit.ImageFilterBlurTypes;
import com.ralveno.filters.edit.MagicFilter;
import com.ralveno.filters.edit.SaturationFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jacob.camera.TestFixtures;
import jacob.camera.filters.core.DoubleRange;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.FloatRange;
import jacob.camera.filters.core.IntRange;
import jacob.camera.filters.core.ParamFilter;
import jacob.camera.filters.edit.channelblend.ChannelBlend;
import jacob.camera.filters.settings.DualInputSetting;
import jacob.camera.filters.settings.FilterLink;
import jacob.camera.filters.settings.PlainSetting;
import jacob.camera.filters.settings.SimpleSetting;
import jacob.camera.filters.settings.ThreeInputWeightedSetting;
import jacob.camera.filters.settings.WeightedTarget;

/** Each filter class on small images, through applyToBitmap and applyToMat. */
@RunWith(RobolectricTestRunner.class)
public class FilterClassesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * This runs before each test. Native code must be loaded before any Mat is created, and the
     * fresh folder stops files written by one test from being read by another.
     */
    @Before
    public void setUp() throws Exception {
        TestFixtures.loadNativeLibraries();
        TestFixtures.freshWorkingFolder();
    }

    /**
     * 10 by 8 matches the width and height that init gives every filter.
     */
    private static Bitmap flat(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** A dark image with one white pixel in the middle. */
    private static Bitmap dot() {
        Bitmap bitmap = flat(Color.BLACK);
        bitmap.setPixel(5, 4, Color.WHITE);
        return bitmap;
    }

    /**
     * The Mat has 8 rows and 10 columns, the same frame as flat's 10 by 8 bitmap. The three values
     * are in B, G, R order.
     */
    private static Mat bgr(double b, double g, double r) {
        return new Mat(8, 10, CvType.CV_8UC3, new Scalar(b, g, r));
    }

    /**
     * Takes the column first, then the row. It returns the channels as red, green, blue, the same
     * order as a BGR Mat's values reversed.
     */
    private static double[] rgb(Bitmap bitmap, int x, int y) {
        int p = bitmap.getPixel(x, y);
        return new double[]{Color.red(p), Color.green(p), Color.blue(p)};
    }

    private ImageFilter init(ImageFilter filter, FilterItem settings) {
        filter.init(10, 8, settings, context);
        return filter;
    }

    @Test
    public void grayTakesTheLuminance() {
        ImageFilter gray = init(new GrayFilter(), new PlainSetting("Gray"));
        // 124 is what the standard luma weights give: 0.299 × 200 + 0.587 × 100 + 0.114 × 50 =
        // 124.2. bgr(50, 100, 200) is the same colour, so the Mat path must land on the same grey.
        assertArrayEquals(new double[]{124, 124, 124}, rgb(gray.applyToBitmap(flat(Color.rgb(200, 100, 50))), 3, 3), 1);
        assertArrayEquals(new double[]{124, 124, 124}, gray.applyToMat(bgr(50, 100, 200)).get(3, 3), 1);
    }

    @Test
    public void saturationDrainsColourAndHueRotates() {
        // The saturation range is built around -100 and the hue range around 0. The first check
        // needs the three output channels equal within 1, meaning no colour is left.
        IntRange saturation = new IntRange("s", -100, -100, 100), hue = new IntRange("h", -180, 0, 180);
        ImageFilter filter = init(new SaturationFilter(), new DualInputSetting("HueSaturation", saturation, hue));
        double[] grey = rgb(filter.applyToBitmap(flat(Color.rgb(200, 100, 50))), 3, 3);
        assertEquals(grey[0], grey[1], 1);
        assertEquals(grey[1], grey[2], 1);

        saturation.setValue(0);
        // With saturation back at 0 and the hue at 180, a strong red must come out with red below
        // both green and blue.
        hue.setValue(180);
        double[] turned = rgb(filter.applyToBitmap(flat(Color.rgb(200, 40, 40))), 3, 3);
        assertTrue("red turns towards cyan: " + java.util.Arrays.toString(turned), turned[0] < turned[1] && turned[0] < turned[2]);
        double[] mat = filter.applyToMat(bgr(40, 40, 200)).get(3, 3);
        // In the Mat, channel 2 is red, so the same condition is written with the indices
        // reversed.
        assertTrue(mat[2] < mat[1] && mat[2] < mat[0]);
    }

    @Test
    public void gaussianBlurSpreadsADot() {
        ImageFilter gaussian = init(new GaussianBlurFilter(), new WeightedTarget("gaussianBlur", new IntRange("Blur", 1, 4, 31)));
        Bitmap blurred = gaussian.applyToBitmap(dot());
        // The white dot at (5, 4) must lose brightness, and its right neighbour at (6, 4) must
        // gain some.
        assertTrue(rgb(blurred, 5, 4)[0] < 255 && rgb(blurred, 6, 4)[0] > 0);
        Mat mat = bgr(0, 0, 0);
        mat.put(4, 5, 255, 255, 255);
        Mat out = gaussian.applyToMat(mat);
        assertTrue(out.get(4, 5)[0] < 255 && out.get(4, 6)[0] > 0);
        // A bitmap after a Mat is blurred too.
        Bitmap again = gaussian.applyToBitmap(dot());
        // Repeats the bitmap check after a Mat has gone through, so that using one path cannot
        // break the other.
        assertTrue(rgb(again, 5, 4)[0] < 255 && rgb(again, 6, 4)[0] > 0);
    }

    @Test
    public void awbEvensOutAColourCast() {
        ImageFilter awb = init(new ImageFilterAWB(), new SimpleSetting("AWB"));
        // 117 is the mean of the three channels: (200 + 100 + 50) / 3 ≈ 116.7. The test expects
        // each channel to move to that value.
        assertArrayEquals(new double[]{117, 117, 117}, rgb(awb.applyToBitmap(flat(Color.rgb(200, 100, 50))), 3, 3), 1);
        assertArrayEquals(new double[]{117, 117, 117}, awb.applyToMat(bgr(50, 100, 200)).get(3, 3), 1);
    }

    @Test
    public void magicRunsClarityThroughClahe() {
        ImageFilter magic = init(new MagicFilter(), new ThreeInputWeightedSetting("Magic",
                new IntRange("a", 0, 50, 100), new IntRange("b", 0, 50, 100), new IntRange("c", 0, 50, 100), 2, 4f));
        Bitmap ramp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The ramp rises from 100 at the top row to 100 + 63 / 4 = 115 at the bottom, a spread of
        // 15.
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) ramp.setPixel(x, y, Color.rgb(100 + y / 4, 100 + y / 4, 100 + y / 4));
        Bitmap out = magic.applyToBitmap(ramp);
        // The output must span more than the input's 15 levels between the top and bottom rows, so
        // the filter has to raise local contrast.
        assertTrue(rgb(out, 3, 63)[0] - rgb(out, 3, 0)[0] > 15);
    }

    /**
     * Each blur type gets its own second and third parameter ranges. The mask path is null, so no
     * mask is applied.
     */
    private static ParamFilter blur(String type) {
        if (type.equals("linearBlur"))
            return new ParamFilter("BlurTypes", type, null, new IntRange("size", 0, 4, 16), new FloatRange("strength", 0, 60, 100), new DoubleRange("angle", 0, 0, 360));
        if (type.equals("radialBlur"))
            return new ParamFilter("BlurTypes", type, null, new IntRange("size", 0, 4, 16), new IntRange("samples", 0, 1, 1), new DoubleRange("angle", 0, 45, 45));
        return new ParamFilter("BlurTypes", type, null, new IntRange("size", 0, 4, 16), new DoubleRange("strength", 0, 100, 100), new IntRange("samples", 0, 1, 1));
    }

    @Test
    public void liveBlurTurnsAPreviewFrameIntoABlurredDownscaledLayer() throws Exception {
        // An NV21 preview frame of 60 x 40: a bright square on black, neutral chroma.
        Mat nv21 = new Mat(60, 60, CvType.CV_8UC1, new Scalar(128));
        // The buffer has 60 rows: the first 40 are the luma plane, set to black (16), and the last
        // 20 are the chroma plane, left at neutral 128. The bright square fills rows 16 to 23 and
        // columns 26 to 33.
        nv21.submat(0, 40, 0, 60).setTo(new Scalar(16));
        nv21.submat(16, 24, 26, 34).setTo(new Scalar(235));
        for (String type : new String[]{"zoomBlur", "radialBlur", "linearBlur"}) {
            ImageFilterBlurTypes filter = new ImageFilterBlurTypes();
            filter.initLive(60, 40, blur(type), context);
            // The layer checks below are made with mode 1. Mode 4 is checked further down for its
            // width only.
            filter.mode = 1;
            Bitmap layer = (Bitmap) filter.applyToObject(nv21);
            // The layer is half the frame's size, 60 × 40 to 30 × 20. The square's centre at (30,
            // 20) therefore lands near (15, 10).
            assertEquals(type, 30, layer.getWidth());
            assertEquals(type, 20, layer.getHeight());
            assertTrue(type, rgb(layer, 15, 10)[0] > 100);
            // In the layer the square covers about columns 13 to 16 and rows 8 to 11. These four
            // samples sit on or just past its edges, above (15, 8) and around it at (17, 10), (12,
            // 10) and (15, 12). Their sum must fall between all black (4 × 20) and all as bright
            // as the square (4 × 230).
            double edge = rgb(layer, 17, 10)[0] + rgb(layer, 15, 8)[0] + rgb(layer, 12, 10)[0] + rgb(layer, 15, 12)[0];
            assertTrue(type + " smears the square's edge", edge > 4 * 20 && edge < 4 * 230);
        }
        ImageFilterBlurTypes grey = new ImageFilterBlurTypes();
        grey.initLive(60, 40, blur("zoomBlur"), context);
        grey.mode = 4;
        assertEquals(30, ((Bitmap) grey.applyToObject(nv21)).getWidth());

        // A mask opaque in its top half lands, turned for the front camera, on the right half of
        // the frame, and darkens the right half of the downscaled layer.
        Bitmap half = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // Only the top 30 rows of the 40 × 60 mask are painted black. The rest stays transparent.
        for (int y = 0; y < 30; y++) for (int x = 0; x < 40; x++) half.setPixel(x, y, Color.BLACK);
        String mask = jacob.camera.utils.StoragePaths.basePath + "half.png";
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(mask)) {
            half.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // The whole luma plane is made bright, so any dark area in the layer can only come from
        // the mask.
        nv21.submat(0, 40, 0, 60).setTo(new Scalar(235));
        ImageFilterBlurTypes masked = new ImageFilterBlurTypes();
        masked.initLive(60, 40, new ParamFilter("BlurTypes", "zoomBlur", mask, new IntRange("size", 0, 4, 16), new DoubleRange("strength", 0, 100, 100), new IntRange("samples", 0, 1, 1)), context);
        masked.mode = 1;
        Bitmap layer = (Bitmap) masked.applyToObject(nv21);
        // Per the comment above, the left half of the layer must stay bright and the right half
        // must go dark.
        assertTrue(rgb(layer, 5, 10)[0] > 200);
        assertTrue(rgb(layer, 25, 10)[0] < 50);
    }

    @Test
    public void channelBlendRoutesEachModeNameToItsFilter() {
        String[] modes = {"MULTIPLY", "OVERLAY", "SCREEN", "SOFTLIGHT", "VIVIDLIGHT", "COLORBURN", "LIGHTEN", "DARKEN",
                "HARDLIGHT", "HARDMIX", "COLORDODGE", "LINEARDODGE", "PINLIGHT", "LINEARLIGHT", "DIFFERENCE",
                "EXCLUSION", "SUBTRACT", "LINEARBURN", "NORMAL", "DIVIDE"};
        for (String mode : modes) {
            // The mode is passed in lower case. The test expects a delegate whose simple class
            // name is "ImageFilter" plus the mode, compared without regard to case.
            FilterLink link = new FilterLink("ChannelBlend", mode.toLowerCase(), "mask.png", new IntRange("Opacity", 0, 100, 100), false);
            ChannelBlend blend = new ChannelBlend(10, 8, link, context);
            assertTrue(mode, blend.getDelegate().getClass().getSimpleName().equalsIgnoreCase("ImageFilter" + mode));
        }
    }

    @Test
    public void aMaskIsTurnedInItsOwnFormatAndOneCopiedLateStillBlends() throws Exception {
        String base = jacob.camera.utils.StoragePaths.basePath;
        TestFixtures.writeImage(new java.io.File(base, "frame.jpeg"), 10, 8, Color.rgb(128, 128, 128));
        MaskFilter mask = new MaskFilter(10, 8, new jacob.camera.filters.core.ChoiceFilter("Mask", new IntRange("Opacity", 0, 100, 100), "multiply", "frame.jpeg", "frame.jpeg"), context);
        // After a clockwise turn, the 10 × 8 frame must be saved as mask_overlay.jpeg at 8 wide
        // and 10 high.
        mask.rotateMask("clock");
        Bitmap turned = android.graphics.BitmapFactory.decodeFile(base + "mask_overlay.jpeg");
        assertEquals(8, turned.getWidth());
        assertEquals(10, turned.getHeight());

        // A mask that could not be copied at first is written by the next turn and then blends.
        MaskFilter late = new MaskFilter(10, 8, new jacob.camera.filters.core.ChoiceFilter("Mask", new IntRange("Opacity", 0, 100, 100), "multiply", "late.png", "late.png"), context);
        // The file is written only after the filter has been built, and already in the turned 8 ×
        // 10 shape.
        TestFixtures.writeImage(new java.io.File(base, "late.png"), 8, 10, Color.rgb(128, 128, 128));
        late.rotateMask("clock");
        // Multiplying by grey 128 gives 200 × 128 / 255 ≈ 100, 100 × 128 / 255 ≈ 50 and 50 × 128 /
        // 255 ≈ 25.
        assertArrayEquals(new double[]{100, 50, 25}, rgb(late.applyToBitmap(flat(Color.rgb(200, 100, 50))), 3, 3), 1);
    }

    @Test
    public void everyBlendReadsALateMaskAndGivesOneResultOnEachCallAndPathAndAfterReleaseAll() throws Exception {
        String[] modes = {"MULTIPLY", "OVERLAY", "SCREEN", "SOFTLIGHT", "VIVIDLIGHT", "COLORBURN", "LIGHTEN", "DARKEN",
                "HARDLIGHT", "HARDMIX", "COLORDODGE", "LINEARDODGE", "PINLIGHT", "LINEARLIGHT", "DIFFERENCE",
                "EXCLUSION", "SUBTRACT", "LINEARBURN", "NORMAL", "DIVIDE"};
        for (String mode : modes) {
            java.io.File tint = new java.io.File(jacob.camera.utils.StoragePaths.basePath, mode + ".png");
            ChannelBlend blend = new ChannelBlend(10, 8, new FilterLink("ChannelBlend", mode, tint.getName(), new IntRange("Opacity", 0, 70, 100), false), context);
            // The tint file does not exist yet, so the first blend is expected to throw
            // CvException.
            try {
                blend.applyToBitmap(flat(Color.rgb(200, 120, 40)));
                throw new AssertionError(mode + " blended without its mask");
            } catch (org.opencv.core.CvException expected) {
                // the mask file is not there yet
            }
            TestFixtures.writeImage(tint, 10, 8, Color.rgb(220, 90, 30));
            // The first Mat result is the reference. A repeat call, the bitmap path with the
            // channels reversed, and a call after releaseAll must all match it within 1.
            double[] first = blend.applyToMat(bgr(40, 120, 200)).get(3, 3);
            assertArrayEquals(mode, first, blend.applyToMat(bgr(40, 120, 200)).get(3, 3), 1);
            // The same colours as a bitmap, after a Mat, blend alike.
            assertArrayEquals(mode, new double[]{first[2], first[1], first[0]}, rgb(blend.applyToBitmap(flat(Color.rgb(200, 120, 40))), 3, 3), 1);
            blend.getDelegate().releaseAll();
            assertArrayEquals(mode, first, blend.applyToMat(bgr(40, 120, 200)).get(3, 3), 1);
        }
    }

    @Test
    public void channelBlendMultipliesWithTheMaskFile() throws Exception {
        TestFixtures.writeImage(new java.io.File(jacob.camera.utils.StoragePaths.basePath, "mask.png"), 10, 8, Color.rgb(128, 128, 128));
        FilterLink link = new FilterLink("ChannelBlend", "multiply", "mask.png", new IntRange("Opacity", 0, 100, 100), false);
        ChannelBlend blend = new ChannelBlend(10, 8, link, context);
        // This is the same multiply as above: grey 128 over (200, 100, 50) gives about (100, 50,
        // 25).
        assertArrayEquals(new double[]{100, 50, 25}, rgb(blend.applyToBitmap(flat(Color.rgb(200, 100, 50))), 3, 3), 1);
        blend.changeBlendMode(10, 8, "screen");
        double[] screened = rgb(blend.applyToBitmap(flat(Color.rgb(200, 100, 50))), 3, 3);
        assertNotEquals(100, screened[0], 1);
        // Screen computes 255 − (255 − a)(255 − b) / 255. For red that is 255 − 55 × 127 / 255 ≈
        // 227.6, and green and blue give about 177.8 and 152.9, all within 1 of the expected
        // values.
        assertArrayEquals(new double[]{227, 177, 152}, screened, 1);
    }
}
