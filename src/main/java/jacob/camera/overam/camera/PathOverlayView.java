/*
 * Draws an editable vector outline over a camera picture and builds the final blurred image from
 * an OpenCV Mat. init must run first because it creates the paints, matrices and mask bitmap.
 * updateTransform must run before any outline refresh because it sets the view-to-bitmap inverse
 * matrix. configure and setType pick a shape through applyPathType, which calls refreshPath.
 * Touch, pinch, rotateBy and the seekbar setters change rotation, translateX/Y or scale, call
 * refreshPath to rebuild the view-space and bitmap-space paths, and copy the values to the
 * activity with syncToActivity. onDraw composes the preview from these paths, and render repeats
 * the same transform at full Mat resolution.
 */
package jacob.camera.overam.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralveno.filters.edit.ImageFilterBlurTypes;
import com.dorvito.selfie.blurcamerafokus.ShapePathFactory;

import jacob.camera.filters.core.DoubleRange;
import jacob.camera.filters.core.FloatRange;
import jacob.camera.filters.core.IntRange;
import jacob.camera.filters.core.ParamFilter;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

// This class is used to show a vector path on top of an image and to perform all editing with the path.
@SuppressLint("NewApi")
public class PathOverlayView extends ImageView {
    /**
     * rotateBy compares its argument only with plusLabel, so any other string rotates the negative
     * way.
     */
    String minusLabel, plusLabel;
    /**
     * -100000 for rotation and translation and -1 for scale mean "not set yet"; applyPathType
     * replaces only those values with defaults. Pivot 250,250 is the centre of the 500-unit shape
     * box.
     */
    public float rotation = -100000, pivotX = 250, pivotY = 250, scale = -1, translateX = -100000, translateY = -100000;
    /**
     * Width in view pixels; render multiplies it by the Mat-to-view ratio.
     */
    public float strokeWidth = 2;
    /**
     * A glowRadius of 0 turns the glow off in both onDraw and render.
     */
    float glowRadius;
    public String filterName;
    /**
     * blurMode picks one of the four layer recipes in render (1 to 4). linearAngle is passed as
     * the angle of the linear blur.
     */
    int  strokeColor, overlayColor, glowColor, pathType, bitmapWidth, bitmapHeight, viewWidth, viewHeight, screenWidth, screenHeight, blurMode, linearAngle;
    /**
     * scaleFactor keeps the last pinch factor. The two angles are in degrees, taken between two
     * fingers. minScale and maxScale bound scale.
     */
    float scaleFactor = 1f, lastAngle = -1000, currentAngle = -1000, maxScale, minScale;
    /**
     * viewMatrix maps mask-bitmap pixels into the view, and inverseMatrix maps back. shapeMatrix
     * is rebuilt on every refresh.
     */
    Matrix viewMatrix, inverseMatrix, shapeMatrix;
    /**
     * shapePath stays in the shape's own 500-unit space. displayPath is the outline after
     * transform, in view coordinates.
     */
    public Path shapePath, displayPath;
    /**
     * Fill region in mask-bitmap coordinates, used to paint the shape and overlay into maskBitmap.
     */
    Path localPath;
    Paint overlayPaint, strokePaint, glowPaint;
    ShapePathFactory shapeProvider;
    /**
     * maskBitmap has the bitmap size given to init, not the view size. photoBitmap holds the
     * latest source frame.
     */
    Bitmap maskBitmap, photoBitmap;
    Canvas maskCanvas;
    /**
     * Both alphas are 0-255, derived from 0-100 inputs by multiplying by 2.55.
     */
    int   strokeAlpha = 255, colorOverlayAlpha = 0;
    /**
     * multiTouch is set when a second finger lands and cleared only on the final ACTION_UP; while
     * it is set, one-finger dragging is ignored.
     */
    public boolean fillInverse, multiTouch;
    boolean showOverlay;
    /**
     * touchDownX/Y hold the previous finger position, not the first one, so each move adds only
     * the new movement.
     */
    float touchX, touchY, touchDownX, touchDownY, deltaX, deltaY, unusedX, unusedY;

    /**
     * The quality thresholds (25/50/75) and the amount scaling (/100) treat both values as 0-100.
     */
    public int blurAmount = 0, blurQuality = 0;
    String modeOne, modeOneAlt, modeTwo, modeThree, modeFour;
    CameraActivity activity;
    MatrixImageView controller;
    /**
     * When true, gestures still track angles and positions but leave rotation and translation
     * unchanged.
     */
    boolean lockTransform;

    // Set up everything needed at initialization time.
    public PathOverlayView(Context context) {
        super(context);
        modeOne = "1";
        modeOneAlt = "1";
        modeTwo = "2";
        modeThree = "3";
        modeFour = "4";
        // Scale range 0.1 to 2 is shared by the pinch clamp and both seekbar mappings.
        maxScale = 2f;
        minScale = 0.1f;
        blurMode = 1;
        linearAngle = 0;
        plusLabel = "rotationPlus";
        minusLabel = "rotationMinus";
        fillInverse = true;
        // Without this an ImageView subclass may skip onDraw, and the mask and outline would not
        // appear.
        setWillNotDraw(false);
        // On API 17 and lower the view is drawn in a software layer instead of hardware.
        if (Build.VERSION.SDK_INT <= 17) {
            this.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        }
    }
    Bitmap colorOverlay;

    /**
     * Returns the angle in degrees (-180 to 180) of the line from pointer 1 to pointer 0, so it
     * needs two pointers. Example: pointer 0 at (100,100) and pointer 1 at (0,0) give
     * atan2(100,100) = 45.
     */
    float pointerAngle(MotionEvent event){

        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    /**
     * Does nothing until init has stored the activity. Otherwise it copies the four transform
     * values so the activity can restore them.
     */
    public void syncToActivity() {
        if (activity != null) {
            activity.savedScale = scale;
            activity.savedTranslateX = translateX;
            activity.savedTranslateY = translateY;
            activity.savedRotation = rotation;
        }
    }

    public void applyPathType(int pathType) {
        // Sets the active outline shape by type.
        // This function re-creates the paths so that the outline matches
        // the coordinates and scale of the view.

        shapePath = null;
        displayPath = null;
        localPath = null;
        // A type of 0 or less leaves all three paths null, which hides the outline and makes
        // onTouchEvent ignore gestures.
        if (pathType > 0 ) {
            Log.i("path type","path type===  "+pathType);

            if (shapeProvider == null) {
                shapeProvider = new ShapePathFactory();
            }
            // Builds a new shape on every call; the previous one is dropped.
            shapePath = shapeProvider.createShape(pathType);

            if (rotation == -100000) {
                rotation = 0;
            }
            pivotX = 250; // x value of center of path bounding box
            pivotY = 250; // y value of center of path bounding box
            // A scale already set by configure or by gestures is kept. Only the unset value -1
            // gets the default.
            if (scale == -1) {
                // The default makes the 500-unit shape half the average view side. Example: a
                // 1080x1920 view has average 1500, so 1500/500*0.5 = 1.5 and the shape is 750 px.
                scale = (float) (((viewWidth + viewHeight) / 2.0) / 500.0 * (0.5));
            }
            if (translateX == -100000) {
                // Centres the shape horizontally: (1080 - 1.5*500)/2 = 165 for the example above.
                translateX = (float) ((viewWidth - scale * (500)) / 2.0);
            }
            if (translateY == -100000) {
                // Same vertical centring: (1920 - 750)/2 = 585.
                translateY = (float) ((viewHeight - scale * (500)) / 2.0);
            }
            // New empty paths for refreshPath to write into. Without them refreshPath would
            // transform into null targets.
            displayPath = new Path();
            localPath = new Path();
            syncToActivity();
            refreshPath();

        }

    }

    public void updateTransform(int previewWidth, int previewHeight, int surfaceWidth, int surfaceHeight, String facing) {
        // Initialize the transformation matrix that maps the mask bitmap onto the view
        // at the correct orientation and scale, and store its inverse.
        float scaleFactor = surfaceWidth / (previewHeight * 1.0f);

        // Any facing string other than "back", ignoring case, takes the mirrored front-camera
        // branch.
        if (facing.equalsIgnoreCase("back")) {
            viewMatrix.reset();
            viewMatrix.postScale(scaleFactor, scaleFactor);
            viewMatrix.postRotate(90);
            // After the 90 degree turn the image lies at negative x. Shifting by surfaceWidth moves
            // it back into view.
            viewMatrix.postTranslate(surfaceWidth, 0);
            // The inverse is what refreshPath uses to bring the outline into bitmap coordinates.
            // It is assigned only here, so this method must run before outlines are refreshed.
            inverseMatrix = new Matrix();
            viewMatrix.invert(inverseMatrix);
        } else {
            viewMatrix.reset();
            viewMatrix.postScale(scaleFactor, scaleFactor);
            viewMatrix.postRotate(90);
            // The front camera image is also flipped vertically. It is then shifted by surfaceWidth
            // and by surfaceHeight.
            viewMatrix.postScale(1, -1);
            viewMatrix.postTranslate(surfaceWidth, surfaceHeight);
            inverseMatrix = new Matrix();
            viewMatrix.invert(inverseMatrix);
        }

    }

    /**
     * Shape, stroke and overlay settings apply only when pathTypes > 0. The blur settings are
     * applied in every case. The paints come from init, so init must have run.
     */
    public void configure(CameraActivity myactivity, int pathTypes, final String toFilter, int blurValue, int blurQValue, int alphaValue, String colorOverlayValue, int strokeValue, int strokeAlphaValue, String strokeColorValue, float rotate, float scaleVal, float translateXVal, float translateYVal) {
        // Apply the saved settings for the overlay effect
        if (pathTypes>0) {
            // These are set before applyPathType, so its unset checks keep the saved placement
            // instead of recentring.
            rotation = rotate;
            this.scale = scaleVal;
            translateX = translateXVal;
            translateY = translateYVal;
            Log.i("pathType",pathTypes + "*****");
            pathType = pathTypes;
            applyPathType(pathType); // Set up the vector path

            // A negative value keeps the current alpha. Example: 40 becomes (int)(40*2.55) = 102.
            if (alphaValue >= 0) {
                colorOverlayAlpha = (int) (alphaValue * 2.55);
            }
            // Expects four comma-separated integers in a,r,g,b order for Color.argb. Fewer parts
            // throw ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
            String[] coValues = colorOverlayValue.split(",");
            overlayColor = Color.argb(Integer.parseInt(coValues[0]), Integer.parseInt(coValues[1]), Integer.parseInt(coValues[2]), Integer.parseInt(coValues[3]));

            if (strokeValue >= 0){
                // The width grows with the view size. Example: strokeValue 10 on 1080x1920 gives
                // 10/5 * 1500/800 + 0.1 = 3.85 px.
                strokeWidth = (strokeValue / 5f) * (((viewWidth + viewHeight)/2f) / 800f) + 0.1f; // sets the size of the path stroke
            }

            if(strokeAlphaValue >= 0){
                strokeAlpha = (int) (strokeAlphaValue * 2.55);
            }

            String[] stValues = strokeColorValue.split(",");
            strokeColor = Color.argb(Integer.parseInt(stValues[0]), Integer.parseInt(stValues[1]), Integer.parseInt(stValues[2]), Integer.parseInt(stValues[3]));


            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            // setColor also replaces the paint's alpha with the color's alpha, so the separate
            // alpha has to be applied after it.
            strokePaint.setAlpha(strokeAlpha);
            overlayPaint.setColor(overlayColor);
            // Same ordering as the stroke paint: the overlay alpha must come after its color.
            overlayPaint.setAlpha(colorOverlayAlpha);

        }


        // A null name is stored as well, and it makes render skip the blur.
        filterName = toFilter; // Sets the blur filter to apply
        if (blurValue >= 0) {
            blurAmount = blurValue;
        }
        if (blurQValue >= 0) {
            blurQuality = blurQValue;
        }
        if (filterName != null) {
            // The activity receives the values as passed, including negative ones that the fields
            // above ignored.
            myactivity.applyBlur(filterName, blurValue, blurQValue);
        }
    }

    public void init(MatrixImageView mController,int width, int height, int bmWidth, int bmHeight, CameraActivity myactivity) {
        // Assigns basic info passed from the controller class, and sets up graphics objects
        // used during rendering / user interaction.

        controller = mController;
        // View size drives default scale, stroke and glow sizing. Bitmap size drives the mask
        // bitmap.
        viewWidth = width;
        viewHeight = height;
        bitmapWidth = bmWidth;
        bitmapHeight = bmHeight;
        activity = myactivity;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);

        // Screen size is stored here only. No method uses it.
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Replaces any factory created earlier by applyPathType.
        shapeProvider = new ShapePathFactory();
        shapeMatrix = new Matrix();
        viewMatrix = new Matrix();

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
        overlayPaint.setAntiAlias(true);
        overlayPaint.setStrokeJoin(Paint.Join.ROUND);
        overlayPaint.setStrokeCap(Paint.Cap.ROUND);
        // ARGB_8888 mask the size of the source frames, which onDraw paints into and then maps to
        // the view with viewMatrix.
        maskBitmap = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
    }

    public void rotateBy(String rotator) {
        // Each call turns the shape 5 degrees around its pivot. The path is rebuilt before
        // invalidate so the redraw uses the new angle.
        if (rotator.equals(plusLabel)) {
            rotation += 5;
            refreshPath();
            syncToActivity();
            invalidate();
        } else {
            rotation -= 5;
            refreshPath();
            syncToActivity();
            invalidate();
      }
    }

    /**
     * The blur is applied to blurMat in place.
     */
    public void applyBlurFilter(final String filtName, int val1, int val2, Mat blurMat, boolean useMode, int mode) {
        // These are stored even when the name is null, so render reuses them on the next frame.
        filterName = filtName;
        blurAmount = val1;
        blurQuality = val2;

        // The name is matched by substring in the order Radial, Zoom, Linear, Gaussian. The first
        // match wins, and any other name leaves blurMat untouched.
        if (filterName != null) {
            Log.i("CAMERA val1 val2",val1+"       "+val2+"   "+blurMat.width()+"   "+blurMat.height());


            int Height = blurMat.height();
            int Width =blurMat.width();
            int blurPixels;

            if (filterName.contains("Radial")) {
                // Quality maps to blur pixels: up to 25 gives 0, 26-50 gives 2, 51-75 gives 4,
                // above 75 gives 8. The value is passed as an IntRange with maximum 8.
                blurPixels =0;
                if(val2<=25){
                    blurPixels = 0;
                }
                else if(val2>25 && val2<=50){
                    blurPixels = 2;
                }
                else if(val2>50 && val2<=75){
                    blurPixels = 4;
                }
                else if(val2>75){
                    blurPixels = 8;
                }
                double maxDis = 45;
                // Amount scales a maximum of 45. Example: val1 50 gives 22.5.
                double radius = maxDis * (val1/100.0);
                ParamFilter paramFilterRadialBlur = new ParamFilter("radialBlur", "radialBlur", null,
                        new IntRange("", 0, blurPixels, 8),
                        new IntRange("", -1, 1, 1),
                        new DoubleRange("", 0.0, radius, maxDis));
                ImageFilterBlurTypes radialBlurFilter = new ImageFilterBlurTypes();
                radialBlurFilter.init(Width, Height, paramFilterRadialBlur,getContext());
                // mode comes from render: 0 for the color layers, 1 for the gray ones.
                radialBlurFilter.direction = mode;
                // A failure inside the filter is caught, so render goes on with whatever blurMat
                // holds.
                try{
                    radialBlurFilter.applyBlur(blurMat);
                    radialBlurFilter.release();
                }
                catch(Exception e){

                }

            } else if (filterName.contains("Zoom")) {
                // Same quality-to-pixels mapping as the radial branch.
                blurPixels = 0;
                if(val2<=25){
                    blurPixels = 0;
                }
                else if(val2>25 && val2<=50){
                    blurPixels = 2;
                }
                else if(val2>50 && val2<=75){
                    blurPixels = 4;
                }
                else if(val2>75){
                    blurPixels = 8;
                }

                ParamFilter paramFilterZoomBlur = new ParamFilter(
                        "zoomBlur", "zoomBlur",
                        null,
                        new IntRange("", 0, blurPixels, 8),
                        new DoubleRange("", 0.0, val1, 100.0),
                        new IntRange("", 1, 1, -1));
                ImageFilterBlurTypes zoomBlurFilter = new ImageFilterBlurTypes();

                zoomBlurFilter.init(Width, Height, paramFilterZoomBlur,getContext());
                zoomBlurFilter.direction = mode;
                try{
                    zoomBlurFilter.applyBlur(blurMat);
                    zoomBlurFilter.release();
                }
                catch(Exception e){

                }
            } else if (filterName.contains("Linear")) {
                // Same quality-to-pixels mapping again.
                blurPixels = 0;
                if(val2<=25){
                    blurPixels = 0;
                }
                else if(val2>25 && val2<=50){
                    blurPixels = 2;
                }
                else if(val2>50 && val2<=75){
                    blurPixels = 4;
                }
                else if(val2>75){
                    blurPixels = 8;
                }

                ParamFilter paramFilterLinearBlur = new ParamFilter("linearBlur", "linearBlur", null,
                        new IntRange("", 0, blurPixels, 8),
                        new FloatRange("", 0f, val1, 100),
                        new DoubleRange("", 0, linearAngle, 100));
                ImageFilterBlurTypes linearBlurFilter = new ImageFilterBlurTypes();
                linearBlurFilter.init(Width, Height, paramFilterLinearBlur,getContext());
                linearBlurFilter.direction = mode;
                try{
                    linearBlurFilter.applyBlur(blurMat);
                    linearBlurFilter.release();
                }
                catch(Exception e){

                }
            } else if (filterName.contains("Gaussian")) {
                double blurMax = 75;
                // Amount scales a maximum of 75. Example: val1 100 on a 1920-wide Mat gives radius
                // 75, and Width/2 (integer) = 960, so x = (int)(75*960/500.0) = 144.
                double radius = blurMax * (val1 / 100.0);
                int x = (int) (radius * (Width / 2 / 500.0));
                int y = (int) (radius * (Height / 2 / 500.0));
                // When both kernel sizes round down to 0 the blur is too weak, and the Mat is left
                // unchanged.
                if (x != 0 || y != 0) {
                    // Blur at half size, then scale back up
                    Imgproc.resize(blurMat, blurMat, new org.opencv.core.Size(Width / 2, Height / 2));
                    // OpenCV's GaussianBlur needs odd kernel sizes, so 144 becomes 145. Its sigma
                    // is then 145/15*3.5 ≈ 33.8.
                    if (x % 2 == 0) {
                        x = x + 1;
                    }
                    float sigmaX = x / 15.0f * 3.5f;
                    if (y % 2 == 0) {
                        y = y + 1;
                    }
                    float sigmaY = y / 15.0f * 3.5f;
                    Imgproc.GaussianBlur(blurMat, blurMat, new org.opencv.core.Size(x, y), sigmaX, sigmaY);
                    Imgproc.resize(blurMat, blurMat, new org.opencv.core.Size(Width, Height));
                }

            }
        }
    }

    public void render(Mat backgroundMat) {
        // Performs the blur operation on the background Mat passed in, and draws the
        // color overlay and outline path on top of the background.
        // The result is written back into the Mat.

        Bitmap sourceBitmap, backgroundBitmap = null;

        // Mode 1: color sharp background under blurred color. Mode 2: gray sharp background under
        // blurred color. Mode 3: color sharp background under blurred gray. Mode 4: gray sharp
        // background under blurred gray.
        if(blurMode ==1){//mode one
            backgroundBitmap = Bitmap.createBitmap(backgroundMat.width(), backgroundMat.height(), Bitmap.Config.ARGB_8888);
            // applyBlurFilter changes the Mat in place, so the sharp copy must be taken before the
            // blur call.
            Utils.matToBitmap(backgroundMat, backgroundBitmap);
            backgroundBitmap.setHasAlpha(true);
            applyBlurFilter(filterName, blurAmount, blurQuality, backgroundMat, true, 0);
            sourceBitmap = Bitmap.createBitmap(backgroundMat.width(), backgroundMat.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(backgroundMat, sourceBitmap);
            sourceBitmap.setHasAlpha(true);

        }
        else if(blurMode ==2){//mode two
            Mat grayMat = new Mat();
            // The gray copy is taken before the color Mat is blurred, so the background stays
            // sharp.
            Imgproc.cvtColor(backgroundMat,grayMat,Imgproc.COLOR_RGB2GRAY);
            applyBlurFilter(filterName, blurAmount, blurQuality, backgroundMat, true, 0);
            sourceBitmap = Bitmap.createBitmap(backgroundMat.width(), backgroundMat.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(backgroundMat, sourceBitmap);
            sourceBitmap.setHasAlpha(true);
            backgroundBitmap = Bitmap.createBitmap(backgroundMat.width(), backgroundMat.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(grayMat, backgroundBitmap);
            grayMat.release();
            backgroundBitmap.setHasAlpha(true);
        }
        else if(blurMode ==3){//mode three
            Mat grayMat = new Mat();
            Imgproc.cvtColor(backgroundMat,grayMat,Imgproc.COLOR_RGB2GRAY);
            // Only the gray copy is blurred, so backgroundMat stays sharp for the background
            // layer.
            applyBlurFilter(filterName, blurAmount, blurQuality, grayMat, true, 1);
            sourceBitmap = Bitmap.createBitmap(backgroundMat.width(), backgroundMat.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(grayMat, sourceBitmap);
            sourceBitmap.setHasAlpha(true);
            grayMat.release();
            backgroundBitmap = Bitmap.createBitmap(backgroundMat.width(), backgroundMat.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(backgroundMat, backgroundBitmap);
            backgroundBitmap.setHasAlpha(true);
        }
        else if(blurMode ==4){//mode four
            Mat grayMat = new Mat();
            Imgproc.cvtColor(backgroundMat,grayMat,Imgproc.COLOR_RGB2GRAY);
            backgroundBitmap = Bitmap.createBitmap(backgroundMat.width(), backgroundMat.height(), Bitmap.Config.ARGB_8888);
            // The gray background is copied into its bitmap before the same grayMat is blurred.
            // Swapping these steps would blur both layers.
            Utils.matToBitmap(grayMat, backgroundBitmap);
            backgroundBitmap.setHasAlpha(true);
            applyBlurFilter(filterName, blurAmount, blurQuality, grayMat, true, 1);
            sourceBitmap = Bitmap.createBitmap(backgroundMat.width(), backgroundMat.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(grayMat, sourceBitmap);
            sourceBitmap.setHasAlpha(true);
            grayMat.release();
        }
        else {
            sourceBitmap = null;
            backgroundBitmap = null;
        }


        // Ratio from view pixels to Mat pixels. Example: a 1920-wide Mat and a 1080-wide view give
        // about 1.78.
        float scaleFactor = backgroundMat.width() * 1.0f / viewWidth;
        Path localCopyPath = null;
        Path localBoundingPath = null;
        if (shapePath != null) {
            localCopyPath = new Path();
            localBoundingPath = new Path();
            shapeMatrix.reset();
            shapeMatrix.postRotate(rotation, pivotX, pivotY);
            // Same rotate, scale, translate order as refreshPath, with scale and offset multiplied
            // by the ratio, so the outline lands at the same relative place at full resolution.
            shapeMatrix.postScale(scale * scaleFactor, scale * scaleFactor);
            shapeMatrix.postTranslate(translateX * scaleFactor, translateY * scaleFactor);
            shapePath.transform(shapeMatrix, localCopyPath);
            // The fill region comes from the factory's own path field, while the stroke uses
            // shapePath.
            shapeProvider.shapePath.transform(shapeMatrix, localBoundingPath);
            // fillInverse chooses between the factory's two fill types for the full-size fill.
            if (fillInverse) {
                localBoundingPath.setFillType(shapeProvider.fillType);
            } else {
                localBoundingPath.setFillType(shapeProvider.inverseFillType);
            }
        }
        Canvas backgroundCanvas = null;
        Canvas sourceCanvas = null;

        backgroundCanvas = new Canvas(backgroundBitmap);
        sourceCanvas = new Canvas(sourceBitmap);


        // drawPaint covers the whole blurred layer with the overlay color whenever its alpha is
        // above 0.
        if (colorOverlayAlpha > 0) {
            sourceCanvas.drawPaint(overlayPaint);
            Log.i("colorOverlayAlpha", "colorOverlayAlpha");
        }
        if (localBoundingPath != null && shapeProvider != null) {
            sourceCanvas.drawPath(localBoundingPath, shapeProvider.paint);
            Log.i("localBoundingPath", "localBoundingPath");
        }
        if (localCopyPath != null && glowRadius > 0) {
            // Copies of the paints get widths scaled to the Mat, so the on-screen paints keep
            // their view-pixel widths.
            Paint localGlow = new Paint(glowPaint);
            localGlow.setStrokeWidth(scaleFactor * glowRadius);
            // Same glow formula as setGlowAmount, with the radius in Mat pixels. The +1 keeps the
            // blur radius above zero.
            localGlow.setMaskFilter(new BlurMaskFilter(1.5f * scaleFactor * glowRadius + 1, BlurMaskFilter.Blur.OUTER));
            sourceCanvas.drawPath(localCopyPath, localGlow);
        }
        if (localCopyPath != null && strokePaint != null) {
            Paint localPaint = new Paint(strokePaint);
            localPaint.setStrokeWidth(scaleFactor * strokeWidth);
            sourceCanvas.drawPath(localCopyPath, localPaint);
            Log.i("localCopyPath", "localCopyPath");
        }
        // The blurred layer, carrying overlay, fill and outline, is drawn over the sharp
        // background layer.
        backgroundCanvas.drawBitmap(sourceBitmap,0,0,null);
        if(sourceBitmap !=null)sourceBitmap.recycle();

        // The composite goes back into the caller's Mat as RGBA and is then reduced to three
        // channels. The caller gets the result through that Mat.
        Utils.bitmapToMat(backgroundBitmap, backgroundMat);
        backgroundBitmap.recycle();
        Imgproc.cvtColor(backgroundMat, backgroundMat, Imgproc.COLOR_RGBA2RGB);
    }


    public void setSourceImage(Mat sourceMat, boolean showOutline) {
        // Copy the source image into the photo bitmap, which is only
        // allocated if it doesn't exist yet.

        if (photoBitmap == null) {
            // The bitmap is allocated from the first frame only, so later frames must have the
            // same size for matToBitmap.
            photoBitmap = Bitmap.createBitmap(sourceMat.width(), sourceMat.height(), Bitmap.Config.ARGB_8888);
        }
        Utils.matToBitmap(sourceMat, photoBitmap);
        // This flag decides whether onDraw paints the shape fill into the mask.
        showOverlay = showOutline;
        invalidate();
    }

    public void refreshPath() {
        // This refreshes the path (subject to a bunch of transform matrices)
        // whenever a shape is moved, rotated, scaled, or the overall scale is modified.

        if (shapePath != null) {
            if(shapeMatrix == null) {
                shapeMatrix = new Matrix();
            }
            // Rotate around the pivot in shape space, then scale, then move. Example: pivot
            // (250,250), scale 1.5 and translate (165,585) send (250,250) to (375,375) and then to
            // (540,960), the centre of a 1080x1920 view.
            shapeMatrix.reset();
            shapeMatrix.postRotate(rotation, pivotX, pivotY);
            shapeMatrix.postScale(scale, scale);
            shapeMatrix.postTranslate(translateX, translateY);
            shapePath.transform(shapeMatrix, displayPath);
            shapeProvider.shapePath.transform(shapeMatrix, localPath);
            // Moves the fill path from view coordinates into bitmap coordinates, so it lines up
            // once maskBitmap is drawn through viewMatrix.
            localPath.transform(inverseMatrix);

            if (fillInverse) {
                localPath.setFillType(shapeProvider.inverseFillType);
            } else {
                localPath.setFillType(shapeProvider.fillType);
            }
        }
    }

    public void setColorOverlayAlpha(int alphaValue) {
        // Alpha value of color overlay
        colorOverlayAlpha = (int) (alphaValue * 2.55);
        overlayPaint.setAlpha(colorOverlayAlpha);
        invalidate();
    }

    /**
     * After this, onDraw draws nothing because maskCanvas is null. Setters that touch the nulled
     * paints must not be called.
     */
    public void release() {
        // Drops the paths and paints and recycles the bitmaps.
        shapePath = null;
        localPath = null;
        shapeProvider = null;
        maskCanvas = null;
        displayPath = null;
        strokePaint = null;
        overlayPaint = null;
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        if(maskBitmap!=null){
            maskBitmap.recycle();
            maskBitmap=null;
        }
    }

    /**
     * Maps scale to a 0-100 slider in two straight pieces: minScale to 0, 1 to 50, maxScale to
     * 100. Example: 1.5 gives 0.5/1*50+50 = 75, and 0.55 gives 0.45/0.9*50 = 25.
     * setSeekbarShapeSize is its inverse.
     */
    public int getSeekbarShapeSize() {
        if (scale > 1) {
            return (int) (((scale-1) / (maxScale-1))*50+50);
        }
        else {
            return (int) (((scale-minScale) / (1-minScale))*50);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the photo, the shape fill and the color overlay into the mask bitmap,
        // then draws that bitmap and the outline path in the right size / orientation / location.

        if (maskCanvas != null) {

            if (photoBitmap != null) {
                // The mask is repainted from the photo each frame, so fills from earlier frames do
                // not build up.
                maskCanvas.drawBitmap(photoBitmap, 0, 0, null);
            }

            if (localPath != null && showOverlay) {
                maskCanvas.drawPath(localPath, shapeProvider.paint);

            }
            // Here the overlay tints only the area inside localPath, while render fills the whole
            // blurred layer.
            if (colorOverlayAlpha > 0 && localPath != null) {
                maskCanvas.drawPath(localPath, overlayPaint);

            }

            // viewMatrix puts the bitmap-space mask into view space. Nothing is shown until a
            // source image exists.
            if (photoBitmap != null)canvas.drawBitmap(maskBitmap, viewMatrix, null);

            // Glow and stroke use displayPath, which is already in view coordinates, so they need
            // no matrix.
            if (displayPath != null && glowRadius > 0) {
                canvas.drawPath(displayPath, glowPaint);
            }
            if (displayPath != null && strokePaint != null) {
                canvas.drawPath(displayPath, strokePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handle touch events, such as multi-touch translation, rotation, and scaling and
        // panning/moving the outline path.
        if (shapePath != null) {
            if (scaleDetector != null) {
                // Pinches go to ScaleListener, which changes scale, while the switch below handles
                // rotation and dragging from the same events.
                scaleDetector.onTouchEvent(event);
            }
            final int action=event.getAction();


            // The mask drops the pointer index so ACTION_POINTER_DOWN is recognised for any
            // finger.
            switch (action & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    if (!multiTouch) {

                        touchDownX = event.getX();
                        touchDownY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // Only the last finger lifting clears multiTouch, so after a pinch, dragging
                    // resumes with the next fresh touch.
                    multiTouch = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (event.getPointerCount() == 2) { //2 fingers, do rotation.

                        // Rotation adds the angle change since the previous event. Example:
                        // lastAngle 30 and currentAngle 40 add 10 degrees.
                        currentAngle = pointerAngle(event);
                        if (!lockTransform) {
                            rotation = rotation + currentAngle - lastAngle;
                        }
                        lastAngle = currentAngle;

                        syncToActivity();
                        refreshPath();
                        invalidate();
                    }

                    //do 1 finger translate
                    if (!multiTouch) {
                        //gets your current position

                        touchX = event.getX();
                        touchY = event.getY();
                        // calc the delta of your current x/y minus your last x/y
                        deltaX = touchX - touchDownX;
                        // The delta is taken from the previous event. Example: down at x=100 and a
                        // move to 110 add 10; a later move to 115 adds 5.
                        deltaY = touchY - touchDownY;
                        // add your view's current x/y
                        if (!lockTransform) {
                            translateX += deltaX;
                            translateY += deltaY;
                        }

                        // The reference point moves to the current finger, so the next delta
                        // counts only new movement.
                        touchDownX = touchX;
                        touchDownY = touchY;
                        //apply new x/y on view

                        refreshPath();
                        syncToActivity();
                        invalidate();

                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Blocks one-finger dragging and sets the angle baseline, so the first
                    // two-finger move does not jump by the whole finger angle.
                    multiTouch = true;

                    lastAngle = pointerAngle(event);
            }
        }
        // Always consumed, even with no shape, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void setColorOverlay(int val) {
        overlayColor = val;
        overlayPaint.setColor(overlayColor);
        // setColor overwrote the alpha, so the stored overlay alpha is applied again.
        overlayPaint.setAlpha(colorOverlayAlpha);
        invalidate();
    }

    public void setGlowAmount(int val) {
        // Scaled like the stroke but doubled. Example: val 10 on 1080x1920 gives 2*1.875*2 = 7.5
        // px. Results under 0.5 snap to 0, which turns the glow off.
        glowRadius = (val / 5f) * (((viewWidth + viewHeight) / 2f) / 800f) * 2;
        if (glowRadius < 0.5) {
            glowRadius = 0;
        }
        if (val == 0) {
            glowRadius = 0;
        }
        glowPaint.setStrokeWidth(glowRadius);
        // The +1 keeps the blur radius above zero even when glowRadius is 0.
        glowPaint.setMaskFilter(new BlurMaskFilter(1.5f * glowRadius + 1, BlurMaskFilter.Blur.OUTER));
        invalidate();
    }

    public void setGlowColor(int val) {
        glowColor = val;
        glowPaint.setColor(glowColor);
        invalidate();
    }

    public void setPathColor(int val) {
        strokeColor = val;
        strokePaint.setColor(strokeColor);
        strokePaint.setAlpha(strokeAlpha);
        // While the glow is off it follows the stroke color, so turning it on later starts with a
        // matching color.
        if (glowRadius == 0) {
            glowColor = val;
            glowPaint.setColor(strokeColor);
        }
        invalidate();
    }

    /**
     * Multiplies scale by each pinch step, clamps it to minScale..maxScale, and reports the new
     * slider position to the activity.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (detector != null) {
                scaleFactor = detector.getScaleFactor();
            }

            scale *= scaleFactor;

            // Don't let the object get too small or too large.
            scale = Math.max(minScale, Math.min(scale, maxScale));


            refreshPath();
            // activity must have been set by init, since this calls it without a null check.
            activity.onShapeSizeChanged(getSeekbarShapeSize());

            syncToActivity();
            invalidate();
            return true;
        }


    }

    /**
     * Field initialisers run right after super(context), so getContext() is already available
     * here.
     */
    ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());


    /**
     * Inverse of getSeekbarShapeSize. Example: 75 gives (25/50)*(2-1)+1 = 1.5, 25 gives
     * 0.5*0.9+0.1 = 0.55, and 50 gives exactly 1.
     */
    public void setSeekbarShapeSize(int sizeVal) {
        if (sizeVal > 50) {
            scale =( ( sizeVal - 50) / 50f) * (maxScale-1) + 1;
            refreshPath();
            syncToActivity();
            invalidate();
        }
        else {
            scale = ((sizeVal / 50f) * (1-minScale)) + minScale;
            refreshPath();
            syncToActivity();
            invalidate();
        }
    }

    public void setStrokeAlpha(int val) {
        // Maps 0-100 to 0-255 as for the overlay alpha.
        strokeAlpha = (int) (val * 2.55);
        strokePaint.setAlpha(strokeAlpha);
        invalidate();
    }

    public void setStrokeWidth(float val)
    {
        // Same formula as configure, so both sources give the same width for the same value.
        strokeWidth = ((( val / 5f) * (((viewWidth + viewHeight)/2f) / 800f)) + 0.1f);
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Picks a shape and resets stroke, glow and overlay to their defaults. Placement is kept
     * unless it is still unset.
     */
    public void setType(int val) {
        pathType = val;
        applyPathType(val); // Set up the vector path

        // Default width grows with the view. Example: 1080x1920 gives 4*1.875 = 7.5 px.
        strokeWidth = 4f *(((viewWidth + viewHeight)/2f) / 800f); // sets the size of the path stroke
        // Types 801 to 899 get a fixed 1 px stroke.
        if(val<900 && val>800){
            strokeWidth = 1; // sets the size of the path stroke
        }
        strokeAlpha = 255;

        strokeColor = Color.argb(255, 255, 255, 255);
        if(activity!=null) {
            // The activity's default is parsed as four comma-separated integers in a,r,g,b order,
            // like configure's color strings.
            String[] scValues = activity.strokeColorDefault.split(",");
            strokeColor = Color.argb(Integer.parseInt(scValues[0]), Integer.parseInt(scValues[1]), Integer.parseInt(scValues[2]), Integer.parseInt(scValues[3]));
        }

        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setAlpha(strokeAlpha);

        glowColor = strokeColor;
        glowRadius = 0;
        glowPaint.setColor(glowColor);
        glowPaint.setStrokeWidth(glowRadius);
        // The +1 keeps the blur radius positive even though glowRadius was just reset to 0.
        glowPaint.setMaskFilter(new BlurMaskFilter(glowRadius * (1.5f) + 1, BlurMaskFilter.Blur.OUTER));

        overlayColor = Color.argb(255, 0, 0, 0);
        colorOverlayAlpha = 0;
        if(activity!=null) {
            String[] ovValues = activity.colorOverlayDefault.split(",");

            overlayColor = Color.argb(Integer.parseInt(ovValues[0]), Integer.parseInt(ovValues[1]), Integer.parseInt(ovValues[2]), Integer.parseInt(ovValues[3]));

            // A negative activity value leaves the overlay alpha at 0.
            if(activity.overlayValue >= 0) {
                colorOverlayAlpha = (int) (activity.overlayValue * 2.55);
            }
        }
        overlayPaint.setColor(overlayColor);
        overlayPaint.setAlpha(colorOverlayAlpha);
        // postInvalidate may be called from a thread other than the UI thread.
        postInvalidate();
    }
}
