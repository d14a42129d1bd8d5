/*
 * Reads an overlay image from the path in the params' value, scales it to the configured size, and
 * mixes it into each input with the native nativeApplyFilter routine. Both applyToBitmap and
 * applyToMat cache the overlay on first use. They then take the working image from the input path
 * if one is set, or from the caller, and blend it in place. The result is saved to the output path
 * or returned. applyToObject and initLive perform no work.
 */
package jacob.camera.filters.edit.channelblend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralveno.filters.ImageFilter;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.FilterLink;
import jacob.camera.utils.StoragePaths;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Blends a stored overlay image into each input with a native routine. The overlay is read from
 * disk on first use and kept until release() or releaseMask().
 */
public class ImageFilterVividLight implements ImageFilter, BlendFilter {
    static String TAG = "Image Filter VividLight";
    String name;

    Mat work = new Mat();
    /**
     * Counts as not loaded when null or empty, which makes the next apply call read it again;
     * after loading it is width by height in RGBA order.
     */
    Mat overlay;
    Context context;
    private FilterLink params;
    /**
     * These sizes apply only to the overlay; the working image is blended at whatever size it has.
     */
    int width;
    int height;


    public ImageFilterVividLight() {
    }

    /**
     * The no-arg constructor leaves params null, so this constructor or init() must run
     * before any filter call.
     */
    public ImageFilterVividLight(int width, int height, FilterLink params, Context context) {
        this.name = "VividLight";
        this.params = params;
        this.width = width;
        this.height = height;
        this.context = context;
    }

    @Override
    public Bitmap applyToBitmap(Bitmap src) {
        // Treating an empty overlay as unloaded means a failed read is retried on the following
        // call.
        if (overlay == null || overlay.empty()) {
            overlay = new Mat();
            // Relative overlay paths are resolved against the app's storage directory
            if (params.getValue().startsWith("/")) {
                Imgproc.resize(Imgcodecs.imread(params.getValue(), Imgcodecs.IMREAD_UNCHANGED),
                        overlay, new Size(width, height));
            } else {
                Imgproc.resize(Imgcodecs.imread(StoragePaths.getBasePath(context) + params.getValue(),
                                Imgcodecs.IMREAD_UNCHANGED),
                        overlay, new Size(width, height));
            }
            // When no usable overlay was obtained the method returns null, and the empty overlay
            // causes another attempt next time.
            if (overlay.empty()) {
                src = null;
                return src;
            }
            // Files come from OpenCV in BGR order but bitmapToMat gives RGBA, so the overlay is
            // reordered to line up with the working image.
            Imgproc.cvtColor(overlay, overlay, Imgproc.COLOR_BGRA2RGBA);
        }
        if (params.getInputPath() == null) {
            try {
                work = new Mat();
                // Passing true makes bitmapToMat unpremultiply alpha.
                Utils.bitmapToMat(src, work, true);
            } catch (Exception e) {
                Log.e(TAG, "Unable to convert bitmap to Mat");
                src = null;
                return src;
            }
        } else {
            // When an input path is set it replaces src: the file loads as three-channel BGR and
            // is widened to RGBA like the overlay.
            work = Imgcodecs.imread(params.getInputPath(), Imgcodecs.IMREAD_COLOR);
            Imgproc.cvtColor(work, work, Imgproc.COLOR_BGR2RGBA);
        }

        // Blends the overlay into the working image in place
        nativeApplyFilter(work.getNativeObjAddr(), overlay.getNativeObjAddr(), params.getSource().getValue());
        // An output path sends the BGR result to disk and leaves src as it was; without one,
        // matToBitmap copies the result into src, whose size must equal work's.
        if (params.getOutputPath() != null) {
            Imgproc.cvtColor(work, work, Imgproc.COLOR_RGBA2BGR);
            Imgcodecs.imwrite(params.getOutputPath(), work);
            work.release();
        } else {
            Utils.matToBitmap(work, src);
            work.release();
        }
        return src;
    }

    @Override
    public Object applyToObject(Object obj ) {
        return null;
    }

    /**
     * Same overlay caching as applyToBitmap; returns null when the overlay check holds.
     */
    @Override
    public Mat applyToMat(Mat mat) {
        if (overlay == null || overlay.empty()) {
            overlay = new Mat();
            if (params.getValue().startsWith("/")) {
                Imgproc.resize(Imgcodecs.imread(params.getValue(), Imgcodecs.IMREAD_UNCHANGED),
                        overlay, new Size(width, height));
            } else {
                Imgproc.resize(Imgcodecs.imread(StoragePaths.getBasePath(context) + params.getValue(),
                                Imgcodecs.IMREAD_UNCHANGED),
                        overlay, new Size(width, height));
            }
            if (overlay.empty()) {
                mat = null;
                return mat;
            }

            Imgproc.cvtColor(overlay, overlay, Imgproc.COLOR_BGRA2RGBA);
        }

        // An input path replaces mat; without one, cloning shields the caller's matrix from the
        // in-place blend.
        if (params.getInputPath() != null) {
            work = Imgcodecs.imread(params.getInputPath(), Imgcodecs.IMREAD_COLOR);
        } else {
            work = mat.clone();
        }

        if (overlay.empty()) {
            mat = null;
        } else {
            // RGBA is used for the native step and three-channel BGR afterwards, so the output is
            // BGR in both the saved and returned cases.
            Imgproc.cvtColor(work, work, Imgproc.COLOR_BGRA2RGBA);

            nativeApplyFilter(work.getNativeObjAddr(), overlay.getNativeObjAddr(), params.getSource().getValue());

            Imgproc.cvtColor(work, work, Imgproc.COLOR_RGBA2BGR);

            // When saving to a path the caller's mat is returned as it came; otherwise a clone of
            // the result is returned and work is freed.
            if (params.getOutputPath() != null) {
                Imgcodecs.imwrite(params.getOutputPath(), work);
                work.release();
                work = null;
            } else {
                mat = work.clone();
                work.release();
                work = null;
            }
        }
        return mat;
    }


    @Override
    public boolean release() {
        // Frees and nulls both matrices, so the next apply call starts with a new work matrix and
        // a fresh overlay read.
        if (work !=null) {
            work.release();
            work = null;
        }

        if (overlay!=null) {
            overlay.release();
            overlay = null;
        }

        return true;
    }

    @Override
    public boolean init(int imageWidth, int imageHeight, FilterItem filterSettings, Context context) {
        // Stores settings only; any overlay already cached stays, so a changed overlay path needs
        // release() or releaseMask() first.
        this.params = (FilterLink) filterSettings;
        this.width = imageWidth;
        this.height = imageHeight;
        this.context = context;
        return true;
    }

    @Override
    public boolean releaseAll() {
        return false;
    }

    /**
     * Changes nothing and returns false; init() is the way to apply new settings.
     */
    @Override
    public boolean initLive(int imageWidth, int imageHeight, FilterItem filterSettings, Context context) {
        return false;
    }


    @Override
    public void releaseMask() {
        if (overlay!=null) {
            overlay.release();
            overlay = null;
        }
    }

    /**
     * Called with the native addresses of the working and overlay matrices plus the integer taken
     * from the params' source.
     */
    protected native void nativeApplyFilter(long work, long overlay, int value);

}
