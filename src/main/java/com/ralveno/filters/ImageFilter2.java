package com.ralveno.filters;

import android.content.Context;
import android.graphics.Bitmap;

import jacob.camera.error.FilterException;
import jacob.camera.filters.core.FilterItem;

/**
 * Base of the filters that read live frames: it holds the preview size and the render handles
 * handed to the frame utility, and keeps the names the editor and the camera call.
 */
public abstract class ImageFilter2 implements ImageFilter {
    protected int previewWidth, previewHeight;
    protected int glContext, renderTarget, shaderProgram;

    /**
     * By default there is nothing to free, so destroy reports true.
     */
    public boolean releaseAll() {
        return true;
    }

    /**
     * Live mode is off by default and this returns false. ShaderProgram adds the filter to its
     * chain anyway.
     */
    public boolean initLive(int width, int height, FilterItem settings, Context context) {
        return false;
    }

    /**
     * These are the names the editor and the camera call. They only delegate to the ImageFilter
     * methods.
     */
    public Bitmap filterBitmap(Bitmap bitmap) throws FilterException {
        return applyToBitmap(bitmap);
    }

    public Object filterLive(Object frame) throws FilterException {
        return applyToObject(frame);
    }

    public boolean destroy() {
        return releaseAll();
    }
}
