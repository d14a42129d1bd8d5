/*
 * Checks the native nativeApplyFilter of each of twenty blend-mode classes against a formula
 * written in Java. check fills a 2×2 four-channel image and mask, lets the native call change the
 * image in place, then rebuilds the expected pixel: each colour channel is blended by the mode,
 * clamped to 0..1 and mixed with the original by a weight of opacity times mask alpha. Each mode
 * runs at opacity 50 with mask alpha 255 and again with 128, so both factors of the weight are
 * covered. A second test runs the live path on three-channel frames.
 */
package jacob.camera.filters.edit.channelblend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;

import java.util.function.DoubleBinaryOperator;

import jacob.camera.TestFixtures;

/** The 20 native blend modes, each through the class that declares it. */
@RunWith(RobolectricTestRunner.class)
public class BlendModesTest {
    /**
     * Loads the native libraries once for the class, before any native call.
     */
    @BeforeClass
    public static void load() {
        TestFixtures.loadNativeLibraries();
    }

    /**
     * Matches the (image address, mask address, value) shape of nativeApplyFilter, so each class's
     * method reference fits check.
     */
    interface Call { void run(long image, long mask, int value); }

    /**
     * The image's first channel and the mask's grey level, scaled to 0..1.
     */
    private static final double A = 153 / 255.0, B = 77 / 255.0;

    // image (a, a/2, 0), mask (b, b, b, alpha) blended at value percent
    private static void check(String name, Call call, DoubleBinaryOperator mode, int value, int maskAlpha) {
        // The fourth channel is 200 and must come out unchanged, which is why expected[3] is fixed
        // at 200 rather than blended.
        Mat image = new Mat(2, 2, CvType.CV_8UC4, new Scalar(153, 76, 0, 200));
        Mat mask = new Mat(2, 2, CvType.CV_8UC4, new Scalar(77, 77, 77, maskAlpha));
        call.run(image.getNativeObjAddr(), mask.getNativeObjAddr(), value);
        // For value 50 and mask alpha 128 the weight is 0.5 · 128/255 ≈ 0.251; at alpha 255 it is
        // exactly 0.5.
        double weight = value / 100.0 * maskAlpha / 255.0;
        double[] expected = new double[4];
        // The second image channel is 76, so it is written out here rather than derived from A.
        double[] a = {A, 76 / 255.0, 0};
        for (int c = 0; c < 3; c++) {
            // Clamping keeps results such as subtract on the zero third channel (0 − 0.302) at 0;
            // for multiply on the first channel at alpha 255, 0.6 · 0.302 = 0.181, then (0.6 +
            // (0.181 − 0.6) · 0.5) · 255 ≈ 99.6, rounded to 100.
            double blended = Math.max(0, Math.min(1, mode.applyAsDouble(a[c], B)));
            expected[c] = Math.round((a[c] + (blended - a[c]) * weight) * 255);
        }
        expected[3] = 200;
        // Pixel (1, 1) is checked with a tolerance of 1 per channel to absorb rounding in the
        // native code.
        assertArrayEquals(name, expected, image.get(1, 1), 1.0);
    }

    /**
     * Burn and dodge return the limits 0 and 1 where their divisor would reach zero, rather than
     * dividing.
     */
    private static double burn(double a, double b) { return b <= 0 ? 0 : 1 - (1 - a) / b; }
    private static double dodge(double a, double b) { return b >= 1 ? 1 : a / (1 - b); }

    @Test
    public void everyModeBlendsByItsFormulaAtTheOpacityAndMaskAlpha() {
        for (int alpha : new int[]{255, 128}) {
            check("normal", new ImageFilterNormal()::nativeApplyFilter, (a, b) -> b, 50, alpha);
            check("multiply", new ImageFilterMultiply()::nativeApplyFilter, (a, b) -> a * b, 50, alpha);
            check("screen", new ImageFilterScreen()::nativeApplyFilter, (a, b) -> 1 - (1 - a) * (1 - b), 50, alpha);
            check("overlay", new ImageFilterOverlay()::nativeApplyFilter, (a, b) -> a < 0.5 ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b), 50, alpha);
            check("softlight", new ImageFilterSoftLight()::nativeApplyFilter, (a, b) -> (1 - 2 * b) * a * a + 2 * a * b, 50, alpha);
            check("hardlight", new ImageFilterHardLight()::nativeApplyFilter, (a, b) -> b < 0.5 ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b), 50, alpha);
            // Vivid light burns with twice the mask below half and dodges with twice the mask
            // minus one above it; here B ≈ 0.302, so burn with 0.604 is used.
            check("vividlight", new ImageFilterVividLight()::nativeApplyFilter, (a, b) -> b < 0.5 ? burn(a, 2 * b) : dodge(a, 2 * b - 1), 50, alpha);
            check("linearlight", new ImageFilterLinearLight()::nativeApplyFilter, (a, b) -> a + 2 * b - 1, 50, alpha);
            check("pinlight", new ImageFilterPinLight()::nativeApplyFilter, (a, b) -> b < 0.5 ? Math.min(a, 2 * b) : Math.max(a, 2 * b - 1), 50, alpha);
            check("hardmix", new ImageFilterHardMix()::nativeApplyFilter, (a, b) -> a + b >= 1 ? 1 : 0, 50, alpha);
            check("colorburn", new ImageFilterColorBurn()::nativeApplyFilter, BlendModesTest::burn, 50, alpha);
            check("colordodge", new ImageFilterColorDodge()::nativeApplyFilter, BlendModesTest::dodge, 50, alpha);
            check("linearburn", new ImageFilterLinearBurn()::nativeApplyFilter, (a, b) -> a + b - 1, 50, alpha);
            check("lineardodge", new ImageFilterLinearDodge()::nativeApplyFilter, (a, b) -> a + b, 50, alpha);
            check("darken", new ImageFilterDarken()::nativeApplyFilter, Math::min, 50, alpha);
            check("lighten", new ImageFilterLighten()::nativeApplyFilter, Math::max, 50, alpha);
            check("difference", new ImageFilterDifference()::nativeApplyFilter, (a, b) -> Math.abs(a - b), 50, alpha);
            check("exclusion", new ImageFilterExclusion()::nativeApplyFilter, (a, b) -> a + b - 2 * a * b, 50, alpha);
            check("subtract", new ImageFilterSubtract()::nativeApplyFilter, (a, b) -> a - b, 50, alpha);
            // A zero mask channel gives 1 instead of a division by zero.
            check("divide", new ImageFilterDivide()::nativeApplyFilter, (a, b) -> b <= 0 ? 1 : a / b, 50, alpha);
        }
    }

    @Test
    public void aLiveFrameBlendsWithAThreeChannelMask() {
        Mat frame = new Mat(1, 1, CvType.CV_8UC3, new Scalar(200, 100, 50));
        Mat mask = new Mat(1, 1, CvType.CV_8UC3, new Scalar(255, 0, 128));
        new ImageFilterMultiply().nativeApplyFilterLive(frame.getNativeObjAddr(), mask.getNativeObjAddr(), 100);
        // Multiply at 100: 200 · 255/255 = 200, 100 · 0 = 0, 50 · 128/255 ≈ 25.
        assertArrayEquals(new double[]{200, 0, 25}, frame.get(0, 0), 1.0);
        // The live path keeps the frame at three channels and adds no alpha.
        assertEquals(3, frame.channels());
    }
}
