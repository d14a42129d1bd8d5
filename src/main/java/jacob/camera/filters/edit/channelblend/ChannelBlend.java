/*
 * Hands bitmap, frame and matrix filtering to one delegate filter, chosen by matching the
 * blend-mode string in the FilterLink params against a fixed set of names. A constructor, init or
 * initLive first stores the size, params and context. It then builds the delegate through
 * createFilter and initialises it. changeBlendMode later swaps the delegate by rewriting the mode
 * inside the shared params. The apply methods return null when no delegate exists, release calls
 * pass straight through to it, and releaseMask casts it to BlendFilter to drop only its cached
 * overlay.
 */
package jacob.camera.filters.edit.channelblend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralveno.filters.ImageFilter;
import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.FilterLink;
import jacob.camera.utils.FilterUtils;

import org.opencv.core.Mat;

public class ChannelBlend extends ImageFilter2 implements BlendFilter {
    static String TAG = "Image Filter ChannelBlend";
    String name;
    /**
     * Passed by reference to every delegate, so a mode written by changeBlendMode is seen by this
     * object and by the delegate.
     */
    private FilterLink params;
    /**
     * Null before setup, and whenever createFilter meets a mode it does not know.
     */
    private ImageFilter delegate;
    Context context;
    /**
     * Set only by the constructor, init and initLive; createFilter hands these to each new
     * delegate.
     */
    int width;
    int height;

    /**
     * Leaves params and delegate null, so init or initLive has to run before the filter is used.
     */
    public ChannelBlend() {
    }

    public ChannelBlend(int width, int height, FilterLink params, Context context) {
        this.name = "ChannelBlend";
        this.params = params;
        this.width = width;
        this.height = height;
        this.context = context;
        // The fields are assigned first because createFilter reads width, height and context from
        // them, not from its arguments.
        this.setDelegate(createFilter(params));
        // With an unrecognised mode the delegate is null and this call throws a
        // NullPointerException, so construction fails.
        this.delegate.init(width, height, params, context);
    }

    // Picks the filter for the configured blend mode; null for an unknown mode
    private ImageFilter createFilter(FilterLink params) {
        // Matching ignores case, so "Overlay" and "OVERLAY" both build an ImageFilterOverlay; a
        // null mode string throws here.
        String blendMode = params.getName2();
        ImageFilter filter = null;
        if (blendMode.equalsIgnoreCase("MULTIPLY")) {
            filter = new ImageFilterMultiply(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("OVERLAY")) {
            filter = new ImageFilterOverlay(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("SCREEN")) {
            filter = new ImageFilterScreen(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("SOFTLIGHT")) {
            filter = new ImageFilterSoftLight(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("VIVIDLIGHT")) {
            filter = new ImageFilterVividLight(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("COLORBURN")) {
            filter = new ImageFilterColorBurn(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("LIGHTEN")) {
            filter = new ImageFilterLighten(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("DARKEN")) {
            filter = new ImageFilterDarken(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("HARDLIGHT")) {
            filter = new ImageFilterHardLight(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("HARDMIX")) {
            filter = new ImageFilterHardMix(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("COLORDODGE")) {
            filter = new ImageFilterColorDodge(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("LINEARDODGE")) {
            filter = new ImageFilterLinearDodge(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("PINLIGHT")) {
            filter = new ImageFilterPinLight(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("LINEARLIGHT")) {
            filter = new ImageFilterLinearLight(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("DIFFERENCE")) {
            filter = new ImageFilterDifference(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("EXCLUSION")) {
            filter = new ImageFilterExclusion(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("SUBTRACT")) {
            filter = new ImageFilterSubtract(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("LINEARBURN")) {
            filter = new ImageFilterLinearBurn(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("NORMAL")) {
            filter = new ImageFilterNormal(width, height, params, context);
        } else if (blendMode.equalsIgnoreCase("DIVIDE")) {
            filter = new ImageFilterDivide(width, height, params, context);
        }
        return filter;
    }

    @Override
    public Bitmap applyToBitmap(Bitmap src ) {
        if (delegate != null)
            return delegate.applyToBitmap(src);
        else
            return null;

    }

    @Override
    public Object applyToObject(Object frame) {
        // The frame is adapted to the filter and preview sizes first; previewWidth and
        // previewHeight are fields inherited from ImageFilter2.
        Object adapted = FilterUtils.processFrame(params, width, height, previewWidth, previewHeight, frame);
        if (delegate != null) {
            // An exception from the delegate is printed, and the method returns null instead of
            // passing it on.
            try {
                return delegate.applyToObject(adapted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Mat applyToMat(Mat mat) {
        if (delegate != null)
            return delegate.applyToMat(mat);
        else
            return null;
    }

    /**
     * The old delegate is released first, so its cached matrices are dropped before the
     * replacement is built. The new mode is written into the shared params, so later init or
     * initLive calls keep it. The new delegate is built with the stored size, then configured
     * with the given width and height; this object's own width and height stay as they were.
     */
    public void changeBlendMode(int width, int height, String blendMode) {
        params.setName2(blendMode);
        // release() runs without a null check, so a delegate must already exist when the mode
        // changes.
        delegate.release();
        delegate = null;
        this.setDelegate(createFilter(params));
        this.delegate.init(width, height, params, this.context);
        Log.i(TAG, "changing blend mode to " + blendMode);
    }

    public void setDelegate(ImageFilter filter) {
        this.delegate = filter;
    }


    @Override
    public boolean release() {

        // Returns false whatever the delegate reports.
        if (delegate != null)
            delegate.release();
        return false;
    }

    @Override
    public boolean init(int imageWidth, int imageHeight, FilterItem filterSettings, Context context) {
        this.name = "ChannelBlend";
        // The cast means filterSettings must be a FilterLink; any other FilterItem throws
        // ClassCastException.
        this.params = (FilterLink) filterSettings;
        this.width = imageWidth;
        this.height = imageHeight;
        this.context = context;
        // A fresh delegate is built on every init, so running init again also picks up a changed
        // mode in the params.
        this.setDelegate(createFilter(params));
        this.delegate.init(width, height, params, context);
        return true;
    }

    @Override
    public boolean releaseAll() {
        // The delegate frees its resources before the superclass runs its own releaseAll, whose
        // result is returned.
        if (delegate != null)
            delegate.releaseAll();
        return super.releaseAll();
    }

    @Override
    public boolean initLive(int imageWidth, int imageHeight, FilterItem filterSettings, Context context) {
        this.name = "ChannelBlend";
        this.params = (FilterLink) filterSettings;
        this.width = imageWidth;
        this.height = imageHeight;
        this.context = context;
        // The new delegate gets initLive rather than init; its constructor has already
        // stored these same settings.
        this.setDelegate(createFilter(params));
        this.delegate.initLive(width, height, params, context);
        return true;
    }

    @Override
    public void releaseMask() {
        // ImageFilterSubtract and ImageFilterVividLight implement BlendFilter and drop their
        // cached overlay here, so their next apply call reads it from disk again; a null delegate
        // throws.
        BlendFilter filter = (BlendFilter)delegate;
        filter.releaseMask();
    }

    public ImageFilter getDelegate() {
        return this.delegate;
    }
}
