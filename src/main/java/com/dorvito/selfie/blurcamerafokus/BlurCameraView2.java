/*
 * Shows a blurred copy of an image under a movable shape outline, and writes the composed result
 * to files. initialize must run first: it loads input.png from StoragePaths.workDir, creates the
 * paints and matrices, places this view and the BitmapView at the same screen offset, and passes
 * the image to setSourceBitmap. setSourceBitmap gives the BitmapView an unfiltered bitmap and
 * fills mainBitmap with a filtered copy through applyBlurEffect, which stores its settings for
 * later calls. Touch, pinch and setter calls change the shape's rotation, scale and translation,
 * and onDraw maps the shape through updateTransform before painting the layers into an offscreen
 * bitmap. exportHdImage and saveImageToGallery repeat that layering at output size, scaling the
 * transform by the output-to-preview width ratio.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralveno.filters.edit.ImageFilterBlurTypes;

import jacob.camera.editor.activity.MainActivity;
import jacob.camera.error.FilterException;
import jacob.camera.filters.core.DoubleRange;
import jacob.camera.filters.core.FloatRange;
import jacob.camera.filters.core.IntRange;
import jacob.camera.filters.core.ParamFilter;
import jacob.camera.utils.ImageUtils;
import jacob.camera.utils.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

@SuppressLint("NewApi")
public class BlurCameraView2 extends ImageView {
	/**
	 * Stroke opacity from 0 to 255, kept apart from strokeColor because Paint.setColor overwrites
	 * alpha; setPathColor applies it again.
	 */
	int strokeAlpha;
	int glowColor;
	/**
	 * Glow stroke width in preview pixels; 0 turns the glow layer off, and while it is 0
	 * setPathColor makes the glow follow the stroke colour.
	 */
	float glowWidth;
	Paint glowPaint;

	/**
	 * Supplies the outline path plus the mask path, paint and fill types used for the mask layer;
	 * created in initialize and setPathType.
	 */
	ShapePathFactory shapeOverlay;
	/**
	 * Shared by preview and export transforms; the exports overwrite it with output-scale values,
	 * which onDraw replaces through updateTransform before drawing again.
	 */
	Matrix transformMatrix;
	/**
	 * Shape placement, applied by updateTransform in this order: rotate by rotation degrees about
	 * (pivotX, pivotY), scale uniformly from the origin, then translate. setPathType resets all of
	 * them for a new shape.
	 */
	public float scale = 0.0F;
	public float rotation = 0.0F;
	public float pivotX = 250.0F;
	public float pivotY = 250.0F;

	/**
	 * Screen position of the image's top-left corner, computed in initialize and applied through
	 * displayMatrix.
	 */
	public int offsetX = 0, offsetY = 0;

	float touchX;
	float touchY;

	/**
	 * Size of the image loaded in initialize; stroke and glow widths, the default shape scale and
	 * the export ratio are all derived from it.
	 */
	int imageWidth, imageHeight;

	int screenWidth, screenHeight;

	int shapeType;
	public float strokeWidth;
	Paint strokePaint;
	int strokeColor;
	int overlayColor;
	/**
	 * Tint opacity from 0 to 255; 0 skips the tint layer in onDraw and the exports.
	 */
	int overlayAlpha;
	Paint overlayPaint;

	/**
	 * shapePath is the untransformed outline, drawnPath its transformed copy for stroke and glow,
	 * and maskPath the transformed mask path; all three are null when no shape is selected.
	 */
	public Path shapePath;
	public Path drawnPath;
	Path maskPath;

	/**
	 * When true, one-finger drags and two-finger twists leave the transform unchanged; pinch
	 * scaling and the setters still apply.
	 */
	boolean lockTransform = false;
	String rotationPlusKey = "rotationPlus";
	String rotationMinusKey = "rotationMinus";
	public float translateX = 0.0F;
	public float translateY = 0.0F;
	public boolean flipped = false;

	/**
	 * Filtered preview image painted first by onDraw; replaced or overwritten on every preview
	 * filter pass.
	 */
	Bitmap mainBitmap;
	/**
	 * Unfiltered input cached only for the four high-res effect ids; setSourceBitmap clears it for
	 * other effects.
	 */
	Bitmap originalBitmap = null;
	/**
	 * Underlying view that shows the unfiltered image; this class replaces and recycles its bitmap
	 * field.
	 */
	BitmapView canvasView;

	/**
	 * Offscreen target that onDraw composites into each frame; created once at the first
	 * mainBitmap's size and never resized.
	 */
	Canvas overlayCanvas;
	Bitmap overlayBitmap;
	/**
	 * Shared with canvasView in initialize, so both views are offset identically.
	 */
	Matrix displayMatrix;

	/**
	 * Last filter settings given to applyBlurEffect; the exports reuse them to filter again at
	 * output size.
	 */
	public String filterType = null;
	int filterAmount = 0;
	int filterLevel = 0;

	ImageFilterBlurTypes blurFilter;
	MainActivity mainActivity;

	/**
	 * Set while a second finger is down and cleared only on ACTION_UP, so one-finger dragging
	 * resumes only after every finger lifts.
	 */
	public boolean touchActive = false;
	/**
	 * Previous pointer position; updated on every move so translation grows by per-event deltas.
	 */
	float touchDownX,touchDownY;
	float deltaX = 0;
	float deltaY = 0;
	float pivotOffsetX = 0;
	float pivotOffsetY = 0;

	float scaleFactor = 1.f;
	/**
	 * Pointer-line angle in degrees from computeAngle, stored between move events.
	 */
	float lastAngle = -1000f;
	float currentAngle = -1000f;
	ScaleGestureDetector scaleDetector;

	/**
	 * Clamp range for scale, used by the pinch gesture and by the seekbar mapping.
	 */
	float minScale = 0.1f;
	float maxScale = 5.f;

	/**
	 * Compared against the four high-res ids to decide whether output is built from input_hd.png
	 * and whether originalBitmap is kept.
	 */
	String currentEffect = "no effect";
	// effects whose output is built from the full-size input image
	String highResEffectId1 = "19";
	String highResEffectId2 = "23";
	String highResEffectId3 = "28";
	String highResEffectId4 = "31";



	/**
	 * Installs the pinch detector that onTouchEvent feeds. setWillNotDraw(false) makes sure onDraw
	 * runs, and the software layer lets the glow's BlurMaskFilter take effect where a hardware
	 * pipeline would ignore mask filters.
	 */
	public BlurCameraView2(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

		setWillNotDraw(false);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Switches the mask path between the shape's fill type and its inverse fill type, changing
	 * which side of the outline the mask paint covers on the next draw.
	 */
	public void toggleFlip() {
		flipped = !flipped;
		postInvalidate();
	}

	/**
	 * Recycles the bitmaps this view holds, including the BitmapView's, and releases the filter;
	 * initialize has to run again before the view is used.
	 */
	public void release() {
		if (canvasView!=null && canvasView.bitmap!=null) {
			canvasView.bitmap.recycle();
			canvasView.bitmap=null;
		}
		canvasView = null;
		if (mainBitmap!=null) {
			mainBitmap.recycle();
			mainBitmap=null;
		}
		if (overlayBitmap!=null) {
			overlayBitmap.recycle();
			overlayBitmap=null;
		}
		if (blurFilter!=null){
			blurFilter.release();
			blurFilter=null;
		}
		shapeOverlay=null;
	}

	/**
	 * Writes two files and returns the second path. First the on-screen composite (filtered
	 * preview plus tint, mask, glow and stroke) is drawn over a copy of canvasView's bitmap and
	 * saved as input.png. Then the output is rebuilt at origBitmap's size: a filtered layer gets
	 * the shape drawn with a ratio-scaled transform, is drawn over origBitmap and saved as
	 * input_hd.png. origBitmap, and so a passed thumbNail, is recycled before returning; null
	 * means the source could not be loaded.
	 */
	public String exportHdImage(Bitmap thumbNail) {
		String input_path = null;

		// Brings drawnPath and maskPath up to date so the saved preview matches the current
		// placement.
		if (shapePath != null)
			updateTransform();

		// compose the preview with its overlays and save it as input.png
		Bitmap tmpBitmap_notHdOrigin = Bitmap.createBitmap(
				mainBitmap.getWidth(), mainBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		tmpBitmap_notHdOrigin.setHasAlpha(true);
		Canvas tmpCanvas_notHdOrigin = new Canvas(tmpBitmap_notHdOrigin);

		if (mainBitmap != null && tmpCanvas_notHdOrigin != null)
			tmpCanvas_notHdOrigin.drawBitmap(mainBitmap, 0, 0, null);

		if (overlayAlpha > 0 && tmpCanvas_notHdOrigin != null)
			tmpCanvas_notHdOrigin.drawPaint(overlayPaint);
		if (maskPath != null && shapeOverlay != null)
			tmpCanvas_notHdOrigin.drawPath(maskPath, shapeOverlay.paint);
		if (glowWidth > 0 && drawnPath != null)
			tmpCanvas_notHdOrigin.drawPath(drawnPath, glowPaint);
		if (drawnPath != null && strokePaint != null)
			tmpCanvas_notHdOrigin.drawPath(drawnPath, strokePaint);

		// The composite is layered over the BitmapView's bitmap, matching what the two stacked
		// views show together.
		Bitmap shapeBitmap_notHdOrigin = canvasView.bitmap.copy(
				Bitmap.Config.ARGB_8888, true);

		Canvas tempOverlayCanvas = new Canvas(shapeBitmap_notHdOrigin);
		tempOverlayCanvas.drawBitmap(tmpBitmap_notHdOrigin, 0, 0, null);

		tmpBitmap_notHdOrigin.recycle();
		Mat src = new Mat();

		Utils.bitmapToMat(shapeBitmap_notHdOrigin, src);
		shapeBitmap_notHdOrigin.recycle();

		// Android bitmaps hold RGBA while imwrite expects BGR; the conversion also drops alpha
		// from the written file.
		Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2BGR);
		Imgcodecs.imwrite(StoragePaths.workDir + "input.png", src);
		src.release();

		// Original bitmap
		Bitmap origBitmap = null;

        // Without a thumbnail the source comes from ImageUtils.loadMat and is converted from
        // OpenCV's BGR order to RGB for matToBitmap; a FilterException ends the export with null.
        if (thumbNail==null) {
            Mat sourceImage;
            try {
                sourceImage = ImageUtils.loadMat(3, this.getContext());
                Imgproc.cvtColor(sourceImage, sourceImage, Imgproc.COLOR_BGR2RGB);
                origBitmap = Bitmap.createBitmap(sourceImage.width(), sourceImage.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(sourceImage, origBitmap);
                sourceImage.release();
                origBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (FilterException e1) {
                e1.printStackTrace();
                return null;
            }
        }
        else{
            origBitmap = thumbNail;
        }

		Bitmap tmpBitmap;
		// For the four high-res effects the layer to filter is decoded from input_hd.png with a
		// power-of-two sample size and scaled to origBitmap's size; other effects filter a copy of
		// origBitmap.
		if (currentEffect.equals(highResEffectId1)
				|| currentEffect.equals(highResEffectId2)
				|| currentEffect.equals(highResEffectId3)
				|| currentEffect.equals(highResEffectId4)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			String srcFileName = StoragePaths.workDir + "input_hd.png";
			BitmapFactory.decodeFile(srcFileName, options);
			int inSampleSize = calculateInSampleSize(options, origBitmap.getWidth(), origBitmap.getHeight());
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			options.inScaled = false;
			options.inMutable = true;
            Bitmap bitmap;
			// On OutOfMemoryError the decode is retried at twice, then four times, the sample
			// size; a third failure propagates to the caller.
			try {
				bitmap = BitmapFactory.decodeFile(srcFileName, options);
			} catch (OutOfMemoryError outOfMemory) {
				// retry with a smaller image
				try {
					options.inSampleSize = inSampleSize * 2;
					bitmap = BitmapFactory.decodeFile(srcFileName, options);
					outOfMemory.printStackTrace();
				} catch (OutOfMemoryError outOfMemoryagain) {
					// retry with an even smaller image
					options.inSampleSize = inSampleSize * 4;
					bitmap = BitmapFactory.decodeFile(srcFileName, options);
					outOfMemoryagain.printStackTrace();
				}
			}
			tmpBitmap = Bitmap.createScaledBitmap(bitmap,
					origBitmap.getWidth(), origBitmap.getHeight(), true);

		} else {
			tmpBitmap = origBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		// Maps preview pixels to output pixels. Example: an 800 px preview and a 2400 px output
		// give 3, so a translateX of 225 becomes 675.
		float ratio = (float) (origBitmap.getWidth() * 1.0f / imageWidth);
		Path xformPath = null;
		Path xformInvPath = null;
		if (shapePath != null) {
			xformPath = new Path();
			xformInvPath = new Path();
			// Same order as updateTransform with scale and translation multiplied by ratio;
			// rotation about the pivot happens in shape coordinates before scaling, so it needs no
			// ratio.
			transformMatrix.reset();
			transformMatrix.postRotate(rotation, pivotX, pivotY);
			transformMatrix.postScale(scale * ratio, scale * ratio);
			transformMatrix.postTranslate(translateX * ratio, translateY
					* ratio);
			shapePath.transform(transformMatrix, xformPath);
			shapeOverlay.shapePath.transform(transformMatrix, xformInvPath);
			if (flipped)
				xformInvPath.setFillType(shapeOverlay.inverseFillType);
			else
				xformInvPath.setFillType(shapeOverlay.fillType);
		}

		origBitmap.setHasAlpha(true);

		tmpBitmap.setHasAlpha(true);
		// Filters tmpBitmap itself at output size with the stored settings, leaving mainBitmap
		// untouched.
		applyBlurEffect(filterType, filterAmount, filterLevel, tmpBitmap, true);

		Canvas bgCanvas = new Canvas(origBitmap);
		Canvas fgCanvas = new Canvas(tmpBitmap);

		if (overlayAlpha > 0)
			fgCanvas.drawPaint(overlayPaint);
		if (xformInvPath != null && shapeOverlay != null)
			fgCanvas.drawPath(xformInvPath, shapeOverlay.paint);
		// The glow uses a copy of the preview paint with width times ratio, and its blur radius
		// keeps the preview rule of 1 + 1.5 × width at output scale.
		if (glowWidth > 0 && xformPath != null && glowPaint != null) {
			Paint tempGlow = new Paint(glowPaint);
			tempGlow.setStrokeWidth(glowWidth * ratio);
			tempGlow.setMaskFilter(new BlurMaskFilter((glowWidth * 1.5f * ratio)
					+ 1f, BlurMaskFilter.Blur.OUTER));
			fgCanvas.drawPath(xformPath, tempGlow);
		}
		if (xformPath != null && strokePaint != null) {
			// A copy of the stroke paint gets the width scaled for the output, so the preview's
			// stroke paint keeps its own width.
			Paint tempStroke = new Paint(strokePaint);
			tempStroke.setStrokeWidth(strokeWidth * ratio);
			fgCanvas.drawPath(xformPath, tempStroke);
		}
		// The shaped, filtered layer is drawn over the unfiltered origBitmap, which is the bitmap
		// written out.
		bgCanvas.drawBitmap(tmpBitmap, 0, 0, null);
		if (tmpBitmap != null)
			tmpBitmap.recycle();

		Mat src1 = new Mat();

		Utils.bitmapToMat(origBitmap, src1);
		origBitmap.recycle();

		input_path = StoragePaths.workDir + "input_hd.png";

		Imgproc.cvtColor(src1, src1, Imgproc.COLOR_RGBA2BGR);
		Imgcodecs.imwrite(input_path, src1);
		src1.release();
		return input_path;

	}

	/**
	 * Builds the same output image as the second half of exportHdImage, writes it as a JPEG and
	 * passes the path to StoragePaths.addToGallery. It neither writes input.png nor calls
	 * updateTransform. origBitmap, and so a passed thumbnail, is recycled; null means the source
	 * could not be loaded.
	 */
	public String saveImageToGallery(Bitmap thumbNail) {
		String outputImagePath = null;

		// Original bitmap
		Bitmap origBitmap = null;

		if (thumbNail==null) {
			Mat sourceImage;
			try {
				sourceImage = ImageUtils.loadMat(3, this.getContext());
				Imgproc.cvtColor(sourceImage, sourceImage, Imgproc.COLOR_BGR2RGB);
				origBitmap = Bitmap.createBitmap(sourceImage.width(), sourceImage.height(), Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(sourceImage, origBitmap);
				sourceImage.release();
				origBitmap.copy(Bitmap.Config.ARGB_8888, true);
			} catch (FilterException e1) {
				e1.printStackTrace();
				return outputImagePath;
			}
		}
		else{
			origBitmap = thumbNail;
		}

		Bitmap tmpBitmap;
		if (currentEffect.equals(highResEffectId1)
				|| currentEffect.equals(highResEffectId2)
				|| currentEffect.equals(highResEffectId3)
				|| currentEffect.equals(highResEffectId4)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			String srcFileName = StoragePaths.workDir + "input_hd.png";
			BitmapFactory.decodeFile(srcFileName, options);
			int inSampleSize = calculateInSampleSize(options, origBitmap.getWidth(), origBitmap.getHeight());
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			options.inScaled = false;
			options.inMutable = true;
            Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeFile(srcFileName, options);
			} catch (OutOfMemoryError outOfMemory) {
				// retry with a smaller image
				try {
					options.inSampleSize = inSampleSize * 2;
					bitmap = BitmapFactory.decodeFile(srcFileName, options);
					outOfMemory.printStackTrace();
				} catch (OutOfMemoryError outOfMemoryagain) {
					// retry with an even smaller image
					options.inSampleSize = inSampleSize * 4;
					bitmap = BitmapFactory.decodeFile(srcFileName, options);
					outOfMemoryagain.printStackTrace();
				}
			}
			tmpBitmap = Bitmap.createScaledBitmap(bitmap,
					origBitmap.getWidth(), origBitmap.getHeight(), true);

		} else {
			tmpBitmap = origBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		// Preview-to-output scale as in exportHdImage; an 800 px preview with 2400 px output gives
		// 3, turning a 4 px stroke into 12 px.
		float ratio = (float) (origBitmap.getWidth() * 1.0f / imageWidth);

		Path xformPath = null;
		Path xformInvPath = null;
		if (shapePath != null) {
			xformPath = new Path();
			xformInvPath = new Path();
			transformMatrix.reset();
			transformMatrix.postRotate(rotation, pivotX, pivotY);
			transformMatrix.postScale(scale * ratio, scale * ratio);
			transformMatrix.postTranslate(translateX * ratio, translateY
					* ratio);
			shapePath.transform(transformMatrix, xformPath);
			shapeOverlay.shapePath.transform(transformMatrix, xformInvPath);
			if (flipped)
				xformInvPath.setFillType(shapeOverlay.inverseFillType);
			else
				xformInvPath.setFillType(shapeOverlay.fillType);
		}

		origBitmap.setHasAlpha(true);

		tmpBitmap.setHasAlpha(true);
		applyBlurEffect(filterType, filterAmount, filterLevel, tmpBitmap, true);

		Canvas bgCanvas = new Canvas(origBitmap);
		Canvas fgCanvas = new Canvas(tmpBitmap);

		if (overlayAlpha > 0)
			fgCanvas.drawPaint(overlayPaint);
		if (xformInvPath != null && shapeOverlay != null)
			fgCanvas.drawPath(xformInvPath, shapeOverlay.paint);
		if (glowWidth > 0 && xformPath != null && glowPaint != null) {
			Paint tempGlow = new Paint(glowPaint);
			tempGlow.setStrokeWidth(glowWidth * ratio);
			tempGlow.setMaskFilter(new BlurMaskFilter((glowWidth * 1.5f * ratio)
					+ 1f, BlurMaskFilter.Blur.OUTER));
			fgCanvas.drawPath(xformPath, tempGlow);
		}
		if (xformPath != null && strokePaint != null) {
			Paint tempStroke = new Paint(strokePaint);
			tempStroke.setStrokeWidth(strokeWidth * ratio);
			fgCanvas.drawPath(xformPath, tempStroke);
		}

		bgCanvas.drawBitmap(tmpBitmap, 0, 0, null);

		if (tmpBitmap != null)
			tmpBitmap.recycle();

		Mat src = new Mat();

		Utils.bitmapToMat(origBitmap, src);
		origBitmap.recycle();

		File file = new File(Environment.getExternalStorageDirectory(),
				"BlurCamera");

		File dir;

		// Prefers a BlurCamera folder at the external storage root; when it cannot be created,
		// Pictures and then DCIM are tried.
		if (file.exists() || file.mkdirs()) {

			dir = new File(Environment.getExternalStorageDirectory(),
					"BlurCamera");
			if (!(dir.exists()))
				dir.mkdirs();

		} else {
			dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!dir.exists() && !dir.mkdirs()) {
				dir = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				if (!dir.exists() && !dir.mkdirs()) {
					new File(Environment.getExternalStorageDirectory().getPath());
				}
			}
		}
		// The name is BlurCamera_ plus a timestamp to the second, so two saves within one second
		// share a path and the later write replaces the earlier file.
		outputImagePath = dir.getPath() + File.separator + "BlurCamera" +"_"+ new SimpleDateFormat(
				"yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

		Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2BGR);
		Imgcodecs.imwrite(outputImagePath, src);
		src.release();
		StoragePaths.addToGallery(outputImagePath, this.getContext());
		return outputImagePath;

	}

	/**
	 * Pinch handler: multiplies scale by the frame's factor, clamps it to [minScale, maxScale] and
	 * sends the matching 0–100 value to the activity's seekbar, so mainActivity must be set by
	 * initialize. Example: scale 2 with factor 1.1 becomes 2.2, shown as 65.
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			if (detector != null) {
				// With a null detector the previous frame's factor is applied again.
				scaleFactor = detector.getScaleFactor();
			}

			scale *= scaleFactor;
			scale = Math.max(minScale, Math.min(scale, maxScale));

			Log.i("upperView ", "scale == " + (scale));

			invalidate();
			mainActivity.setSeekValue(getSeekbarShapeSize());
			return true;

		}
	}

	/**
	 * Rebuilds drawnPath and maskPath from the untransformed paths; needs a selected shape and the
	 * matrix created in initialize. flipped picks the inverse fill type so the mask covers the
	 * other side.
	 */
	public void updateTransform() {
		transformMatrix.reset();
		transformMatrix.postRotate(rotation, pivotX, pivotY);
		transformMatrix.postScale(scale, scale);
		transformMatrix.postTranslate(translateX, translateY);
		shapePath.transform(transformMatrix, drawnPath);
		shapeOverlay.shapePath.transform(transformMatrix, maskPath);
		if (flipped)
			maskPath.setFillType(shapeOverlay.inverseFillType);
		else
			maskPath.setFillType(shapeOverlay.fillType);
	}

	/**
	 * Repaints overlayBitmap each frame in layer order (filtered image, tint, mask, glow, stroke)
	 * and draws it at the screen offset held in displayMatrix. Nothing reaches the screen until
	 * initialize and setSourceBitmap have created overlayBitmap.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		if (shapePath != null) {

			updateTransform();
		}


		if (mainBitmap != null && overlayCanvas != null) {
			// Any exception from drawing mainBitmap is dropped and the remaining layers are still
			// drawn.
			try{
			overlayCanvas.drawBitmap(mainBitmap, 0, 0, null);
			}
			catch(Exception e ){}
		}
		if (overlayAlpha > 0 && overlayCanvas != null)
			overlayCanvas.drawPaint(overlayPaint);
		if (maskPath != null && shapeOverlay != null)
			overlayCanvas.drawPath(maskPath, shapeOverlay.paint);
		if (glowWidth > 0 && drawnPath != null)
			overlayCanvas.drawPath(drawnPath, glowPaint);
		if (drawnPath != null && strokePaint != null)
			overlayCanvas.drawPath(drawnPath, strokePaint);
		if (overlayBitmap != null && displayMatrix != null)
			canvas.drawBitmap(overlayBitmap, displayMatrix, null);

	}

	/**
	 * Angle in degrees, between −180 and 180, of the line from pointer 1 to pointer 0; the event
	 * needs two pointers. Example: pointer 0 at (100, 100) and pointer 1 at (0, 0) give 45.
	 */
	float computeAngle(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Feeds every event to the pinch detector first, then handles drag and twist; returning true
	 * keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (scaleDetector != null) {
			scaleDetector.onTouchEvent(event);

		}

		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			if (!touchActive) {
				touchDownX = event.getX();
				touchDownY = event.getY();
			}
			break;
		}
		// A second finger starts a twist: the starting angle is recorded and one-finger dragging
		// is suspended.
		case MotionEvent.ACTION_POINTER_DOWN: {
			touchActive = true;
			lastAngle = computeAngle(event);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Rotation grows by the change in pointer angle since the last move, only with exactly
			// two pointers. Example: 30 to 40 degrees adds 10. A step across ±180, such as 179 to
			// −179, adds −358, which draws the same as +2.
			if (event.getPointerCount() == 2) {

				currentAngle = computeAngle(event);
				if (!lockTransform)
					rotation = rotation + currentAngle - lastAngle;
				lastAngle = currentAngle;
				this.invalidate();
			}
			// Dragging adds the move since the previous event. touchDown is updated even while
			// locked, so unlocking causes no jump.
			if (!touchActive) {
				touchX = event.getX();
				touchY = event.getY();

				deltaX = touchX - touchDownX;
				deltaY = touchY - touchDownY;

				if (!lockTransform) {
					translateX += deltaX;
					translateY += deltaY;
				}

				touchDownX = touchX;
				touchDownY = touchY;

				invalidate();
			}

			break;
		}
		case MotionEvent.ACTION_UP: {
			touchActive = false;
			break;
		}
		}
		return true;
	}

	/**
	 * Maps a slider amount to a width proportional to the image, with an 800 px average side as
	 * reference and 0.1 as minimum. Example: amount 20 on 800×800 gives 20 / 5 × 1 + 0.1 = 4.1.
	 */
	public void setStrokeWidth(float amount) {
		strokeWidth = amount / 5f
				* ((imageWidth + imageHeight) / 2f / 800f) + 0.1f;

		strokePaint.setStrokeWidth(strokeWidth);

		invalidate();
	}

	/**
	 * Glow width is twice the stroke mapping without the 0.1 offset, and anything under 0.5
	 * becomes 0, hiding the glow. Example: amount 10 on 800×800 gives 4 with blur radius 1 + 4 ×
	 * 1.5 = 7; amount 1 gives 0.4, so 0.
	 */
	public void setGlowAmount(int amount) {
		glowWidth = ((float) amount) / 5f * ((imageWidth + imageHeight) / 2f / 800f) * 2f;
		if (glowWidth < 0.5f)
			glowWidth = 0f;
		if (amount == 0)
			glowWidth = 0f;

		glowPaint.setStrokeWidth(glowWidth);
		glowPaint.setMaskFilter(new BlurMaskFilter(
				1f + (glowWidth * 1.5f), BlurMaskFilter.Blur.OUTER));
		invalidate();
	}

	/**
	 * Converts a 0–100 percentage to paint alpha by multiplying by 2.55 and truncating; 50 gives
	 * 127.
	 */
	public void setStrokeAlpha(int alphaPercent) {
		strokeAlpha = (int) (alphaPercent * 2.55);
		strokePaint.setAlpha(strokeAlpha);
		invalidate();
	}

	/**
	 * setColor also replaces alpha, so strokeAlpha is applied after it. The glow takes the stroke
	 * colour only while the glow is off; otherwise it keeps the colour from setGlowColor.
	 */
	public void setPathColor(int pathColor) {
		strokeColor = pathColor;
		strokePaint.setColor(strokeColor);
		strokePaint.setAlpha(strokeAlpha);

		if (glowWidth == 0f) {
			glowColor = strokeColor;
			glowPaint.setColor(strokeColor);
		}
		invalidate();
	}

	/**
	 * Maps scale to a 0–100 slider value: minScale to 1 fills 0–50 and 1 to maxScale fills 50–100.
	 * Example: 3 gives (2 / 4) × 50 + 50 = 75, and 0.55 gives (0.45 / 0.9) × 50 = 25.
	 */
	public int getSeekbarShapeSize() {
		int sizeAmount = 0;
		// in case scale is above 1, amount will be in upper half
		if (scale > 1f) {
			sizeAmount = (int) ((float) ((scale - 1) / (maxScale - 1)) * 50 + 50);
		} else
			sizeAmount = (int) ((scale - minScale) / (1f - minScale) * 50);

		return sizeAmount;
	}

	/**
	 * Inverse of getSeekbarShapeSize. Example: 75 gives 25 / 50 × 4 + 1 = 3, and 50 takes the
	 * lower branch to give exactly 1. Needs a selected shape because updateTransform transforms
	 * shapePath.
	 */
	public void setSeekbarShapeSize(int shapeSize) {
		if (shapeSize > 50) {
			// if shape size above 50 then scale will be > 1
			scale = (float) ((float) (shapeSize - 50) / 50f * (maxScale - 1)) + 1f;

			updateTransform();
			Log.i("UpperView", "in setSeekbarShapeSize");
			invalidate();
		} else {
			// if size is below 50 then scale below 1
			scale = (float) ((shapeSize) / 50f * (1f - minScale)) + minScale;
			updateTransform();
			Log.i("UpperView", "in setSeekbarShapeSize  2");
			invalidate();
		}

	}

	/**
	 * Alpha is applied after setColor for the same reason as in setPathColor.
	 */
	public void setColorOverlay(int color) {
		overlayColor = color;
		overlayPaint.setColor(overlayColor);
		overlayPaint.setAlpha(overlayAlpha);
		invalidate();
	}

	/**
	 * Maps 0–100 to 0–255; 0 turns the tint layer off in onDraw and the exports.
	 */
	public void setOverlayAlpha(int seekBarValue) {
		overlayAlpha = (int) (seekBarValue * 2.55);
		overlayPaint.setAlpha(overlayAlpha);
		invalidate();
	}

	public void setGlowColor(int color) {
		glowColor = color;
		glowPaint.setColor(glowColor);
		invalidate();
	}

	/**
	 * Selects a shape and resets every style: opaque white stroke, no glow, black tint at zero
	 * alpha. Default stroke width is 4 × average side / 800, so 800×600 gives 3.5; ids 801 to 899
	 * use width 1. The paints come from initialize.
	 */
	public void setType(int typeid) {
		shapeType = typeid;

		setPathType(typeid);
		strokeWidth = 4f * ((imageWidth + imageHeight) / 2f / 800f);

		if (typeid < 900 && typeid > 800)
			strokeWidth = 1f;
		strokeAlpha = 255;
		strokeColor = Color.argb(255, 255, 255, 255);

		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
		strokePaint.setAlpha(strokeAlpha);

		glowColor = strokeColor;
		glowWidth = 0f;

		glowPaint.setColor(glowColor);
		glowPaint.setStrokeWidth(glowWidth);
		glowPaint.setMaskFilter(new BlurMaskFilter(
				1f + (glowWidth * 1.5f), BlurMaskFilter.Blur.OUTER));

		overlayColor = Color.argb(255, 0, 0, 0);
		overlayAlpha = 0;

		overlayPaint.setColor(overlayColor);
		overlayPaint.setAlpha(overlayAlpha);

		postInvalidate();
	}

	/**
	 * Replaces the displayed image. For the four high-res ids, thumbNail (non-null here) becomes
	 * the BitmapView's bitmap, originalBitmap is decoded once from path + input.png and cached,
	 * and mainBitmap is filtered from it. Otherwise originalBitmap is dropped, thumbNail (or
	 * input.png when null) becomes mainBitmap, and the BitmapView gets a copy. The passed bitmap
	 * is recycled by this class on a later call or in release.
	 */
	public void setSourceBitmap(Bitmap thumbNail, String newEffect, String path) {
		currentEffect = newEffect;


		Log.i("set bitmap", "set bitmap");
		if (currentEffect.equals(highResEffectId1)
				|| currentEffect.equals(highResEffectId2)
				|| currentEffect.equals(highResEffectId3)
				|| currentEffect.equals(highResEffectId4)) {
			if (mainBitmap != null) {
				mainBitmap.recycle();
				mainBitmap=null;
			}
			if (canvasView.bitmap != null) {
				canvasView.bitmap.recycle();
				canvasView.bitmap=null;
			}
			thumbNail.setHasAlpha(true);
			canvasView.bitmap = thumbNail;
			canvasView.postInvalidate();
			if (originalBitmap==null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = true;
				options.inScaled = false;
				originalBitmap = BitmapFactory
						.decodeFile(
								path + "input.png",
								options);
				originalBitmap.setHasAlpha(true);
			}
			mainBitmap = originalBitmap.copy(
					Bitmap.Config.ARGB_8888, true);
			mainBitmap.setHasAlpha(true);
			if (overlayBitmap == null) {
				overlayBitmap = Bitmap.createBitmap(
						mainBitmap.getWidth(),
						mainBitmap.getHeight(),
						Bitmap.Config.ARGB_8888);
				overlayBitmap.setHasAlpha(true);
				overlayCanvas = new Canvas(overlayBitmap);
			}
			// Preview filtering copies originalBitmap, so the cached source stays unfiltered for
			// later calls.
			applyBlurEffect(filterType,
					filterAmount, filterLevel,
					originalBitmap, false);
			postInvalidate();

		} else {
		    if (originalBitmap!=null) {
		        originalBitmap.recycle();
		        originalBitmap=null;

		    }
			if (mainBitmap != null) {
				mainBitmap.recycle();
				mainBitmap=null;
			}
			if (thumbNail != null) {
				mainBitmap = thumbNail;
				postInvalidate();
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = true;
				options.inScaled = false;
				mainBitmap = BitmapFactory
						.decodeFile(
								path
										+ "input.png",
								options);
			}

			mainBitmap.setHasAlpha(true);
			if (canvasView.bitmap != null) {
				canvasView.bitmap.recycle();
				canvasView.bitmap=null;
			}
			canvasView.bitmap = mainBitmap.copy(
					Bitmap.Config.ARGB_8888, true);

			canvasView.postInvalidate();
			if (overlayBitmap == null) {
				overlayBitmap = Bitmap.createBitmap(
						mainBitmap.getWidth(),
						mainBitmap.getHeight(),
						Bitmap.Config.ARGB_8888);
				overlayBitmap.setHasAlpha(true);
				overlayCanvas = new Canvas(overlayBitmap);
			}

			// Filtering starts from the BitmapView's copy, which stays unfiltered, and the result
			// replaces mainBitmap.
			applyBlurEffect(filterType,
					filterAmount, filterLevel,
					canvasView.bitmap, false);

			postInvalidate();
		}

	}

	/**
	 * Clears the current shape; a positive type builds and centres a new one, zero or below leaves
	 * none. Placement treats the shape as a 500-unit box pivoting at (250, 250): scale is half the
	 * average side over 500, and translation centres the scaled box. Example: 800×600 gives scale
	 * 0.7, a 350 px box, translateX 225 and translateY 125.
	 */
	public void setPathType(int type) {
		shapePath = null;
		drawnPath = null;
		maskPath = null;
		if (type > 0) {
			Log.i("path type", "path type===  " + type);

			if (shapeOverlay == null)
				shapeOverlay = new ShapePathFactory();

			shapePath = shapeOverlay.createShape(type);

			rotation = 0f;
			pivotX = 250f;
			pivotY = 250f;
			scale = (float) ((((imageWidth + imageHeight) / 2.0) / 500.0) * 0.5);
			translateX = (float) ((imageWidth - (scale * 500.0)) / 2.0);
			translateY = (float) ((imageHeight - (scale * 500.0)) / 2.0);

			drawnPath = new Path();
			maskPath = new Path();

		}
	}

	/**
	 * Turns by 5 degrees regardless of lockTransform; any string other than rotationPlusKey turns
	 * the negative way. Needs a selected shape because updateTransform runs.
	 */
	public void rotate(String rotationType) {
		if (rotationType.equals(rotationPlusKey)) {
			rotation += 5;
			updateTransform();
			invalidate();
		} else {
			rotation -= 5;
			updateTransform();
			invalidate();
		}

	}

	/**
	 * Must run before the other methods: stores the BitmapView and activity, loads input.png from
	 * the work directory (throwing when it cannot be decoded), positions both views, creates the
	 * paints and filter, and hands the image to setSourceBitmap with no effect.
	 */
	public void initialize(BitmapView canvasView, MainActivity mainActivity)
			throws Exception {
		this.canvasView = canvasView;
		if (displayMatrix == null)
			displayMatrix = new Matrix();
		displayMatrix.reset();
		this.mainActivity = mainActivity;
		Bitmap thumbNail;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inScaled = false;
		thumbNail = BitmapFactory
				.decodeFile(StoragePaths.workDir + "input.png",
						options);
		if (thumbNail == null)
			throw new Exception(); 	
		thumbNail.setHasAlpha(true);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		((WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
				displaymetrics);

		
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		int thumbWidth = thumbNail.getWidth();
		int thumbHeight = thumbNail.getHeight();

		float density = getResources().getDisplayMetrics().density;

		// Height left after subtracting 0.185 × screen width twice and 10 dp. Example: 1080×1920
		// at density 3 gives 1920 − 199.8 − 199.8 − 30 = 1490.
		int availableHeight = (int) (screenHeight - screenWidth * 0.1850000023841858
				- screenWidth * 0.1850000023841858 - density * 10.0F);

		// Centres the image horizontally and within that band vertically, below the first 0.185 ×
		// width strip. Example: a 1080×1080 image on that screen gives offsetX 0 and offsetY (1490
		// − 1080) / 2 + 199.8, truncated to 404.
		offsetX = (int) ((screenWidth - thumbWidth) / 2);
		offsetY = (int) ((availableHeight - thumbHeight) / 2 + screenWidth * 0.1850000023841858);
		// The BitmapView takes the same matrix object, so the translation below moves both views'
		// images.
		canvasView.matrix = displayMatrix;
		displayMatrix.postTranslate(offsetX, offsetY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight);

		canvasView.setLayoutParams(params);
		
		this.setLayoutParams(params);
		
		canvasView.invalidate();

		imageWidth = thumbNail.getWidth();
		imageHeight = thumbNail.getHeight();

		// Stroke and glow paints share style, joins and caps so the glow lines up with the
		// outline.
		shapeOverlay = new ShapePathFactory();
		transformMatrix = new Matrix();

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		glowPaint = new Paint();
		glowPaint.setStyle(Paint.Style.STROKE);
		glowPaint.setAntiAlias(true);
		glowPaint.setStrokeJoin(Paint.Join.ROUND);
		glowPaint.setStrokeCap(Paint.Cap.ROUND);

		overlayPaint = new Paint();
		overlayPaint.setStyle(Paint.Style.FILL);

		blurFilter = new ImageFilterBlurTypes();

		setSourceBitmap(thumbNail, "no effect", StoragePaths.workDir);

	}

	/**
	 * Stores the filter settings, then blurs. With finalOutput the input bitmap itself is filtered;
	 * otherwise the result replaces mainBitmap for preview. A null filterType leaves pixels
	 * unchanged.
	 */
	public void applyBlurEffect(String filterType, int filterAmount,
			int filterLevel, Bitmap inputBitmap, boolean finalOutput) {
		this.filterType = filterType;
		this.filterAmount = filterAmount;
		this.filterLevel = filterLevel;
		if (filterType != null) {

			// Without a bitmap, high-res effects use originalBitmap, decoding input.png and
			// creating mainBitmap and the overlay if missing; other effects use the BitmapView's
			// bitmap.
			if (inputBitmap == null
					&& (currentEffect.equals(highResEffectId1)
							|| currentEffect.equals(highResEffectId2)
							|| currentEffect.equals(highResEffectId3) || currentEffect
								.equals(highResEffectId4))) {

				if (originalBitmap == null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inMutable = true;
					options.inScaled = false;
					originalBitmap = BitmapFactory
							.decodeFile(
									StoragePaths.workDir
											+ "input.png",
									options);
					originalBitmap.setHasAlpha(true);
				}
				if (mainBitmap == null) {
					mainBitmap = originalBitmap.copy(
							Bitmap.Config.ARGB_8888, true);
					mainBitmap.setHasAlpha(true);
				}
				if (overlayBitmap == null) {
					overlayBitmap = Bitmap.createBitmap(
							mainBitmap.getWidth(),
							mainBitmap.getHeight(),
							Bitmap.Config.ARGB_8888);
					overlayBitmap.setHasAlpha(true);
					overlayCanvas = new Canvas(overlayBitmap);
				}
				inputBitmap = originalBitmap;
			} else if (inputBitmap == null) {
				inputBitmap = canvasView.bitmap;
			}
			Log.i("val1 val2", filterAmount + "       " + filterLevel + "   "
					+ inputBitmap.getWidth() + "   " + inputBitmap.getHeight());

			final int width = inputBitmap.getWidth();
			final int height = inputBitmap.getHeight();

			ParamFilter filter = null;

			if (filterType.contains("Radial")) {
				// Filter level maps in bands of 20 to 0, 2, 4, 8 or 16; for example 55 gives 4 and
				// 90 gives 16. Radius is 45 × amount / 100, so amount 50 gives 22.5.
				final int sampling = filterLevel <= 20 ? 0 : filterLevel <= 40 ? 2
						: filterLevel <= 60 ? 4 : filterLevel <= 80 ? 8 : 16;

				final double filterBlurRadius = 45.0
						* (((double) filterAmount) / 100.0);

				filter = new ParamFilter(sampling + "", "radialBlur", null,
						new IntRange("", 0, sampling, 16), new IntRange("", -1,
								1, -1),
						new DoubleRange("", 0D, filterBlurRadius, 45.0));

				blurFilter.init(width, height, filter, getContext());
				// Final output filters the given bitmap; preview recycles the old mainBitmap and
				// filters a copy so the source stays unfiltered. A preview failure is dropped and
				// leaves mainBitmap null.
				if (finalOutput) {
					try {
						blurFilter.filterBitmap(inputBitmap);
					} catch (FilterException e) {
						e.printStackTrace();
					}
				} else {
					try {
						if (mainBitmap != null) {
							mainBitmap.recycle();
							mainBitmap=null;
						}
						mainBitmap = this.blurFilter.filterBitmap(inputBitmap
								.copy(Bitmap.Config.ARGB_8888, true));
						postInvalidate();
					} catch (Exception e) {

					}
				}
			} else if (filterType.contains("Zoom")) {
				// Same level bands as the radial filter; amount goes in unscaled on a 0–100 range.
				final int zoomIterations = filterLevel <= 20 ? 0 : filterLevel <= 40 ? 2
						: filterLevel <= 60 ? 4 : filterLevel <= 80 ? 8 : 16;

				filter = new ParamFilter("zoomBlur", "zoomBlur", null,
						new IntRange("", 0, zoomIterations, 16), new DoubleRange(
								"", 0D, filterAmount, 100D), new IntRange("",
								1, 1, -1));

				blurFilter.init(width, height, filter, getContext());
				if (finalOutput) {
					try {
						blurFilter.filterBitmap(inputBitmap);
					} catch (FilterException e) {
						e.printStackTrace();
					}
				} else {
					try {
						if (mainBitmap != null) {
							mainBitmap.recycle();
							mainBitmap=null;
						}
						mainBitmap = this.blurFilter.filterBitmap(inputBitmap
								.copy(Bitmap.Config.ARGB_8888, true));
						postInvalidate();
					} catch (Exception e) {

					}
				}
			} else if (filterType.contains("Linear")) {
				// Same level bands again; amount goes in unscaled as a float on a 0–100 range.
				final int directionSampling = filterLevel <= 20 ? 0
						: filterLevel <= 40 ? 2 : filterLevel <= 60 ? 4
								: filterLevel <= 80 ? 8 : 16;

				filter = new ParamFilter("linearBlur", "linearBlur", null,
						new IntRange("", 0, directionSampling, 16),
						new FloatRange("", 0F, filterAmount, 100F),
						new DoubleRange("", 0D, 0D, 100D));
				blurFilter.init(width, height, filter, getContext());
				if (finalOutput) {
					try {
						blurFilter.filterBitmap(inputBitmap);
					} catch (FilterException e) {
						e.printStackTrace();
					}
				} else {
					try {
						if (mainBitmap != null) {
							mainBitmap.recycle();
							mainBitmap=null;
						}
						mainBitmap = this.blurFilter.filterBitmap(inputBitmap
								.copy(Bitmap.Config.ARGB_8888, true));
						postInvalidate();
					} catch (Exception e) {

					}
				}
			} else if (filterType.contains("Gaussian")) {
				// Kernel size grows with amount and with half the image size, because blurring
				// runs on a half-size copy. Example: amount 50 on 1000×800 gives x = 75, kernelX
				// 75 and kernelY 60, made odd to 61 since GaussianBlur needs odd sizes; sigmas are
				// 3.5 × k / 15, about 17.5 and 14.2. With both kernels 0 the copy is written back
				// unchanged.
				double x = 150 * (((double) filterAmount) / 100D);
				int kernelX = (int) (x * ((double) (inputBitmap.getWidth() / 2) / 500D));
				int kernelY = (int) (x * ((double) (inputBitmap.getHeight() / 2) / 500D));
				Mat src = new Mat();

				Utils.bitmapToMat(inputBitmap.copy(Bitmap.Config.ARGB_8888, true),
						src);
				if (kernelX != 0 || kernelY != 0) {
					// work on a half-size image, then scale back up
					Imgproc.resize(src,
							src,
							new Size(inputBitmap.getWidth() / 2, inputBitmap
									.getHeight() / 2));
					// A zero kernel on one axis becomes 1, leaving that axis unblurred.
					if (kernelX % 2 == 0)
						kernelX += 1;
					float fx = 3.5f * (kernelX / 15f);
					if (kernelY % 2 == 0)
						kernelY += 1;
					float fy = 3.5f * (kernelY / 15f);
					Imgproc.GaussianBlur(src, src, new Size(kernelX, kernelY),
							fx, fy);
					Imgproc.resize(src, src, new Size(inputBitmap
							.getWidth(), inputBitmap.getHeight()));
				}
				// matToBitmap needs the target at the Mat's size, so in preview mainBitmap must
				// already exist at inputBitmap's size; it is overwritten here, not replaced.
				if (finalOutput) {
					Utils.matToBitmap(src, inputBitmap);
				} else {
					Utils.matToBitmap(src, mainBitmap);
					src.release();

					postInvalidate();
				}
			} else if (filterType.contains("Median")) {

				// Aperture grows with amount and the average half-side. Example: amount 50 on
				// 1000×800 gives r = 20 and 20 × 450 / 500 = 18, made odd to 19 since medianBlur
				// needs an odd size.
				double r = 40 * (((double) filterAmount) / 100D);
				int ksize = (int) (r * (((double) (inputBitmap.getWidth() / 2 + inputBitmap
						.getHeight() / 2) / 2D) / 500D));
				Mat src = new Mat();

				Utils.bitmapToMat(inputBitmap.copy(Bitmap.Config.ARGB_8888, true),
						src);

				if (ksize != 0) {
					// work on a half-size image, then scale back up
					Imgproc.resize(src,
							src,
							new Size(inputBitmap.getWidth() / 2, inputBitmap
									.getHeight() / 2));
					if (ksize % 2 == 0)
						ksize += 1;
					Imgproc.medianBlur(src, src, ksize);

					Imgproc.resize(src, src, new Size(inputBitmap
							.getWidth(), inputBitmap.getHeight()));
				}
				if (finalOutput) {
					Utils.matToBitmap(src, inputBitmap);
				} else {
					Utils.matToBitmap(src, mainBitmap);
					src.release();
					postInvalidate();
				}
			}
		}
	}

	/**
	 * Reads the size from a bounds-only decode and doubles the sample size while halving once more
	 * would leave both halves above the request. Example: 4000×3000 for 1000×750 gives 2, decoding
	 * 2000×1500, since the next half-width of 1000 is not above 1000. An image not larger than the
	 * request on either side gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		int heightImage = options.outHeight;
		int widthImage = options.outWidth;
		int inSampleSize = 1;
		if (heightImage > reqHeight || widthImage > reqWidth) {
			int halfHeight = heightImage / 2;
			int halfWidth = widthImage / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
