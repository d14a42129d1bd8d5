package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.IntArraySetting;
import jacob.camera.utils.FilterUtils;
import jacob.camera.utils.StoragePaths;

import com.ralveno.filters.ImageFilter2;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Bin edit filter; the integer values from IntArraySetting are passed unchanged to the native
 * calls.
 */
public class ImageFilterBin extends ImageFilter2 {
    private String logTag = "ImageFilterBin";
    // the actual settings for the Bin effect.
    private IntArraySetting settings;

    // utility Mat-s
    private Mat workMat = new Mat();

    Bitmap liveBitmap = null;

    // name of the filter
    String filterName = "Bin";

    int width;
    int height;

    public ImageFilterBin() {

    }

    public ImageFilterBin(int width, int height, IntArraySetting settings) {
        this.width = width;
        this.height = height;
        this.settings = settings;
    }

    @Override
    public Bitmap applyToBitmap(Bitmap in) {
        if (settings.getInputPath() == null) {
            try {
                Utils.bitmapToMat(in, workMat, true);
                Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_RGBA2BGR);
            } catch (Exception e) {
                Log.e(logTag, "Unable to convert bitmap to Mat");
                e.printStackTrace();
                return null;
            }
        } else {
            workMat = Imgcodecs.imread(settings.getInputPath());
        }

        // Apply the filter natively
        nativeApplyFilter(workMat.getNativeObjAddr(), settings.getValues());

        // With an output path the result is written to that file and the bitmap passed in is
        // returned unchanged.
        if (settings.getOutputPath() != null) {
            // Write result to the output path
            Imgcodecs.imwrite(settings.getOutputPath(), workMat);
            workMat.release();
        } else {
            Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_BGR2RGBA);
            in = Bitmap.createScaledBitmap(in, workMat.cols(),
                    workMat.rows(), false);
            Utils.matToBitmap(workMat, in);
            workMat.release();
        }

        return in;
    }

    @Override
    public Object applyToObject(Object obj) {

        obj = FilterUtils.processFrame(
                getSettings(), width, height, renderTarget, shaderProgram,
                obj);

        // liveBitmap is allocated once at width x height and reused for every frame; destroy
        // clears it so the next frame allocates it again.
        if (liveBitmap == null) {
            if (!settings.matOutput) {
                liveBitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
            }
        }

        // The frame is filtered in place, so a Mat result is the same object that came back from
        // processFrame.
        nativeApplyFilterLive(((Mat) obj).getNativeObjAddr(), settings.getValues());

        // When matOutput is false the caller gets the shared liveBitmap, which the next frame
        // overwrites.
        if (!settings.matOutput) {
            // Convert mat to bitmap
            Utils.matToBitmap(((Mat) obj), liveBitmap);
            // return the bitmap instead of the mat
            obj = liveBitmap;
        }

        return obj;
    }

    @Override
    public Mat applyToMat(Mat img) {

        if (workMat != null) {
            workMat.release();
        }

        // Apply the filter natively
        nativeApplyFilter(img.getNativeObjAddr(), settings.getValues());

        return img;
    }

    @Override
    public boolean release() {

        if (workMat != null) {
            workMat.release();
        }

        return true;
    }

    @Override
    public boolean init(int width, int height, FilterItem item,
                        Context context) {
        filterName = "Bin";
        this.width = width;
        this.height = height;

        // A FilterItem that is not an IntArraySetting throws ClassCastException here.
        IntArraySetting settings = (IntArraySetting) item;
        this.settings = settings;
        return true;
    }

    @Override
    public boolean releaseAll() {
        if (workMat != null) {
            workMat.release();
        }

        // Recycled and nulled so that no later applyToObject draws into a recycled bitmap.
        if (liveBitmap != null) {
            liveBitmap.recycle();
            liveBitmap = null;
        }

        return super.releaseAll();
    }

    @Override
    public boolean initLive(int width, int height, FilterItem item, Context context) {
        filterName = "Bin";
        this.width = width;
        this.height = height;

        IntArraySetting settings = (IntArraySetting) item;
        this.settings = settings;
        return true;
    }

    public IntArraySetting getSettings() {
        return settings;
    }

    /**
     * Applies a Bin on the given Mat.
     */
    protected native void nativeApplyFilter(long f, int[] intArray);

    /**
     * Applies a Bin on the given Mat. This is a live filter.
     */
    protected native void nativeApplyFilterLive(long f, int[] intArray);

}
