/*
 * Applies CLAHE through two native entry points on OpenCV Mats passed by native address. init or
 * initLive stores the size and the RatioSetting that every path reads. applyToBitmap loads BGR
 * pixels from the bitmap or the input path into workMat and filters them with the ratio and count.
 * It then copies the result back into the bitmap, and also writes it to the output path when one
 * is set. applyToObject turns each NV21 frame into a filtered grey Mat and returns that Mat or a
 * shared bitmap.
 */
package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.RatioSetting;
import jacob.camera.utils.FilterUtils;

import com.ralveno.filters.ImageFilter2;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * CLAHE edit filter; the live path and the enabled applyToMat path use nativeApplyFilterLive, and
 * the other paths use nativeApplyFilter.
 */
public class ImageFilterClahe extends ImageFilter2{
    private String logTag = "ImageFilterClahe";

    /**
     * Reused each frame for the grey live result. With matOutput it is returned directly, so the
     * next frame overwrites it.
     */
    Mat liveMat;

    /**
     * Applies a Clahe on the given Mat. This is a live filter.
     */
    protected native void nativeApplyFilterLive(long f,
                                                int clipLimitX10, int width, int height);

    /**
     * Applies a Clahe on the given Mat.
     */
    protected native void nativeApplyFilter(long f, float claheRatio,
                                            int claheCount);

    // the actual settings for the Clahe effect.
    private RatioSetting settings;

    // utility Mat-s
    private Mat workMat = new Mat();
    Bitmap outputBitmap = null;

    // name of the filter
    private String filterName = "clahe";

    private int width;
    private int height;

    public ImageFilterClahe() {

    }

    public ImageFilterClahe(int width, int height, RatioSetting settings) {
        this.width = width;
        this.height = height;
        setSettings(settings);
    }

    @Override
    public Bitmap applyToBitmap(Bitmap in) {

        if (settings.getInputPath() == null) {
            // Without an input path the given bitmap is converted
            try {
                Utils.bitmapToMat(in, workMat, true);
                Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_RGBA2BGR);
            } catch (Exception e) {
                Log.e(logTag, "Unable to convert bitmap to Mat");
                return null;
            }
        } else {
            workMat = Imgcodecs.imread(settings.getInputPath(), Imgcodecs.IMREAD_COLOR);
        }

        // Apply CLAHE on the image
        nativeApplyFilter(workMat.getNativeObjAddr(), settings.getRatio(),
                settings.getCount());

        // On this branch the result is both written to the file and copied back into the bitmap.
        if (settings.getOutputPath() != null) {
            // Write result to the output path
            Imgcodecs.imwrite(settings.getOutputPath(), workMat);
            Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_BGR2RGBA);
            Utils.matToBitmap(workMat, in);
            workMat.release();
        } else {
            // Load processed mat on the image
            Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_BGR2RGBA);
            Utils.matToBitmap(workMat, in);
            workMat.release();
        }

        return in;
    }

    @Override
    public Object applyToObject(Object obj) {
        obj = FilterUtils.processFrame(settings,
                width, height, renderTarget, shaderProgram, obj);

        if (liveMat == null)
            liveMat = new Mat();

        // NV21 to grey gives a single-channel Mat of the frame's height, so the live output is
        // always grey. obj must be the NV21 Mat that processFrame returns.
        Imgproc.cvtColor((Mat) obj, liveMat, Imgproc.COLOR_YUV2GRAY_NV21);

        // The ratio is truncated to int, for example 2.7 becomes 2, and passed along with count
        // and index.
        nativeApplyFilterLive(liveMat.getNativeObjAddr(), (int) settings.getRatio(),
                settings.getCount(), settings.getIndex());

        if(!settings.matOutput){
            // Allocated once at width by height and reused, so frames must have that size.
            if (outputBitmap == null) {
                outputBitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
            }

            Utils.matToBitmap(liveMat, outputBitmap);

            return outputBitmap;
        }
        else{
            return liveMat;
        }

    }

    @Override
    public Mat applyToMat(Mat img) {

        if(settings.getEnabled()){

            Mat tmp = new Mat();
            Imgproc.cvtColor(img, tmp, Imgproc.COLOR_BGR2RGB);
            // The caller's Mat is released, so only the returned Mat is valid afterwards.
            img.release();

            nativeApplyFilterLive(tmp.getNativeObjAddr(),
                    (int) settings.getRatio(), settings.getCount(),
                    settings.getIndex());

            // A second swap restores the caller's order. For example, a pixel (B,G,R) becomes
            // (R,G,B) for the native call and (B,G,R) again here.
            Imgproc.cvtColor(tmp, tmp, Imgproc.COLOR_BGR2RGB);
            return tmp;
        }
        else {
            // Apply CLAHE on the image
            nativeApplyFilter(img.getNativeObjAddr(), settings.getRatio(),
                    settings.getCount());

            if (settings.getOutputPath() != null) {
                // Write result to the output path
                if (!Imgcodecs.imwrite(settings.getOutputPath(), img)) {
                    Log.i(logTag, "Clahe Image cannot be saved");
                }
            }
        }

        return img;
    }

    public void setSettings(RatioSetting settings) {
        this.settings = settings;
    }

    @Override
    public boolean release() {

        // release frees workMat and outputBitmap but keeps liveMat, while releaseAll frees liveMat
        // and outputBitmap.
        if (workMat != null) {
            workMat.release();
        }

        // Recycled and nulled so applyToObject allocates a new bitmap instead of drawing into a
        // recycled one.
        if (outputBitmap != null) {
            outputBitmap.recycle();
            outputBitmap = null;
        }

        return true;
    }

    @Override
    public boolean init(int width, int height, FilterItem item,
                        Context context) {
        this.width = width;
        this.height = height;

        // Throws ClassCastException unless the item is a RatioSetting.
        RatioSetting settings = (RatioSetting) item;
        setSettings(settings);
        return true;
    }

    @Override
    public boolean releaseAll() {

        if (outputBitmap != null) {
            outputBitmap.recycle();
            outputBitmap = null;
        }

        if (liveMat != null) {
            liveMat.release();
            liveMat = null;
        }

        return super.releaseAll();
    }

    @Override
    public boolean initLive(int width, int height, FilterItem item,
                            Context context) {
        filterName = "clahe";
        this.width = width;
        this.height = height;

        RatioSetting settings = (RatioSetting) item;
        setSettings(settings);
        return true;
    }
}
