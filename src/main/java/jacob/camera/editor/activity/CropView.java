/*
 * Shows a crop rectangle over an image: a translucent white mask with the rectangle cut out, a
 * white border and four corner handles, drawn over a BitmapView that holds the image. setBitmap
 * sizes the mask to the displayed bitmap and places it in the view. onTouchEvent turns drags into
 * changes to the crop bounds, which are kept in mask-pixel coordinates, and onDraw repaints the
 * mask after clampCropRect enforces any fixed ratio. Rotations and flips build up in
 * transformMatrix and rebuild the lower bitmap. processImage reloads the cached full-size picture,
 * applies that matrix, scales the crop bounds to it, saves the region and writes a screen-sized
 * copy to input.png.
 */
package jacob.camera.editor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvito.selfie.blurcamerafokus.R;
import com.dorvito.selfie.blurcamerafokus.BitmapView;

import java.io.File;

import jacob.camera.config.AppConfig;
import jacob.camera.error.FilterException;
import jacob.camera.utils.ImageUtils;
import jacob.camera.utils.StoragePaths;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

@SuppressLint("NewApi")
public class CropView extends ImageView {

	/**
	 * Creates the paints and both matrices. Nothing bitmap-based exists yet, so onDraw draws
	 * nothing until setBitmap supplies the mask, its canvas and the handle bitmap.
	 */
	public CropView(Context context) {
		
		super(context);
		this.setAlpha(1.0f);
		
		// paint used to clear the crop rect so that area becomes fully transparent
		clearPaint = new Paint();
		// CLEAR writes fully transparent pixels, so the crop rect becomes a hole in the
		// translucent mask and lowerView shows through it unchanged.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		// solid black fill paint
		fillPaint = new Paint();
		fillPaint.setColor(Color.BLACK);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setDither(true);
		fillPaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		fillPaint.setAntiAlias(true);

		// paint used to draw the crop rect border
		borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setDither(true);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		borderPaint.setStrokeCap(Paint.Cap.ROUND);
		borderPaint.setAntiAlias(true);
		// The width is in mask pixels. imageMatrix only translates, so the border is the same
		// width on screen.
		borderPaint.setStrokeWidth(5.0f);

		// as we have custom onDraw() alone, we need to call this
		setWillNotDraw(false);
		
		imageMatrix = new Matrix();
		transformMatrix = new Matrix();
	}

	// paints
	Paint borderPaint;
	Paint clearPaint;
	Paint fillPaint;

	// widget dimensions
	int width;
	/**
	 * View size in pixels, stored by setBitmap. Every fit, layout and band computation in this
	 * class is derived from these two values.
	 */
	int height;

	// crop view's position on screen, will be center cropping
	int offsetX;
	/**
	 * Top-left of the mask inside the view, set by layoutImage. onTouchEvent subtracts it to turn
	 * touch points into mask coordinates.
	 */
	int offsetY;

	// crop bounds
	int cropLeft = 0;
	/**
	 * Bounds in mask-bitmap pixels. Touch handling clamps them to the mask size and swaps them
	 * whenever they cross, so left <= right and top <= bottom.
	 */
	int cropRight = 0;
	int cropTop = 0;
	int cropBottom = 0;

	// overlay bitmap drawn on screen with the crop rect cut out of it
	Bitmap maskBitmap = null;

	// touch handling
	int touchMargin = 25;
	int touchX = 0;
	int touchY = 0;
	int lastTouchX = 0;
	int lastTouchY = 0;

	// crop ratios
	double aspectRatio = 0.0;
	/**
	 * Width divided by height of the crop rect, where 0 means free. It is set by setCropRatio and
	 * read by updateCropRect and clampCropRect.
	 */
	String ratioName = null;

	// corner handle metrics and bitmap
	int handleRadius = 1;
	/**
	 * A touch within 2 * handleRadius of a corner grabs it. handleSize is half the side of the
	 * drawn handle, so drawing at corner minus handleSize centres the handle on the corner.
	 */
	int handleSize = 1;
	Bitmap handleBitmap = null;

	// view showing the image below the overlay
	BitmapView lowerView;

	float imageWidth;
	/**
	 * Size of the bitmap passed to setBitmap. It bounds the crop rect and is the divisor
	 * processImage uses to scale crop bounds to the full picture.
	 */
	float imageHeight;

	// set once a bitmap has been loaded into this view
	boolean loaded = false;

	// keeps track of what is being dragged
	// 0 - nothing
	// 1 - left edge, 2 - top edge, 3 - right edge, 4 - bottom edge
	// 5 - whole crop area
	// 6 - top left, 7 - top right, 8 - bottom right, 9 - bottom left corner
	int dragMode = 0;

	// set to true when image rotated or mirrored, so the full size image
	// gets the same transform in processImage()
	boolean transformed = false;

	// accumulated rotation in degrees
	int rotation = 0;

	// margins relative to the view width
	float marginRatioX = 0.15f;
	float marginRatioY = 0.15f;

	// canvas drawing into maskBitmap
	Canvas maskCanvas = null;
	
	// Matrices
	Matrix imageMatrix;
	Matrix transformMatrix;

	int deltaX = 0;
	/**
	 * Movement of the last ACTION_MOVE. clampCropRect reads it during the next onDraw to take back
	 * that step when a fixed ratio would push the rect off the mask.
	 */
	int deltaY = 0;

	/**
	 * Returns the largest power of two that keeps half of each dimension, divided by it, above the
	 * request. For a 4000x3000 file and a 1000x750 request: halves 2000 and 1500; a sample of 1
	 * passes, so the loop doubles to 2; at 2 the height half gives 750, not above 750, so it
	 * stops. The decode comes out at 2000x1500, still no smaller than requested.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Half of each dimension
			final int heightRatio = (height / 2);
			final int widthRatio = (width / 2);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			while (((heightRatio / inSampleSize) > reqHeight)
					&& ((widthRatio / inSampleSize) > reqWidth)) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * The arguments left and right are stored as the view width and height, and bottom is passed
	 * on to layoutImage. The mask takes the bitmap's exact size, so crop coordinates match that
	 * bitmap's pixels.
	 */
	public void setBitmap(Bitmap bitmap, int left, int right, boolean bottom) {

		// Nulling the canvas first makes onDraw's guard skip drawing while the mask is replaced.
		// The new canvas is attached only at the end.
		maskCanvas = null;
		
		if (maskBitmap != null) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
		maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		maskBitmap.setHasAlpha(true);

		width = left;
		height = right;

		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		
		// Every call resets the crop rect to its default for the current ratio, so a rotation or
		// flip discards the user's selection.
		updateCropRect();
		layoutImage(bottom);
		
		maskCanvas = new Canvas(maskBitmap);
		
		postInvalidate();

		loaded = true;

	}

	/**
	 * Appends a scale to m so a source of the given size fits 95% of the view width and the
	 * available height, with both sides even. For a 3000x4000 source in a 1080-wide view: fitWidth
	 * 1026, fitHeight (int)(1026 / 0.75) = 1368, below the 1492 cap, so m gets a scale of
	 * 1026/3000 by 1368/4000.
	 */
	public void fitMatrixToBounds(Matrix m, float sourceWidth, float sourceHeight) {
		final float density = getResources().getDisplayMetrics().density;
		
		// Height available for the image: view height minus 0.185 of the width twice, minus 10 dp.
		// For a 1080x1920 view at density 3, availableHeight = 1920 - 199 - 199 - 30 = 1492
		// (fractions truncated).
		final int availableHeight = (int) (height - width * (double) 0.185f - width * (double) 0.185f - density * 10);
		final double imageAspectRatio = (sourceWidth * 1.0) / (sourceHeight * 1.0);
		// Target width is 95% of the view width; the height follows the aspect ratio and is capped
		// at availableHeight, in which case the width is recomputed from the cap.
		float fitWidth = (int) (width - width * (double) 0.05f);
		float fitHeight = (int) (fitWidth / imageAspectRatio);
		if (fitHeight > availableHeight) {
			fitHeight = availableHeight;
			fitWidth = (int) (fitHeight * imageAspectRatio);
		}
		// Odd sizes are rounded up to even. The floats hold whole numbers after the int casts, so
		// % 2 compares exactly.
		if (fitWidth % 2 == 1) {
			fitWidth++;
		}
		if (fitHeight % 2 == 1) {
			fitHeight++;
		}
		// Each axis gets its own factor so both rounded sizes are hit. Because the scale is
		// posted, it acts after any rotation already in m, in rotated axes.
		m.postScale(fitWidth / sourceWidth, fitHeight / sourceHeight);
	}

	/**
	 * Centres the overlay horizontally and places it inside the availableHeight band, shifted down
	 * by marginRatioY of the view width. For a 1080-wide view with a 1026x1492 mask, offsetX = 27.
	 */
	public void layoutImage(boolean bottomToo) {

		int sWidth = maskBitmap.getWidth();
		int sHeight = maskBitmap.getHeight();

		final float density = getResources().getDisplayMetrics().density;
		final int availableHeight = (int) (height - width * (double) 0.185f - width * (double) 0.185f - density * 10);
		
		offsetX = ((int) width - sWidth) / 2;
		// For a 1080x1920 view at density 3 with a 1368-high mask: (1492 - 1368) / 2 + 1080 * 0.15
		// = 62 + 162 = 224.
		offsetY = (int) ((availableHeight - sHeight) / 2 + (float) width * marginRatioY);
		
		imageMatrix = null;
		// A new object is used instead of resetting the old one. lowerView may still hold the
		// previous matrix, and it only gets the new offsets when bottomToo is true.
		imageMatrix = new Matrix();
		imageMatrix.postTranslate(offsetX, offsetY);
		
		if (bottomToo) {
			if (lowerView != null) {
				lowerView.matrix = imageMatrix;
			}
		}

		// The view takes the full width by height. The mask sits inside it at the offsets.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) width, (int) height);
		this.setLayoutParams(params);
		

	}

	/**
	 * Drops lowerView and frees the mask and handle bitmaps. onDraw then draws nothing until
	 * setBitmap or ensureBitmaps recreates them.
	 */
	public boolean recycleBitmaps() {

		lowerView = null;

		maskCanvas = null;
		if (maskBitmap != null) {
			maskBitmap.recycle();
			maskBitmap = null;
		}

		
		if (handleBitmap != null) {
			handleBitmap.recycle();
			handleBitmap = null;
		}

		return true;
	}

	/**
	 * Maps a ratio name to width over height, so "9:16" gives 0.5625, and "insta" is treated like
	 * "1:1". Each known name resets the crop rect through refreshCrop. Any other string leaves the
	 * ratio and the rect unchanged. The returned array is always null.
	 */
	public int[] setCropRatio(String ratioStr) {

		if (ratioStr.equals("1:1") || ratioStr.equals("insta")) {
			aspectRatio = 1.0;
			refreshCrop();
		}
		else if (ratioStr.equals("free")) {
			aspectRatio = 0.0;
			refreshCrop();
		}
		else if (ratioStr.equals("1:2")) {
			aspectRatio = 0.5;
			refreshCrop();
		}
		else if (ratioStr.equals("2:1")) {
			aspectRatio = 2.0;
			refreshCrop();
		}
		else if (ratioStr.equals("3:4")) {
			aspectRatio = 3.0 / 4.0;
			refreshCrop();
		}
		else if (ratioStr.equals("4:3")) {
			aspectRatio = 4.0 / 3.0;
			refreshCrop();
		}
		else if (ratioStr.equals("16:9")) {
			aspectRatio = 16.0 / 9.0;
			refreshCrop();
		}
		else if (ratioStr.equals("9:16")) {
			aspectRatio = 9.0 / 16.0;
			refreshCrop();
		}

		return null;
	}

	// recompute the crop rect and redraw
	public boolean refreshCrop() {

		updateCropRect();
		
		invalidate();

		return true;
	}

	/**
	 * Places a default rect at a third of the shorter mask side. For a 1026x1368 mask, H = 1026
	 * and left = top = 342. Free: right = bottom = 855. For 16:9 the width is 513 and the height
	 * is (int)(513 / 1.777) = 288. For 9:16 the width is H / 4 = 256 and the height is (int)(256 /
	 * 0.5625) = 455.
	 */
	public void updateCropRect() {
		
		int H = Math.min((int) imageWidth, (int) imageHeight);
		
		if(this.aspectRatio==0.0){
			cropLeft = H / 3;
			cropTop = H / 3;
			cropRight = (cropLeft + H / 2);
			cropBottom = (cropTop + H / 2);
		}
		else{
			cropLeft = H / 3;
			cropTop = H / 3;
			if(aspectRatio<1){
				cropRight = (cropLeft + H / 4);
				cropBottom = (cropTop + (int) ((cropRight - cropLeft) / aspectRatio));
			}
			else{
				cropRight = (cropLeft + H / 2);
				cropBottom = (cropTop + (int) ((cropRight - cropLeft) / aspectRatio));
			}
		}
		
		// update asset metrics
		this.touchMargin = (int) ((this.imageWidth + this.imageHeight) / 40.0f);
		this.handleRadius = (int) ((this.imageWidth + this.imageHeight) / 40.0f);
		this.handleSize = (int) ((double) this.handleRadius * 2.0 * 0.75 / 3.0);

		// The old handle is recycled before a new one is decoded, because every call decodes the
		// drawable again at the new size.
		if (this.handleBitmap != null) {
			this.handleBitmap.recycle();
			this.handleBitmap = null;
		}
		
		this.handleBitmap = BitmapFactory.decodeResource(
			this.getResources(), R.drawable.gola);
		this.handleBitmap = Bitmap.createScaledBitmap(handleBitmap, this.handleSize * 2, this.handleSize * 2, true);

	}
	
	/**
	 * Returns "okay" when the cropped region was saved and a display-sized copy written to
	 * input.png. It returns "error" when cropping threw, and in that case the whole uncropped
	 * picture is written instead. It frees lowerView's bitmaps and the mask, so ensureBitmaps must
	 * run before the view can draw again.
	 */
	public String processImage() {
		
		String status = "error";
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		int sampleSize = 1;
		String inputHdFile = StoragePaths.cacheDir + "input_hd.png";
		BitmapFactory.decodeFile(inputHdFile, options);
		int pictureWidth = options.outWidth;
		int pictureHeight = options.outHeight;

		// scale down so the pixel count stays within the configured limit

		if (!(pictureWidth * pictureHeight <= AppConfig.maxImageSize * AppConfig.maxImageSize)) {
			
			// One factor for both sides keeps the aspect ratio while bringing the area down to
			// about maxImageSize squared. If that limit were 2000, a 4000x3000 picture gives
			// sqrt(4e6 / 12e6) = 0.577, so 2309x1732, which becomes 2310x1732 after the even
			// rounding below.
			double shrinkFactor = Math.sqrt(AppConfig.maxImageSize * AppConfig.maxImageSize
					/ ((double) pictureWidth * pictureHeight * 1.0));
			double numerator = (double) pictureWidth * (double) shrinkFactor;
			pictureWidth = (int) numerator;
			pictureHeight = (int) ((double) shrinkFactor * (double) pictureHeight);
		}

		if (pictureWidth % 2 == 1) {
			pictureWidth++;
		}
		if (pictureHeight % 2 == 1) {
			pictureHeight++;
		}

		// The sample size keeps the decode no smaller than the target. createScaledBitmap then
		// brings it to the exact target size.
		sampleSize = CropView.computeSampleSize(options, pictureWidth,
				pictureHeight);

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inScaled = false;
		options.inMutable = true;
		Bitmap originalBitmap = null;

		// On OutOfMemoryError the decode is retried at twice, then four times, the sample size.
		// The later createScaledBitmap still produces the target size, so these retries only lower
		// the detail.
		try {
			originalBitmap = BitmapFactory.decodeFile(inputHdFile, options);
		} catch (OutOfMemoryError e) {

			try {
				options.inSampleSize = sampleSize * 2;
				originalBitmap = BitmapFactory.decodeFile(
						inputHdFile, options);
				e.printStackTrace();
			} catch (OutOfMemoryError e1) {
				options.inSampleSize = sampleSize * 4;
				originalBitmap = BitmapFactory.decodeFile(
						inputHdFile, options);
				e1.printStackTrace();
			}
		}

		File file = new File(inputHdFile);
		originalBitmap = Bitmap.createScaledBitmap(originalBitmap,
				pictureWidth, pictureHeight, true);
		Mat mat = new Mat();
		Utils.bitmapToMat(originalBitmap, mat);
		originalBitmap.recycle();
		// Drops alpha and puts the channels in the BGR order that OpenCV's imwrite expects.
		Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGR);
		
		// The displayed bitmaps are freed before the full-size transform so that it has room in
		// memory.
		if (lowerView != null) {
			lowerView.releaseBitmaps();
		}
		
		if (maskBitmap != null) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
		
		// transformMatrix is an Android Matrix, so the picture goes through a Bitmap to apply it.
		// After an odd number of quarter turns, width and height are swapped, matching the mask
		// that setRotationFlip built from the rotated lower bitmap.
		if (this.transformed) {
			
			Bitmap fullBitmap = Bitmap.createBitmap(mat.width(), mat.height(),
					Bitmap.Config.ARGB_8888);
			
			Utils.matToBitmap(mat, fullBitmap);
			
			Bitmap transformedBitmap = Bitmap.createBitmap(fullBitmap, 0, 0,
					fullBitmap.getWidth(), fullBitmap.getHeight(), this.transformMatrix,
					true);
			
			Utils.bitmapToMat(transformedBitmap, mat);
			transformedBitmap.recycle();
		}
		
		if (mat.empty()) {
			FilterException e = new FilterException();
			e.setCode(1005);
			e.setMessage("Restart the Application as one or more Cache Files are missing");
		}
		
		try {
			
			double rw = (double) mat.width() ;
			double rh = (double) mat.height() ;
			
			// Crop bounds are scaled by each axis' ratio of picture size to mask size. With a
			// 1026-wide mask, a 2310-wide picture and crop 342..855: x = 342 * 2310 / 1026 = 770
			// and W = 513 * 2310 / 1026 = 1155.
			int x = (int) (((double) cropLeft) * rw / (double) imageWidth);
			int y = (int) (((double) cropTop) * rh / (double) imageHeight);

			int W = (int) (rw * (double) (cropRight - cropLeft) / (double) imageWidth);
			int H = (int) (rh * (double) (cropBottom - cropTop) / (double) imageHeight);

			// Shrinks the region so it ends at least one pixel inside the picture. A rect that
			// still falls outside makes submat throw, and the catch below handles that.
			if (x + W >= mat.width()) {
				W = mat.width() - 1 - x;
			}

			if (y + H >= mat.height()) {
				H = mat.height() - 1 - y;
			}

			// croppedMat shares mat's pixels, so mat is released only after resize has copied the
			// region.
			Mat croppedMat = mat.submat(new org.opencv.core.Rect(x, y, W, H));

			ImageUtils.saveMat(croppedMat, this.getContext());
			Log.i("input_hd.png", "ROI  ==  " + croppedMat.width() + "    "
					+ croppedMat.height());

			final float density = getResources().getDisplayMetrics().density;
			
			float fitWidth = (int) (width - width * (double) 0.05f);
			
			final int availableHeight = (int) (height - width * (double) 0.185f - width * (double) 0.185f - density * 10);
			// Unlike fitMatrixToBounds, this ratio is height over width, so height = width * ratio
			// and, when capped at availableHeight, width = availableHeight / ratio.
			final double imageAspectRatio = (croppedMat.height() * 1.0)
					/ (croppedMat.width() * 1.0);

			org.opencv.core.Size size = new org.opencv.core.Size();
			size.width = fitWidth;
			// For a 1155x1155 crop the ratio is 1.0, so the size is 1026x1026 in a 1080-wide view,
			// which is below the 1492 cap.
			size.height = (int) (fitWidth * imageAspectRatio);
			if (size.height > availableHeight) {
				size.height = availableHeight;
				size.width = (int) ((double) availableHeight / imageAspectRatio);
			}
			if (size.width % 2 == 1) {
				size.width++;
			}
			if (size.height % 2 == 1) {
				size.height++;
			}

			Mat displayMat = new Mat();
			Imgproc.resize(croppedMat, displayMat, size);
			mat.release();

			Log.i("input.png", "input.jpg chota bitmap ==  " + displayMat.width()
				+ "    " + displayMat.height());
			
			// ImageUtils.saveMat has already received the full-resolution crop. This file holds
			// the screen-sized version.
			Imgcodecs.imwrite(StoragePaths.cacheDir + "input.png", displayMat);
			displayMat.release();
			
			status = "okay";

		} catch (Exception e) {
			
			// Fallback when cropping failed: the whole picture goes through the same save and
			// display-size steps, and the status stays "error".
			ImageUtils.saveMat(mat, this.getContext());

			final float density = getResources().getDisplayMetrics().density;
			
			float fitWidth = (int) (width - width * (double) 0.05f);
			final int availableHeight = (int) (height - width * (double) 0.185f - width * (double) 0.185f - density * 10);
			
			final double imageAspectRatio = (mat.height() * 1.0) / (mat.width() * 1.0);
			org.opencv.core.Size size = new org.opencv.core.Size();
			size.width = fitWidth;
			size.height = (int) (fitWidth * imageAspectRatio);
			if (size.height > availableHeight) {
				size.height = availableHeight;
				size.width = (int) ((double) availableHeight / imageAspectRatio);
			}
			if (size.width % 2 == 1) {
				size.width++;
			}
			if (size.height % 2 == 1) {
				size.height++;
			}
			
			Mat displayMat = new Mat();
			Imgproc.resize(mat, displayMat, size);
			mat.release();
			Log.i("input.png in catch", " im ***CATCH*** input.jpg chota bitmap ==  "
					+ displayMat.width() + "    " + displayMat.height());
			Imgcodecs.imwrite(StoragePaths.cacheDir + "input.png", displayMat);
			displayMat.release();
			
			status = "error";
			
		}
		
		return status;
		
	}

	/**
	 * With a fixed ratio, recomputes the side that depends on the dragged one. If the result would
	 * leave the mask, it takes back the last delta on the dragged side instead, once and without
	 * looping. The + 1 counts both bounds inclusively. For ratio 1 with the right edge dragged to
	 * 400 and left at 342, bottom becomes top + 59. Dragging the whole area (mode 5) keeps the
	 * size, so it needs no correction.
	 */
	void clampCropRect() {

		if (this.aspectRatio != 0.0) {
			// Left edge and top-left corner keep the bottom fixed and move the top to match the
			// width.
			if (this.dragMode == 1 || this.dragMode == 6) {
				int freshCropTop = cropBottom - (int) ((cropRight - cropLeft + 1) / this.aspectRatio);
				if (freshCropTop < 0.0) {
					cropLeft -= deltaX;
				}
				else {
					cropTop = freshCropTop;
				}
			}
			else if (this.dragMode == 2) {
				// The top edge sets the width from the height, keeping the right edge and moving
				// the left.
				int freshCropLeft = cropRight - (int) ((cropBottom - cropTop + 1) * this.aspectRatio);
				if (freshCropLeft < 0.0) {
					cropTop -= deltaY;
				}
				else {
					cropLeft = freshCropLeft;
				}
			}
			else if (this.dragMode == 3 || this.dragMode == 8) {
				// Right edge and bottom-right corner keep the top and move the bottom.
				int freshCropBottom = cropTop + (int) ((cropRight - cropLeft + 1) / this.aspectRatio);
				if (freshCropBottom >= this.imageHeight) {
					cropRight -= deltaX;
				}
				else {
					cropBottom = freshCropBottom;
				}
			}
			else if (this.dragMode == 4) { 
				int freshCropRight = cropLeft + (int) ((cropBottom - cropTop + 1) * this.aspectRatio);
				if (freshCropRight >= this.imageWidth) {
					cropBottom -= deltaY;
				}
				else {
					cropRight = freshCropRight;
				}
			}
			else if (this.dragMode == 7) {
				int freshCropTop = cropBottom - (int) ((cropRight - cropLeft + 1) / this.aspectRatio);
				if (freshCropTop < 0.0) {
					cropRight -= deltaX;
				}
				else {
					cropTop = freshCropTop;
				}
			}
			else if (this.dragMode == 9) {
				int freshCropBottom = cropTop + (int) ((cropRight - cropLeft + 1) / this.aspectRatio);
				if (freshCropBottom >= this.imageHeight) {
					cropLeft -= deltaX;
				}
				else {
					cropBottom = freshCropBottom;
				}
			}
		}
		
	}

	// Recreate bitmaps and matrices that have been released
	public void ensureBitmaps() {
		if (maskBitmap == null) {
			maskBitmap = Bitmap.createBitmap((int) imageWidth, (int) imageHeight,
				Bitmap.Config.ARGB_8888);
			maskBitmap.setHasAlpha(true);
			maskCanvas = new Canvas(maskBitmap);
			Log.i("bitmap udd gayi", "bitmap udd gayi");
		}
		if (this.handleBitmap == null) {
			handleBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.gola);
			handleBitmap = Bitmap.createScaledBitmap(handleBitmap, handleSize * 2, handleSize * 2, true);
			Log.i("gola udd gaya", "gola udd gaya");
		}
		if (imageMatrix == null) {
			imageMatrix = new Matrix();
			imageMatrix.postTranslate(offsetX, offsetY);
			Log.i("matrix udd gayi", "matrix udd gayi");
		}
		if (lowerView.bitmap == null) {
			final float density = getResources().getDisplayMetrics().density;
			final int availableHeight = (int) ((double) height - width * (double) 0.185f - width * (double) 0.185f - density * 10);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			String inputHdFile = StoragePaths.cacheDir + "input_hd.png";
			BitmapFactory.decodeFile(inputHdFile, options);
			// Rebuilds the lower bitmap from input_hd.png at the full view width, capped to height
			// availableHeight. Any rotation or flip shown earlier is not reapplied.
			final double imageAspectRatio = (options.outWidth * 1.0)
				/ (options.outHeight * 1.0);
			// For a 3000x4000 source in a 1080x1920 view at density 3: width 1080, height 1440,
			// below 1492. computeSampleSize returns 2, so the decode is 1500x2000, which is then
			// scaled to 1080x1440.
			int fitWidth = width;
			int fitHeight = (int) ((double) fitWidth / imageAspectRatio);
			if (fitHeight > availableHeight) {
				fitHeight = availableHeight;
				fitWidth = (int) ((double) fitHeight * imageAspectRatio);
			}

			if (fitWidth % 2 == 1) {
				fitWidth++;
			}
			if (fitHeight % 2 == 1) {
				fitHeight++;
			}
			int sampleSize = computeSampleSize(options, fitWidth, fitHeight);
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			options.inScaled = false;
			Bitmap originalBitmap = null;
		
			try {
				originalBitmap = BitmapFactory.decodeFile(inputHdFile, options);
			} catch (OutOfMemoryError e) {
		
				try {
					options.inSampleSize = sampleSize * 2;
					originalBitmap = BitmapFactory.decodeFile(inputHdFile,
							options);
					e.printStackTrace();
				} catch (OutOfMemoryError e1) {
					options.inSampleSize = sampleSize * 4;
					originalBitmap = BitmapFactory.decodeFile(inputHdFile,
							options);
					e1.printStackTrace();
				}
			}
		
			originalBitmap = Bitmap.createScaledBitmap(originalBitmap, fitWidth, fitHeight,
					true);
		
			Bitmap  expBitmap = originalBitmap ;
			lowerView.bitmap = expBitmap ;

			Log.i("lower.bitmap udd gayi", "lower.bitmap udd gayi");
		}

		// Both layers are redrawn so the rebuilt mask and lower bitmap appear together.
		this.invalidate();
		lowerView.invalidate();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (maskBitmap != null && handleBitmap != null && maskCanvas != null) {

			clampCropRect();

			// clear the previous frame and draw the crop rect

			maskBitmap.eraseColor(Color.argb(127, 255, 255, 255));
			
			// The clear comes before the border. The stroke is centred on the edge, so clearing
			// afterwards would erase its inner half.
			maskCanvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, clearPaint);
			maskCanvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, borderPaint);
			
			maskCanvas.drawBitmap(handleBitmap, cropLeft - handleSize, cropTop - handleSize, null);
			maskCanvas.drawBitmap(handleBitmap, cropRight - handleSize, cropTop - handleSize, null);
			maskCanvas.drawBitmap(handleBitmap, cropRight - handleSize, cropBottom - handleSize, null);
			maskCanvas.drawBitmap(handleBitmap, cropLeft - handleSize, cropBottom - handleSize, null);

			canvas.drawBitmap(maskBitmap, imageMatrix, null);
		}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// touch position relative to the overlay bitmap
		this.touchX = (int) ev.getX() - this.offsetX ;
		this.touchY = (int) ev.getY() - this.offsetY;

		// getAction is compared without masking, so only exact DOWN and MOVE values are handled
		// and every other action leaves the state unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.dragMode = 0;
			// Corners are tested first with a radius of 2 * handleRadius, 118 pixels when
			// handleRadius is 59, so they win over the edge bands that overlap them.
			if (Math.sqrt((this.touchX - cropLeft) * (this.touchX - cropLeft) + (this.touchY - cropTop) * (this.touchY - cropTop)) < this.handleRadius * 2.0) {
				this.dragMode = 6;
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
			}
			else if (Math.sqrt((this.touchX - cropRight) * (this.touchX - cropRight) + (this.touchY - cropTop) * (this.touchY - cropTop)) < this.handleRadius * 2.0) {
				this.dragMode = 7;
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
			}
			else if (Math.sqrt((this.touchX - cropRight) * (this.touchX - cropRight) + (this.touchY - cropBottom) * (this.touchY - cropBottom)) < this.handleRadius * 2.0) {
				this.dragMode = 8;
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
			}
			else if (Math.sqrt((this.touchX - cropLeft) * (this.touchX - cropLeft) + (this.touchY - cropBottom) * (this.touchY - cropBottom)) < handleRadius * 2.0) {
				this.dragMode = 9;
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
			}
			else if (this.touchX < cropLeft + this.touchMargin && this.touchX > cropLeft - this.touchMargin && this.touchY < cropBottom + this.touchMargin && this.touchY > cropTop - this.touchMargin) {
				this.dragMode = 1;
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
			}
			else if (this.touchX < cropRight + this.touchMargin && this.touchX > cropLeft - this.touchMargin && this.touchY < cropTop + this.touchMargin && this.touchY > cropTop - this.touchMargin) {
				this.dragMode = 2;
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
			}
			else if (this.touchX < cropRight + this.touchMargin && this.touchX > cropRight - this.touchMargin && this.touchY < cropBottom + this.touchMargin && this.touchY > cropTop - this.touchMargin) {
				this.dragMode = 3;
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
			}
			else if (touchX < cropRight + this.touchMargin && this.touchX > cropLeft - this.touchMargin && this.touchY < cropBottom + this.touchMargin && this.touchY > cropBottom - this.touchMargin) {
				this.dragMode = 4;
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
			}
			else if (this.touchX <= cropRight - this.touchMargin && this.touchX >= cropLeft + this.touchMargin && this.touchY <= cropBottom - this.touchMargin && this.touchY >= cropTop + this.touchMargin) {
				this.dragMode = 5;
				this.lastTouchX = this.touchX ;
				this.lastTouchY = this.touchY ;
			}
		}

		// move the selected edge, corner or the whole crop area
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			// lastTouch is updated on each handled move, so the deltas do not pile up.
			// clampCropRect reads these same deltas later.
			this.deltaX = (this.touchX - this.lastTouchX);
			this.deltaY = (int) this.touchY - (int) this.lastTouchY;

			if (this.dragMode == 1) {
				cropLeft = cropLeft + this.deltaX;
				if (cropLeft < 0) {
					cropLeft = 0;
				}
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
				// Dragging one edge past the other swaps them, which keeps left <= right for
				// drawing and for processImage.
				if (cropLeft > cropRight) {
					int temp = cropLeft;
					cropLeft = cropRight;
					cropRight = temp;
				}
				this.invalidate();
			}
			else if (this.dragMode == 2) {
				cropTop = cropTop + this.deltaY;
				if (cropTop < 0) {
					cropTop = 0;
				}
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
				if (cropTop > cropBottom) {
					int temp = cropTop;
					cropTop = cropBottom;
					cropBottom = temp;
				}
				this.invalidate();
			}
							
			else if (this.dragMode == 3) {
				cropRight = cropRight + this.deltaX;
				if (cropRight >= this.imageWidth) {
					// The right bound stays at most imageWidth - 1 so the rect remains inside the
					// mask.
					cropRight = (int)this.imageWidth - 1;
				}
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
				if (cropLeft > cropRight) {
					int temp = cropLeft;
					cropLeft = cropRight;
					cropRight = temp;
				}
				this.invalidate();
			}
					
			else if (this.dragMode == 4) {
				cropBottom = cropBottom + this.deltaY;
				if (cropBottom >= this.imageHeight) {
					cropBottom = (int)this.imageHeight - 1;
				}
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
				if (cropTop > cropBottom) {
					int temp = cropTop;
					cropTop = cropBottom;
					cropBottom = temp;
				}
				this.invalidate();
			}
			
			else if (this.dragMode == 5) {
				this.lastTouchX = this.touchX ;
				this.lastTouchY = this.touchY;
				cropLeft = cropLeft + this.deltaX;
				cropTop = cropTop + this.deltaY;
				cropRight = cropRight + this.deltaX;
				cropBottom = cropBottom + this.deltaY;
				if (cropTop < 0 || cropBottom >= this.imageHeight) {
					cropTop = cropTop - this.deltaY;
					cropBottom = cropBottom - this.deltaY;
				}
				if (cropLeft < 0 || cropRight >= this.imageWidth) {
					cropLeft = cropLeft - this.deltaX;
					cropRight = cropRight - this.deltaX;
				}
				this.invalidate();
			}
			
			else if (this.dragMode == 6) {
				// Corner drags clamp each bound separately, then swap each axis separately if it
				// crossed.
				cropLeft = cropLeft + this.deltaX;
				if (cropLeft < 0.0f) {
					cropLeft = 0;
				}
				cropTop = cropTop + this.deltaY;
				if (cropTop < 0.0f) {
					cropTop = 0;
				}
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
				if (cropLeft > cropRight) {
					int temp = cropLeft;
					cropLeft = cropRight;
					cropRight = temp;
				}
				if (cropTop > cropBottom) {
					int temp = cropTop;
					cropTop = cropBottom;
					cropBottom = temp;
				}
				this.invalidate();
			}
			
			else if (this.dragMode == 7) {
				cropRight = cropRight + this.deltaX;
				if (cropRight >= this.imageWidth) {
					cropRight = (int)this.imageWidth - 1;
				}
				cropTop = cropTop + this.deltaY;
				if (cropTop < 0) {
					cropTop = 0;
				}
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
				if (cropLeft > cropRight) {
					int temp = cropLeft;
					cropLeft = cropRight;
					cropRight = temp;
				}
				if (cropTop > cropBottom) {
					int temp = cropTop;
					cropTop = cropBottom;
					cropBottom = temp;
				}
				this.invalidate();
			}
			
			else if (this.dragMode == 8) {
				cropRight = cropRight + this.deltaX;
				if (cropRight >= this.imageWidth) {
					cropRight = (int)this.imageWidth- 1;
				}
				cropBottom = cropBottom + this.deltaY;
				if (cropBottom >= this.imageHeight) {
					cropBottom = (int)this.imageHeight- 1;
				}
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
				if (cropLeft > cropRight) {
					int temp = cropLeft;
					cropLeft = cropRight;
					cropRight = temp;
				}
				if (cropTop > cropBottom) {
					int temp = cropTop;
					cropTop = cropBottom;
					cropBottom = temp;
				}
				this.invalidate();
			}
			
			else if (this.dragMode == 9) {
				cropLeft = cropLeft + this.deltaX;
				if (cropLeft < 0) {
					cropLeft = 0;
				}
				cropBottom = cropBottom + this.deltaY;
				if (cropBottom >= this.imageHeight) {
					cropBottom = (int)this.imageHeight- 1;
				}
				this.lastTouchX = this.touchX;
				this.lastTouchY = this.touchY;
				if (cropLeft > cropRight) {
					int temp = cropLeft;
					cropLeft = cropRight;
					cropRight = temp;
				}
				if (cropTop > cropBottom) {
					int temp = cropTop;
					cropTop = cropBottom;
					cropBottom = temp;
				}
				this.invalidate();
			}
		}
		return true;
	}
	
	/**
	 * Gives lowerView the same matrix object and the same layout size, so both layers line up.
	 * Width and height come from the last setBitmap and are 0 before it has run.
	 */
	public void setLowerView(BitmapView view) {
		this.lowerView = view;
		lowerView.setAlpha(1.0f);
		lowerView.matrix = imageMatrix;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
		lowerView.setLayoutParams(params);
	}
	
	/**
	 * Action names are matched case-insensitively in setRotationFlip.
	 */
	private final String rotateLeftAction = "RotateLeft";
	private final String rotateRightAction = "RotateRight";
	private final String flipVerticalAction = "FlipVertical";
	private final String flipHorizontalAction = "FlipHorizontal";

	/**
	 * Does nothing until setBitmap has run. Rotations build the displayed bitmap from
	 * overlayBitmap with a copy of the whole accumulated transform plus a fit scale, so repeated
	 * turns never resample an already turned bitmap. Flips mirror the current lower bitmap
	 * directly. Every action ends with setBitmap, which resizes the mask, resets the crop rect and
	 * hands the new placement matrix to lowerView.
	 */
	public void setRotationFlip(String buttonId) {

		float temp = 0;

		if (this.loaded) {
			if (buttonId.equalsIgnoreCase(rotateLeftAction)) {
				this.transformed = true;
				transformMatrix.postRotate(-90.0f);
				this.rotation -= 90;
				if (this.lowerView != null) {
					if (this.lowerView.overlayBitmap != null) {
						Matrix matrix = new Matrix(transformMatrix);
						float[] Frx = new float[] {
							this.lowerView.overlayBitmap.getWidth(),
							this.lowerView.overlayBitmap.getHeight() };
						// The fit uses rotated dimensions after an odd number of quarter turns:
						// -90 and -270 swap, -180 does not. For a 3000x4000 overlay turned once,
						// the fit sees 4000x3000 and gives 1026 by 770, the height rounded up from
						// 769.
						if ((Math.abs(this.rotation) / 90) % 2 == 1) {
							temp = Frx[0];
							Frx[0] = Frx[1];
							Frx[1] = temp;
						}
						fitMatrixToBounds(matrix, Frx[0], Frx[1]);
						this.lowerView.bitmap = Bitmap.createBitmap(
							this.lowerView.overlayBitmap, 0, 0,
							this.lowerView.overlayBitmap.getWidth(),
							this.lowerView.overlayBitmap.getHeight(), matrix,
							true);
					}
				}
				// Passing true hands the new translation matrix to lowerView, so it moves with the
				// resized mask.
				this.setBitmap(this.lowerView.bitmap, width, height, true);
				this.lowerView.invalidate();

			}
			else if (buttonId.equalsIgnoreCase(rotateRightAction)) {
				this.transformed = true;
				transformMatrix.postRotate(90.0f);
				this.rotation += 90;
				if (this.lowerView != null) {
					if (this.lowerView.overlayBitmap != null) {
						Matrix matrix = new Matrix(transformMatrix);
						float[] Frx = new float[] {
							this.lowerView.overlayBitmap.getWidth(),
							this.lowerView.overlayBitmap.getHeight() };
						if ((Math.abs(this.rotation) / 90) % 2 == 1) {
							temp = Frx[0];
							Frx[0] = Frx[1];
							Frx[1] = temp;
						}
						fitMatrixToBounds(matrix, Frx[0], Frx[1]);
						this.lowerView.bitmap = Bitmap.createBitmap(
							this.lowerView.overlayBitmap, 0, 0,
							this.lowerView.overlayBitmap.getWidth(),
							this.lowerView.overlayBitmap.getHeight(), matrix,
							true);
					}
				}
				this.setBitmap(this.lowerView.bitmap, width, height, true);
				this.lowerView.invalidate();

			}
			else if (buttonId.equalsIgnoreCase(flipVerticalAction)) {
				this.transformed = true;
				// The flip is recorded in transformMatrix for processImage. A flip leaves the size
				// unchanged, so the fitted bitmap is mirrored without refitting.
				transformMatrix.postScale(1.0f, -1.0f);
				if (this.lowerView != null) {
					if (this.lowerView.overlayBitmap != null) {
						Matrix matrix = new Matrix();
						matrix.postScale(1.0f, -1.0f);
						this.lowerView.bitmap = Bitmap.createBitmap(this.lowerView.bitmap, 0, 0,
							this.lowerView.bitmap.getWidth(),
							this.lowerView.bitmap.getHeight(), matrix, true);
					}
				}
				this.setBitmap(this.lowerView.bitmap, width, height, true);
				this.lowerView.invalidate();
				Log.i("flip x", "flip x");	
			}
			else if (buttonId.equalsIgnoreCase(flipHorizontalAction)) {
				this.transformed = true;
				transformMatrix.postScale(-1.0f, 1.0f);
				if (this.lowerView != null) {
					if (this.lowerView.overlayBitmap != null) {
						Matrix matrix = new Matrix();
						matrix.postScale(-1.0f, 1.0f);
						this.lowerView.bitmap = Bitmap.createBitmap(this.lowerView.bitmap, 0, 0,
							this.lowerView.bitmap.getWidth(),
							this.lowerView.bitmap.getHeight(), matrix, true);
					}
				}
				this.setBitmap(this.lowerView.bitmap, width, height, true);
				this.lowerView.invalidate();
				Log.i("flip y", "flip y");	
			}
		}
	}
}
