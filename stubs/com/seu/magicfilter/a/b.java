/*
 * Stand-in for the outside GL colour-filter renderer the editor draws its filter previews with.
 * It keeps the source bitmap and hands it back as its result: the filter code it is asked for is
 * not used, and no colour filter is drawn.
 */
package com.seu.magicfilter.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class b {
    private Bitmap source;

    public b(Context context, GLSurfaceView view) {
    }

    /** Sets the source image. */
    public void a(Bitmap bitmap) {
        source = bitmap;
    }

    /** Chooses the filter by its code, 0 to 39. */
    public void a(int code) {
    }

    /** Renders the current filter; the results are read with d(). */
    public void a(Object surface, Object callback) {
    }

    /** The source image. */
    public Bitmap c() {
        return source;
    }

    /** The filtered image. */
    public Bitmap d() {
        return source;
    }

}
