package com.dorvito.selfie.blurcamerafokus;

import android.content.Context;
import android.graphics.Bitmap;

import jacob.camera.overam.camera.MatrixImageView;

/**
 * The picture under the crop and shape editors: it draws bitmap through matrix and keeps an
 * untouched copy, overlayBitmap, that rotations and flips start from.
 */
public class BitmapView extends MatrixImageView {
    public Bitmap overlayBitmap;

    public BitmapView(Context context) {
        super(context);
    }

    /**
     * Recycles both bitmaps and nulls the fields, so calling it twice is harmless.
     */
    public void releaseBitmaps() {
        if (bitmap != null) bitmap.recycle();
        if (overlayBitmap != null) overlayBitmap.recycle();
        // Nulling after recycle keeps a second call from recycling the same bitmap again.
        bitmap = null;
        overlayBitmap = null;
    }
}
