package jacob.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

import java.io.FileOutputStream;
import java.io.IOException;

import jacob.camera.error.FilterException;

/**
 * Reads and writes the editor's full-size working image, input_hd.png in the working folder.
 */
public class ImageUtils {

    /**
     * Loads the working image as a BGR Mat. The level a caller asks for names the detail it
     * wants; the working image is kept at one, full size. Code 1005 when it can't be read.
     */
    public static Mat loadMat(int level, Context context) throws FilterException {
        // imread returns an empty Mat instead of throwing when the file is missing or unreadable,
        // so the empty check is the only failure signal.
        Mat mat = Imgcodecs.imread(StoragePaths.getWorkingDir(context) + "input_hd.png", Imgcodecs.IMREAD_COLOR);
        if (mat.empty()) {
            FilterException e = new FilterException();
            e.setMessage("No working image");
            e.setCode(1005);
            throw e;
        }
        return mat;
    }

    /** Writes a BGR Mat as the working image. */
    public static boolean saveMat(Mat mat, Context context) {
        // The file extension makes this a PNG. imwrite reports failure as false.
        return Imgcodecs.imwrite(StoragePaths.getWorkingDir(context) + "input_hd.png", mat);
    }

    /**
     * The context is unused. Quality 100 affects only JPEG. An IOException while opening or
     * closing the file gives false.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Context context, boolean asJpeg) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(asJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Screen density, so that a size given in screen units fits the device. */
    public static float getResolutionScale(Context context) {
        // For example, with density 2.0, a size of 10 units becomes 20 pixels.
        return context.getResources().getDisplayMetrics().density;
    }
}
