/*
 * Calls the native blur, curve, CLAHE and sketch routines directly through the Java classes that
 * declare them. Each Mat is passed by its native address, so the routine changes the image in
 * place. The blur cases start from a black 41 × 41 image with one white dot and check where its
 * light ends up. The curve, CLAHE and sketch cases use a single pixel, a brightness ramp and a
 * half-black square instead. The native libraries are loaded once for the whole class.
 */
package com.ralveno.filters.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralveno.filters.artistic.ImageFilterBasicArtistic;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;

import jacob.camera.TestFixtures;

/** The native blurs, curves, CLAHE and sketch, through the classes that declare them. */
@RunWith(RobolectricTestRunner.class)
public class NativeFiltersTest {
    @BeforeClass
    public static void load() {
        TestFixtures.loadNativeLibraries();
    }

    /**
     * The byte -1 is 255 when read as unsigned CV_8U. Mat.put takes the row first, so y comes
     * before x.
     */
    private static Mat dot(int channels, int x, int y) {
        Mat mat = Mat.zeros(41, 41, CvType.makeType(CvType.CV_8U, channels));
        mat.put(y, x, channels == 1 ? new byte[]{-1} : new byte[]{-1, -1, -1});
        return mat;
    }

    /**
     * Takes x and y in image order and reads row y, column x, first channel only.
     */
    private static double at(Mat mat, int x, int y) {
        return mat.get(y, x)[0];
    }

    @Test
    public void zoomBlurSmearsAlongTheLineFromTheCentre() {
        Mat frame = dot(3, 30, 20);
        // The 41 × 41 image's middle is (20, 20), so a dot at (30, 20) lies on the horizontal line
        // through it. Light must move out along row 20 into columns 31 to 36 and must not reach
        // (30, 26), which is off that line.
        new ImageFilterBlurTypes().zoomBlurLive(frame.getNativeObjAddr(), 8, 0.5, 1, 1, 0);
        assertTrue(at(frame, 30, 20) < 255);
        double along = 0;
        for (int x = 31; x <= 36; x++) along += at(frame, x, 20);
        assertTrue("light moves along the ray", along > 0);
        assertEquals(0, at(frame, 30, 26), 0);
    }

    @Test
    public void radialBlurSpinsAboutTheCentreTheWayTheSignSays() {
        Mat back = dot(1, 30, 20), front = dot(1, 30, 20);
        // The two calls differ only in the sign of the fourth argument.
        new ImageFilterBlurTypes().radialBlurLive(back.getNativeObjAddr(), 8, 45, 1, 0, 1);
        new ImageFilterBlurTypes().radialBlurLive(front.getNativeObjAddr(), 8, 45, -1, 0, 1);
        assertTrue(at(back, 30, 20) < 255);
        // One spin carries the light above the dot and the other below it.
        assertTrue(back.submat(new Rect(25, 10, 6, 8)).dump(), Core.sumElems(back.submat(new Rect(25, 12, 6, 7))).val[0] > 0 != Core.sumElems(front.submat(new Rect(25, 12, 6, 7))).val[0] > 0);
        Mat centre = dot(1, 20, 20);
        // A dot placed on the middle pixel itself must stay at 255, within 1.
        new ImageFilterBlurTypes().radialBlurLive(centre.getNativeObjAddr(), 8, 45, 1, 1, 1);
        assertEquals(255, at(centre, 20, 20), 1);
    }

    @Test
    public void linearBlurSmearsAlongTheAngle() {
        Mat horizontal = dot(3, 20, 20), vertical = dot(3, 20, 20);
        // The calls differ only in the third argument, 0 versus 90. The horizontal result must
        // reach (23, 20) but not (20, 23), and the vertical result the reverse.
        new ImageFilterBlurTypes().linearBlurLive(horizontal.getNativeObjAddr(), 4, 9f, 0, 1, 0);
        new ImageFilterBlurTypes().linearBlurLive(vertical.getNativeObjAddr(), 4, 9f, 90, 1, 0);
        assertTrue(at(horizontal, 23, 20) > 0 && at(horizontal, 20, 23) == 0);
        assertTrue(at(vertical, 20, 23) > 0 && at(vertical, 23, 20) == 0);
        // The first channel's total must stay within 10 of the dot's original 255, so the smear
        // spreads the light without adding or removing much.
        assertEquals(255, Core.sumElems(horizontal).val[0], 10);
    }

    @Test
    public void binMapsEachChannelThroughItsCurve() {
        // Each channel has 256 entries in the table: red at offset 0, green at 256 and blue at
        // 512. The last 256 entries stay 0 in this test.
        int[] table = new int[1024];
        for (int i = 0; i < 256; i++) {
            table[i] = 255 - i;      // red
            table[256 + i] = i;      // green
            table[512 + i] = 300;    // blue, clamped
        }
        Mat bgr = new Mat(1, 1, CvType.CV_8UC3, new Scalar(10, 20, 30));
        new ImageFilterBin().nativeApplyFilter(bgr.getNativeObjAddr(), table);
        // The Mat is read as BGR (10, 20, 30). Blue 10 looks up 300, which is clamped to 255;
        // green 20 stays 20; red 30 becomes 255 − 30 = 225.
        assertArrayEquals(new double[]{255, 20, 225}, bgr.get(0, 0), 0);
        Mat rgb = new Mat(1, 1, CvType.CV_8UC3, new Scalar(10, 20, 30));
        new ImageFilterBin().nativeApplyFilterLive(rgb.getNativeObjAddr(), table);
        // The live version treats the same pixel as RGB. The 10 in the first channel is red and
        // becomes 245, and the 30 in the third channel is blue and becomes 255.
        assertArrayEquals(new double[]{245, 20, 255}, rgb.get(0, 0), 0);
    }

    @Test
    public void claheStretchesLowContrast() {
        Mat colour = new Mat(64, 64, CvType.CV_8UC3), grey = new Mat(64, 64, CvType.CV_8UC1);
        for (int y = 0; y < 64; y++) {
            // Both images are ramps from 100 to 115, a spread of only 15, which the contrast check
            // below must more than double.
            colour.submat(y, y + 1, 0, 64).setTo(new Scalar(100 + y / 4, 100 + y / 4, 100 + y / 4));
            grey.submat(y, y + 1, 0, 64).setTo(new Scalar(100 + y / 4));
        }
        new ImageFilterClahe().nativeApplyFilter(colour.getNativeObjAddr(), 4f, 2);
        new ImageFilterClahe().nativeApplyFilterLive(grey.getNativeObjAddr(), 40, 2, 2);
        for (Mat mat : new Mat[]{colour, grey}) {
            // reshape(1) views all channels as one, because minMaxLoc only accepts single-channel
            // Mats.
            Core.MinMaxLocResult range = Core.minMaxLoc(mat.reshape(1));
            assertTrue(range.maxVal - range.minVal > 30);
        }
    }

    @Test
    public void sketchDrawsTheEdgesOfTheImage() {
        Mat input = new Mat(400, 400, CvType.CV_8UC1, new Scalar(255));
        // The input's left half (columns 0 to 199) is black and its right half is white, so the
        // only edge is at column 200.
        input.submat(0, 400, 0, 200).setTo(new Scalar(0));
        Mat process = new Mat(400, 400, CvType.CV_8UC1, new Scalar(255));
        Mat out = new Mat(), edge = new Mat(), pre = new Mat(), post = new Mat();
        new ImageFilterBasicArtistic().sketch(input, process, out, edge, pre, post, 128, 100, 200, 120, 180, 10, 5, 5);
        // Far from the edge, at column 350, the output must stay white. At the edge (column 200)
        // and inside the black half (column 50), it must be 0.
        assertEquals(255, process.get(200, 350)[0], 0);
        assertEquals(0, process.get(200, 200)[0], 0);
        assertEquals(0, process.get(200, 50)[0], 0);
    }
}
