/*
 * Runs one native in-place filter over an OpenCV Mat that is passed by its native address. init
 * stores the frame size and the SimpleSetting that the other paths read, so init or setSettings
 * must run before applyToBitmap. applyToBitmap loads BGR pixels into the shared workMat, either
 * from the bitmap or from the settings' input path. It filters them, then writes them to the
 * output path or copies them back into the same bitmap. applyToMat filters the caller's Mat
 * directly.
 */
package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.SimpleSetting;
import jacob.camera.utils.FilterUtils;

import com.ralveno.filters.ImageFilter2;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class ImageFilterAWB extends ImageFilter2 {
    private String logTag = "ImageFilterAWB";
    private SimpleSetting settings;
    private Mat workMat = new Mat();
    private String filterName = "AWB";

    private int width;
    private int height;

    public ImageFilterAWB() {
    }

    @Override
    public Bitmap applyToBitmap(Bitmap in) {

        if (settings.getInputPath() == null) {
            // Without an input path the given bitmap is converted
            try {
                // Converted to BGR so the native step sees the same channel order that imread
                // gives on the file branch.
                Utils.bitmapToMat(in, workMat, true);
                Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_RGBA2BGR);
            } catch (Exception e) {
                Log.e(logTag, "Unable to convert bitmap to Mat");
                return null;
            }
        } else {
            // imread replaces workMat with a new Mat, and an unreadable file gives an empty Mat.
            workMat = Imgcodecs.imread(settings.getInputPath(), Imgcodecs.IMREAD_COLOR);
        }

        // Apply a native method to process the image
        nativeApplyFilter(workMat.getNativeObjAddr());

        if (settings.getOutputPath() != null) {
            // Write result to the output path
            Imgcodecs.imwrite(settings.getOutputPath(), workMat);
            // On this branch the bitmap is returned unchanged.
            workMat.release();
        } else {
            // Load processed mat on the image
            Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_BGR2RGBA);
            // matToBitmap needs the bitmap and the Mat to have the same size, so a file read from
            // the input path must match the bitmap's dimensions.
            Utils.matToBitmap(workMat, in);
            workMat.release();
        }

        return in;
    }

    @Override
    public Object applyToObject(Object obj) {
        // processFrame's result is discarded, and callers always get null.
        FilterUtils.processFrame(settings, width, height, renderTarget, shaderProgram, obj);

        return null;
    }

    @Override
    public Mat applyToMat(Mat img) {

        if (workMat != null) {
            workMat.release();
        }

        nativeApplyFilter(img.getNativeObjAddr());

        return img;
    }

    public void setSettings(SimpleSetting settings) {
        this.settings = settings;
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
        filterName = "AWB";
        this.width = width;
        this.height = height;

        SimpleSetting settings = (SimpleSetting) item;
        setSettings(settings);
        return true;
    }

    @Override
    public boolean releaseAll() {
        return super.releaseAll();
    }

    @Override
    public boolean initLive(int width, int height, FilterItem filterItem, Context context) {
        // Live use is refused: nothing is stored and false is returned.
        return false;
    }

    protected native void nativeApplyFilter(long matAddress);
}
