/*
 * Runs a live camera preview through OpenCV and draws a shaped blur, stroke or colour overlay on
 * each frame, then saves captured pictures with the same effect rendered into them. onResume opens
 * a camera and restores the preview and picture sizes stored for that facing, or derives them from
 * a measured device speed. It then stacks a 1×1 camera surface, an effect image view and a path
 * overlay view in a frame. onPreviewFrame keeps the newest NV21 buffer and posts one reused
 * runnable that converts it and feeds either the overlay view or the native blur filter. While no
 * speed is stored, the first frame instead releases the camera and runs a background benchmark
 * whose result reopens it. A capture goes from takePicture to PictureCallback to SaveImageTask,
 * which crops, rotates, renders the overlay and rewrites the file, while fragment callbacks store
 * effect choices in fields that configure() replays after every camera restart.
 */
package jacob.camera.overam.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.filters.artistic.ImageFilterBasicArtistic;
import com.ralveno.filters.edit.ImageFilterBlurTypes;
import com.dorvito.selfie.blurcamerafokus.R;

import jacob.camera.activity.DemoView;
import jacob.camera.activity.PreviewActivity;
import jacob.camera.config.AppConfig;
import jacob.camera.dialog.LoadingDialog;
import jacob.camera.editor.activity.CustomAlertDialog;
import jacob.camera.editor.activity.FrontPageActivity;
import jacob.camera.error.FilterException;
import jacob.camera.filters.core.DoubleRange;
import jacob.camera.filters.core.FloatRange;
import jacob.camera.filters.core.IntRange;
import jacob.camera.filters.core.ParamFilter;
import jacob.camera.utils.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Acts as the listener for camera focus and preview frames, for view clicks, for the exit and
 * purchase dialog, and for the level-1 menu, seek bar and shape grid fragments. All of this state
 * lives in fields, so a camera switch or a pause and resume can rebuild the views from the saved
 * values.
 */
@SuppressLint("NewApi") public class CameraActivity extends Activity implements Camera.AutoFocusCallback, Camera.PreviewCallback,
        View.OnClickListener, CustomAlertDialog.AlertListener, Level1Fragment.OnLevel1ClickedListener,
        CameraSeekbarFragment.OnCameraSeekbarListener, ShapeCategoryFragment.OnGridItemClickedListener {

    static {
        // Runs once when the class loads. The EditFilters native library is loaded only after
        // OpenCV's initDebug reports success, and if that step fails, onResume later probes with
        // new Mat() and tries the same two loads again.
        if (org.opencv.android.OpenCVLoader.initDebug()) {
            try {
                System.loadLibrary("EditFilters");
                Log.i("", "Successfully Loaded Libraries");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Labels for the seek bars, set by onLevel1Clicked together with seekValues and seekbarCount
     * just before the seek bar fragment is committed.
     */
    public String[] seekLabels;
    int[] seekValues;
    /**
     * Each array holds an [amount, strength] pair for one blur type. onLevel1Clicked refills them
     * with defaults each time blur is picked, and onSeekbarEvent writes to the pair that matches
     * blurType.
     */
    public int[] radialValues, linearValues, zoomValues, medianValues, gaussianValues;
    public int seekbarCount;
    RelativeLayout mainLayout;
    /**
     * Points at either the back or the front controller, chosen in openCamera to match the camera
     * that was opened. applyExposure stores the last compensation in it, and applyExposureState
     * reads it to reapply that compensation after a reopen.
     */
    OrientationSource activeExposureController;
    DefaultOrientation backExposureController;
    SimpleOrientation frontExposureController;
    /**
     * Runs from 0 to 100, and a progress of 50 maps to zero compensation in applyExposure. It
     * stays hidden and disabled until the exposure setting is turned on and the camera supports
     * compensation.
     */
    VerticalSeekBar exposureSeekBar;
    public int screenWidth, screenHeight;
    int spacing, buttonSize, margin;
    LinearLayout topImagesContainer;
    TextView effectName, powerLabel, instaLabel, previewLabel, exposureLabel, hdLabel;
    ImageView captureButton, modeButton, switchCameraButton, moreButton;
    CheckBox previewCheckBox, instaCheckBox, exposureCheckBox, powerCheckBox;
    RelativeLayout.LayoutParams bottomLayoutParams, captureLayoutParams, settingsParams;
    LinearLayout.LayoutParams modeLayoutParams, switchCameraParams, moreLayoutParams, labelParams, checkParams, rowParams;
    public LinearLayout level1Layout;
    LinearLayout seekBarContainer, shapeParentLayout, exposureRow, previewRow, instaRow, powerRow, hdRow;
    /**
     * Tags stored on views so that onClick can tell the switch-camera button from the capture
     * button by tag.
     */
    String exposureTag = "exposure", switchCamTag = "switchCam", effectModeTag = "effectMode", captureTag = "capture";
    CustomAlertDialog exitDialog;
    // Styling Purpose
    int selectedColor = Color.parseColor("#e91e63");
    LinearLayout settingsLayout;
    // For image preview and others
    public int bestPictureFormat = ImageFormat.JPEG, bestPreviewFormat = ImageFormat.NV21;
    /**
     * The open camera. It is null between releaseCamera and the next openCamera, and also after
     * the first-run path in onPreviewFrame releases it so the benchmark can run.
     */
    Camera camera;
    /**
     * Its previewing flag gates both frame processing in onPreviewFrame and new captures in
     * onClick. Capture clears it, and finishSave sets it again.
     */
    public CameraPreview cameraPreview;
    OrientationEventListener orientationListener;
    // Camera dimensions
    public int previewWidth = 640, previewHeight = 480, pictureWidth = 800, pictureHeight = 600, surfaceWidth = 720, surfaceHeight = 960;
    public FrameLayout previewFrame = null, surfaceContainer = null;
    // App preferences to store all the details
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Name of the preferences file holding per-facing sizes, the measured speed, the demo flag and
     * the preview and power toggles.
     */
    String prefsFileName = "ArtisticCameraPrefFile";
    boolean demoEnabled = true;
    /**
     * Multipliers applied to the measured speed in applyCameraSpeed. Each index stands for another
     * 100 pixels of preview side above the 300 floor, and the target frame time is interpolated
     * between neighbouring steps.
     */
    double frameTimeFactors[] = { 0.62f, 1.0f, 1.61f, 2.33f, 3.23f, 4.15f, 5.45f, 6.7f, 8.35f, 10.00f };
    /**
     * Target milliseconds per frame that applyCameraSpeed aims for when it picks the preview size
     * limit.
     */
    double maxFrameTime = 47;
    // Front or back camera
    String cameraFacing = null;
    /**
     * Left by openFrontCamera and openBackCamera at the index of the camera they opened. If no
     * camera matches, the loop leaves it equal to the camera count.
     */
    public int cameraId = 0;
    int cameraCount = 1;
    String expSwitchTag = "expSwitch", prevSwitchTag = "prevSwitch", instaSwitchTag = "instaSwitch", hdImageTag = "hdImage", powerButtonTag = "powerButtonCapture";
    int modeIndex = 0;
    /**
     * The *CheckChanging flags tell each checkbox's change listener that a row-click handler set
     * the box itself, so the change callback that follows is swallowed instead of toggling the
     * state a second time.
     */
    boolean settingsOpen = false, exposureOn = false, previewOn = false, instaOn = false, purchaseShown = false, powerButtonOn = false, previewCheckChanging = false, exposureCheckChanging = false, instaCheckChanging = false,
            powerCheckChanging = false, hdPurchased = false;
    DemoView demoView = null;
    public double topBarHeight;
    double bottomBarRatio = 0.11, topBarRatio = 0.1;
    /**
     * Holds 0, 90, 180 or 270 as snapped by OrientationListener. SaveImageTask reads it for the
     * final rotation, and the listener is disabled during a save so the value stays fixed.
     */
    int deviceOrientation = 0, lastDeviceOrientation = 0;
    boolean orientationChanged = false;
    int cameraRotation = 0;
    String shapesTag = "shapes", strokeWidthTag = "strokeWidth", blurTagName = "blur", effectsTag = "effects", colorOverlayTag = "colorOverlay";
    public String currentEffect = null;
    /**
     * Holds the values restored into the seek bars. The value -1000 means nothing has been saved,
     * and restoreSeekValues writes either a saved value or -1000 here.
     */
    public int seekProgress[] = { -1000, -1000 };
    /**
     * Last values chosen per effect, with the same -1000 sentinel meaning unset. onResume passes
     * them to blurView.configure so the effect survives a camera restart.
     */
    int blurAmountValue = -1000, blurStrengthValue = -1000, strokeWidthValue = -1000, strokeAlphaValue = -1000, overlayValue = -1000, shapeSize = -1000;
    /**
     * The path overlay drawn over the preview. It is recreated on every onResume and released or
     * dropped by releaseCamera and the camera switch.
     */
    PathOverlayView blurView;
    /**
     * Shows the filtered bitmap under the overlay. The frame runnable sets its bitmap and
     * recomputes its matrix for the blur types.
     */
    MatrixImageView effectView;
    int defaultColor = Color.argb(255, 65, 61, 61);
    ImageFilterBlurTypes blurFilter;
    ParamFilter blurParams;
    /**
     * blurReady is set back to true when the seek bar's hide animation ends. While both flags are
     * true, picking blur resets the effect to a Gaussian blur at 50/50.
     */
    public boolean blurEnabled = true;
    public boolean blurReady = true;
    boolean effectPending = false;
    /**
     * The sentinels -100000 and -1 mean that no overlay transform is saved. They are reset on a
     * camera switch and after the benchmark, then passed to configure in onResume.
     */
    public float savedRotation = -100000, savedScale = -1, savedTranslateX = -100000, savedTranslateY = -100000;
    /**
     * Set at the start of a camera switch, so that a frame runnable already queued skips its work.
     * It is cleared only at the end of a successful onResume.
     */
    boolean switchingCamera = false;
    /**
     * True while PreviewFrameRunnable is working. onPreviewFrame drops new frames while it is set,
     * so at most one conversion is posted at a time.
     */
    boolean frameBusy = false;
    /**
     * The newest accepted preview buffer. Each accepted frame overwrites it, and the runnable
     * reads whatever it holds when it runs.
     */
    private byte[] latestFrame = null;
    /**
     * previewMat uses the NV21 layout, one channel with height × 1.5 rows by width columns, and is
     * refilled from each frame. previewMatCache receives the gray or RGB conversion.
     */
    Mat previewMat, previewMatCache;
    /**
     * Updated at the end of every frame runnable: the number of frames processed and their total
     * milliseconds.
     */
    float frameCount = 0, totalFrameTime = 0;
    Bitmap previewBitmap = null;
    int filterMode = 1;
    /**
     * Replaced by each SaveImageTask constructor, and dismissed in finishSave.
     */
    LoadingDialog progressDialog;
    // The save under way, if any; its overlay view is released when it ends, not before.
    SaveImageTask saveTask;
    /**
     * Kept so that onPause can cancel a running benchmark, and set back to null when the benchmark
     * posts its result.
     */
    AsyncTask<Void, Void, Float> benchmarkTask;
    /**
     * One instance is reused for every posted frame. Together with frameBusy, this keeps at most
     * one conversion in progress.
     */
    private Runnable frameRunnable = new PreviewFrameRunnable();
    Handler uiHandler = new Handler(Looper.getMainLooper());
    Runnable benchmarkRunnable = new ViewerRunnable();
    /**
     * The last exposure seek bar progress for the back and the front camera, restored by
     * applyExposureState. The starting value of 50 is the mid-point, which means no compensation.
     */
    int defaultBrightness = 50, defaultFrontBrightness = 50;
    public float speedMinValue = 1, speedMaxValue = 10;
    /**
     * Average milliseconds per filter pass from benchmarkFilter. A value of 0 means nothing has
     * been measured yet, which makes onPreviewFrame start the benchmark.
     */
    float cameraSpeed = 0;
    public String blurType = null;
    String blurTag = null;
    /**
     * Colours stored as "a,r,g,b" decimal strings, parsed in onColorSelected and passed to
     * configure on resume. For example, "255,0,0,0" is opaque black.
     */
    String colorOverlayDefault = "255,0,0,0", strokeColorDefault = "255,255,255,255";
    /**
     * Refreshed from the camera parameters every time supportsExposure runs. Both values are 0
     * when the camera has no exposure compensation.
     */
    public int minExposure, maxExposure;
    String rotationPlusTag = "rotationPlus", rotationMinusTag = "rotationMinus";
    Camera.ShutterCallback shutterCallback = new ShutterCallback();
    Camera.PictureCallback pictureCallback = new PictureCallback();
    /**
     * The last shape chosen in the grid, as group plus child position, or -1 for none. onResume
     * replays it through configure.
     */
    int shapeType = -1;
    /**
     * The current zoom step, changed by the volume keys. onResume resets it to 0 because the
     * reopened camera starts unzoomed.
     */
    int zoomLevel = 0;
    /**
     * Request codes. onActivityResult checks modeFrontFlag to update the HD purchase flag.
     */
    int modeBackFlag = 1, modeFrontFlag = 2;

    /**
     * Measures the average time in milliseconds of the artistic filter on a square image of the given size
     */
    public float benchmarkFilter(int size) {
        // Builds every buffer once before timing starts, so the timed loop measures only the
        // conversion, the sketch filter and the bitmap copy. This is the cost model that
        // applyCameraSpeed uses to size the preview.
        float speed;
        ImageFilterBasicArtistic filter = new ImageFilterBasicArtistic();
        Mat lightMat = new Mat(size, size, org.opencv.core.CvType.CV_8UC1);
        Mat darkMat = new Mat(size, size, org.opencv.core.CvType.CV_8UC1);
        Mat binBW = new Mat(size, size, org.opencv.core.CvType.CV_8UC1);
        Mat cartoonMat = new Mat(size, size, org.opencv.core.CvType.CV_8UC1);
        Mat resultMat = new Mat(size, size, org.opencv.core.CvType.CV_8UC1);
        // Has size × 1.5 rows so that it matches the NV21 layout. The NV21-to-gray conversion then
        // yields a size × size gray image, just as for a real preview frame.
        Mat nightMat = new Mat(size + (size / 2), size, org.opencv.core.CvType.CV_8UC1);
        Mat preMat = new Mat();
        org.opencv.core.Scalar col = new org.opencv.core.Scalar(255.0);
        Bitmap cacheBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        long startTime = System.currentTimeMillis();
        // The timed loop runs 150 times, and the average is the elapsed time divided by 150. For
        // example, 6000 ms in total gives a speed of 40 ms per pass.
        for (int i = 0; i < 150; i++) {
            Imgproc.cvtColor(nightMat, preMat, Imgproc.COLOR_YUV2GRAY_NV21);
            resultMat.setTo(col);
            // The last two arguments scale 11 by the image size relative to 800. At the benchmark
            // size of 400, 11 × 400 / 800 = 5.5, which truncates to 5.
            filter.sketch(preMat, resultMat, lightMat, darkMat, binBW, cartoonMat, 128, 100, 200, 120, 180, 10, (int) (11.0 * size / 800.0), (int) (11.0 * size / 800.0));
            Utils.matToBitmap(resultMat, cacheBitmap);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        speed = elapsed / 150.0f;
        // The matrices and the bitmap hold native memory, so they are released right away rather
        // than left to the garbage collector.
        lightMat.release();
        darkMat.release();
        binBW.release();
        cartoonMat.release();
        resultMat.release();
        nightMat.release();
        preMat.release();
        cacheBitmap.recycle();
        System.gc();
        return speed;
    }

    /**
     * Snaps the sensor angle to one of four device orientations and works out the camera rotation.
     * When the snapped value changes while a linear blur is active, it rebuilds the live blur,
     * because the blur angle depends on the orientation.
     */
    class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int degrees) {
            // Buckets: 0–45 and 315–360 map to 0, 46–135 to 270, 225–314 to 90, and 136–224 to
            // 180. A raw angle of 90 therefore gives 270, because the mapping runs in the opposite
            // direction to the sensor angle.
            if (degrees != OrientationEventListener.ORIENTATION_UNKNOWN) {
                if (degrees >= 0) {
                    if ((degrees >= 0 && degrees <= 45) || (degrees >= 315 && degrees <= 360)) {
                        deviceOrientation = 0;
                    } else if ((degrees > 45 && degrees <= 135)) {
                        deviceOrientation = 270;
                    } else if ((degrees >= 225 && degrees < 315)) {
                        deviceOrientation = 90;
                    } else {
                        deviceOrientation = 180;
                    }
                }
                // orientationChanged is true only on the tick where the bucket differs from the
                // previous one. Later ticks in the same bucket skip the rebuild below.
                if (lastDeviceOrientation != deviceOrientation) {
                    lastDeviceOrientation = deviceOrientation;
                    orientationChanged = true;
                } else {
                    orientationChanged = false;
                }
                Camera.CameraInfo info = new Camera.CameraInfo();
                try {
                    Camera.getCameraInfo(cameraId, info);
                    // Rounds to the nearest multiple of 90. For example, 100 gives (100 + 45) / 90
                    // = 1, which is 90, and 359 gives 404 / 90 = 4, which is 360.
                    int rounded = (degrees + 45) / 90;
                    rounded = (rounded * 90);
                    cameraRotation = 0;
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // For a front camera with a sensor orientation of 270 and a rounded angle
                        // of 90, this gives (270 − 90 + 360) % 360 = 180. For a back camera at 90
                        // with a rounded angle of 90, the branch below gives 180.
                        cameraRotation = (info.orientation - rounded + 360) % 360;
                    } else { // back-facing
                        cameraRotation = (rounded + info.orientation) % 360;
                    }
                } catch (Exception ex) {
                    info = null;
                }
                if (orientationChanged && info != null) {
                    orientationChanged = false;
                    onOrientationTick();
                    // the linear blur direction follows the device orientation
                    if (blurView != null && blurView.filterName != null && blurView.filterName.contains("Linear")) {
                        // Maps the 0–100 quality onto the filter's steps 0, 2, 4 or 8. For
                        // example, 60 falls in the ≤75 band and gives 4. applyBlur uses the same
                        // bands.
                        int blurQuality;
                        if (blurView.blurQuality <= 25) {
                            blurQuality = 0;
                        } else if (blurView.blurQuality <= 50) {
                            blurQuality = 2;
                        } else if (blurView.blurQuality <= 75) {
                            blurQuality = 4;
                        } else {
                            blurQuality = 8;
                        }
                        // For example, an orientation of 90 gives a linear angle of −270. A back
                        // camera then uses −270 − 90 = −360, while a front camera at 90 or 270
                        // uses −270 + 90 = −180.
                        blurView.linearAngle = deviceOrientation - 360;
                        int blurAngle;
                        if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            blurAngle = blurView.linearAngle - 90;
                        } else if (deviceOrientation != 90 && deviceOrientation != 270) {
                            blurAngle = blurView.linearAngle + 270;
                        } else {
                            blurAngle = blurView.linearAngle + 90;
                        }
                        Log.i("current_Orientation ", "current_Orientation ==  " + deviceOrientation + "   " + blurAngle + "  " + blurView.linearAngle);
                        blurParams = new ParamFilter("linearBlur", "linearBlur", null, new IntRange("", 0, blurQuality, 8),
                                new FloatRange("", 0.0F, blurView.blurAmount, 100.0f), new DoubleRange("", 0.0, blurAngle, 100.0));
                        if (blurFilter == null) {
                            blurFilter = new ImageFilterBlurTypes();
                        }
                        // Creates the native filter if needed and reinitialises it at the current
                        // preview size, so the next frame runnable blurs along the new angle.
                        blurFilter.initLive(previewWidth, previewHeight, blurParams, getApplicationContext());
                    }
                }
            }
        }
    }

    @Override
    public void onCancel() {
        // Called when the exit or purchase dialog is cancelled. It clears the purchase flag and
        // releases the dialog.
        if (purchaseShown) {
            purchaseShown = false;
        }
        if (exitDialog != null)
            exitDialog.release();
    }

    /**
     * Empty hook, called each time the orientation bucket changes and the camera info could be
     * read.
     */
    public void onOrientationTick() {

    }

    /**
     * Does nothing when no camera is open. If compensation is unsupported, it shows a toast naming
     * the facing and keeps the bar hidden whatever the checked state is.
     */
    public void onExposureToggle(boolean checked) {
        if (camera != null) {
            if (supportsExposure() == false) {
                if (cameraFacing == null) {
                    Toast.makeText(getApplicationContext(), "Error in Exposure... Please try again..!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), " Exposure Not Supported in " + cameraFacing + " camera", Toast.LENGTH_SHORT).show();
                }
                exposureSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setEnabled(false);
                exposureSeekBar.setClickable(false);
            } else if (checked) {
                exposureSeekBar.setVisibility(View.VISIBLE);
                exposureSeekBar.setEnabled(true);
                exposureSeekBar.setClickable(true);
            } else {
                exposureSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setEnabled(false);
                exposureSeekBar.setClickable(false);
            }
        }
    }

    /**
     * Confirming the dialog finishes this activity and opens the front page.
     */
    @Override
    public void onOk() {
        Intent frontPage = new Intent(getApplicationContext(), FrontPageActivity.class);
        finish();
        startActivity(frontPage);
    }

    /**
     * Applies the exposure over the camera based on the progress of the seekbar
     *
     * @param progress
     *            of the seekbar
     */
    public void applyExposure(int progress) {
        // supportsExposure also refreshes minExposure and maxExposure, so the bounds used below
        // are current. If either bound is 0, nothing is applied.
        if (supportsExposure() == false || minExposure == 0 || maxExposure == 0)
            return;
        int compensation;
        float range = maxExposure - minExposure;
        float changeStep = (range) / exposureSeekBar.getMax();

        // progress values around the middle of the seekbar map to no compensation
        float overlap = 100.0f / (2.0f * range);
        // With min −12 and max 12: range = 24, step = 0.24 and overlap ≈ 2.08. A progress of 75
        // gives ceil(18) − 12 = 6, 25 gives floor(6) − 12 = −6, and anything from 48 to 52 gives
        // 0.
        if (progress >= 50f + overlap) {
            compensation = (int) (Math.ceil(changeStep * progress) + minExposure);
        } else if (progress <= 50f - overlap) {
            compensation = (int) (Math.floor(changeStep * progress) + minExposure);
        } else {
            compensation = 0;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setExposureCompensation(compensation);
        Log.i("Params", "final exposure " + compensation + "  " + progress + "  " + range + "  " + overlap);
        camera.setParameters(parameters);
        // Stores the compensation in the active controller so that applyExposureState can reapply
        // it after the camera reopens.
        activeExposureController.setOrientation(compensation);
    }

    /**
     * Applies the current progress, then remembers it for the camera facing in use, so
     * applyExposureState restores the bar to the same position later.
     */
    public void saveExposureProgress() {
        applyExposure(exposureSeekBar.progress);
        if (cameraFacing == "front") {
            defaultFrontBrightness = exposureSeekBar.progress;
        } else {
            defaultBrightness = exposureSeekBar.progress;
        }

    }

    /**
     * Refreshes minExposure and maxExposure from the camera as a side effect. It reports support
     * when either bound is non-zero, and returns false when no camera is open.
     */
    public boolean supportsExposure() {
        boolean val = false;
        if (camera == null) {
            return val;
        }
        Camera.Parameters parameters = camera.getParameters();
        minExposure = parameters.getMinExposureCompensation();
        maxExposure = parameters.getMaxExposureCompensation();
        if (minExposure == 0 && maxExposure == 0) {
            return val;
        } else {
            val = true;
        }
        return val;
    }

    /**
     * When the stored compensation is non-zero, it is written back to the camera and the bar
     * returns to that facing's saved progress. Otherwise the bar is centred at 50. It returns 0 in
     * every path.
     */
    public int applyExposureState() {
        if (!supportsExposure()) {
            exposureSeekBar.setVisibility(View.INVISIBLE);
            exposureSeekBar.setEnabled(false);
            exposureSeekBar.setClickable(false);
        } else {
            if (activeExposureController.getOrientation() != 0) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setExposureCompensation(activeExposureController.getOrientation());
                camera.setParameters(parameters);
                if (cameraFacing == "front") {
                    exposureSeekBar.setProgress(defaultFrontBrightness);
                } else {
                    exposureSeekBar.setProgress(defaultBrightness);
                }
            } else {
                exposureSeekBar.setProgress(50);
            }
        }
        return 0;
    }

    /**
     * Checks whether the camera reports any focus modes
     *
     * @return
     */
    public boolean hasFocusModes() {
        // Returns false when the camera reports no focus-mode list or an empty one.
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        boolean bValid = true;
        if (focusModes == null || focusModes.isEmpty() || focusModes.size() == 0)
            bValid = false;
        return bValid;
    }

    /**
     * Prefers continuous picture focus. Otherwise, with plain auto focus, it cancels any focus run
     * in progress and starts one focus pass whose result onAutoFocus ignores. Cameras with neither
     * mode are left unchanged.
     */
    public int applyFocusMode() {
        if (!hasFocusModes())
            return 0;
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            // Continuous focus , change the camera state
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            camera.cancelAutoFocus();
            camera.autoFocus(this);
        }
        return 0;
    }

    /**
     * Applies the flash, exposure and focus settings to the opened camera
     */
    void startPreview() {
        // Only sets flash, exposure and focus on the open camera. Nothing here starts the camera's
        // preview stream.
        if (camera == null)
            return;
        // Set the flash mode
        applyFlashMode();
        applyExposureState();
        applyFocusMode();
        if (exposureOn) {
            applyExposureState();
        }
    }

    /**
     * Check if flashes are supported
     *
     * @return boolean
     */
    public boolean hasFlashModes() {
        // Returns false when there is no camera, no flash-mode list, an empty list, or a list
        // whose only entry is OFF.
        if (camera == null)
            return false;
        boolean hasFlash = true;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null) {
            return false;
        }
        if (modes.isEmpty() || (modes.size() == 1 && modes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
            hasFlash = false;
        }
        return hasFlash;
    }

    /**
     * Applies the flash mode over the camera
     */
    public void applyFlashMode() {
        if (!hasFlashModes())
            return;
        if (camera == null)
            return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // OFF is checked first, so any camera that lists OFF ends up with the flash off. AUTO and
        // red-eye are used only when OFF is missing.
        if (modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else if (modes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        } else if (modes.contains(Camera.Parameters.FLASH_MODE_RED_EYE)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_RED_EYE);
        }
        camera.setParameters(parameters);
    }

    /**
     * The focus result is not used.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * Sizes are stored under keys with the facing appended, such as "previewWidthback". With no
     * stored preview size and a known speed, applyCameraSpeed computes and stores the sizes. With
     * no speed either, the camera's first-listed sizes let the preview start, so the first frame
     * can trigger the benchmark. It returns true in every path.
     */
    public boolean restorePreviewSettings() {
        previewWidth = prefs.getInt("previewWidth" + cameraFacing, 0);
        previewHeight = prefs.getInt("previewHeight" + cameraFacing, 0);
        cameraSpeed = prefs.getFloat("CameraSpeedValue", 0);
        if (previewWidth == 0 || previewHeight == 0) {

            if (cameraSpeed > 0) {
                applyCameraSpeed(cameraSpeed);
            } else {
                Toast.makeText(getApplicationContext(), "Initializing Camera ... Please Wait..!!", Toast.LENGTH_LONG).show();
                effectName.setText("Initializing ...");
                effectName.setVisibility(View.VISIBLE);
                effectName.setAlpha(1.0f);
                effectName.invalidate();
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                previewWidth = previewSizes.get(0).width;
                previewHeight = previewSizes.get(0).height;
                surfaceWidth = previewWidth;
                surfaceHeight = previewHeight;
                previewSizes.clear();
                List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
                pictureWidth = pictureSizes.get(0).width;
                pictureHeight = pictureSizes.get(0).height;
                pictureSizes.clear();
            }

        } else {
            Camera.Parameters parameters = camera.getParameters();
            pictureWidth = prefs.getInt("pictureWidth" + cameraFacing, 0);
            pictureHeight = prefs.getInt("pictureHeight" + cameraFacing, 0);
            surfaceWidth = prefs.getInt("surfaceWidth" + cameraFacing, 0);
            surfaceHeight = prefs.getInt("surfaceHeight" + cameraFacing, 0);
            parameters.setPreviewSize(previewWidth, previewHeight);
            parameters.setPictureSize(pictureWidth, pictureHeight);
            camera.setParameters(parameters);
        }

        return true;
    }

    /**
     * For the modeFrontFlag request, HD_IMAGE_PURCHASED is set from "saveHdImage" in the other
     * preferences file when the result is OK, and set to false otherwise. Results for other
     * request codes are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Camera", "OnAcitivityResult line 1");
        if (requestCode == modeFrontFlag) {
            Log.i("Camera", "result code ok --1");
            if (resultCode == RESULT_OK) {
                Log.i("Camera", "result code ok 1");
                if (getSharedPreferences("Shared_pref_online", Context.MODE_PRIVATE).getBoolean("saveHdImage", false)) {
                    if (prefsEditor != null) {
                        prefsEditor.putBoolean("HD_IMAGE_PURCHASED", true).apply();
                    }
                    Log.i("Camera", "result code ok 2");
                } else {
                    if (prefsEditor != null) {
                        prefsEditor.putBoolean("HD_IMAGE_PURCHASED", false).apply();
                    }
                    Log.i("Camera", "result code ok 3");
                }
            } else {
                Log.i("Camera", "result code ok 4   " + resultCode);
                if (prefsEditor != null) {
                    prefsEditor.putBoolean("HD_IMAGE_PURCHASED", false).apply();
                }
            }
        } else {
            Log.i("CameraActivity", "Else mein aaya on activity result" + resultCode);
        }
    }

    /**
     * Each back press closes one layer, in this order: demo overlay, settings panel, seek bar
     * fragment, shape picker, and finally the exit dialog. onKeyUp repeats the same chain for
     * KEYCODE_BACK.
     */
    @Override
    public void onBackPressed() {
        Log.i("Camera", "onBackPress");
        // Removing the demo also stores showDemolayout as false, so applyCameraSpeed no longer
        // adds the demo view.
        if (prefs.getBoolean("showDemolayout", true) && demoView != null) {
            if (mainLayout != null) {
                mainLayout.removeView(demoView);
            }
            prefsEditor.putBoolean("showDemolayout", false);
            prefsEditor.apply();
        } else if (settingsOpen) {
            if (settingsLayout != null) {
                settingsLayout.removeAllViews();
                if (mainLayout != null) {
                    mainLayout.removeView(settingsLayout);
                    settingsLayout = null;
                }
                settingsOpen = false;
            }
            Log.i("Camarea", "isSettingsClcikcef");
        } else if (getFragmentManager().findFragmentByTag("SeekBarFragmentCamera") != null) {
            if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                fragment.deselectIcon(currentEffect);
            }
            hideSeekBar();
        } else if (getFragmentManager().findFragmentByTag("ShapeCategoryCamera") != null) {
            if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                fragment.deselectIcon(currentEffect);
            }
            hideShapeCategory();
        } else {
            try {
                // If the exit string resource cannot be read, the dialog falls back to the title
                // "Exit". Any other failure while building the dialog is logged and the press is
                // ignored.
                exitDialog = new CustomAlertDialog(this, R.style.Theme_Custom_Dialog);
                exitDialog.setCancelable(true);
                exitDialog.setTwoButtons(true);
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setScreenWidth(screenWidth);
                exitDialog.setTitleColor(getResources().getColor(R.color.SelectedColor));
                exitDialog.setMessageColor(getResources().getColor(R.color.cameraBgColor));
                exitDialog.setButtonColor(screenHeight);
                String value = "";
                try {
                    StringBuilder builder = new StringBuilder(getText(R.string.exit).length());
                    builder.append(getText(R.string.exit));
                    value = builder.toString();
                    exitDialog.setTitleText(value);
                } catch (Exception ex) {
                    exitDialog.setTitleText("Exit");
                }
                exitDialog.setMessageText("Go back to the main page?");
                exitDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles two tags. The switch tag tears down the camera and views the same way releaseCamera
     * does, then reopens the other facing. The capture tag starts a still capture.
     */
    @Override
    public void onClick(View button) {
        String tag = button.getTag().toString();
        if (tag != null) {
            if (tag.equals(switchCamTag)) {
                if (camera == null)
                    return;
                // Set before teardown so that a frame runnable already posted skips its work
                // instead of touching the matrices and views being released.
                switchingCamera = true;
                camera.stopPreview();
                if (previewMatCache != null) {
                    previewMatCache.release();
                    previewMatCache = null;
                }
                camera.setPreviewCallback(null);
                if (cameraPreview != null) {
                    cameraPreview.activity = null;
                    cameraPreview.camera = null;
                }
                cameraPreview = null;
                // The overlay view is not released while a save is running, because SaveImageTask
                // renders with it. finishSave releases it once it is no longer the live view.
                if (blurView != null && saveTask == null)
                    blurView.release();
                if (effectView != null)
                    effectView.clear();
                blurView = null;
                effectView = null;
                if (blurFilter != null) {
                    blurFilter.destroy();
                    blurFilter = null;
                }
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
                if (previewFrame != null) {
                    previewFrame.removeAllViews();
                }
                if (surfaceContainer != null) {
                    surfaceContainer.removeAllViews();
                }
                previewFrame = null;
                camera.release();
                camera = null;
                if (cameraPreview != null)
                    cameraPreview.camera = null;
                // Flips the facing string that openCamera reads. The transform sentinels are then
                // reset, because a saved position would not match the other camera's framing.
                if (cameraFacing.equals("front")) {
                    cameraFacing = "back";
                } else {
                    cameraFacing = "front";
                }
                savedRotation = -100000;
                savedScale = -1;
                savedTranslateX = -100000;
                savedTranslateY = -100000;
                // Calls onResume directly to run the normal open-and-build path for the new
                // facing. Its last step clears switchingCamera.
                onResume();
            } else if (tag.equals(captureTag)) {
                // Ignored unless the preview is running. Clearing previewing stops onPreviewFrame
                // from posting frames until finishSave sets it again.
                if (cameraPreview == null || cameraPreview.previewing == false)
                    return;
                captureButton.setClickable(false);
                captureButton.setEnabled(false);
                cameraPreview.previewing = false;
                if (camera != null) {
                    // The orientation listener is disabled so that deviceOrientation stays fixed
                    // for the rotation SaveImageTask applies in the background. finishSave enables
                    // it again.
                    orientationListener.disable();
                    camera.takePicture(shutterCallback, null, pictureCallback);
                } else {
                    captureButton.setClickable(true);
                    captureButton.setEnabled(true);
                    cameraPreview.previewing = true;
                }
            }
        }
    }

    /**
     * Builds only the static controls and the listeners. The camera, the preview views and the
     * surface layout are created in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overam_camera);
        selectedColor = getResources().getColor(R.color.SelectedColor);
        seekBarContainer = (LinearLayout) findViewById(R.id.seekFragmentCamera);
        mainLayout = (RelativeLayout) findViewById(R.id.mainCameraParent);
        level1Layout = (LinearLayout) findViewById(R.id.level1FragmentCamera);
        shapeParentLayout = (LinearLayout) findViewById(R.id.shapeParentFragmentCamera);
        topImagesContainer = (LinearLayout) findViewById(R.id.topImagesContainerCamera);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        AppConfig.screenWidth = metrics.widthPixels;
        AppConfig.screenHeight = metrics.heightPixels;
        // For example, on a 1080-pixel-wide screen at density 3: 196.4 + 33 + 60 ≈ 289.4 pixels.
        // The middle term is an integer division, 3240 / 98 = 33.
        topBarHeight = ((screenWidth / 11.0) * 2.0) + ((screenWidth * 3) / 98) + (20.0F * getResources().getDisplayMetrics().density);
        spacing = screenWidth / 10;
        buttonSize = screenWidth / 10;
        margin = screenWidth / 99;
        prefs = getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        blurView = new PathOverlayView(getApplicationContext());
        effectView = new MatrixImageView(getApplicationContext());
        // The capture button is 1.6 buttons wide. On a 1080-pixel screen buttonSize is 108, so the
        // button is 172 pixels, and its left margin is 540 − 86 = 454.
        captureLayoutParams = new RelativeLayout.LayoutParams((int) (buttonSize * 1.6), (int) (buttonSize * 1.6));
        captureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        captureLayoutParams.leftMargin = (int) ((0.5 * screenWidth) - (screenWidth * 2 / 25));
        captureButton = (ImageView) findViewById(R.id.captureCamera);
        captureButton.setImageResource(R.drawable.capture);
        captureButton.setTag(captureTag);
        captureButton.setLayoutParams(captureLayoutParams);
        captureButton.setOnClickListener(this);
        modeButton = new ImageView(this);
        modeButton.setTag(effectModeTag);
        modeButton.setImageResource(R.drawable.mode1);
        // The top buttons get fixed ids, because views created in code have none. Views are found
        // by id this way, and the settings panel is laid out below the top image container.
        modeButton.setId(61550);
        modeLayoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        modeLayoutParams.leftMargin = (3 * screenWidth) / 140;
        modeLayoutParams.topMargin = margin;
        modeButton.setLayoutParams(modeLayoutParams);
        modeButton.setOnClickListener(new ModeClickListener());
        switchCameraButton = new ImageView(this);
        switchCameraButton.setTag(switchCamTag);
        switchCameraButton.setImageResource(R.drawable.switch_camera);
        switchCameraButton.setId(61551);
        // Starts hidden and disabled. openFrontCamera or openBackCamera shows it and attaches this
        // activity as its listener when more than one camera exists.
        switchCameraButton.setClickable(false);
        switchCameraButton.setEnabled(false);
        switchCameraButton.setVisibility(View.INVISIBLE);
        switchCameraParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        switchCameraParams.leftMargin = (46 * screenWidth) / 140;
        switchCameraParams.topMargin = margin;
        switchCameraButton.setLayoutParams(switchCameraParams);
        moreButton = new ImageView(this);
        moreButton.setImageResource(R.drawable.more_items);
        moreButton.setId(61552);
        moreButton.setColorFilter(selectedColor);
        moreLayoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        moreLayoutParams.leftMargin = (46 * screenWidth) / 140;
        moreLayoutParams.topMargin = margin;
        moreButton.setLayoutParams(moreLayoutParams);
        moreButton.setOnClickListener(new MoreItemsClickListener());
        topImagesContainer.addView(modeButton);
        topImagesContainer.addView(switchCameraButton);
        topImagesContainer.addView(moreButton);
        seekBarContainer.setOnClickListener(new ViewerClickListener());
        // Fragment Creation
        getFragmentManager().beginTransaction().replace(R.id.level1FragmentCamera, new Level1Fragment(), "Level1FragmentCamera").commit();
        // Setup the exposure and the linked controllers
        backExposureController = new DefaultOrientation();
        // One controller is kept per facing, so each camera keeps its own compensation.
        frontExposureController = new SimpleOrientation();
        // Starts at 0, hidden and disabled. onExposureToggle and applyExposureState change its
        // visibility and its progress later.
        exposureSeekBar = new VerticalSeekBar(this);
        exposureSeekBar.setMax(100);
        // A thin vertical strip at the right edge. On a 1080 × 1920 screen it is 61 × 698 pixels
        // and starts 640 pixels from the top.
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams((int) (screenWidth / 17.5f), (int) (screenHeight / 2.75f));
        seekBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        seekBarParams.setMargins(0, screenHeight / 3, screenWidth / 30, 0);
        exposureSeekBar.setLayoutParams(seekBarParams);
        exposureSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.dialog_progress));
        exposureSeekBar.setThumb(getResources().getDrawable(R.drawable.seek_thumb_khaali));
        exposureSeekBar.setProgress(0);
        exposureSeekBar.setVisibility(View.INVISIBLE);
        exposureSeekBar.setEnabled(false);
        mainLayout.addView(exposureSeekBar);
        effectName = (TextView) findViewById(R.id.effectName);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        effectName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        effectName.setTypeface(custom_font);
        surfaceContainer = (FrameLayout) findViewById(R.id.surfaceContainerArtistic);
        // Created once here, enabled in onResume, and disabled in onPause and for the length of a
        // save.
        orientationListener = new OrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * previewMat holds native memory that the garbage collector does not reclaim, so it is
     * released here.
     */
    @Override
    protected void onDestroy() {
        if (previewMat != null) {
            previewMat.release();
            previewMat = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // flag stays true for the volume and power keys, so those presses are consumed and the
        // system volume does not change. Other keys go to the default handling.
        boolean flag = true;
        // Volume down and volume up change the zoom. Power is consumed without any action.
        // zoomLevel never drops below 0, and applyZoom clamps it to the camera's maximum.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (zoomLevel > 0) {
                zoomLevel--;
                applyZoom();
            }
            Log.i("in if ", " in if   " + zoomLevel + "keycode " + keyCode);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            zoomLevel++;
            applyZoom();
            Log.i("in else if", "in else if  " + zoomLevel + "  keycode   " + keyCode);
        } else if (keyCode == KeyEvent.KEYCODE_POWER) {
            Log.i("in else if", "in else if   powerbutton");
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        Log.i("Camera", "onkeyup");
        // The same back chain as onBackPressed, except that the exit dialog here also gets a
        // background frame.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (prefs.getBoolean("showDemolayout", true) && demoView != null) {
                if (mainLayout != null) {
                    mainLayout.removeView(demoView);
                }
                prefsEditor.putBoolean("showDemolayout", false);
                prefsEditor.apply();
            } else if (settingsOpen) {
                if (settingsLayout != null) {
                    settingsLayout.removeAllViews();
                    if (mainLayout != null) {
                        mainLayout.removeView(settingsLayout);
                        settingsLayout = null;
                    }
                    settingsOpen = false;
                }
                Log.i("Camarea", "isSettingsClcikcef");
            } else if (getFragmentManager().findFragmentByTag("SeekBarFragmentCamera") != null) {
                if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                    Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                    fragment.deselectIcon(currentEffect);
                }
                hideSeekBar();
            } else if (getFragmentManager().findFragmentByTag("ShapeCategoryCamera") != null) {
                if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                    Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                    fragment.deselectIcon(currentEffect);
                }
                hideShapeCategory();
            } else {
                try {
                    exitDialog = new CustomAlertDialog(this, R.style.Theme_Custom_Dialog);
                    exitDialog.setCancelable(true);
                    exitDialog.setTwoButtons(true);
                    exitDialog.setCanceledOnTouchOutside(false);
                    exitDialog.setBackgroundRes(android.R.drawable.dialog_holo_light_frame);
                    exitDialog.setScreenWidth(screenWidth);
                    exitDialog.setTitleColor(getResources().getColor(R.color.SelectedColor));
                    exitDialog.setMessageColor(getResources().getColor(R.color.cameraBgColor));
                    exitDialog.setButtonColor(screenHeight);
                    String value = "";
                    try {
                        StringBuilder builder = new StringBuilder(getText(R.string.exit).length());
                        builder.append(getText(R.string.exit));
                        value = builder.toString();
                        exitDialog.setTitleText(value);
                    } catch (Exception ex) {
                        exitDialog.setTitleText("Exit");
                    }
                    exitDialog.setMessageText("Go back to the main page?");
                    exitDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_POWER) {
            Log.i("in else if", "in key up  power");
        }
        // Every key-up is reported as handled.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops orientation updates while paused. onResume enables them again.
        orientationListener.disable();
        Log.i("Camera", "onPause");
        if (settingsOpen && settingsLayout != null) {
            settingsLayout.removeAllViews();
            if (mainLayout != null) {
                mainLayout.removeView(settingsLayout);
                settingsLayout = null;
            }
            settingsOpen = false;
        }
        // All three fragments are removed and their containers emptied. onPostResume adds the
        // level-1 menu back, and the other two reopen only through their menus.
        if (getFragmentManager().findFragmentByTag("ShapeCategoryCamera") != null) {
            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("ShapeCategoryCamera")).commit();
            if (shapeParentLayout != null) {
                shapeParentLayout.removeAllViews();
            }
        }
        if (getFragmentManager().findFragmentByTag("SeekBarFragmentCamera") != null) {
            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("SeekBarFragmentCamera")).commit();
            if (seekBarContainer != null) {
                seekBarContainer.removeAllViews();
            }
        }
        if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("Level1FragmentCamera")).commit();
            if (level1Layout != null) {
                level1Layout.removeAllViews();
            }
        }
        if (exposureSeekBar != null) {
            exposureSeekBar.setVisibility(View.INVISIBLE);
            exposureSeekBar.setEnabled(false);
            exposureSeekBar.setClickable(false);
        }
        // cancel(false) lets the benchmark loop finish, but a cancelled task does not call
        // onPostExecute. The speed is therefore not stored, and the next resume's first frame
        // starts a new benchmark.
        if (benchmarkTask != null) {
            benchmarkTask.cancel(false);
            benchmarkTask = null;
        }
        // Released last, after the views that refer to the camera have been taken down.
        releaseCamera();
    }

    /**
     * Picks preview and picture sizes that the measured device speed can handle and stores them per camera facing
     */
    public void applyCameraSpeed(float speed) {
        // The demo overlay is shown on the first speed-based sizing until the user dismisses it.
        // Dismissing it stores showDemolayout as false.
        if (prefs.getBoolean("showDemolayout", true)) {
            demoView = new DemoView(this);
            demoView.setSize(screenWidth, screenHeight);
            demoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prefs.getBoolean("showDemolayout", true)) {
                        demoView.setClickable(false);
                        demoView.setEnabled(false);
                        mainLayout.removeView(demoView);
                        prefsEditor.putBoolean("showDemolayout", false);
                        prefsEditor.apply();
                    }
                }
            });
            mainLayout.addView(demoView);
        }
        cameraSpeed = speed;
        // The limit on the preview side grows with how many speed steps fit under maxFrameTime,
        // and it is multiplied by 1.5 before use.
        double maxPreviewDimension;
        // With a slow device, where even the smallest step (speed * 0.62) reaches 47, the preview
        // limit is the floor of 300.
        if (maxFrameTime <= cameraSpeed * frameTimeFactors[0]) {
            maxPreviewDimension = 300;
            prefsEditor.putFloat("maxPreviewDimension", (float) maxPreviewDimension);
            prefsEditor.apply();
        } else {
            // interpolate between the two speed steps that enclose the target
            double first = 0, second = 1, difference = 0;
            // At a speed of 10 ms, the steps 41.5 and 54.5 (i = 5) enclose 47. If no pair encloses
            // it, as on a very fast device, the loop ends with difference = 8 and the last pair,
            // and the formula below extrapolates.
            for (int i = 0; i < frameTimeFactors.length - 1; i++) {
                first = cameraSpeed * frameTimeFactors[i];
                second = cameraSpeed * frameTimeFactors[i + 1];
                if (first <= maxFrameTime && second >= maxFrameTime) {
                    difference = i;
                    break;
                } else {
                    difference = i;
                }
            }
            // Worked example at 10 ms: 300 + 500 + (47 − 41.5) × 100 / 13 ≈ 842.3. At 2 ms the
            // pair 16.7 and 20 extrapolates to 300 + 800 + 918 ≈ 2018.
            maxPreviewDimension = 300 + (difference * 100) + (maxFrameTime - first) * 100.0 / (second - first);
        }
        maxPreviewDimension *= 1.5;
        List<Camera.Size> previewList = camera.getParameters().getSupportedPreviewSizes();
        // Accepts landscape preview sizes whose width-to-height ratio lies between 1.2 and the
        // screen's height-to-width ratio plus 0.025. On a 1920 × 1080 screen that is up to 1.803,
        // so 1280 × 720 (1.778) is accepted and 2160 × 1080 (2.0) is not.
        double previewAspectMax = (screenHeight * 1.0) / (screenWidth) + 0.025;
        double previewAspectWidth = 0, previewAspectHeight = 0;
        for (int i = 0; i < previewList.size(); i++) {
            double previewRatio = previewList.get(i).width * 1.0 / (previewList.get(i).height * 1.0);
            Log.i("preview", "previw  " + previewList.get(i).width + "  " + previewList.get(i).height);
            if (previewRatio >= 1.2 && previewRatio <= previewAspectMax) {
                // With a limit of 1263.5, the area cap is about 1.6 million pixels. 1280 × 720
                // fits and 1920 × 1080 does not, and the largest area that fits wins.
                if (previewList.get(i).width * previewList.get(i).height <= maxPreviewDimension * maxPreviewDimension) {
                    if (previewList.get(i).width * previewList.get(i).height > previewAspectWidth * previewAspectHeight) {
                        previewAspectWidth = previewList.get(i).width;
                        previewAspectHeight = previewList.get(i).height;
                    }
                }
            }
        }
        previewWidth = (int) previewAspectWidth;
        previewHeight = (int) previewAspectHeight;
        // Fallbacks when nothing fits, each running only if the step before found nothing: the
        // smallest size in the ratio range, then the largest landscape size under the area cap,
        // then the smallest landscape size.
        if (previewWidth == 0 || previewHeight == 0) {
            // 10000 × 10000 is the starting area to beat, so any listed size smaller than that can
            // be picked as the smallest.
            double smallestWidth = 10000, smallestHeight = 10000;
            for (int i = 0; i < previewList.size(); i++) {
                double previewRatio = (previewList.get(i).width * 1.0) / (previewList.get(i).height * 1.0);
                if (previewRatio >= 1.2 && previewRatio <= previewAspectMax) {
                    if (previewList.get(i).width * previewList.get(i).height < smallestWidth * smallestHeight) {
                        previewAspectWidth = previewList.get(i).width;
                        previewAspectHeight = previewList.get(i).height;
                        smallestWidth = previewAspectWidth;
                        smallestHeight = previewAspectHeight;
                    }
                }
            }
        }
        previewWidth = (int) previewAspectWidth;
        previewHeight = (int) previewAspectHeight;
        // The ratio range is dropped here, and any size with width ≥ height is accepted.
        if (previewWidth == 0 || previewHeight == 0) {
            for (int i = 0; i < previewList.size(); i++) {
                if (previewList.get(i).width >= previewList.get(i).height) {
                    if (previewList.get(i).width * previewList.get(i).height <= maxPreviewDimension * maxPreviewDimension) {
                        if (previewList.get(i).width * previewList.get(i).height > previewAspectWidth * previewAspectHeight) {
                            previewAspectWidth = previewList.get(i).width;
                            previewAspectHeight = previewList.get(i).height;
                        }
                    }
                }
            }
        }
        previewWidth = (int) previewAspectWidth;
        previewHeight = (int) previewAspectHeight;
        if (previewWidth == 0 || previewHeight == 0) {
            double smallestWidth = 10000, smallestHeight = 10000;
            for (int i = 0; i < previewList.size(); i++) {
                if (previewList.get(i).width >= previewList.get(i).height) {
                    if (previewList.get(i).width * previewList.get(i).height < smallestWidth * smallestHeight) {
                        previewAspectWidth = previewList.get(i).width;
                        previewAspectHeight = previewList.get(i).height;
                        smallestWidth = previewAspectWidth;
                        smallestHeight = previewAspectHeight;
                    }
                }
            }
        }
        previewWidth = (int) previewAspectWidth;
        previewHeight = (int) previewAspectHeight;
        previewList.clear();
        List<Camera.Size> pictureSizeList = camera.getParameters().getSupportedPictureSizes();
        // The picture must be no wider in ratio than the chosen preview. Among those, the widest
        // inside AppConfig's open width bounds wins.
        double pictureRatio = (previewWidth * 1.0) / (previewHeight * 1.0);
        previewAspectWidth = previewAspectHeight = 0;
        pictureWidth = pictureHeight = 0;
        for (int i = 0; i < pictureSizeList.size(); i++) {
            Log.i("picture", "pictureSizeList   " + pictureSizeList.get(i).width + "   " + pictureSizeList.get(i).height);
            if ((pictureSizeList.get(i).width * 1.0) / (pictureSizeList.get(i).height * 1.0) <= pictureRatio) {
                if (pictureSizeList.get(i).width > AppConfig.minPictureWidth && pictureSizeList.get(i).width < AppConfig.maxPictureWidth && pictureSizeList.get(i).width > pictureWidth) {
                    pictureWidth = pictureSizeList.get(i).width;
                    pictureHeight = pictureSizeList.get(i).height;
                }
            }
        }
        // If no picture size passes, the largest area is used. Because the test uses ≥, a later
        // size with equal area replaces an earlier one.
        if (pictureWidth == 0 || pictureHeight == 0) {
            for (int i = 0; i < pictureSizeList.size(); i++) {
                if (pictureSizeList.get(i).width * pictureSizeList.get(i).height >= previewAspectWidth * previewAspectHeight) {
                    previewAspectWidth = pictureSizeList.get(i).width;
                    previewAspectHeight = pictureSizeList.get(i).height;
                }
            }
            pictureWidth = (int) previewAspectWidth;
            pictureHeight = (int) previewAspectHeight;
        }
        // The surface fills the screen width, and its height is the preview ratio times that
        // width. For example, 1280 × 720 on a 1080-wide screen gives 1080 × 1920.
        double previewAspect = (previewWidth * 1.0) / previewHeight;
        surfaceWidth = screenWidth;
        surfaceHeight = (int) (previewAspect * surfaceWidth);
        // All six values are stored with the facing appended, so the back and front cameras keep
        // separate sizes, which restorePreviewSettings reads.
        prefsEditor.putInt("previewWidth" + cameraFacing, previewWidth);
        prefsEditor.putInt("previewHeight" + cameraFacing, previewHeight);
        prefsEditor.putInt("pictureWidth" + cameraFacing, pictureWidth);
        prefsEditor.putInt("pictureHeight" + cameraFacing, pictureHeight);
        prefsEditor.putInt("surfaceWidth" + cameraFacing, surfaceWidth);
        prefsEditor.putInt("surfaceHeight" + cameraFacing, surfaceHeight);
        prefsEditor.apply();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        parameters.setPictureSize(pictureWidth, pictureHeight);
        camera.setParameters(parameters);
    }

    /**
     * Measures the device speed, stores it and restarts the camera with it
     */
    public void runBenchmark() {
        // The 150 filter passes run off the UI thread. A pause cancels the result, and the next
        // resume's first frame measures again.
        benchmarkTask = new AsyncTask<Void, Void, Float>() {
            // Runs off the UI thread with a 400-pixel square, while the camera is already
            // released.
            @Override
            protected Float doInBackground(Void... params) {
                return benchmarkFilter(400);
            }

            @Override
            protected void onPostExecute(Float speed) {
                // Runs on the UI thread. Once the speed is stored, the camera is released and
                // onResume reopens it, and restorePreviewSettings now finds a speed but no sizes,
                // so it calls applyCameraSpeed. effectName's alpha is then set to 0, hiding the
                // "Initializing ..." text.
                benchmarkTask = null;
                cameraSpeed = speed;
                prefsEditor.putFloat("CameraSpeedValue", cameraSpeed);
                prefsEditor.apply();
                releaseCamera();
                savedRotation = -100000;
                savedScale = -1;
                savedTranslateX = -100000;
                savedTranslateY = -100000;
                onResume();
                if (effectName != null) {
                    effectName.setAlpha(0.0F);
                }
            }
        }.execute();
    }

    /**
     * Does nothing when the camera lacks zoom. Levels above the camera's maximum are applied as
     * the maximum.
     */
    void applyZoom() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                if (zoomLevel >= 0) {
                    if (zoomLevel <= maxZoom) {
                        parameters.setZoom(zoomLevel);
                    } else {
                        parameters.setZoom(maxZoom);
                    }
                    camera.setParameters(parameters);

                }
            }

        }
    }

    /**
     * The fragment is removed only when the slide-out animation ends, so the animation plays on
     * the visible content first.
     */
    void hideShapeCategory() {
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_down);
        slideDownAnimation.setDuration(150);
        if (shapeParentLayout != null) {
            shapeParentLayout.startAnimation(slideDownAnimation);
        }
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (getFragmentManager().findFragmentByTag("ShapeCategoryCamera") != null) {
                        getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("ShapeCategoryCamera")).commit();
                    }
                    if (shapeParentLayout != null) {
                        shapeParentLayout.removeAllViews();
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Removes the seek bar fragment when its animation ends. blurReady is set to true whether or
     * not the removal throws.
     */
    void hideSeekBar() {
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_seek_bottom);
        slideDownAnimation.setDuration(100);
        slideDownAnimation.setInterpolator(new AnticipateInterpolator());
        if (seekBarContainer != null) {
            seekBarContainer.startAnimation(slideDownAnimation);
        }
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (getFragmentManager().findFragmentByTag("SeekBarFragmentCamera") != null) {
                        getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("SeekBarFragmentCamera")).commit();
                    }
                    if (seekBarContainer != null) {
                        seekBarContainer.removeAllViews();
                    }
                    blurReady = true;
                } catch (Exception er) {
                    blurReady = true;
                    er.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Adds the level-1 menu back after onPause removed it, unless it is still present.
     */
    @Override
    protected void onPostResume() {
        Log.i("Camera", "onPostResume");
        if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") == null) {
            getFragmentManager().beginTransaction().replace(R.id.level1FragmentCamera, new Level1Fragment(), "Level1FragmentCamera").commit();
        }
        super.onPostResume();
    }

    /**
     * Each picture gets a new SaveImageTask, whose constructor replaces the progress dialog.
     * startPreview restarts the stream that takePicture stopped, but frames stay unprocessed until
     * finishSave sets previewing again.
     */
    class PictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            saveTask = new SaveImageTask();
            saveTask.execute(new byte[][] { data });
            camera.startPreview();
        }
    }

    /**
     * Cycles filterMode through 1, 2, 3, 4 and back to 1. The frame runnable converts modes 2 and
     * 4 to gray and modes 1 and 3 to RGB, with a mix of both for the Gaussian path.
     */
    class ModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            modeIndex++;
            modeIndex = modeIndex % 4;
            filterMode = modeIndex + 1;
            if (filterMode == 1) {
                modeButton.setImageResource(R.drawable.mode1);
            } else if (filterMode == 2) {
                modeButton.setImageResource(R.drawable.mode2);
            } else if (filterMode == 3) {
                modeButton.setImageResource(R.drawable.mode3);
            } else if (filterMode == 4) {
                modeButton.setImageResource(R.drawable.mode4);
            }
            Log.i("CameraActivity", "value of mode " + filterMode);
        }
    }

    /**
     * A non-null callback is passed to takePicture, but nothing happens at the shutter moment.
     */
    class ShutterCallback implements Camera.ShutterCallback {
        @Override
        public void onShutter() {
        }
    }

    /**
     * Setting a click listener makes the seek bar container clickable, so taps on it are consumed
     * here and do nothing.
     */
    class ViewerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Posted to the main thread by onPreviewFrame, so the benchmark task is created and started
     * from the UI thread.
     */
    class ViewerRunnable implements Runnable {
        @Override
        public void run() {
            runBenchmark();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enabled before the camera opens, so deviceOrientation is current by the time a linear
        // blur is set up.
        orientationListener.enable();
        Log.i("Camera", "onResume");
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        AppConfig.screenWidth = metrics.widthPixels;
        AppConfig.screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // prefs is set in onCreate. previewOn decides whether finishSave opens the preview screen
        // or only scans the file.
        if (prefs != null) {
            previewOn = prefs.getBoolean("PREVIEW_ON", true);
        }
        // The HD flag in this activity's preferences is copied from the other preferences file on
        // every resume.
        SharedPreferences saveVideoPref = getSharedPreferences("Shared_pref_online", Context.MODE_PRIVATE);
        Boolean hdPurchase = saveVideoPref.getBoolean("saveHdImage", false);
        if (hdPurchase) {
            hdPurchased = true;
            prefsEditor.putBoolean("HD_IMAGE_PURCHASED", true).apply();
        } else {
            hdPurchased = false;
            prefsEditor.putBoolean("HD_IMAGE_PURCHASED", false).apply();
        }
        // A reopened camera starts unzoomed, so the counter starts at 0 again.
        zoomLevel = 0;
        try {
            // Creating a Mat fails with UnsatisfiedLinkError when the native libraries are not
            // loaded. In that case, the same two loads as the static block are tried again.
            new Mat();
        } catch (java.lang.UnsatisfiedLinkError ex) {
            Log.i("Library udd gyi", "Library udd gyi");
            if (org.opencv.android.OpenCVLoader.initDebug()) {
                try {
                    System.loadLibrary("EditFilters");
                    Log.i("", "Successfully Loaded Libraries");
                } catch (Exception ix) {
                    Log.i("load bhi nai hui library", "load bhi nai hui library");
                    ix.printStackTrace();
                    ex.printStackTrace();
                }
            }
        }
        try {
            // openCamera shows an alert and rethrows when opening fails. The catch below then logs
            // the error and leaves the screen without a preview.
            camera = openCamera();
            if (restorePreviewSettings()) {
                startPreview();
                // Reallocated for the current preview size in NV21 layout. For example, 1280 × 720
                // needs 1080 rows of 1280 single-byte columns.
                if (previewMat != null) {
                    previewMat.release();
                }
                previewMat = new Mat(previewHeight + (previewHeight / 2), previewWidth, org.opencv.core.CvType.CV_8UC1);
                // the positioning for the blur and preview
                double paddingTopBar = (topBarRatio * screenWidth) + (11.0F * getResources().getDisplayMetrics().density);
                // On a 1080-wide screen at density 3, the top padding is 108 + 33 = 141 and the
                // bottom padding is 118.8. A 1080 × 1440 surface on a 1920-pixel screen then gets
                // offsetY = (1920 − 141 − 118.8 − 1440) / 2 + 118.8 ≈ 228.9.
                double paddingBottom = bottomBarRatio * screenWidth;
                double offsetX = (screenWidth - surfaceWidth) / 2.0;
                double offsetY = 0;
                if (surfaceHeight < screenHeight - paddingTopBar - paddingBottom) {
                    offsetY = (screenHeight - paddingTopBar - paddingBottom - surfaceHeight) / 2.0;
                    offsetY += paddingBottom;
                }
                // The same parameters are shared by effectView and blurView, so the filtered image
                // and the overlay line up pixel for pixel.
                FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight, Gravity.NO_GRAVITY);
                surfaceParams.setMargins((int) (offsetX), (int) (offsetY), 0, 0);
                // Fresh views are built on every resume, because releaseCamera and the camera
                // switch release or drop the previous ones.
                effectView = new MatrixImageView(getApplicationContext());
                effectView.setLayoutParams(surfaceParams);
                blurView = new PathOverlayView(getApplicationContext());
                blurView.init(effectView, surfaceWidth, surfaceHeight, previewWidth, previewHeight, CameraActivity.this);
                blurView.updateTransform(previewWidth, previewHeight, surfaceWidth, surfaceHeight, cameraFacing);
                Log.i("Camera", "blur type and amount " + blurTag + "  " + blurAmountValue + " rep " + blurStrengthValue);
                // Replays the saved effect state: shape, blur type and values, overlay and stroke
                // settings, and the transform. Values still at their sentinels mean nothing was
                // chosen.
                blurView.configure(this, shapeType, blurTag, blurAmountValue, blurStrengthValue, overlayValue, colorOverlayDefault, strokeWidthValue, strokeAlphaValue, strokeColorDefault, savedRotation, savedScale, savedTranslateX, savedTranslateY);
                blurView.setLayoutParams(surfaceParams);
                cameraPreview = new CameraPreview(this, camera, this);
                // The camera surface is laid out at 1 × 1 pixel. What shows on screen is
                // effectView and blurView, which the frame runnable feeds from processed frames.
                cameraPreview.setLayoutParams(new FrameLayout.LayoutParams(1, 1, Gravity.CENTER));
                previewFrame = new FrameLayout(getApplicationContext());
                FrameLayout.LayoutParams cameraParams = new FrameLayout.LayoutParams(screenWidth, screenHeight, Gravity.TOP);
                cameraParams.setMargins(0, 0, 0, 0);
                previewFrame.setLayoutParams(cameraParams);
                surfaceContainer.addView(previewFrame);
                // Views added later draw on top, so the overlay sits over the filtered image,
                // which sits over the camera surface.
                previewFrame.addView(cameraPreview);
                previewFrame.addView(effectView);
                previewFrame.addView(blurView);
                // Frame processing resumes only after the whole view stack exists for the new
                // camera.
                switchingCamera = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Teardown order: stop frames, detach the preview, release or drop the views and the native
     * blur, recycle the bitmap, empty the containers, and release the camera last. The camera
     * switch in onClick repeats the same steps.
     */
    public void releaseCamera() {
        if (exposureSeekBar != null) {
            exposureSeekBar.setVisibility(View.INVISIBLE);
            exposureSeekBar.setEnabled(false);
            exposureSeekBar.setClickable(false);
        }
        if (camera == null)
            return;
        camera.stopPreview();
        if (previewMatCache != null) {
            previewMatCache.release();
            previewMatCache = null;
        }
        camera.setPreviewCallback(null);
        if (cameraPreview != null) {
            cameraPreview.activity = null;
            cameraPreview.camera = null;
        }
        cameraPreview = null;
        // The overlay view is kept while a save is running, because SaveImageTask renders into the
        // picture with it. finishSave releases it later if it is no longer the live view.
        if (blurView != null && saveTask == null)
            blurView.release();
        if (effectView != null)
            effectView.clear();
        blurView = null;
        effectView = null;
        if (blurFilter != null) {
            blurFilter.destroy();
            blurFilter = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (previewFrame != null) {
            previewFrame.removeAllViews();
        }
        if (surfaceContainer != null) {
            surfaceContainer.removeAllViews();
        }
        previewFrame = null;
        camera.release();
        camera = null;
        if (cameraPreview != null)
            cameraPreview.camera = null;
    }

    /**
     * The camera-error dialog's OK button only dismisses it.
     */
    class DialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    /**
     * Opens the first camera that reports front facing and stores the facing in preferences. It
     * returns null if no camera faces front, in which case cameraId ends equal to the camera
     * count.
     */
    public Camera openFrontCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int camerasCount = Camera.getNumberOfCameras();
        if (camerasCount > 1) {
            switchCameraButton.setClickable(true);
            switchCameraButton.setEnabled(true);
            switchCameraButton.setVisibility(View.VISIBLE);
            switchCameraButton.setOnClickListener(this);
            cameraCount = 2;
        }
        Camera cam = null;
        // The loop variable is the cameraId field itself, so after a match it holds the index that
        // the orientation listener and SaveImageTask query.
        for (cameraId = 0; cameraId < camerasCount; cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cam = Camera.open(cameraId);
                cameraFacing = "front";
                prefsEditor.putString("Camera_Facing", cameraFacing);
                prefsEditor.apply();
                break;
            }
        }
        return cam;
    }

    /**
     * Same as openFrontCamera, but matching the back-facing camera and storing "back".
     */
    public Camera openBackCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int camerasCount = Camera.getNumberOfCameras();
        if (camerasCount > 1) {
            switchCameraButton.setClickable(true);
            switchCameraButton.setEnabled(true);
            switchCameraButton.setVisibility(View.VISIBLE);
            switchCameraButton.setOnClickListener(this);
            cameraCount = 2;
        }
        Camera cam = null;
        for (cameraId = 0; cameraId < camerasCount; cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cam = Camera.open(cameraId);
                cameraFacing = "back";
                prefsEditor.putString("Camera_Facing", cameraFacing);
                prefsEditor.apply();
                break;
            }
        }
        return cam;
    }

    /**
     * On first launch, with no facing chosen, the back camera is tried and the front camera is the
     * fallback. The exposure controller is paired with whichever one opened.
     */
    public Camera openCamera() {

        try {
            Camera cam = null;
            if (cameraFacing == null) {
                cam = openBackCamera();
                activeExposureController = backExposureController;
                if (cam == null) {
                    cam = openFrontCamera();
                    activeExposureController = frontExposureController;
                }
            } else if (cameraFacing.equals("back")) {
                cam = openBackCamera();
                activeExposureController = backExposureController;
            } else if (cameraFacing.equals("front")) {
                cam = openFrontCamera();
                activeExposureController = frontExposureController;
            }
            return cam;
        } catch (Exception ex) {
            // The alert is shown before rethrowing, so the user sees why the preview is empty
            // after onResume catches the exception.
            new AlertDialog.Builder(this).setTitle("Unable to launch Camera").setMessage("Camera already in use somewhere. You'll have to comeback later!").setPositiveButton("OK", new DialogClickListener()).setIcon(android.R.drawable.ic_dialog_alert).show();
            throw new RuntimeException(ex);
        }

    }

    /**
     * Runs for every preview frame. While no speed has been measured (cameraSpeed is 0), the
     * camera is released and the benchmark is posted to the main thread, which starts it on a
     * worker. Otherwise only the newest buffer is kept, and frames that arrive while frameBusy is
     * set, or while capture has cleared previewing, are dropped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // The camera is released inside its own callback, so the benchmark can run without
        // competing with preview frames, and onPostExecute reopens it.
        if (cameraSpeed == 0) {
            // no speed measured yet: free the camera and run the benchmark
            if (this.camera != null) {
                this.camera.setPreviewCallback(null);
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
            new Handler(Looper.getMainLooper()).post(benchmarkRunnable);

        } else if (frameBusy == false && cameraPreview.previewing == true) {
            // Only the latest buffer is kept. The runnable reads latestFrame when it runs, so it
            // processes the newest frame even if several arrived since the post.
            latestFrame = data;
            uiHandler.post(frameRunnable);
        }

    }

    class PreviewFrameRunnable implements Runnable {
        @Override
        public void run() {
            // Set first, so that onPreviewFrame drops frames until this run ends.
            frameBusy = true;
            long startTime = System.currentTimeMillis(), elapsed;
            try {
                if (!switchingCamera && blurView != null) {
                    // Copies the NV21 bytes into previewMat, which onResume sized for the current
                    // preview dimensions.
                    previewMat.put(0, 0, latestFrame);
                    blurView.blurMode = filterMode;
                    // With no blur chosen, the frame is converted to gray or RGB according to
                    // filterMode and handed to the overlay view without the blur flag.
                    if (blurView.filterName == null) {// normal filter
                        if (previewMatCache == null)
                            previewMatCache = new Mat();
                        // effectView's reference is cleared before the bitmap is recycled, so the
                        // view never holds a recycled bitmap.
                        if (previewBitmap != null) {
                            if (effectView != null)
                                effectView.bitmap = null;
                            previewBitmap.recycle();
                            previewBitmap = null;
                        }
                        if (filterMode == 4 || filterMode == 2) {
                            Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2GRAY_NV21);
                        } else {
                            Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2RGB_NV21);
                        }
                        blurView.setSourceImage(previewMatCache, false);
                    } else if (blurView.filterName.contains("Radial") || blurView.filterName.contains("Zoom") || blurView.filterName.contains("Linear")) {
                        // Radial, zoom and linear blurs use the native filter, which is built on
                        // first use through applyBlur. It then reports to blurView through its
                        // callback field, and its result bitmap goes to effectView.
                        if (blurFilter == null) {
                            applyBlur(blurView.filterName, blurView.blurAmount, blurView.blurQuality);
                        }
                        blurFilter.callback = blurView;
                        // The display matrix is recomputed on every frame, because the quality and
                        // the facing change how the filter's output maps onto the surface.
                        effectView.computeMatrix(previewWidth, previewHeight, surfaceWidth, surfaceHeight, cameraFacing, blurView.filterName, blurView.blurQuality);
                        // The native path reads previewMat directly, so the conversion cache is
                        // released here to free its memory.
                        if (previewMatCache != null) {
                            previewMatCache.release();
                            previewMatCache = null;
                        }
                        if (previewBitmap != null) {
                            if (effectView != null)
                                effectView.bitmap = null;
                            previewBitmap.recycle();
                            previewBitmap = null;
                        }
                        blurFilter.mode = filterMode;
                        blurView.blurMode = filterMode;
                        Bitmap bitmap = (Bitmap) blurFilter.filterLive(previewMat);
                        if (bitmap != null && effectView != null) {
                            effectView.setBitmap(bitmap);
                        }
                    } else if (blurView.filterName.contains("Gaussian") == true) {
                        // Gaussian path: the overlay receives a sharp conversion, and effectView
                        // shows a downscaled, blurred copy. An amount of 50 gives an intensity of
                        // 37.5.
                        if (previewMatCache == null)
                            previewMatCache = new Mat();
                        double intensity = (blurView.blurAmount / 100.0) * 75.0;
                        if (intensity > 0) {
                            // Mode 1 gives RGB for both images, and mode 4 gives gray for both.
                            // Mode 2 sends gray to the overlay but blurs RGB, and mode 3 does the
                            // reverse, so the shape and its surroundings can differ in colour.
                            if (filterMode == 1) {
                                Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2RGB_NV21);
                                blurView.setSourceImage(previewMatCache, true);

                            } else if (filterMode == 2) {
                                Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2GRAY_NV21);
                                blurView.setSourceImage(previewMatCache, true);
                                Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2RGB_NV21);
                            } else if (filterMode == 3) {
                                Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2RGB_NV21);
                                blurView.setSourceImage(previewMatCache, true);
                                Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2GRAY_NV21);

                            } else if (filterMode == 4) {
                                Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2GRAY_NV21);
                                blurView.setSourceImage(previewMatCache, true);

                            }
                            blurView.blurMode = filterMode;
                            effectView.computeMatrix(previewWidth, previewHeight, surfaceWidth, surfaceHeight, cameraFacing, blurView.filterName, 0);
                            // smallWidth and smallHeight are a third of the cache matrix's width
                            // and height, and the matrix is resized to them before blurring,
                            // which cuts the work per frame.
                            int smallWidth = previewMatCache.width() / 3, smallHeight = previewMatCache.height() / 3;
                            // kernel size relative to the downscaled frame, kept odd
                            int kernelWidth = (int) (smallWidth / 500.0 * intensity);
                            // For a 1280 × 720 frame the cache becomes 426 × 240. At intensity
                            // 37.5 the kernel is 31 by 18, and the height is then made odd, giving
                            // 19.
                            int kernelHeight = (int) (smallHeight / 500.0 * intensity);
                            Imgproc.resize(previewMatCache, previewMatCache, new org.opencv.core.Size(smallWidth, smallHeight));
                            // OpenCV's Gaussian blur needs odd kernel sizes, so even values are
                            // raised by 1. A very low intensity gives 0, which becomes a 1 × 1
                            // kernel.
                            if (kernelWidth % 2 == 0) {
                                kernelWidth += 1;
                            }
                            // Each sigma is the kernel side divided by 15 and multiplied by 3.5.
                            // For example, 31 gives about 7.23 and 19 gives about 4.43.
                            float sigmaX = ((kernelWidth) / 15.0f) * 3.5f;
                            if (kernelHeight % 2 == 0) {
                                kernelHeight += 1;
                            }
                            Imgproc.GaussianBlur(previewMatCache, previewMatCache, new org.opencv.core.Size(kernelWidth, kernelHeight), sigmaX, ((kernelHeight) / 15.0f) * 3.5f);
                            // The bitmap is reused while it exists. The other paths and
                            // releaseCamera recycle it, and it is then created again at the
                            // cache's downscaled size.
                            if (previewBitmap == null) {
                                previewBitmap = Bitmap.createBitmap(previewMatCache.width(), previewMatCache.height(), Bitmap.Config.ARGB_8888);
                            }
                            Utils.matToBitmap(previewMatCache, previewBitmap);
                            if (effectView != null) {
                                effectView.setBitmap(previewBitmap);
                            }
                        } else {
                            // At an amount of 0, the frame is handled the same way as with no
                            // blur: it is converted and handed to the overlay without the blur
                            // flag.
                            if (filterMode == 4 || filterMode == 2) {
                                Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2GRAY_NV21);
                            } else {
                                Imgproc.cvtColor(previewMat, previewMatCache, Imgproc.COLOR_YUV2RGB_NV21);
                            }
                            blurView.setSourceImage(previewMatCache, false);
                        }
                    }
                }
            } catch (org.opencv.core.CvException ex) {
                // OpenCV and filter errors are only logged, so that frame is skipped and frameBusy
                // is still cleared below.
                ex.printStackTrace();
            } catch (FilterException ex) {
                ex.printStackTrace();
            }
            // Cleared so the next preview frame can be posted. The frame count and total time
            // accumulate after each run.
            frameBusy = false;
            elapsed = System.currentTimeMillis() - startTime;
            frameCount++;
            totalFrameTime += elapsed;
        }

    }

    /**
     * Writes the captured picture to disk, then re-reads it, crops it to the preview surface's
     * aspect ratio, rotates it, lets the overlay view render its effect onto it, and overwrites the
     * same file. Constructing the task replaces the shared progressDialog, so a new task must be
     * created for each capture.
     */
    class SaveImageTask extends AsyncTask {
        /**
         * The path of the saved file, read by finishSave on the UI thread after the background
         * work ends.
         */
        String savedPath = null;
        /**
         * Set when any step of the save throws. finishSave then shows an error toast instead of
         * opening the preview.
         */
        boolean failed = false;
        // Taken at capture on the UI thread, so that a pause, which releases the camera and drops
        // the overlay view, does not take them from the save.
        int pictureFormat = camera.getParameters().getPictureFormat();
        PathOverlayView overlayView = blurView;

        /**
         * Runs on the UI thread when PictureCallback creates the task, and replaces the shared
         * progressDialog.
         */
        SaveImageTask() {
            progressDialog = new LoadingDialog(CameraActivity.this);
        }

        protected String saveImageInBackground(byte[]... data) {
            try {
                // Tries a "BlurCamera" folder on external storage first. If it cannot be created,
                // the public Pictures folder is next, then DCIM, then the storage root.
                File picturesDirectory = new File(Environment.getExternalStorageDirectory(), "BlurCamera");
                if (!picturesDirectory.exists()) {
                    if (!picturesDirectory.mkdirs()) {
                        Log.i("CAMERA ACTIVITY", "failed to create directory");
                        picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        if (!picturesDirectory.exists()) {
                            if (!picturesDirectory.mkdirs()) {
                                picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                                if (!picturesDirectory.exists()) {
                                    if (!picturesDirectory.mkdirs()) {
                                        picturesDirectory = new File(Environment.getExternalStorageDirectory().getPath());
                                    }
                                }
                            }

                        }
                    } else {
                        picturesDirectory = new File(Environment.getExternalStorageDirectory(), "BlurCamera");
                        if (!picturesDirectory.exists()) {
                            picturesDirectory.mkdirs();
                        }
                    }
                } else {
                    picturesDirectory = new File(Environment.getExternalStorageDirectory(), "BlurCamera");
                    if (!picturesDirectory.exists()) {
                        picturesDirectory.mkdirs();
                    }
                }
                // Names carry a timestamp with one-second resolution, so two captures within the
                // same second would share a path.
                savedPath = picturesDirectory.getPath() + File.separator + "BlurCamera" + '_' + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                File savedFile = new File(savedPath);
                // JPEG data is written as it is. NV21 and other formats (treated as YUY2) are
                // first compressed to JPEG at quality 100, using the configured picture size.
                if (pictureFormat == ImageFormat.JPEG) {
                    FileOutputStream fOut = new FileOutputStream(savedFile.getPath());
                    fOut.write(data[0]);
                    fOut.flush();
                    fOut.close();
                } else {
                    YuvImage image;
                    if (pictureFormat == ImageFormat.NV21) {
                        image = new YuvImage(data[0], ImageFormat.NV21, pictureWidth, pictureHeight, null);
                    } else {
                        image = new YuvImage(data[0], ImageFormat.YUY2, pictureWidth, pictureHeight, null);
                    }
                    Rect rect = new Rect(0, 0, pictureWidth, pictureHeight);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    image.compressToJpeg(rect, 100, baos);
                    FileOutputStream fOut = new FileOutputStream(savedFile.getPath());
                    fOut.write(baos.toByteArray());
                    fOut.flush();
                    fOut.close();
                }
                // The added 0 terms leave both branches equal to the sensor orientation modulo
                // 360. For example, a back camera mounted at 90 gives rot = 90.
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                int rot;
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    rot = (info.orientation + 0 + 360) % 360;
                } else {
                    rot = (info.orientation + 0) % 360;
                }
                // A bounds-only decode reads the stored dimensions without allocating pixels.
                // These dimensions drive the crop sizing.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(savedPath, options);
                double widthPicture = options.outWidth, heightPicture = options.outHeight;
                // Free heap is the maximum minus what is in use, times 0.95, divided by 8 bytes
                // per pixel, and its square root is a square side. For example, 200 MB free gives
                // sqrt(23.75 million) ≈ 4873, which AppConfig.maxImageDimension may lower.
                double maxDimension = Math.sqrt((int) ((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory()) * 0.95) / 8.0);
                Log.i("save bitamp ", "maxDimen ==== " + maxDimension + "     actual " + widthPicture + "  " + heightPicture);
                Log.i("dimes ", "prw prh piw pih suw suh scrw scrh" + cameraFacing + "  " + previewWidth + "  " + previewHeight + "  " + pictureWidth + "  " + pictureHeight + "  " + surfaceWidth + "  " + surfaceHeight + "  " + screenWidth + "  " + screenHeight);
                // Reads the file back as a BGR matrix to be cropped and rotated.
                Mat resultMat = Imgcodecs.imread(savedPath);
                if (maxDimension > AppConfig.maxImageDimension) {
                    maxDimension = AppConfig.maxImageDimension;
                }
                // surfaceRatio is the surface's height-to-width ratio, for example 1440 / 1080 =
                // 1.333. cropWidth and fitHeight are chosen so that their product is about
                // maxDimension squared, at that ratio.
                double surfaceRatio = 1.0 * (surfaceHeight) / (surfaceWidth * 1.0);
                // With maxDimension 3000 and ratio 1.333, cropWidth = sqrt(9,000,000 × 1.333) ≈
                // 3464 and fitHeight ≈ 2598, whose product is about 9 million.
                int cropWidth = (int) Math.sqrt(maxDimension * maxDimension * surfaceRatio);
                int fitHeight = (int) (cropWidth / surfaceRatio);
                int cropHeight;
                // If the picture is relatively narrower than the surface, its width is the limit:
                // cropWidth is clamped to pictureWidth, or the image is scaled down to cropWidth
                // wide. Otherwise its height is the limit, and the same applies with fitHeight.
                if (surfaceRatio >= widthPicture / heightPicture) {
                    // For a 4000 × 3000 picture and a surface ratio of 1.777: 3464 < 4000, so the
                    // image is scaled to 3464 × 2598 and cropHeight = 3464 / 1.777 ≈ 1949.
                    if (cropWidth >= pictureWidth) {
                        cropWidth = pictureWidth;
                        cropHeight = (int) (cropWidth / surfaceRatio);
                    } else {
                        cropHeight = (int) (cropWidth / surfaceRatio);
                        Imgproc.resize(resultMat, resultMat, new org.opencv.core.Size(cropWidth, (int) (cropWidth / widthPicture * heightPicture)));
                    }
                } else if (fitHeight >= pictureHeight) {
                    // The height-limited case: the crop takes the picture's full height, and the
                    // width follows the surface ratio.
                    cropHeight = pictureHeight;
                    cropWidth = (int) (cropHeight * surfaceRatio);
                    Log.i("kohli1 ", fitHeight + "  " + cropHeight + "  " + cropWidth);
                } else {
                    // Scales the picture so that its height equals fitHeight, then takes a crop
                    // that wide at the surface ratio.
                    cropWidth = (int) (surfaceRatio * fitHeight);
                    Imgproc.resize(resultMat, resultMat, new org.opencv.core.Size((int) (widthPicture * (fitHeight / heightPicture)), fitHeight));
                    Log.i("kohli 2", fitHeight + "  " + fitHeight + "  " + cropWidth + "  " + resultMat.width() + "  " + resultMat.height());
                    cropHeight = fitHeight;
                }
                double bitMapWidth = resultMat.width(), bitMapHeight = resultMat.height();
                // Odd crop sides are lowered by 1. For example, 1949 becomes 1948.
                if (cropWidth % 2 == 1) {
                    cropWidth = cropWidth - 1;
                }
                if (cropHeight % 2 == 1) {
                    cropHeight = cropHeight - 1;
                }
                // centre crop to the aspect ratio of the preview surface
                org.opencv.core.Rect cropRect = new org.opencv.core.Rect((int) ((bitMapWidth - cropWidth) / 2.0), (int) ((bitMapHeight - cropHeight) / 2.0), cropWidth, cropHeight);
                // A centred crop: in the example, x = 0 and y = (2598 − 1948) / 2 = 325. It is
                // cloned so that the full matrix can be released.
                Mat croppedMat = resultMat.submat(cropRect).clone();
                resultMat.release();
                // Transposing and then flipping around the vertical axis turns the image 90°
                // clockwise. 180 does this twice, and 270 flips around the horizontal axis
                // instead, turning it 90° anticlockwise.
                if (rot == 90) {
                    Core.flip(croppedMat.t(), croppedMat, 1);
                } else if (rot == 180) {
                    Core.flip(croppedMat.t(), croppedMat, 1);
                    Core.flip(croppedMat.t(), croppedMat, 1);
                } else if (rot == 270) {
                    Core.flip(croppedMat.t(), croppedMat, 0);
                }
                // Front-camera pictures are also flipped left to right after the rotation.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Core.flip(croppedMat, croppedMat, 1);
                }
                // Swapped to RGB because render works in that channel order. It is swapped back
                // before writing.
                Imgproc.cvtColor(croppedMat, croppedMat, Imgproc.COLOR_BGR2RGB);
                // The overlay is drawn after the sensor rotation but before the device rotation.
                overlayView.render(croppedMat);
                // 360 minus the frozen orientation: 0 gives 360, which matches no branch and
                // leaves the image unrotated, 90 gives 270, and 270 gives 90.
                int newAnchor = (360 - deviceOrientation);
                Log.i("rot ==", "rot == " + newAnchor);
                if (newAnchor == 90) {
                    Core.flip(croppedMat.t(), croppedMat, 1);
                } else if (newAnchor == 180) {
                    Core.flip(croppedMat.t(), croppedMat, 1);
                    Core.flip(croppedMat.t(), croppedMat, 1);
                } else if (newAnchor == 270) {
                    Core.flip(croppedMat.t(), croppedMat, 0);
                }

                // render hands back RGB, and imwrite takes BGR.
                Imgproc.cvtColor(croppedMat, croppedMat, Imgproc.COLOR_RGB2BGR);
                // Overwrites the file first written from the camera data with the cropped, rotated
                // and rendered image.
                Imgcodecs.imwrite(savedPath, croppedMat);
                croppedMat.release();
            } catch (Exception ex) {
                // Any failure is recorded here and reported later by finishSave.
                failed = true;
                ex.printStackTrace();
            }
            // Returns null in every path. finishSave takes the path from savedPath rather than
            // from this result.
            return null;
        }

        /**
         * Casts the parameters back to the byte arrays that PictureCallback passed to execute.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return saveImageInBackground((byte[][]) params);
        }

        /**
         * Runs on the UI thread. It releases the overlay view only if a pause or a camera switch
         * replaced it during the save, because in that case releaseCamera skipped the release. It
         * then restores capture and the orientation listener and shows the result.
         */
        protected void finishSave(String result) {
            super.onPostExecute(result);
            saveTask = null;
            if (overlayView != blurView)
                overlayView.release();
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                captureButton.setClickable(true);
                captureButton.setEnabled(true);
                if (cameraPreview != null) {
                    cameraPreview.previewing = true;
                }
                orientationListener.enable();
                File pictureFile = new File(savedPath);
                // On success, the file opens in the preview screen when previewOn is set.
                // Otherwise it is only passed to the media scan.
                if (failed == false && pictureFile.exists()) {
                    if (previewOn) {
                        Intent previewIntent = new Intent(getApplicationContext(), PreviewActivity.class);
                        previewIntent.putExtra("imageAddress", savedPath);
                        overridePendingTransition(R.anim.fade_in_sticker, R.anim.fade_out_sticker);
                        startActivity(previewIntent);
                    } else {
                        StoragePaths.scanFile(savedPath, getApplicationContext());
                    }

                } else {
                    Toast.makeText(getApplicationContext(), " Some Error Occured ...", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex3) {

            }

        }

        /**
         * Hands off to finishSave.
         */
        @Override
        protected void onPostExecute(Object o) {
            finishSave((String) o);
        }

        /**
         * Shows a dialog that cannot be cancelled while the save runs. onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setShowProgress(true);
                progressDialog.setLoadingText("Taking Picture");
                progressDialog.setSize(screenWidth, screenHeight);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Flips instaOn, sets the box to match, and marks the change as its own, so InstaCheckListener
     * swallows the callback that setChecked triggers.
     */
    class InstaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (instaCheckBox != null) {
                instaCheckChanging = true;
                instaOn = !instaOn;
                instaCheckBox.setChecked(instaOn);
            }
        }
    }

    /**
     * A direct tap on the box arrives without the flag. It flips instaOn to match the box, and the
     * setChecked call that follows changes nothing, so no second callback fires.
     */
    class InstaCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.i("CameraActivity", "ONchecked change call hua insta ka" + isChecked);
            if (instaCheckChanging) {
                instaCheckChanging = false;
            } else {
                instaCheckChanging = false;
                instaOn = !instaOn;
                instaCheckBox.setChecked(instaOn);
            }
        }
    }

    /**
     * Closes the settings panel and shows the purchase dialog with purchaseShown set. onCancel
     * clears the flag.
     */
    class PurchaseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (settingsLayout != null) {
                settingsLayout.removeAllViews();
                if (mainLayout != null) {
                    mainLayout.removeView(settingsLayout);
                    settingsLayout = null;
                }
                settingsOpen = false;

            }
            // Bring up the dialog box and ask them to purchase things
            purchaseShown = true;
            exitDialog = new CustomAlertDialog(CameraActivity.this, R.style.Theme_Custom_Dialog);
            exitDialog.setCancelable(false);
            exitDialog.setTwoButtons(true);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setBackgroundRes(android.R.drawable.dialog_holo_light_frame);
            exitDialog.setScreenWidth(screenWidth);
            String value = "";
            exitDialog.setTitleColor(getResources().getColor(R.color.SelectedColor));
            exitDialog.setMessageColor(getResources().getColor(R.color.cameraBgColor));
            exitDialog.setButtonColor(screenHeight);
            exitDialog.setTitleSize(25.0F);
            exitDialog.setMessageSize(16.0F);
            try {
                StringBuilder builder = new StringBuilder(getText(R.string.purchaseDialog).length());
                builder.append((getText(R.string.purchaseDialog)));
                value = builder.toString();
                exitDialog.setTitleText(value);
            } catch (Exception ex) {
                exitDialog.setTitleText("Purchase");
            }
            exitDialog.setMessageText("Unlock and save a high resolution image");
            exitDialog.show();
        }

    }

    /**
     * Reads POWER_BUTTON_ON (default true), stores the opposite value and sets the box to it. The
     * flag makes PowerCheckListener swallow the resulting callback.
     */
    class PowerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (powerCheckBox != null) {
                powerCheckChanging = true;
                if (prefs != null) {
                    powerButtonOn = prefs.getBoolean("POWER_BUTTON_ON", true);
                    if (powerButtonOn) {
                        Log.i("CameraActivity", " power value  " + powerButtonOn);
                        prefsEditor.putBoolean("POWER_BUTTON_ON", false).apply();
                        powerButtonOn = false;
                        powerCheckBox.setChecked(false);
                    } else {
                        Log.i("CameraActivity", " power value in else  " + previewOn);
                        prefsEditor.putBoolean("POWER_BUTTON_ON", true).apply();
                        powerButtonOn = true;
                        powerCheckBox.setChecked(true);
                    }
                }

            }
        }
    }

    /**
     * A direct tap on the box toggles the stored value the same way PowerClickListener does.
     */
    class PowerCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.i("CameraActivity", "ONchecked change call hua powerSwitch ka" + isChecked);
            if (powerCheckChanging) {
                powerCheckChanging = false;
            } else {
                powerCheckChanging = false;
                if (prefs != null) {
                    powerButtonOn = prefs.getBoolean("POWER_BUTTON_ON", true);
                    if (powerButtonOn) {
                        Log.i("CameraActivity", " power value  " + powerButtonOn);
                        prefsEditor.putBoolean("POWER_BUTTON_ON", false).apply();
                        powerButtonOn = false;
                        powerCheckBox.setChecked(false);

                    } else {
                        Log.i("CameraActivity", " power value in else  " + previewOn);
                        prefsEditor.putBoolean("POWER_BUTTON_ON", true).apply();
                        powerButtonOn = true;
                        powerCheckBox.setChecked(true);
                    }
                }

            }
        }
    }

    /**
     * Toggles PREVIEW_ON (default true) in preferences and in previewOn, which finishSave reads to
     * choose between opening the preview screen and a media scan.
     */
    class PreviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (previewCheckBox != null) {
                previewCheckChanging = true;
                if (prefs != null) {
                    previewOn = prefs.getBoolean("PREVIEW_ON", true);
                    if (previewOn) {
                        Log.i("CameraActivity", " preview value  " + previewOn);
                        prefsEditor.putBoolean("PREVIEW_ON", false).apply();
                        previewOn = false;
                        previewCheckBox.setChecked(false);
                    } else {
                        Log.i("CameraActivity", " preview value in else  " + previewOn);
                        prefsEditor.putBoolean("PREVIEW_ON", true).apply();
                        previewOn = true;
                        previewCheckBox.setChecked(true);
                    }
                }

            }
        }
    }

    /**
     * A direct tap on the box toggles PREVIEW_ON the same way as the row click.
     */
    class PreviewCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.i("CameraActivity", "ONchecked change call hua preview ka" + isChecked);
            if (previewCheckChanging) {
                previewCheckChanging = false;
            } else {
                previewCheckChanging = false;
                if (prefs != null) {
                    previewOn = prefs.getBoolean("PREVIEW_ON", true);
                    if (previewOn) {
                        Log.i("CameraActivity", " preview value in onCheckChanegd  " + previewOn);
                        prefsEditor.putBoolean("PREVIEW_ON", false).apply();
                        previewOn = false;
                        previewCheckBox.setChecked(false);

                    } else {
                        Log.i("CameraActivity", " preview value in else onCheckChanegd  " + previewOn);
                        prefsEditor.putBoolean("PREVIEW_ON", true).apply();
                        previewOn = true;
                        previewCheckBox.setChecked(true);
                    }
                }

            }
        }
    }

    /**
     * Toggles exposureOn, sets the box, and shows or hides the exposure bar through
     * onExposureToggle.
     */
    class ExposureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (exposureCheckBox != null) {
                exposureCheckChanging = true;
                exposureOn = !exposureOn;
                exposureCheckBox.setChecked(exposureOn);
                onExposureToggle(exposureOn);
            }
        }
    }

    /**
     * A direct tap on the box toggles exposure the same way, unless the row click just set the box
     * itself.
     */
    class ExposureCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.i("CameraActivity", "ONchecked change call hua exposure ka" + isChecked);
            if (exposureCheckChanging) {
                exposureCheckChanging = false;
            } else {
                exposureCheckChanging = false;
                exposureOn = !exposureOn;
                exposureCheckBox.setChecked(exposureOn);
                onExposureToggle(exposureOn);
            }
        }
    }

    // More items On Click listener.
    class MoreItemsClickListener implements View.OnClickListener {

        /**
         * Each press toggles the panel. Opening builds a half-screen-wide, right-aligned panel
         * below the top bar and adds the exposure and preview rows to it. Closing empties the
         * panel and removes it.
         */
        @Override
        public void onClick(View v) {
            settingsOpen = !settingsOpen;
            if (settingsOpen) {
                // The flags are reset so that a change left over from earlier does not swallow the
                // first real change in the new panel.
                previewCheckChanging = false;
                exposureCheckChanging = false;
                instaCheckChanging = false;
                settingsLayout = new LinearLayout(getApplicationContext());
                settingsLayout.setId(3162);
                settingsLayout.setOrientation(LinearLayout.VERTICAL);
                settingsLayout.setBackgroundColor(getResources().getColor(R.color.grayBG));
                settingsParams = new RelativeLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                settingsParams.addRule(RelativeLayout.BELOW, topImagesContainer.getId());
                settingsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                settingsParams.topMargin = margin;
                settingsLayout.setLayoutParams(settingsParams);
                exposureRow = new LinearLayout(getApplicationContext());
                exposureRow.setTag(expSwitchTag);
                exposureRow.setOrientation(LinearLayout.HORIZONTAL);
                rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth / 10);
                rowParams.topMargin = margin;
                labelParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.3), LinearLayout.LayoutParams.WRAP_CONTENT);
                exposureLabel = new TextView(getApplicationContext());
                exposureLabel.setLayoutParams(labelParams);
                exposureLabel.setTextColor(getResources().getColor(R.color.linearBGColor));
                exposureLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                exposureLabel.setText("Exposure");
                exposureLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                exposureRow.setLayoutParams(rowParams);
                exposureRow.addView(exposureLabel);
                // One shared set of layout parameters sizes every checkbox at 15% of the screen
                // width, with a 5% left margin.
                checkParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.15), LinearLayout.LayoutParams.WRAP_CONTENT);
                checkParams.leftMargin = (int) (screenWidth * 0.05);
                exposureCheckBox = new CheckBox(getApplicationContext());
                exposureCheckBox.setChecked(exposureOn);
                exposureCheckBox.setLayoutParams(checkParams);
                exposureCheckBox.setButtonDrawable(R.drawable.checkbox_drawable);
                exposureRow.addView(exposureCheckBox);
                exposureRow.setOnClickListener(new ExposureClickListener());
                exposureCheckBox.setOnCheckedChangeListener(new ExposureCheckListener());
                settingsLayout.addView(exposureRow);

                previewRow = new LinearLayout(getApplicationContext());
                previewRow.setOrientation(LinearLayout.HORIZONTAL);
                previewRow.setTag(prevSwitchTag);
                labelParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.3), LinearLayout.LayoutParams.WRAP_CONTENT);
                previewLabel = new TextView(getApplicationContext());
                previewLabel.setLayoutParams(labelParams);
                previewLabel.setTextColor(getResources().getColor(R.color.linearBGColor));
                previewLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                previewLabel.setText("Preview");
                previewLabel.setGravity(Gravity.CENTER);
                previewRow.setLayoutParams(rowParams);
                previewRow.addView(previewLabel);
                previewCheckBox = new CheckBox(getApplicationContext());
                // The preview box starts from the stored PREVIEW_ON value, which defaults to on.
                if (prefs != null) {
                    if (prefs.getBoolean("PREVIEW_ON", true)) {
                        previewCheckBox.setChecked(true);
                    } else {
                        previewCheckBox.setChecked(false);

                    }
                }
                previewCheckBox.setButtonDrawable(R.drawable.checkbox_drawable);
                previewCheckBox.setTag(prevSwitchTag);
                previewCheckBox.setLayoutParams(checkParams);
                previewRow.addView(previewCheckBox);
                previewRow.setOnClickListener(new PreviewClickListener());
                previewCheckBox.setOnCheckedChangeListener(new PreviewCheckListener());
                settingsLayout.addView(previewRow);

                instaRow = new LinearLayout(getApplicationContext());
                instaRow.setOrientation(LinearLayout.HORIZONTAL);
                instaRow.setTag(instaSwitchTag);
                labelParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.3), LinearLayout.LayoutParams.WRAP_CONTENT);
                instaLabel = new TextView(getApplicationContext());
                instaLabel.setLayoutParams(labelParams);
                instaLabel.setTextColor(getResources().getColor(R.color.linearBGColor));
                instaLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                instaLabel.setText("Insta Size");
                instaLabel.setGravity(Gravity.CENTER);
                instaRow.setLayoutParams(rowParams);
                instaCheckBox = new CheckBox(getApplicationContext());
                instaCheckBox.setChecked(instaOn);
                instaCheckBox.setTag(instaSwitchTag);
                instaCheckBox.setLayoutParams(checkParams);
                instaCheckBox.setButtonDrawable(R.drawable.checkbox_drawable);
                instaRow.addView(instaLabel);
                instaRow.addView(instaCheckBox);
                instaRow.setOnClickListener(new InstaClickListener());
                instaCheckBox.setOnCheckedChangeListener(new InstaCheckListener());

                powerRow = new LinearLayout(getApplicationContext());
                powerRow.setTag(powerButtonTag);
                powerRow.setOrientation(LinearLayout.HORIZONTAL);
                rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth / 10);
                rowParams.topMargin = margin;
                labelParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.3), LinearLayout.LayoutParams.WRAP_CONTENT);
                powerLabel = new TextView(getApplicationContext());
                powerLabel.setLayoutParams(labelParams);
                powerLabel.setTextColor(getResources().getColor(R.color.linearBGColor));
                powerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                powerLabel.setText("Power Button Capture ?");
                powerLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                powerRow.setLayoutParams(rowParams);
                powerRow.addView(powerLabel);
                powerCheckBox = new CheckBox(getApplicationContext());
                powerCheckBox.setChecked(powerButtonOn);
                powerCheckBox.setLayoutParams(checkParams);
                powerCheckBox.setButtonDrawable(R.drawable.checkbox_drawable);
                powerRow.addView(powerCheckBox);
                powerRow.setOnClickListener(new PowerClickListener());
                powerCheckBox.setOnCheckedChangeListener(new PowerCheckListener());
                hdRow = new LinearLayout(getApplicationContext());
                hdRow.setOrientation(LinearLayout.HORIZONTAL);
                hdRow.setTag(hdImageTag);
                labelParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.5), LinearLayout.LayoutParams.WRAP_CONTENT);
                hdLabel = new TextView(getApplicationContext());
                hdLabel.setLayoutParams(labelParams);
                hdLabel.setTextColor(getResources().getColor(R.color.linearBGColor));
                hdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                hdLabel.setText("Save an HD  image ?");
                hdLabel.setGravity(Gravity.CENTER);
                rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth / 10);
                rowParams.topMargin = margin;
                rowParams.leftMargin = margin;
                rowParams.bottomMargin = margin;
                hdRow.setLayoutParams(rowParams);

                hdRow.addView(hdLabel);
                hdRow.setOnClickListener(new PurchaseClickListener());

                mainLayout.addView(settingsLayout);
            } else {
                Log.i("Camera", "oncreate mein else wala part");
                if (settingsLayout != null) {
                    settingsLayout.removeAllViews();
                    settingsLayout.setClickable(false);
                    settingsLayout.setEnabled(false);
                    if (mainLayout != null) {
                        mainLayout.removeView(settingsLayout);
                        settingsLayout = null;
                    }
                }
            }
        }
    }

    // LevEl 1 click on listener from here
    @Override
    public void onLevel1Clicked(String tag) {
        // Restores the saved seek values before the fragment is shown, and closes the settings
        // panel if it is open.
        currentEffect = tag;
        effectPending = false;
        restoreSeekValues();
        bottomLayoutParams = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (settingsLayout != null) {
            settingsLayout.removeAllViews();
            if (mainLayout != null) {
                mainLayout.removeView(settingsLayout);
                settingsLayout = null;
            }
            settingsOpen = false;
        }
        // Blur, stroke and colour overlay all need a shape on the overlay. Without one, a toast
        // asks for a shape and the menu icon is deselected.
        if (currentEffect.equals(blurTagName)) {
            if (blurView != null) {
                if (blurView.shapePath != null) {
                    // Sets default [amount, strength] pairs per blur type: radial 18/90, zoom
                    // 30/90, linear 25/90, and median and Gaussian 50/50. When both blur flags are
                    // true, the live effect is reset to a Gaussian blur at 50/50 and the native
                    // filter is destroyed.
                    radialValues = new int[2];
                    linearValues = new int[2];
                    zoomValues = new int[2];
                    medianValues = new int[2];
                    gaussianValues = new int[2];
                    seekbarCount = 2;
                    seekLabels = new String[2];
                    seekLabels[0] = "Amount";
                    seekLabels[1] = "Strength";
                    zoomValues[0] = 30;
                    zoomValues[1] = 90;
                    radialValues[0] = 18;
                    radialValues[1] = 90;
                    linearValues[0] = 25;
                    linearValues[1] = 90;
                    medianValues[0] = 50;
                    medianValues[1] = 50;
                    seekValues = new int[2];
                    seekValues[0] = 50;
                    seekValues[1] = 50;
                    gaussianValues[0] = 50;
                    gaussianValues[1] = 50;
                    if (blurEnabled && blurReady) {
                        blurView.filterName = "GaussianBlur";
                        blurView.blurAmount = 50;
                        blurView.blurQuality = 50;
                        if (blurFilter != null) {
                            if (effectView != null) {
                                effectView.bitmap = null;
                            }
                            blurFilter.destroy();
                            blurFilter = null;
                        }
                        blurParams = null;
                    }
                    // Commits the seek bar fragment after the labels, count and values are set.
                    getFragmentManager().beginTransaction().replace(R.id.seekFragmentCamera, new CameraSeekbarFragment(), "SeekBarFragmentCamera").commit();
                } else {
                    Toast.makeText(getApplicationContext(), "Please choose a shape to apply the Blur", 200).show();
                    if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                        Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                        fragment.deselectIcon(blurTagName);
                    }
                }
            }
        } else if (currentEffect.equals(strokeWidthTag)) {
            if (blurView != null) {

                if (blurView.shapePath != null) {
                    seekbarCount = 2;
                    seekLabels = new String[2];
                    seekLabels[0] = "Width";
                    seekLabels[1] = "Opacity";
                    seekValues = new int[2];
                    // The seek value is the stroke width times 5. For example, a width of 4 shows
                    // as 20, and opacity starts at 100.
                    seekValues[0] = (int) (blurView.strokeWidth * 5.0);
                    seekValues[1] = 100;
                    getFragmentManager().beginTransaction().replace(R.id.seekFragmentCamera, new CameraSeekbarFragment(), "SeekBarFragmentCamera").commit();
                } else {
                    Toast.makeText(getApplicationContext(), "Please choose a shape to apply the Stroke", 200).show();
                    if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                        Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                        fragment.deselectIcon(strokeWidthTag);
                    }
                }
            }
        } else if (currentEffect.equals(colorOverlayTag)) {
            if (blurView != null) {

                if (blurView.shapePath != null) {
                    // The colour overlay uses a single Amount slider that starts at 0.
                    seekbarCount = 1;
                    seekLabels = new String[2];
                    seekLabels[0] = "Amount";
                    seekValues = new int[1];
                    seekValues[0] = 0;
                    getFragmentManager().beginTransaction().replace(R.id.seekFragmentCamera, new CameraSeekbarFragment(), "SeekBarFragmentCamera").commit();
                } else {
                    Toast.makeText(getApplicationContext(), "Please choose a shape to apply the ColorOverlay", 200).show();
                    if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                        Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                        fragment.deselectIcon(colorOverlayTag);
                    }
                }
            }
        } else if (currentEffect.equals(shapesTag)) {
            // With a shape present, a Size slider starts at the overlay's current size. Without
            // one, the shape picker opens instead.
            if (blurView != null) {
                if (blurView.shapePath != null) {
                    seekbarCount = 1;
                    seekLabels = new String[1];
                    seekLabels[0] = "Size";
                    seekValues = new int[1];
                    seekValues[0] = blurView.getSeekbarShapeSize();
                    getFragmentManager().beginTransaction().replace(R.id.seekFragmentCamera, new CameraSeekbarFragment(), "SeekBarFragmentCamera").commit();
                } else {
                    seekbarCount = 0;
                    getFragmentManager().beginTransaction().replace(R.id.shapeParentFragmentCamera, new ShapeCategoryFragment(), "ShapeCategoryCamera").commit();

                }
            }
        }
    }

    /**
     * Records the blur type, writes the amount and quality into the overlay, and builds the native
     * filter's parameters for radial, zoom or linear blur. For Gaussian it destroys the native
     * filter, because the frame runnable blurs in Java. For "resetblur" it also clears the filter
     * name, so frames go through the no-blur path.
     */
    public void applyBlur(String filterName, int blurAmount, int blurQuality) {
        blurTag = filterName;
        if (blurView != null && filterName != null) {
            blurView.filterName = filterName;
            blurView.blurAmount = blurAmount;
            blurView.blurQuality = blurQuality;
            Log.i("CameraActivity", " tag   " + filterName + "  " + blurAmount + "  " + blurQuality);
            // The same bands as in OrientationListener. For example, a quality of 60 gives step 4,
            // and 90 gives 8.
            int qualityStep;
            if (blurQuality <= 25) {
                qualityStep = 0;
            } else if (blurQuality <= 50) {
                qualityStep = 2;
            } else if (blurQuality <= 75) {
                qualityStep = 4;
            } else {
                qualityStep = 8;
            }
            if (filterName.contains("Radial")) {
                // The amount is scaled to 0–45. For example, 50 gives 22.5. The middle argument is
                // 1 for the back camera and −1 otherwise.
                double radialAmount = (45.0 * (blurAmount / 100.0));
                if (cameraFacing.equalsIgnoreCase("back")) {
                    blurParams = new ParamFilter("radialBlur", "radialBlur", null, new IntRange("", 0, qualityStep, 8), new IntRange("", -1, 1, 1), new DoubleRange("", 0.0, radialAmount, 45.0));
                } else {
                    blurParams = new ParamFilter("radialBlur", "radialBlur", null, new IntRange("", 0, qualityStep, 8), new IntRange("", -1, -1, 1), new DoubleRange("", 0.0, radialAmount, 45.0));
                }
                if (blurFilter == null) {
                    blurFilter = new ImageFilterBlurTypes();
                }
                blurFilter.initLive(previewWidth, previewHeight, blurParams, getApplicationContext());
            } else if (filterName.contains("Zoom")) {
                // Zoom passes the 0–100 amount as it is.
                IntRange qualityRange = new IntRange("", 0, qualityStep, 8);
                DoubleRange amountRange = new DoubleRange("", 0.0, blurAmount, 100.0);
                blurParams = new ParamFilter("zoomBlur", "zoomBlur", null, qualityRange, amountRange, new IntRange("", 1, 1, -1));
                if (blurFilter == null) {
                    blurFilter = new ImageFilterBlurTypes();
                }
                blurFilter.initLive(previewWidth, previewHeight, blurParams, getApplicationContext());
            } else if (filterName.contains("Linear")) {

                // The same angle rule as in OrientationListener. For example, at an orientation of
                // 0 a back camera gets −360 − 90 = −450.
                blurView.linearAngle = deviceOrientation - 360;
                int blurAngle;
                if (cameraFacing.equals("front") != true) {
                    blurAngle = blurView.linearAngle - 90;
                } else if (deviceOrientation != 90 && deviceOrientation != 270) {
                    blurAngle = blurView.linearAngle + 270;
                } else {
                    blurAngle = blurView.linearAngle + 90;
                }
                Log.i("onuppervie clicked kohli  ", "onuppervie clicked kohli   ==" + deviceOrientation + "   " + blurAngle + "  " + blurView.linearAngle);

                blurParams = new ParamFilter("linearBlur", "linearBlur", null, new IntRange("", 0, qualityStep, 8), new FloatRange("", 0.0F, blurView.blurAmount, 100.0f), new DoubleRange("", 0.0, blurAngle, 100.0));
                if (blurFilter == null) {
                    blurFilter = new ImageFilterBlurTypes();
                }
                blurFilter.initLive(previewWidth, previewHeight, blurParams, getApplicationContext());
            } else if (blurView.filterName.contains("Gaussian")) {
                // Gaussian blur has no native filter, so any existing one is destroyed.
                // effectView's bitmap is cleared first.
                if (blurFilter != null) {
                    if (effectView != null) {
                        effectView.bitmap = null;
                    }
                    blurFilter.destroy();
                    blurFilter = null;
                }
                blurParams = null;
            } else if (blurView.filterName.contains("resetblur")) {
                // Drops the native filter and clears the filter name, so the frame runnable takes
                // the no-blur branch.
                if (blurFilter != null) {
                    if (effectView != null) {
                        effectView.bitmap = null;
                    }
                    blurFilter.destroy();
                    blurFilter = null;
                }
                blurParams = null;
                blurView.filterName = null;
            }
        }
    }

    @Override
    public void onEffectValuesChanged(String effect, int seekValue1, int seekValue2) {
        // Records the chosen blur type and its two values, which onResume passes to configure, and
        // then applies them.
        blurType = effect;
        seekValues[0] = seekValue1;
        seekValues[1] = seekValue2;
        blurAmountValue = seekValue1;
        blurStrengthValue = seekValue2;
        applyBlur(effect, seekValue1, seekValue2);
        Log.i("CaMERAAAAA Activity", " tag   " + effect + "  " + seekValue1 + "  " + seekValue2);
    }

    @Override
    public void onSeekbarEvent(String currentTag, String seekbarTag, int seekval) {
        // Routes one slider change by the active effect and the slider's label. Values also go to
        // seekProgress, so the slider reopens at the same position.
        if (currentEffect != null) {
            if (currentEffect.equalsIgnoreCase(strokeWidthTag)) {
                if (seekbarTag.equalsIgnoreCase("Width") == true) {
                    strokeWidthValue = seekval;
                    blurView.setStrokeWidth(strokeWidthValue);
                    seekProgress[0] = seekval;
                } else if (seekbarTag.equalsIgnoreCase("Opacity") == true) {
                    strokeAlphaValue = seekval;
                    blurView.setStrokeAlpha(strokeAlphaValue);
                    seekProgress[1] = seekval;
                }
            } else if (currentEffect.equalsIgnoreCase(blurTagName)) {
                Log.i("Main", " Seekchange    " + seekval + " tag of seek " + seekbarTag);
                if (seekbarTag.equalsIgnoreCase("Amount") == true) {
                    Log.i("Main", " Seekchange inside if    " + seekval + " tag of seek " + seekbarTag);
                    blurAmountValue = seekval;
                    seekProgress[0] = seekval;
                    // With no blur type chosen yet, the Amount slider drives a Gaussian blur.
                    if (blurType == null) {
                        gaussianValues[0] = seekval;
                        applyBlur("Gaussian", seekval, 0);
                    } else if (blurType.contains("Radial")) {
                        radialValues[0] = seekval;
                        applyBlur("Radial", radialValues[0], radialValues[1]);
                    } else if (blurType.contains("Zoom")) {
                        zoomValues[0] = seekval;
                        applyBlur("Zoom", zoomValues[0], zoomValues[1]);
                    } else if (blurType.contains("Linear")) {
                        linearValues[0] = seekval;
                        applyBlur("Linear", linearValues[0], linearValues[1]);
                    } else if (blurType.contains("Median")) {
                        // Median values are only stored, without calling applyBlur.
                        medianValues[0] = seekval;
                    } else if (blurType.contains("Gaussian")) {
                        gaussianValues[0] = seekval;
                        applyBlur("Gaussian", gaussianValues[0], 0);
                    }
                } else {
                    // Every label other than Amount is treated as the strength slider.
                    blurStrengthValue = seekval;
                    seekProgress[1] = seekval;
                    if (blurType != null) {
                        if (blurType.contains("Radial")) {
                            radialValues[1] = seekval;
                            applyBlur("Radial", radialValues[0], radialValues[1]);
                        } else if (blurType.contains("Zoom")) {
                            zoomValues[1] = seekval;
                            applyBlur("Zoom", zoomValues[0], zoomValues[1]);
                        } else if (blurType.contains("Linear")) {
                            linearValues[1] = seekval;
                            applyBlur("Linear", linearValues[0], linearValues[1]);
                        } else if (blurType.contains("Median")) {
                            medianValues[1] = seekval;
                        } else if (blurType.contains("Gaussian")) {
                            gaussianValues[1] = seekval;
                            applyBlur("Gaussian", gaussianValues[0], 0);
                        }
                    }
                }
            } else if (currentEffect.equalsIgnoreCase(colorOverlayTag) == true) {
                if (seekbarTag.equalsIgnoreCase("Amount")) {
                    overlayValue = seekval;
                    blurView.setColorOverlayAlpha(overlayValue);
                    seekProgress[0] = seekval;
                }
            } else if (currentEffect.equalsIgnoreCase(shapesTag) == true) {
                if (seekbarTag.equalsIgnoreCase("Size")) {
                    shapeSize = seekval;
                    blurView.setSeekbarShapeSize(shapeSize);
                    seekProgress[0] = seekval;
                }
            }
        }

    }

    /**
     * Records a new shape size. When the Size slider for shapes is showing, it is moved to the
     * same value.
     */
    public void onShapeSizeChanged(int size) {
        Log.i("CameraActivity", "CameraActivity" + size);
        if (getFragmentManager().findFragmentByTag("SeekBarFragmentCamera") != null) {
            Log.i("CameraActivity", "SeekBarFragment" + size);
            if (currentEffect.equals(shapesTag)) {
                seekProgress[0] = size;
                shapeSize = size;
                CameraSeekbarFragment fragment = (CameraSeekbarFragment) getFragmentManager().findFragmentByTag("SeekBarFragmentCamera");
                fragment.setFirstSeekbarValue(size);
            } else {
                shapeSize = size;
            }
        } else {
            shapeSize = size;
        }
    }

    // Shape Slected Callback
    @Override
    public void onShapeSelected(String tagName) {
        // The rotation tags rotate the overlay shape. Any other tag closes the seek bar and opens
        // the shape picker.
        if (tagName.equals(rotationPlusTag) || tagName.equals(rotationMinusTag)) {
            if (blurView != null) {
                blurView.rotateBy(tagName);
            }
        } else {
            if (getFragmentManager().findFragmentByTag("SeekBarFragmentCamera") != null) {
                if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                    Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                    fragment.deselectIcon(currentEffect);
                }
                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("SeekBarFragmentCamera")).commit();
                if (seekBarContainer != null) {
                    seekBarContainer.removeAllViews();
                }
            }
            getFragmentManager().beginTransaction().replace(R.id.shapeParentFragmentCamera, new ShapeCategoryFragment(), "ShapeCategoryCamera").commit();
        }
    }

    // Grid click callback
    @Override
    public void onGridItemClicked(int groupPosition, int childPosition) {
        // The shape index is the sum of the two positions. For example, group 2 and child 3 give
        // 5. It is kept in shapeType so that onResume reapplies it.
        if (blurView != null) {
            shapeType = groupPosition + childPosition;
            blurView.setType(groupPosition + childPosition);
        }
        // Hide the fragment
        if (getFragmentManager().findFragmentByTag("ShapeCategoryCamera") != null) {
            // Deselects the menu icon and slides the picker out.
            if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                fragment.deselectIcon(currentEffect);
            }
            hideShapeCategory();
        }
    }

    @Override
    public void onColorSelected(String color) {
        // Expects "a,r,g,b" decimal parts. For example, "255,255,255,255" becomes opaque white.
        // The string is kept so onResume can replay the colour.
        String colorSplit[] = color.split(",");
        if (currentEffect.equals(strokeWidthTag)) {
            strokeColorDefault = color;
            blurView.setPathColor(Color.argb(Integer.parseInt(colorSplit[0]), Integer.parseInt(colorSplit[1]), Integer.parseInt(colorSplit[2]), Integer.parseInt(colorSplit[3])));
        } else if (currentEffect.equals(colorOverlayTag)) {
            colorOverlayDefault = color;
            blurView.setColorOverlay(Color.argb(Integer.parseInt(colorSplit[0]), Integer.parseInt(colorSplit[1]), Integer.parseInt(colorSplit[2]), Integer.parseInt(colorSplit[3])));
        }
    }

    /**
     * Copies the saved value for the current effect into seekProgress, or -1000 when nothing is
     * saved. The stroke width is read again from the overlay as its width times 5.
     */
    void restoreSeekValues() {
        if (currentEffect.equalsIgnoreCase(strokeWidthTag)) {
            // A stroke width counts as saved once it differs from -1000, but the value restored is
            // the overlay's current width rather than the stored number.
            if (strokeWidthValue != -1000) {
                if (blurView != null) {
                    strokeWidthValue = (int) (blurView.strokeWidth * 5.0F);
                }
                seekProgress[0] = strokeWidthValue;
            } else {
                seekProgress[0] = -1000;
            }
            if (strokeAlphaValue != -1000) {
                seekProgress[1] = strokeAlphaValue;
            } else {
                seekProgress[1] = -1000;
            }
        } else if (currentEffect.equalsIgnoreCase(colorOverlayTag)) {
            if (overlayValue != -1000) {
                seekProgress[0] = overlayValue;
            } else {
                seekProgress[0] = -1000;
            }
        } else if (currentEffect.equalsIgnoreCase(blurTagName)) {
            if (blurView == null) {
                Toast.makeText(getApplicationContext(), "Please choose a shape to apply the Blur", 200).show();
                if (getFragmentManager().findFragmentByTag("Level1FragmentCamera") != null) {
                    Level1Fragment fragment = (Level1Fragment) getFragmentManager().findFragmentByTag("Level1FragmentCamera");
                    fragment.deselectIcon(blurTagName);
                }
            } else if (blurView.shapePath != null) {
                // When both blur flags are true, the saved blur becomes a Gaussian blur at 50/50
                // and seekProgress is left unchanged. Otherwise the saved amount and strength are
                // restored.
                if (blurEnabled && blurReady) {
                    blurTag = "GaussianBlur";
                    blurAmountValue = 50;
                    blurStrengthValue = 50;
                } else {
                    if (blurAmountValue != -1000) {
                        seekProgress[0] = blurAmountValue;
                    } else {
                        seekProgress[0] = -1000;
                    }
                    if (blurStrengthValue != -1000) {
                        seekProgress[1] = blurStrengthValue;
                    } else {
                        seekProgress[1] = -1000;
                    }
                }
            }
        } else if (currentEffect.equalsIgnoreCase(shapesTag) == true) {
            if (shapeSize != -1000) {
                seekProgress[0] = shapeSize;
            } else {
                seekProgress[0] = -1000;
            }
        }
    }
}
