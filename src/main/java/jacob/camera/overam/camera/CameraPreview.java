/*
 * A SurfaceView that shows a camera preview and drives camera setup from its surface callbacks.
 * When the surface changes, it configures the camera once, starts the preview with the activity as
 * frame callback, and then sets the display rotation. The two choose methods write their picked
 * formats into activity fields, and configureCamera reads those fields together with the
 * activity's preview and picture sizes. The configured flag gates startPreview, so a preview only
 * starts after parameters have been applied.
 */
package jacob.camera.overam.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.List;

@SuppressLint("NewApi")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public Camera camera;
	public Context context;
	public SurfaceHolder surfaceHolder;
	/**
	 * Becomes true only after setParameters succeeds; later configureCamera calls then only
	 * reattach the preview display.
	 */
	boolean configured = false;
	boolean previewing = false;
	String TAG = "CameraPreview";
	/**
	 * Degrees last passed to setDisplayOrientation; stays 0 until updateDisplayOrientation
	 * completes.
	 */
	public int displayAngle = 0;
	public  CameraActivity activity;

	public CameraPreview(Context context, Camera camera,CameraActivity activity) {
		super(context);
		this.camera = camera;
		this.context = context;
		this.surfaceHolder = getHolder();
		this.activity=activity;
		// Registering here is what makes surfaceChanged run the configure, start and rotate
		// sequence.
		surfaceHolder.addCallback(this);
	}

	public void startPreview() {
		try {
			// Before configureCamera has succeeded this does nothing, so previewing stays false.
			if (configured && camera != null) {
				camera.startPreview();
				// Frames go to the activity; if anything throws, the error is only logged and
				// previewing stays false.
				camera.setPreviewCallback(activity);
				previewing = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "error starting preview");
		}
	}

	public void configureCamera(int width, int height) {
		if(camera!=null && surfaceHolder.getSurface()!=null)
		{
			try {
				// The display is attached on every call, even when parameters were already applied
				// earlier.
				camera.setPreviewDisplay(surfaceHolder);
				Log.i(TAG, "init preview mein aa gaya");

				if (!configured) {
					Camera.Parameters parameters = camera.getParameters();
					// Both must run before the parameters below read the activity's format fields.
					chooseBestPictureFormat();
					chooseBestPreviewFormat();

					// The two choose methods store the formats on the activity.
					parameters.setPictureFormat(activity.bestPictureFormat);
					parameters.setPreviewFormat(activity.bestPreviewFormat);
					// Sizes are not computed here; they are read as they stand from the activity.
					parameters.setPreviewSize(activity.previewWidth,
							activity.previewHeight);
					parameters.setPictureSize(activity.pictureWidth,
							activity.pictureHeight);

					camera.setParameters(parameters);
					configured = true;
				} 
			} catch (Throwable t) {
				Log.e(TAG, "Exception in setPreviewDisplay()", t);
				Toast.makeText(context, "UNABLE TO START CAMERA PREVIEW", Toast.LENGTH_LONG)
				.show();
			}
		}

	}

	public void updateDisplayOrientation(Activity activity, int cameraId,
			Camera camera) {
		int rotation;
		int degrees = 0;
		if (this.camera != null) {
			try {
				// Writes back the camera's own parameters as a probe; if this throws, the method
				// returns and leaves the orientation unchanged.
				camera.setParameters(camera.getParameters());
			} catch (Exception e) {
				return;
			}
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
			rotation = activity.getWindowManager().getDefaultDisplay()
					.getRotation();

			// Maps the screen rotation constant to degrees; any other value leaves degrees at 0.
			switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;

			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}
			int result;
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// Example: front sensor at 270 with screen rotation 0 gives 270, then (360 - 270)
				// % 360 = 90.
				result = (cameraInfo.orientation + degrees) % 360;
				result = (360 - result) % 360; // compensate the mirror
				Log.i("angle", "angle  result front  " + result);
			} else { // back-facing
				// Example: back sensor at 90 with screen rotation 90 gives (90 - 90 + 360) % 360 =
				// 0.
				result = (cameraInfo.orientation - degrees + 360) % 360;
				Log.i("angle", "angle  result back  " + result);
			}
			camera.setDisplayOrientation(result);
			displayAngle = result;
		}

	}

	/**
	 * Picks a supported picture format and stores it on the activity.
	 * 
	 * @return Always 0.
	 */
	public int chooseBestPictureFormat() {
		List<Integer> pictureSupportedFormats = camera.getParameters()
				.getSupportedPictureFormats();
		boolean formatFound = false;

		// Preference order is JPEG, then NV21, then YUY2; each pass scans the whole list.
		for (int i = 0; i < pictureSupportedFormats.size(); i++) {
			int pictureFormat = pictureSupportedFormats.get(i);
			if (pictureFormat == ImageFormat.JPEG) {
				formatFound = true;
				activity.bestPictureFormat = ImageFormat.JPEG;
				break;
			}
		}
		if (!formatFound) {
			for (int i = 0; i < pictureSupportedFormats.size(); i++) {
				int pictureFormat = pictureSupportedFormats.get(i);
				if (pictureFormat == ImageFormat.NV21) {
					formatFound = true;
					activity.bestPictureFormat = ImageFormat.NV21;
					break;
				}
			}
		}
		if (!formatFound) {
			for (int i = 0; i < pictureSupportedFormats.size(); i++) {
				int pictureFormat = pictureSupportedFormats.get(i);
				if (pictureFormat == ImageFormat.YUY2) {
					formatFound = true;
					activity.bestPictureFormat = ImageFormat.YUY2;
					break;
				}
			}
		}
		// When none of the three is supported, -100 is stored instead.
		if (!formatFound)
			activity.bestPictureFormat = -100;

		return 0;
	}

	/**
	 * Picks a supported preview format and stores it on the activity.
	 * 
	 * @return Always 0.
	 */
	public int chooseBestPreviewFormat() {
		List<Integer> previewFormats = camera.getParameters()
				.getSupportedPreviewFormats();

		boolean formatFound = false;
		// NV21 is preferred, then YV12; if neither is listed, -1 is stored.
		for (int i = 0; i < previewFormats.size(); i++) {
			int pictureFormat = previewFormats.get(i);
			if (pictureFormat == ImageFormat.NV21) {
				formatFound = true;
				activity.bestPreviewFormat = ImageFormat.NV21;
				break;
			}
		}
		if (!formatFound) {
			for (int i = 0; i < previewFormats.size(); i++) {
				int pictureFormat = previewFormats.get(i);
				if (pictureFormat == ImageFormat.YV12) {
					formatFound = true;
					activity.bestPreviewFormat = ImageFormat.YV12;
					break;
				}
			}
		}
		if (!formatFound) {
			activity.bestPreviewFormat = -1;
		}
		return 0;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i(TAG, "surfaceChanged called");
		// Runs on every surface change: configure first, so startPreview sees configured set, then
		// apply rotation.
		configureCamera(width, height);
		startPreview();
		updateDisplayOrientation(activity,
				activity.cameraId, camera);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated called");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "surfaceDestroyed called");
	}



}
