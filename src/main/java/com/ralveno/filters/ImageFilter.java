package com.ralveno.filters;

import android.content.Context;
import android.graphics.Bitmap;

import jacob.camera.filters.core.FilterItem;

import org.opencv.core.Mat;

/**
 * The contract every filter keeps: a still bitmap, a live frame object or a Mat in, the filtered
 * result out; init prepares a still run, initLive a live one, release frees the working Mats and
 * releaseAll everything.
 */
public interface ImageFilter {
    Bitmap applyToBitmap(Bitmap bitmap);

    Object applyToObject(Object frame);

    Mat applyToMat(Mat mat);

    /**
     * The boolean results report success. ShaderProgram ignores the results of init and initLive
     * and releases through releaseAll.
     */
    boolean release();

    boolean init(int width, int height, FilterItem settings, Context context);

    boolean releaseAll();

    boolean initLive(int width, int height, FilterItem settings, Context context);
}
