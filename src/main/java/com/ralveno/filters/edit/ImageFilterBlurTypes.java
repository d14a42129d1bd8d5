/*
 * Applies one of three native blurs, which loadParams picks on each call from the settings' asset
 * name: zoom, radial, or linear for any other name. Still images are blurred at full size, or at
 * half size and then scaled back when the blur size is above 5, with finalPass 1. Live NV21 frames
 * are always downscaled and blurred with finalPass 0. When the settings carry a LUT file, that
 * file serves as an ALPHA_8 mask: it is multiplied into an unblurred copy, and the copy is then
 * drawn over the blurred result. init or initLive must run before any apply call, and releaseAll
 * frees every cached bitmap and Mat.
 */
package com.ralveno.filters.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.ParamFilter;
import jacob.camera.overam.camera.PathOverlayView;

import com.ralveno.filters.ImageFilter2;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

@SuppressLint("NewApi")
public class ImageFilterBlurTypes extends ImageFilter2 {
    private String logTag = "ImageFilterBlurTypes";

    // the actual settings for the blur effect.
    private ParamFilter settings;
    Context context;

    // utility Mat-s
    private Mat workMat = new Mat();
    /**
     * Cached mask decoded from the LUT file. The still paths decode it lazily at width by height,
     * initLive preloads it rotated for the camera, and applyToMat recycles it after each use.
     */
    Bitmap maskBitmap = null;

    /**
     * Refreshed by loadParams on every apply call. Only the strength for the current blur type is
     * reread, so the other two keep earlier values until initLive zeroes them.
     */
    int blurSize = 0;
    double zoomStrength = 0.0;
    int sampleCount = 0;
    double radialStrength = 0.0;
    float linearStrength = 0.0f;
    double linearAngle = 0.0;

    /**
     * Receives every converted live frame, with a flag that tells whether a blur will be applied
     * to it.
     */
    public PathOverlayView callback = null;
    Mat liveMat = null;
    /**
     * Passed to each native blur. applyToObject sets it from mode (modes 1 and 2 give 0, modes 3
     * and 4 give 1), and the still paths use whatever value it last held.
     */
    public int direction = 0;
    public int mode = 1;
    /**
     * Live timing counters; the average is logged once, when frameCount reaches 150.
     */
    int frameCount = 0;
    float totalTime = 0.0f;
    String blurType;

    int width;
    int height;
    /**
     * Reused outputs: blurBitmap holds the blurred result and overlayBitmap holds the masked
     * unblurred copy.
     */
    Bitmap blurBitmap;
    Bitmap overlayBitmap;
    Paint paint;

    public ImageFilterBlurTypes() {
    }

    @Override
    public Bitmap applyToBitmap(Bitmap in) {

        // Parameters are reread so that changes to the settings take effect on the next call.
        loadParams();

        // A blur size of 0 or less returns the bitmap unchanged.
        if (blurSize > 0) {

            Mat tmp = new Mat();
            Utils.bitmapToMat(in, tmp);
            // Alpha is dropped so the native blur gets a three-channel Mat.
            Imgproc.cvtColor(tmp, tmp, Imgproc.COLOR_RGBA2RGB);
            Mat unblurred = null;

            // unblurred is copied before blurring and supplies the pixels that the mask lets
            // through.
            if (settings.getLutFile() != null) {
                unblurred = new Mat();
                unblurred = tmp.clone();
            }

            int originalW = tmp.width();
            int originalH = tmp.height();

            if (blurType.equalsIgnoreCase("zoomBlur")) {

                // For example, a 4000x3000 image with a blur size above 5 is blurred at 2000x1500
                // and then resized back to 4000x3000.
                if (blurSize > 5) {
                    Imgproc.resize(tmp, tmp, new Size(tmp.width() / 2, tmp.height() / 2));
                }

                zoomBlurLive(tmp.getNativeObjAddr(), blurSize,
                        zoomStrength, sampleCount, 1, direction);

                if (blurSize > 5)
                    Imgproc.resize(tmp, tmp, new Size(originalW, originalH));

            } else if (blurType.equalsIgnoreCase("radialBlur")) {

                if (blurSize > 5) {
                    Imgproc.resize(tmp, tmp, new Size(tmp.width() / 2, tmp.height() / 2));
                }

                radialBlurLive(tmp.getNativeObjAddr(), blurSize,
                        radialStrength, sampleCount, 1, direction);

                if (blurSize > 5)
                    Imgproc.resize(tmp, tmp, new Size(originalW, originalH));

            } else {

                // For small sizes the linear blur skips the downscale and doubles the strength
                // instead, for example 10 becomes 20. loadParams resets the field on the next
                // call, so the doubling does not build up.
                if (blurSize > 5) {
                    Imgproc.resize(tmp, tmp, new Size(tmp.width() / 2, tmp.height() / 2));
                } else
                    linearStrength *= 2;

                linearBlurLive(tmp.getNativeObjAddr(), blurSize, linearStrength, linearAngle, 1, direction);

                if (blurSize > 5)
                    Imgproc.resize(tmp, tmp, new Size(originalW, originalH));

            }

            // tmp has the bitmap's size again here, as matToBitmap requires.
            Utils.matToBitmap(tmp, in);

            tmp.release();

            if (settings.getLutFile() != null) {

                // overlayBitmap is width by height, so the input bitmap must have the size given
                // to init for matToBitmap to succeed.
                if (overlayBitmap == null)
                    overlayBitmap = Bitmap.createBitmap(
                            width,
                            height,
                            Bitmap.Config.ARGB_8888);

                Utils.matToBitmap(unblurred, overlayBitmap);

                unblurred.release();

                Canvas canvas = new Canvas(overlayBitmap);
                Canvas inputCanvas = new Canvas(in);

                // Decoded once as ALPHA_8 and kept for later calls; it is scaled to width by
                // height so it lines up with the overlay.
                if (maskBitmap == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                    maskBitmap = BitmapFactory.decodeFile(settings.getLutFile(), options);
                    maskBitmap = Bitmap.createScaledBitmap(maskBitmap, width, height, true);
                }

                // The MULTIPLY paint from init multiplies the mask into the unblurred copy, and
                // the next draw lays that copy over the blurred pixels.
                canvas.drawBitmap(maskBitmap, 0, 0, paint);

                inputCanvas.drawBitmap(overlayBitmap, 0, 0, null);

                // Recycled and nulled so the next call allocates a new overlay.
                overlayBitmap.recycle();
                overlayBitmap = null;
            }
        }

        return in;
    }

    @Override
    public Object applyToObject(Object obj) {

        loadParams();

        // Reused across frames. cvtColor reallocates it at full size each frame after the previous
        // frame left it downscaled.
        if (liveMat == null) {
            liveMat = new Mat();
        }

        // obj must be an NV21 Mat. mode picks colour or grey output and the blur direction, and
        // any other mode leaves liveMat and direction as they were.
        if (mode == 1) {
            direction = 0;
            Imgproc.cvtColor((Mat) obj, liveMat,
                    Imgproc.COLOR_YUV2RGB_NV21);
        } else if (mode == 2) {

            direction = 0;

            Imgproc.cvtColor((Mat) obj, liveMat, Imgproc.COLOR_YUV2GRAY_NV21);
        } else if (mode == 3) {

            direction = 1;
            Imgproc.cvtColor((Mat) obj, liveMat,
                    Imgproc.COLOR_YUV2RGB_NV21);
        } else if (mode == 4) {

            direction = 1;
            Imgproc.cvtColor((Mat) obj, liveMat, Imgproc.COLOR_YUV2GRAY_NV21);

        }

        // The callback sees this first conversion. The flag is true only when the blur size and at
        // least one strength are positive.
        if (callback != null && blurSize > 0
                && (zoomStrength > 0 || radialStrength > 0 || linearStrength > 0)) {
            callback.setSourceImage(liveMat, true);
        } else if (callback != null) {
            callback.setSourceImage(liveMat, false);
        }

        Object object = null;

        // Without an active blur the method returns null.
        if (blurSize > 0
                && (zoomStrength > 0 || radialStrength > 0 || linearStrength > 0)) {

            // For blurring, mode 2 switches to RGB and mode 3 switches to grey; modes 1 and 4 keep
            // the first conversion.
            if (mode == 2) {
                Imgproc.cvtColor((Mat) obj, liveMat,
                        Imgproc.COLOR_YUV2RGB_NV21);
            } else if (mode == 3) {
                Imgproc.cvtColor((Mat) obj, liveMat, Imgproc.COLOR_YUV2GRAY_NV21);
            }

            Mat tmp2 = null;

            // This full-size unblurred copy is taken before the downscale below.
            if (maskBitmap != null) {
                tmp2 = new Mat();
                tmp2 = liveMat.clone();
            }

            // Downscale before blurring: a third, or a half for small blur sizes
            int w = liveMat.width() / 3;
            int h = liveMat.height() / 3;
            // For example, a 1920x1080 frame is blurred at 640x360, or at 960x540 when blurSize is
            // 4 or less.
            if (blurSize <= 4) {
                w = liveMat.width() / 2;
                h = liveMat.height() / 2;
            }

            long frameTime = System.currentTimeMillis();

            if (blurType.equalsIgnoreCase("zoomBlur")) {

                Imgproc.resize(liveMat, liveMat, new Size(w, h));

                zoomBlurLive(liveMat.getNativeObjAddr(), blurSize,
                        zoomStrength, sampleCount, 0, direction);

            } else if (blurType.equalsIgnoreCase("radialBlur")) {

                Imgproc.resize(liveMat, liveMat, new Size(w, h));

                radialBlurLive(liveMat.getNativeObjAddr(), blurSize,
                        radialStrength, sampleCount, 0, direction);

            } else {

                Imgproc.resize(liveMat, liveMat, new Size(w, h));

                // The strength is kept as is for sizes up to 4 (times 2 over 2) and cut to two
                // thirds above that, for example 30 becomes 20.
                if (blurSize <= 4)
                    linearStrength = linearStrength * 2 / 2;
                else
                    linearStrength = linearStrength * 2 / 3;

                linearBlurLive(liveMat.getNativeObjAddr(), blurSize, linearStrength, linearAngle, 0, direction);
            }

            frameTime = System.currentTimeMillis() - frameTime;

            totalTime += frameTime;

            frameCount++;
            // Logs the mean frame time in milliseconds. frameCount keeps rising afterwards, so
            // this fires only at frame 150.
            if (frameCount == 150) {
                Log.i("*****", "*****  rep time " + blurSize + "   "
                        + totalTime / 150);
            }

            if (blurBitmap == null)
                blurBitmap = Bitmap.createBitmap(liveMat.width(), liveMat.height(),
                        Bitmap.Config.ARGB_8888);

            // The blurred size changes when blurSize crosses 4 or the frame size changes, so the
            // bitmap is rebuilt to match for matToBitmap.
            if (blurBitmap.getWidth() != liveMat.width()
                    || blurBitmap.getHeight() != liveMat.height()) {

                if (blurBitmap != null)
                    blurBitmap.recycle();

                blurBitmap = null;

                blurBitmap = Bitmap.createBitmap(liveMat.width(), liveMat.height(),
                        Bitmap.Config.ARGB_8888);
            }

            Utils.matToBitmap(liveMat, blurBitmap);

            // Only a mask preloaded by initLive or left over from applyToBitmap is used here. It
            // is drawn without rescaling, so both the mask and the unblurred frame must be width
            // by height.
            if (maskBitmap != null) {

                if (overlayBitmap == null)
                    overlayBitmap = Bitmap.createBitmap(
                            width,
                            height,
                            Bitmap.Config.ARGB_8888);

                Utils.matToBitmap(tmp2, overlayBitmap);

                tmp2.release();

                Canvas canvas = new Canvas(overlayBitmap);
                Canvas canvas2 = new Canvas(blurBitmap);

                canvas.drawBitmap(maskBitmap, 0, 0, paint);

                // The full-size overlay is scaled down onto the downscaled blurred frame.
                canvas2.drawBitmap(overlayBitmap, null, new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight()), null);

            }

            // Without matOutput, the shared blurBitmap is returned and the next frame overwrites
            // it. Otherwise it is converted back into liveMat as three-channel RGB.
            if (!settings.matOutput) {
                object = blurBitmap;
            } else {
                Utils.bitmapToMat(blurBitmap, liveMat);
                Imgproc.cvtColor(liveMat, liveMat, Imgproc.COLOR_RGBA2RGB);
                object = liveMat;
            }
        }
        return object;
    }

    @Override
    public Mat applyToMat(Mat img) {
        Log.i("blur save", "blur save");
        loadParams();

        if (blurSize > 0) {

            Mat tmp = new Mat();
            // The caller's BGR Mat is released here, so it must not be used afterwards. When
            // blurSize is 0 it is returned untouched instead.
            Imgproc.cvtColor(img, tmp, Imgproc.COLOR_BGR2RGB);
            img.release();

            Mat tmp2 = null;

            if (settings.getLutFile() != null) {
                tmp2 = new Mat();
                tmp2 = tmp.clone();
            }

            int originalW = tmp.width();
            int originalH = tmp.height();

            if (blurType.equalsIgnoreCase("zoomBlur")) {

                if (blurSize > 5) {
                    Imgproc.resize(tmp, tmp, new Size(tmp.width() / 2, tmp.height() / 2));
                }

                zoomBlurLive(tmp.getNativeObjAddr(), blurSize,
                        zoomStrength, sampleCount, 1, direction);

                if (blurSize > 5)
                    Imgproc.resize(tmp, tmp, new Size(originalW, originalH));

            } else if (blurType.equalsIgnoreCase("radialBlur")) {

                if (blurSize > 5) {
                    Imgproc.resize(tmp, tmp, new Size(tmp.width() / 2, tmp.height() / 2));
                }

                radialBlurLive(tmp.getNativeObjAddr(), blurSize,
                        radialStrength, sampleCount, 1, direction);

                if (blurSize > 5)
                    Imgproc.resize(tmp, tmp, new Size(originalW, originalH));

            } else {

                if (blurSize > 5) {
                    Imgproc.resize(tmp, tmp, new Size(tmp.width() / 2, tmp.height() / 2));
                } else
                    linearStrength *= 2;

                linearBlurLive(tmp.getNativeObjAddr(), blurSize, linearStrength,
                        linearAngle, 1, direction);

                if (blurSize > 5)
                    Imgproc.resize(tmp, tmp, new Size(originalW, originalH));

            }

            // blurBitmap is width by height, so img must match the size given to init.
            if (blurBitmap == null)
                blurBitmap = Bitmap.createBitmap(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888);

            Utils.matToBitmap(tmp, blurBitmap);

            tmp.release();

            if (settings.getLutFile() != null) {

                if (overlayBitmap == null)
                    overlayBitmap = Bitmap.createBitmap(
                            width,
                            height,
                            Bitmap.Config.ARGB_8888);

                Utils.matToBitmap(tmp2, overlayBitmap);

                tmp2.release();

                Canvas canvas = new Canvas(overlayBitmap);
                Canvas canvas2 = new Canvas(blurBitmap);

                // The mask is decoded and then recycled on every save, unlike in applyToBitmap,
                // which keeps it.
                if (maskBitmap == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                    maskBitmap = BitmapFactory.decodeFile(settings.getLutFile(), options);
                    maskBitmap = Bitmap.createScaledBitmap(maskBitmap, width, height, true);
                }

                canvas.drawBitmap(maskBitmap, 0, 0, paint);

                canvas2.drawBitmap(overlayBitmap, 0, 0, null);

                maskBitmap.recycle();
                maskBitmap = null;

                overlayBitmap.recycle();
                overlayBitmap = null;
            }

            // The result is a new BGR Mat, and blurBitmap is recycled so the next call allocates
            // again.
            img = new Mat();
            Utils.bitmapToMat(blurBitmap, img);
            blurBitmap.recycle();

            blurBitmap = null;

            Imgproc.cvtColor(img, img, Imgproc.COLOR_RGBA2BGR);

        } // Blur path Size>0

        return img;
    }

    @Override
    public boolean release() {

        // releaseAll also drops the paint and context, so init or initLive must run again to
        // restore the MULTIPLY paint.
        releaseAll();

        return true;
    }

    @Override
    public boolean init(int w, int h, FilterItem item, Context context) {

        // Throws ClassCastException for any item that is not a ParamFilter.
        ParamFilter bitmapSetting = (ParamFilter) item;
        settings = bitmapSetting;
        width = w;
        height = h;

        this.context = context;
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));


        return true;
    }

    /**
     * Blurs mat in place with the still-image steps (finalPass 1 and the optional half-size pass)
     * and no mask; mat ends at its original size.
     */
    public void applyBlur(Mat mat) {

        loadParams();

        if (blurSize > 0) {

            int originalW = mat.width();
            int originalH = mat.height();

            if (blurType.equalsIgnoreCase("zoomBlur")) {

                if (blurSize > 5) {
                    Imgproc.resize(mat, mat, new Size(mat.width() / 2, mat.height() / 2));
                }

                zoomBlurLive(mat.getNativeObjAddr(), blurSize,
                        zoomStrength, sampleCount, 1, direction);

                if (blurSize > 5)
                    Imgproc.resize(mat, mat, new Size(originalW, originalH));

            } else if (blurType.equalsIgnoreCase("radialBlur")) {

                if (blurSize > 5) {
                    Imgproc.resize(mat, mat, new Size(mat.width() / 2, mat.height() / 2));
                }

                radialBlurLive(mat.getNativeObjAddr(), blurSize,
                        radialStrength, sampleCount, 1, direction);

                if (blurSize > 5)
                    Imgproc.resize(mat, mat, new Size(originalW, originalH));

            } else {

                if (blurSize > 5) {
                    Imgproc.resize(mat, mat, new Size(mat.width() / 2, mat.height() / 2));
                } else
                    linearStrength *= 2;

                linearBlurLive(mat.getNativeObjAddr(), blurSize, linearStrength,
                        linearAngle, 1, direction);

                if (blurSize > 5)
                    Imgproc.resize(mat, mat, new Size(originalW, originalH));
            }


        }
    }

    /**
     * Each native blur edits the Mat at address f in place. finalPass is 1 in the still paths and
     * 0 in the live path.
     */
    protected native void zoomBlurLive(long f, int blurSize, double zoomStrength,
                                       int sampleCount, int finalPass, int direction);

    protected native void radialBlurLive(long f, int blurSize,
                                         double radialStrength, int sampleCount, int finalPass, int direction);

    protected native void linearBlurLive(long f, int blurSize,
                                         float linearStrength, double linearAngle, int finalPass,
                                         int direction);

    @Override
    public boolean releaseAll() {
        // Each cached bitmap and liveMat is freed and nulled so that later calls allocate new
        // ones.
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        if (liveMat != null) {
            liveMat.release();
            liveMat = null;
        }

        context = null;
        paint = null;

        return super.releaseAll();
    }

    @Override
    public boolean initLive(int w, int h, FilterItem item, Context context) {

        ParamFilter bitmapSetting = (ParamFilter) item;
        settings = bitmapSetting;

        width = w;
        height = h;

        this.context = context;
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        // Zeroing all three strengths stops a leftover value from another blur type keeping the
        // live blur active.
        zoomStrength = 0;
        radialStrength = 0;
        linearStrength = 0;

        if (settings.getLutFile() != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
            maskBitmap = BitmapFactory.decodeFile(settings.getLutFile(), options);
            // Width and height are swapped before the quarter turn below. For example, with width
            // 720 and height 1280 the mask is scaled to 1280x720 and rotated to 720x1280.
            maskBitmap = Bitmap.createScaledBitmap(maskBitmap, height, width, true);

            // An unset camera-facing preference reads as the empty string and takes the non-back
            // branch.
            String cameraIs = context.getSharedPreferences(
                    "ArtisticCameraPrefFile", Context.MODE_PRIVATE).getString(
                    "Camera_Facing", "");
            // Back camera: rotated by -90 degrees. Otherwise the mask is mirrored horizontally and
            // then rotated by 90 degrees.
            if (cameraIs.equalsIgnoreCase("back")) {

                Matrix matrix = new Matrix();
                matrix.postRotate(-90);
                maskBitmap = Bitmap.createBitmap(maskBitmap, 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight(),
                        matrix, true);

                maskBitmap.setHasAlpha(true);

            } else {

                Matrix matrix = new Matrix();
                matrix.postScale(-1f, 1f);
                matrix.postRotate(90);
                maskBitmap = Bitmap.createBitmap(maskBitmap, 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight(),
                        matrix, true);

                maskBitmap.setHasAlpha(true);
            }
        }

        return true;
    }

    /**
     * zoom strength is scaled by 0.5/100, so 40 becomes 0.2. Linear strength is scaled by the mean
     * of width and height over 500, so 10 at 1280x720 becomes 10 times 2, which is 20. Radial
     * strength is used as read.
     */
    void loadParams() {

        blurType = settings.getAssetName();

        blurSize = settings.getIntParam().getValue();

        if (blurType.equalsIgnoreCase("zoomBlur")) {
            zoomStrength = settings.getDoubleParam()
                    .getValue();
            zoomStrength = zoomStrength * .5 / 100;
            sampleCount = settings.getSecondIntParam()
                    .getValue();
        } else if (blurType.equalsIgnoreCase("radialBlur")) {
            sampleCount = settings.getSecondIntParam()
                    .getValue();
            radialStrength = settings.getThirdDoubleParam()
                    .getValue();
        } else {
            linearStrength = settings.getFloatParam()
                    .getValue();
            linearStrength *= (width + height) / 2.0f / 500.0f;
            linearAngle = settings.getSecondDoubleParam()
                    .getValue();
        }
    }

}
