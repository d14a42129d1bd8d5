/*
 * Renders a clarity effect on Android bitmaps and on OpenCV mats by blending two image layers and
 * then applying saturation. Settings come from a ThreeInputLabeledSetting given to the constructor
 * or to init. Its name3 and label paths serve as the LUT paths for two CLAHE passes and also as
 * the files decoded into the base and overlay layers. The secondary value picks the blend, and the
 * primary value drives saturation. Decoded layers are cached between bitmap calls and freed by
 * release or at the start of applyToMat.
 */
package jacob.camera.pipeline.clarity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.ralveno.filters.ImageFilter;
import com.ralveno.filters.edit.ImageFilterClahe;
import com.ralveno.filters.edit.SaturationFilter;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.DualInputSetting;
import jacob.camera.filters.settings.RatioSetting;
import jacob.camera.filters.settings.ThreeInputLabeledSetting;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

@SuppressLint("NewApi")
public class ClarityFilter implements ImageFilter {

    /**
     * Object input is not handled, and this returns null.
     */
    @Override
    public Object applyToObject(Object ob) {
        return null;
    }

    /**
     * Set after the first bitmap call, so the bitmap path runs its two CLAHE passes only once per
     * instance.
     */
    private boolean processed = false;
    int width;
    int height;
    String filterName = "Magic";
    Bitmap baseLayer, overlayLayer;

    ThreeInputLabeledSetting settings;



    public ClarityFilter(int width, int height, ThreeInputLabeledSetting filterSetting) {
        this.width = width;
        this.height = height;
        this.settings = filterSetting;
    }

    /**
     * Leaves settings null, so init must run before either apply method.
     */
    public ClarityFilter() {}

    @Override
    public Bitmap applyToBitmap(Bitmap bitmap) {

        //Preserve the source bitmap
        if (!processed) {
            // Both CLAHE passes get the same ratio and count but a different LUT path, name3 first
            // and label second, and the working bitmap is recycled afterwards.
            Bitmap copy = Bitmap.createBitmap(bitmap);
            RatioSetting leftFilterSetting = new RatioSetting("Clahe");
            leftFilterSetting.setRatio(settings.getWeight());
            leftFilterSetting.setCount(settings.getCount());
            leftFilterSetting.setLutPath(settings.getName3());
            ImageFilter filter = new ImageFilterClahe(this.width, this.height, leftFilterSetting);
            filter.applyToBitmap(copy);
            leftFilterSetting.setLutPath(settings.getLabel());
            ImageFilter filter2 = new ImageFilterClahe(this.width, this.height, leftFilterSetting);
            filter2.applyToBitmap(copy);
            processed = true;
            copy.recycle();
        }

        // The layers are decoded as mutable ARGB_8888 only when neither is cached, so later calls
        // reuse them until applyToMat or release clears them.
        if(baseLayer == null && overlayLayer == null) {

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inMutable = true;

            baseLayer = BitmapFactory.decodeFile(settings.getName3(), opt);
            overlayLayer = BitmapFactory.decodeFile(settings.getLabel(), opt);
        }

        int effectLevel = settings.getSecondary().getValue();

        // At zero or below, only the base layer is blended: b is (100 + level) / 100, so a level
        // of -30 gives b = 0.7 and draws the base at alpha 178, while 0 draws it fully opaque.
        if (effectLevel <= 0) {

            float b = (100 + effectLevel) / 100f;
            float a = 1.0f - b;

            Canvas cv = new Canvas(bitmap);
            Paint layerComposer = new Paint();
            layerComposer.setAlpha((int) (b * 255));
            cv.drawBitmap(baseLayer, 0, 0, layerComposer);
        }

        // Above zero the base is drawn opaque and the overlay is drawn on top at level / 100, so a
        // level of 40 draws the overlay at alpha 102.
        if (effectLevel > 0) {

            float b = effectLevel / 100f;
            float a = 1.0f - b;

            Canvas cv = new Canvas(bitmap);
            Paint layerComposer = new Paint();
            cv.drawBitmap(baseLayer, 0, 0, null);
            layerComposer.setAlpha((int) (b * 255));
            cv.drawBitmap(overlayLayer, 0, 0, layerComposer);
        }

        // Saturation, set from the primary value, is applied after the blend in both cases, and
        // the passed bitmap itself is returned.
        DualInputSetting dfilter = new DualInputSetting("Saturation");
        dfilter.setFirst(settings.getPrimary());

        ImageFilter ift = new SaturationFilter(dfilter);

        ift.applyToBitmap(bitmap);

        return bitmap;
    }

    @Override
    public Mat applyToMat(Mat input) {

        // Clears any layers cached by bitmap calls, so the next applyToBitmap decodes them again.
        if(baseLayer != null) {
            baseLayer.recycle();
            baseLayer = null;
        }
        if(overlayLayer != null) {
            overlayLayer.recycle();
            overlayLayer = null;
        }

        RatioSetting leftFilterSetting = new RatioSetting("Clahe");
        leftFilterSetting.setRatio(settings.getWeight());
        leftFilterSetting.setCount(settings.getCount());
        leftFilterSetting.setLutPath(settings.getName3());
        // Unlike the bitmap path, the two CLAHE passes run on every call, on a clone of the input
        // that is released right after.
        Mat output = input.clone();
        ImageFilter filter = new ImageFilterClahe(input.cols(), input.rows(), leftFilterSetting);
        filter.applyToMat(output);
        leftFilterSetting.setLutPath(settings.getLabel());
        ImageFilter filter2 = new ImageFilterClahe(input.cols(), input.rows(), leftFilterSetting);
        filter2.applyToMat(output);

        output.release();
        int value = settings.getSecondary().getValue();
        Log.i("ImageFilteragic", "Clarity =  "+ value);

        // At zero or below, the input becomes the base of a new bitmap, the base layer is drawn
        // over it at (100 + value) / 100 alpha, saturation is applied, and the result is copied
        // back into input.
        if (value <= 0) {
            Bitmap baseBitmap = Bitmap.createBitmap(input.cols(), input.rows(), Bitmap.Config.ARGB_8888);

            // The mat is treated as BGR and turned to RGBA so its channels match the Android
            // bitmap; the reverse conversion follows the copy back.
            Imgproc.cvtColor(input, input, Imgproc.COLOR_BGR2RGBA);
            Utils.matToBitmap(input, baseBitmap);
            input.release();

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inMutable = true;
            baseLayer = BitmapFactory.decodeFile(settings.getName3(), opt);

            float b = (100 + value) / 100f;
            float a = 1.0f - b;

            Canvas cv = new Canvas(baseBitmap);
            Paint layerComposer = new Paint();
            layerComposer.setAlpha((int) (b * 255));
            cv.drawBitmap(baseLayer, 0, 0, layerComposer);
            baseLayer.recycle();
            baseLayer = null;

            DualInputSetting dfilter = new DualInputSetting("Saturation");
            dfilter.setFirst(settings.getPrimary());

            ImageFilter ift = new SaturationFilter(dfilter);

            ift.applyToBitmap(baseBitmap);

            // bitmapToMat refills input after its release above, giving it the bitmap's size and
            // RGBA layout.
            Utils.bitmapToMat(baseBitmap, input);

            Imgproc.cvtColor(input, input, Imgproc.COLOR_RGBA2BGR);

            baseBitmap.recycle();

        }
        else if (value <= 0) {
            return null;
        }
        else {
            // release the input mat; it is refilled from the blended bitmap below
            input.release();

            // Above zero the input's pixels are not used: the result is the base layer with the
            // overlay drawn on it at value / 100, so a value of 25 gives alpha 63, followed by
            // saturation.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inMutable = true;

            baseLayer = BitmapFactory.decodeFile(settings.getName3(), opt);
            overlayLayer = BitmapFactory.decodeFile(settings.getLabel(), opt);

            float b = value / 100f;
            float a = 1.0f - b;

            Canvas cv = new Canvas(baseLayer);
            Paint layerComposer = new Paint();
            layerComposer.setAlpha((int) (b * 255));
            cv.drawBitmap(overlayLayer, 0, 0, layerComposer);

            DualInputSetting dfilter = new DualInputSetting("Saturation");
            dfilter.setFirst(settings.getPrimary());

            ImageFilter ift = new SaturationFilter(dfilter);

            ift.applyToBitmap(baseLayer);
            overlayLayer.recycle();
            overlayLayer = null;

            // The output mat takes the size and content of the decoded base layer.
            Utils.bitmapToMat(baseLayer, input);

            Imgproc.cvtColor(input, input, Imgproc.COLOR_RGBA2BGR);

            baseLayer.recycle();
            baseLayer = null;

            return input;
        }

        return input;
    }

    @Override
    public boolean release() {
        // Frees and clears both cached layers, while processed keeps its value.
        if(baseLayer != null) {
            baseLayer.recycle();
            baseLayer = null;
        }
        if(overlayLayer != null) {
            overlayLayer.recycle();
            overlayLayer = null;
        }
        return true;
    }


    @Override
    public boolean init(int width2, int height2, FilterItem item, Context context) {
        width = width2;
        height = height2;

        settings = (ThreeInputLabeledSetting) item;
        return true;
    }

    /**
     * releaseAll and initLive do no work and return false.
     */
    @Override
    public boolean releaseAll() {
        return false;
    }

	@Override
	public boolean initLive(int width, int height, FilterItem filter, Context context) {
		return false;
	}
}
