/*
 * Runs a tilt-shift blur screen. Four seek bars feed blur parameters into a BlurCameraView, and
 * BlurOverlayView reads the same fields to draw guide lines. The view shows either the live camera
 * or a bitmap from a picked image. A non-null loadedImage swaps the toolbar buttons and keeps
 * onResume from reopening the camera. onPause closes the camera and onResume reopens it. The rate
 * reminder keeps its state in the activity's private preferences under starts, starttime, rated,
 * ratenever and ratetime.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BlurMainActivity extends Activity {

	final String logTag = "TiltShiftCam";

	/**
	 * Default folder for saved images: a BlurCamera subfolder at the root of external storage,
	 * resolved once when the activity object is constructed.
	 */
	File saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "BlurCamera");
	/**
	 * Folder for the next save. onActivityResult points it at a picked image's own folder when
	 * that file exists and the folder is writable, and otherwise resets it to saveDirectory.
	 */
	File currentDirectory = saveDirectory;
	/**
	 * File name of the picked image without its extension, or null when the picked image could not
	 * be traced back to a writable file.
	 */
	String baseFileName = null;
	/**
	 * When set, a result with request code 7 first goes to cameraView.loadImage. If that throws,
	 * the result falls through to the decode-and-setBitmap path.
	 */
	boolean awaitingGalleryImage = false;

	private InterstitialAd interstitialAd;

	/**
	 * Advances the camera id and closes the current camera before opening the one the new id
	 * selects.
	 */
	class SwitchCameraListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cameraView.cameraId++;
			cameraView.closeCamera();
			cameraView.openCamera();
		}
	}

	/**
	 * Creates the interstitial ad that onBackPressed may show and starts loading it. Any exception
	 * is swallowed, so the screen still opens without an ad.
	 */
	private void initAds() {

		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId( getString(R.string.full) );
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}

	}

	/**
	 * Public static reference to the most recently created activity, set in onCreate.
	 */
	public static BlurMainActivity instance;


	/**
	 * Resolves a document URI to a file path with two queries. The first takes column 0 of the
	 * document row and keeps the text after its last colon as a media id, so "image:42" gives
	 * "42". The second looks up that id in the external images table and returns its DATA column.
	 * onActivityResult wraps this call in a try block, so a failed lookup only leaves the default
	 * save folder in place.
	 */
	public String getPathFromUri(Uri contentUri) {
		Cursor cursor = this.getContentResolver().query( contentUri, null, null, null, null);
		cursor.moveToFirst();
		String document_id = cursor.getString(0);
		document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
		cursor.close();

		cursor = this.getContentResolver().query(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, MediaStore.Images.Media._ID + " = ? ", new String[] { document_id }, null);
		cursor.moveToFirst();
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		cursor.close();

		return path;
	}

	/**
	 * With no loaded image, only the view's rotation field grows by 90. With a loaded image, the
	 * source bitmap is re-created turned 90 degrees and passed to setBitmap, so repeated taps add
	 * up.
	 */
	void rotateImage() {

		if( cameraView.loadedImage == null || cameraView.sourceBitmap == null ) {

			cameraView.rotation += 90;

		} else {
			Matrix matrix = new Matrix();

			matrix.postRotate(90);

			cameraView.setBitmap( Bitmap.createBitmap(cameraView.sourceBitmap, 0, 0, cameraView.sourceBitmap.getWidth(), cameraView.sourceBitmap.getHeight(), matrix, false) );
		}

	}

	/**
	 * The fade currently running on the overlay, kept so the next touch can cancel it and detach
	 * its listener.
	 */
	AlphaAnimation fadeAnimation;

	/**
	 * Shows the guide overlay at half opacity while a finger is down, and on lift fades it from
	 * 0.5 to 0 over 500 ms. Any pending fade is cancelled with its listener cleared first, so an
	 * old fade's callbacks cannot overlap the new state.
	 */
	@SuppressLint("NewApi")
	public void handleTouch(MotionEvent motion) {

		if( motion.getAction() == MotionEvent.ACTION_DOWN ) {
			if( fadeAnimation != null ) {
				fadeAnimation.setAnimationListener(null);
				fadeAnimation.cancel();
				fadeAnimation = null;
			}

			overlayView.clearAnimation();
			overlayView.setAlpha(0.5f);
			overlayView.setVisibility(View.VISIBLE);
			cameraView.touching = true;
		}

		if( motion.getAction() == MotionEvent.ACTION_UP ) {
			if( fadeAnimation != null ) {
				fadeAnimation.setAnimationListener(null);
				fadeAnimation.cancel();
				fadeAnimation = null;
			}

			overlayView.clearAnimation();

			fadeAnimation = new AlphaAnimation(0.5f, 0f);
			fadeAnimation.setDuration(500);
			fadeAnimation.setStartOffset(0);
			fadeAnimation.setAnimationListener(new FadeOutAnimationListener(this));

			overlayView.startAnimation(fadeAnimation);
		}

	}

	void logMessage(String message) {
		Log.i(logTag, message);
	}

	// Saves a bitmap to file, returns status
	boolean saveBitmap(File file, Bitmap bmp) {
		// Stays false unless compressing, closing and broadcasting all finish without an
		// exception.
		boolean success = false;

		logMessage(file.toString());

		String path = file.getAbsolutePath();

		// Strips "/name" from the absolute path to get the parent folder, which is created if it
		// is missing.
		String newPath = path.replace("/" + new File(path).getName(), "");
		final File directory = new File(newPath);
		if( !directory.exists() ) {
			directory.mkdirs();
		}

		try {
			// Passing false overwrites any existing file. The JPEG is written at quality 100.
			final FileOutputStream outStream = new FileOutputStream(file, false);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();

			// The media-scanner broadcast lets gallery apps list the new file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(file));
			sendBroadcast(intent);

			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	BlurCameraView cameraView;
	BlurOverlayView overlayView;

	/**
	 * Turns each seek bar's progress into a blur parameter. With the defaults set in onCreate
	 * (450, 500, 100, 500) this gives position 450*0.002-1 = -0.1, radius 500*0.001/4 = 0.125,
	 * strength 0.1 and falloff 500*0.002 = 1.0.
	 */
	void updateUi() {

		cameraView.position = positionBar.getProgress() * 0.001f * 2.0f - 1.0f;
		cameraView.radius = radiusBar.getProgress() * 0.001f / 4.0f;
		cameraView.strength = strengthBar.getProgress() * 0.001f;
		cameraView.falloff = falloffBar.getProgress() * 0.001f * 2.0f;

		overlayView.invalidate();

		// Image mode shows close, rotate and save and hides the capture and camera-switch buttons.
		// Camera mode does the reverse.
		if( cameraView.loadedImage != null ) {
			findViewById(R.id.close).setVisibility(View.VISIBLE);
			findViewById(R.id.rotate).setVisibility(View.VISIBLE);

			// The size toggle only shows when the loaded bitmap exceeds
			// BlurCameraView.maxBitmapSide on either side.
			if( cameraView.sourceBitmap.getWidth() > BlurCameraView.maxBitmapSide || cameraView.sourceBitmap.getHeight() > BlurCameraView.maxBitmapSide ) {
				findViewById(R.id.size).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.size).setVisibility(View.GONE);
			}
			findViewById(R.id.save).setVisibility(View.VISIBLE);
			findViewById(R.id.photo).setVisibility(View.GONE);
			findViewById(R.id.action_switch_camera).setVisibility(View.GONE);
		} else {
			findViewById(R.id.close).setVisibility(View.GONE);
			findViewById(R.id.rotate).setVisibility(View.GONE);
			findViewById(R.id.size).setVisibility(View.GONE);
			findViewById(R.id.photo).setVisibility(View.VISIBLE);
			findViewById(R.id.save).setVisibility(View.GONE);
			findViewById(R.id.action_switch_camera).setVisibility(View.VISIBLE);
		}

		// Only in image mode is a render requested after the parameters change.
		if( cameraView.loadedImage != null ) {
			cameraView.requestRender();
		}

		((ImageView)findViewById(R.id.size)).setImageResource(!cameraView.scaleBitmaps ? R.drawable.ic_action_large : R.drawable.ic_action_actual);
	}

	@SuppressLint("NewApi")
	void checkRateReminder() {
		SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);

		Log.i("rateme", "starts: " + preferences.getLong("starts", 0));
		Log.i("rateme", "starttime: " + preferences.getLong("starttime", 0));
		Log.i("rateme", "rated: " + preferences.getBoolean("rated", false));
		Log.i("rateme", "ratenever: " + preferences.getBoolean("ratenever", false));
		Log.i("rateme", "ratetime: " + preferences.getLong("ratetime", 0));

		if( System.currentTimeMillis() < preferences.getLong("starttime", 0) + 1000 * 60 * 10 ) {
			Log.i("rateme", "aborting: already tried less than " + (1000 * 60 * 10) + "ms ago");
			preferences.edit().putLong("starttime", System.currentTimeMillis()).apply();
			return;
		}
		preferences.edit().putLong("starttime", System.currentTimeMillis()).apply();

		preferences.edit().putLong("starts", preferences.getLong("starts", 0) + 1).apply();

		if( preferences.getBoolean("rated", false) ) {
			Log.i("rateme", "aborting: already rated");
			return;
		}

		if( preferences.getBoolean("ratenever", false) ) {
			Log.i("rateme", "aborting: user never wants to rate");
			return;
		}

		if( preferences.getLong("starts", 0) >= 3 && System.currentTimeMillis() > preferences.getLong("ratetime", 0) + 1000 * 60 * 60 * 12 ) {
			showRateDialog();
		}
	}

	@SuppressLint("NewApi")
	void showRateDialog() {
		SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
		preferences.edit().putLong("ratetime", System.currentTimeMillis()).apply();

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.dlg_rate_title)
		.setMessage(R.string.dlg_rate_message)
		.setPositiveButton(R.string.dlg_rate_rate, new ConfirmDialogListener(this))
		.setNegativeButton(R.string.dlg_rate_later, new DismissDialogListener(this))
		.setNeutralButton(R.string.dlg_rate_never, new RateNeverClickListener(this, preferences));

		alertDialog.show();
	}

	@SuppressLint("NewApi")
	void openRateIntent() {
		SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
		preferences.edit().putBoolean("rated", true).apply();

		try {
			Log.i(logTag, "creating rate intent");

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

			List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
			for(ApplicationInfo packageInfo : packages) {
				if( packageInfo.packageName.equals("com.android.vending") ) {
					Log.i(logTag, "added appstore package to intent");
					intent.setPackage("com.android.vending");
					break;
				}
			}

			Log.i(logTag, "starting rate intent");
			startActivity(intent);
			Log.i(logTag, "rate intent started");
		} catch (Throwable t) {
			Log.i(logTag, "failed to create or start rate intent");
			t.printStackTrace();
			Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(logTag, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);

		if( awaitingGalleryImage && requestCode == 7 && resultCode == Activity.RESULT_OK ) {
			try {
				cameraView.loadImage(data.getData());
				updateUi();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if( (requestCode == 7) && resultCode == Activity.RESULT_OK ) {
			Bitmap bmp;

			try {
				Log.i(logTag, "onActivityResult: " + data.getDataString());
				InputStream initialStream = getContentResolver().openInputStream(data.getData());
				bmp = BitmapFactory.decodeStream(initialStream);
				initialStream.close();

				cameraView.setBitmap(bmp);

				currentDirectory = saveDirectory;
				baseFileName = null;

				try {
					logMessage(data.toString());
					final Uri uri = data.getData();
					logMessage(uri.toString());
					final File file = new File(getPathFromUri(uri));
					logMessage(file.toString());
					final File dir = file.getParentFile();
					logMessage(dir.toString());
					if( file.exists() && dir.isDirectory() && dir.canWrite() ) {
						currentDirectory = dir;

						final String name = file.getName();
						final int index = name.lastIndexOf(".");
						// Drops only the last extension: "IMG_1.jpg" gives "IMG_1" and "a.b.jpg"
						// gives "a.b". A name like ".x" has its dot at index 0, so it is kept
						// whole.
						baseFileName = (index > 0) ? name.substring(0, index) : name;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		updateUi();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main_blur);
		instance = this;

		initAds();

		cameraView = (BlurCameraView)findViewById(R.id.cameraView);
		overlayView = (BlurOverlayView)findViewById(R.id.overlayView);

		positionBar = (SeekBar)findViewById(R.id.seekY);
		radiusBar = (SeekBar)findViewById(R.id.seekR);

		strengthBar = (SeekBar)findViewById(R.id.seekS);
		falloffBar = (SeekBar)findViewById(R.id.seekC);

		// Defaults of 45%, 50%, 10% and 50% of 1000. These calls come before the change listeners
		// are attached, which is why updateUi is called explicitly afterwards.
		positionBar.setProgress(1000 * 45/100);
		radiusBar.setProgress(1000 * 50/100);
		strengthBar.setProgress(1000 * 10/100);
		falloffBar.setProgress(1000 * 50/100);

		SeekBar[] bars = new SeekBar[]{radiusBar, positionBar, strengthBar, falloffBar};
		for(SeekBar bar : bars) {
			bar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
		}

		updateUi();

		for(final SeekBar bar : new SeekBar[]{radiusBar, positionBar, strengthBar, falloffBar}) {
			// A one-element array gives ViewTouchListener and SeekGestureListener a single mutable
			// flag per bar. Each bar also passes its starting progress.
			boolean[] scrolled = new boolean[1];
			bar.setOnTouchListener(new ViewTouchListener(this, scrolled, new GestureDetector(new SeekGestureListener(this, bar, bar.getProgress(), scrolled))));
		}

		MediaActionSound shutterSound = new MediaActionSound();
		shutterSound.load(MediaActionSound.SHUTTER_CLICK);
		// One listener serves both the capture and save buttons. updateUi shows only one of them
		// at a time.
		CaptureClickListener clickListener = new CaptureClickListener(this, shutterSound, findViewById(R.id.flashView));
		findViewById(R.id.photo).setOnClickListener(clickListener);
		findViewById(R.id.save).setOnClickListener(clickListener);

		findViewById(R.id.action_switch_camera).setOnClickListener(new SwitchCameraListener());

		findViewById(R.id.open).setOnClickListener(new GalleryPickClickListener(this));

		findViewById(R.id.close).setOnClickListener(new ResetImageClickListener(this));
		findViewById(R.id.rotate).setOnClickListener(new ActionClickListener(this));

		// Sends touches on the camera view through both a pinch-scale detector and a scroll
		// detector.
		cameraView.setOnTouchListener(new TouchDispatchListener(this,
			new ScaleGestureDetector(this, new PinchScaleListener(this)),
			new GestureDetector(this, new BlurScrollListener(this))
		));

		findViewById(R.id.size).setOnClickListener(new SizeToggleClickListener(this));

		overlayView.setVisibility(View.INVISIBLE);

		findViewById(R.id.menuButton).setOnClickListener(new MenuClickListener(this));
	}

	SeekBar positionBar;
	SeekBar radiusBar;

	SeekBar strengthBar;
	SeekBar falloffBar;

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		Log.i(logTag, "onPause");

		cameraView.closeCamera();

		getPreferences(Activity.MODE_PRIVATE).edit().putLong("starttime", System.currentTimeMillis()).apply();

		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i(logTag, "onResume");
		super.onResume();

		if( cameraView.loadedImage == null ) {
			cameraView.openCamera();
		}

		checkRateReminder();

		if( cameraView.camera != null ) {
			cameraView.computeRotation();
		}
	}

	@Override
	public void onBackPressed() {

		try {
			if( interstitialAd.a() ) {
				interstitialAd.show();
			}
		} catch (Exception e) {
		}

		BlurMainActivity.this.finish();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if( cameraView.camera != null ) {
			cameraView.computeRotation();
		}
	}

}
