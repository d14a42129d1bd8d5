/*
 * Drives FilterEngine.applyFilter with the native OpenCV libraries loaded, taking a JSON preset
 * through the preview step ("execute"), a slider change ("progressChange"), the full-size step
 * ("apply") and "Save". setUp writes two uniformly coloured inputs, input.png at 8×6 and
 * input_hd.png at 16×12, so the width tells which one was used and any single pixel shows what the
 * filters did. One engine instance is kept per test: the first call passes the preset path and
 * later calls pass null, relying on the engine keeping that preset between calls.
 */
package jacob.camera.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import jacob.camera.TestFixtures;

@RunWith(RobolectricTestRunner.class)
public class FilterEngineTest {
    private File work;
    /**
     * Robolectric's application, handed to every applyFilter call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestFixtures.loadNativeLibraries();
        work = TestFixtures.freshWorkingFolder();
        // Both inputs hold the same colour, so preview and full-size results can be checked
        // against the same expected numbers.
        TestFixtures.writeImage(new File(work, "input.png"), 8, 6, Color.rgb(200, 100, 50));
        TestFixtures.writeImage(new File(work, "input_hd.png"), 16, 12, Color.rgb(200, 100, 50));
    }

    /**
     * Writes the JSON to a file in the working folder and returns that file's path; the path, not
     * the JSON text, is what applyFilter receives.
     */
    private String effect(String name, String json) throws Exception {
        File file = new File(work, name);
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return file.getPath();
    }

    /**
     * Keeps red, green and blue and drops alpha, so results are compared by colour only.
     */
    private static double[] rgb(int pixel) {
        return new double[]{Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
    }

    @Test
    public void anFxPresetRunsItsFiltersInOrderOnTheWorkingImage() throws Exception {
        // A preset with two filters, Gray and then Blur, the Blur having a slider from 9 to 31.
        String json = effect("grey", "{\"name\":\"demo\",\"paramMin\":2000,\"paramMax\":0,\"paramDefault\":1,"
                + "\"light\":{\"effectId\":1,\"name\":\"Gray\"},"
                + "\"kelvin\":{\"effectId\":2,\"name\":\"Blur\",\"sigmaSource\":{\"label\":\"Blur\",\"step\":1,\"minValue\":9,\"maxValue\":31}}}");
        FilterEngine engine = new FilterEngine();
        Bitmap preview = engine.applyFilter(-1, null, json, context, null, "execute");
        assertEquals(8, preview.getWidth());
        // Gray turns (200, 100, 50) into 0.299·200 + 0.587·100 + 0.114·50 ≈ 124 on every channel,
        // and blurring a flat image leaves it at 124.
        assertArrayEquals(new double[]{124, 124, 124}, rgb(preview.getPixel(4, 3)), 1);

        // Moving the Blur slider to 50 reruns the preset on the preview, still giving the flat
        // grey.
        Bitmap moved = engine.applyFilter(50, "Blur", null, context, "progressChange", "execute");
        assertArrayEquals(new double[]{124, 124, 124}, rgb(moved.getPixel(4, 3)), 1);

        // apply runs the preset on input_hd.png, which is why the result is 16 wide and its middle
        // pixel is (8, 6).
        Bitmap full = engine.applyFilter(-1, null, null, context, null, "apply");
        assertEquals(16, full.getWidth());
        assertArrayEquals(new double[]{124, 124, 124}, rgb(full.getPixel(8, 6)), 1);

        engine.applyFilter(-1, null, null, context, null, "Save");
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "BlurCamera").listFiles();
        assertEquals(1, saved.length);
        // The saved JPEG lands in the BlurCamera folder of external storage with a name of eight
        // digits, an underscore and six digits, and it has the full image's 16 columns.
        assertTrue(saved[0].getName().matches("BlurCamera_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(16, Imgcodecs.imread(saved[0].getPath()).cols());

        // With the full-size image gone, Save reports the missing cache file and writes nothing.
        new File(work, "input_hd.png").delete();
        try {
            engine.applyFilter(-1, null, null, context, null, "Save");
            throw new AssertionError("saved without an image");
        } catch (Exception e) {
            assertTrue(e instanceof jacob.camera.error.FilterException);
            // The exception's code field is read by reflection; 1005 is the value expected when
            // the full-size cache file is missing.
            assertEquals(1005, (int) org.robolectric.util.ReflectionHelpers.getField(e, "code"));
        }
        // The folder still holds only the first save, so the failed save left no file behind.
        assertEquals(1, new File(android.os.Environment.getExternalStorageDirectory(), "BlurCamera").listFiles().length);
    }

    @Test
    public void aMaskIsBlendedAtItsOpacityAndItsApplyRewritesTheWorkingImage() throws Exception {
        // The landscape frame is 4×3 mid grey and the portrait frame is 3×4 black, so the result
        // shows which one was used.
        TestFixtures.writeImage(new File(work, "frame_l.png"), 4, 3, Color.rgb(128, 128, 128));
        TestFixtures.writeImage(new File(work, "frame_p.png"), 3, 4, Color.rgb(0, 0, 0));
        String json = effect("mask", "{\"name\":\"m\",\"paramMin\":3000,\"paramMax\":0,\"paramDefault\":1,"
                + "\"layerName\":\"MULTIPLY\",\"layerTarget\":\"frame_p.png\",\"layerMode\":\"frame_l.png\","
                + "\"layerSource\":{\"label\":\"Opacity\",\"step\":0,\"minValue\":100,\"maxValue\":100}}");
        FilterEngine engine = new FilterEngine();
        // The image is wider than tall, so the landscape mask (mid grey) is multiplied in.
        Bitmap preview = engine.applyFilter(-1, null, json, context, null, "execute");
        // Multiply by 128/255 ≈ 0.502 at full opacity: 200 → 100, 100 → 50, 50 → 25.
        assertArrayEquals(new double[]{100, 50, 25}, rgb(preview.getPixel(4, 3)), 1);

        Bitmap half = engine.applyFilter(50, "Opacity", null, context, "progressChange", "execute");
        // At opacity 50 the result is halfway between input and multiplied: (200+100)/2 = 150,
        // (100+50)/2 = 75, (50+25)/2 = 37.5 ≈ 38.
        assertArrayEquals(new double[]{150, 75, 38}, rgb(half.getPixel(4, 3)), 1);

        engine.applyFilter(-1, null, null, context, null, "apply");
        // imread returns channels in BGR order, so the same 150, 75, 38 reads back reversed;
        // get(6, 8) is row 6, column 8, the middle of the 16×12 image, and it shows apply kept the
        // slider's 50.
        Mat hd = Imgcodecs.imread(new File(work, "input_hd.png").getPath());
        assertArrayEquals(new double[]{38, 75, 150}, hd.get(6, 8), 1);
    }
}
