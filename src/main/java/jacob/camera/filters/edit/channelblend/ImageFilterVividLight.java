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
import org.opencv.core.e;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Blends a stored overlay image into each input with a native routine. The overlay is read from
 * disk on first use and kept until release() or cleanup().
 */
public class ImageFilterVividLight implements ImageFilter, BlendFilter {
    static String TAG = "Image Filter VividLight";
    String name;

    Mat work = new Mat();
    Mat overlay;
    Context context;
    private FilterLink params;
    int width;
    int height;


    public ImageFilterVividLight() {
    }

    /**
     * The no-arg constructor leaves params null, so this constructor or configure() must run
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
    public Bitmap filterBitmap(Bitmap src) {
        // Loads once; later calls reuse the cached overlay, sized to width x height.
        if (overlay == null) {
            overlay = new Mat();
            // Relative overlay paths are resolved against the app's storage directory
            if (params.getValue().startsWith("/")) {
                Imgproc.a(Highgui.imread(params.getValue(), Highgui.CV_LOAD_IMAGE_UNCHANGED),
                        overlay, new e(width, height));
            } else {
                Imgproc.a(Highgui.imread(StoragePaths.getBasePath(context) + params.getValue(),
                                Highgui.CV_LOAD_IMAGE_UNCHANGED),
                        overlay, new e(width, height));
            }
            // Returns null when this check on the freshly loaded overlay holds, so callers must
            // accept a null bitmap.
            if (overlay.d()) {
                src = null;
                return src;
            }
            Imgproc.a(overlay, overlay, 5);
        }
        // With an input path set, the pixels come from that file and src is only used as the
        // return value.
        if (params.getInputPath() == null) {
            try {
                Utils.bitmapToMat(src, work, true);
            } catch (Exception e) {
                Log.e(TAG, "Unable to convert bitmap to Mat");
                src = null;
                return src;
            }
        } else {
            work = Highgui.imread(params.getInputPath(), Highgui.CV_LOAD_IMAGE_COLOR);
            Imgproc.a(work, work, 2);
        }

        // Blends the overlay into the working image in place
        nativeApplyFilter(work.m(), overlay.m(), params.getSource().getIntValue());
        // With an output path the result goes only to that file, and src is returned without the
        // blended pixels.
        if (params.getOutputPath() != null) {
            Imgproc.a(work, work, 3);
            Highgui.imwrite(params.getOutputPath(), work);
            work.g();
        } else {
            Utils.matToBitmap(work, src);
            work.g();
        }
        return src;
    }

    /**
     * Not supported here; always returns null.
     */
    @Override
    public Object filterObject(Object obj ) {
        return null;
    }

    /**
     * Same overlay caching as filterBitmap; returns null when the overlay check holds.
     */
    @Override
    public Mat filterMat(Mat mat) {
        if (overlay == null) {
            overlay = new Mat();
            if (params.getValue().startsWith("/")) {
                Imgproc.a(Highgui.imread(params.getValue(), Highgui.CV_LOAD_IMAGE_UNCHANGED),
                        overlay, new e(width, height));
            } else {
                Imgproc.a(Highgui.imread(StoragePaths.getBasePath(context) + params.getValue(),
                                Highgui.CV_LOAD_IMAGE_UNCHANGED),
                        overlay, new e(width, height));
            }
            if (overlay.d()) {
                mat = null;
                return mat;
            }

        }

        if (params.getInputPath() != null) {
            work = Highgui.imread(params.getInputPath(), Highgui.CV_LOAD_IMAGE_COLOR);
        } else {
            work = mat.a();
        }

        if (overlay.d()) {
            mat = null;
        } else {
            Imgproc.a(overlay, overlay, 5);
            Imgproc.a(work, work, 5);

            nativeApplyFilter(work.m(), overlay.m(), params.getSource().getIntValue());

            Imgproc.a(work, work, 3);

            // With an output path the result is written there and the caller's mat is returned as
            // passed in.
            if (params.getOutputPath() != null) {
                Highgui.imwrite(params.getOutputPath(), work);
                work.g();
                work = null;
            } else {
                mat = work.a();
                work.g();
                work = null;
            }
        }
        return mat;
    }


    /**
     * Drops both cached matrices and always returns true; the overlay is loaded again on the next
     * call.
     */
    @Override
    public boolean release() {
        if (work !=null) {
            work.g();
            work = null;
        }

        if (overlay!=null) {
            overlay.g();
            overlay = null;
        }

        return true;
    }

    @Override
    public boolean configure(int imageWidth, int imageHeight, FilterItem filterSettings, Context context) {
        this.params = (FilterLink) filterSettings;
        this.width = imageWidth;
        this.height = imageHeight;
        this.context = context;
        return true;
    }

    @Override
    public boolean isDeferred() {
        return false;
    }

    /**
     * Changes nothing and returns false; configure() is the way to apply new settings.
     */
    @Override
    public boolean reconfigure(int imageWidth, int imageHeight, FilterItem filterSettings, Context context) {
        return false;
    }


    /**
     * Drops only the overlay, so the next call reloads it from the current params value.
     */
    @Override
    public void cleanup() {
        if (overlay!=null) {
            overlay.g();
            overlay = null;
        }
    }

    protected native void nativeApplyFilter(long Input, long Input2, int value);

}
