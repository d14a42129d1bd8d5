/*
 * Lets the user crop, rotate and flip the image stored as input_hd.png under
 * StoragePaths.basePath, then moves on to MainActivity. onCreate builds the toolbar buttons in
 * code and then calls loadBitmap. loadBitmap decodes a downscaled copy sized to the screen and
 * stacks a BitmapView and a CropView in the image container. Every button goes through onClick,
 * which acts on the view's tag: rotate and flip tags go to CropView.setRotationFlip, the apply tag
 * starts CropTask, and any other tag is taken as a crop ratio. CropTask runs processImage off the
 * UI thread behind a non-cancelable loading dialog and the ready flag, then opens MainActivity
 * whether or not the crop succeeded.
 */
package jacob.camera.editor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvito.selfie.blurcamerafokus.BitmapView;
import com.dorvito.selfie.blurcamerafokus.R;
import jacob.camera.config.AppConfig;
import jacob.camera.dialog.LoadingDialog;
import jacob.camera.error.FilterException;
import jacob.camera.utils.StoragePaths;

import org.opencv.android.OpenCVLoader;

public class CropActivity extends Activity implements View.OnClickListener {
	ImageView freeRatioButton;
	LinearLayout ratioContainer;
	LinearLayout.LayoutParams ratioParams;
	/**
	 * Side of each square ratio button, set in onCreate to one eighth of the screen width.
	 */
	int ratioSize;
	ImageView instaRatioButton;
	BitmapView cropLayer;
	RelativeLayout mainLayout;
	ImageView ratio916Button;
	ImageView ratio11Button;
	ImageView ratio12Button;
	LoadingDialog loadingDialog;
	ImageView rotateLeftButton;
	ImageView rotateRightButton;
	/**
	 * Display size in pixels, read in onCreate before loadBitmap, which sizes the image from it;
	 * CropTask also sizes the loading dialog from it.
	 */
	int screenHeight;
	int screenWidth;
	ImageView ratio169Button;
	ImageView ratio34Button;
	ImageView ratio21Button;
	/**
	 * Null until loadBitmap runs and again after onDestroy, which is why onClick and CropTask
	 * check it before use.
	 */
	CropView overlayView;
	/**
	 * Set in onCreate to screenWidth / 36; used on both sides of each ratio button and right of
	 * the apply button.
	 */
	int margin;
	int tinyMargin;
	ImageView applyButton;
	RelativeLayout.LayoutParams applyParams;
	RelativeLayout cropImageContainer;
	DisplayMetrics displayMetrics;
	ImageView flipVerticalButton;
	ImageView flipHorizontalButton;
	ImageView ratio43Button;
	/**
	 * onClick compares tags to choose an action; the ratio tags are passed unchanged to
	 * CropView.setCropRatio.
	 */
	String freeTag = "free";
	String instaTag = "insta";
	String ratio11Tag = "1:1";
	String ratio12Tag = "1:2";
	String ratio34Tag = "3:4";
	String ratio169Tag = "16:9";
	String ratio43Tag = "4:3";
	String ratio21Tag = "2:1";
	String ratio916Tag = "9:16";
	String applyTag = "APPLY";
	/**
	 * These four tags mark the rotate and flip buttons, and onClick passes them unchanged to
	 * CropView.setRotationFlip.
	 */
	final String rotateLeftTag;
	final String rotateRightTag;
	final String flipVerticalTag;
	final String flipHorizontalTag;
	/**
	 * Grey tint for unselected buttons; selectedColor gets its real value from the SelectedColor
	 * resource in onCreate.
	 */
	int inactiveColor;
	int selectedColor;
	/**
	 * Cleared in CropTask.onPreExecute and set again in finishCrop, so apply taps are ignored
	 * while a crop is running.
	 */
	boolean ready;

	public class CropTask extends AsyncTask {
		String result = null;

		/**
		 * Each task creates a new LoadingDialog and stores it in the activity field, replacing any
		 * earlier dialog.
		 */
		public CropTask() {
			CropActivity.this.loadingDialog = new LoadingDialog(CropActivity.this);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return runCrop((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			finishCrop((Void) result);
		}

		@Override
		protected void onPreExecute() {
			try {
				// ready is cleared before the dialog is shown so a second apply tap cannot start
				// another task.
				CropActivity.this.ready = false;
				CropActivity.this.loadingDialog.setShowProgress(true);
				CropActivity.this.loadingDialog.setSize(CropActivity.this.screenWidth,
						CropActivity.this.screenHeight);
				// The dialog cannot be dismissed by the user; only finishCrop closes it.
				CropActivity.this.loadingDialog.setCancelable(false);
				CropActivity.this.loadingDialog.setCanceledOnTouchOutside(false);
				CropActivity.this.loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Runs on the worker thread. The string from processImage is kept in result, then the
		 * overlay's bitmaps are recycled; if overlayView is null or an exception is thrown, result
		 * stays null and finishCrop treats that as a failed crop.
		 */
		protected Void runCrop(Void[] params) {
			if (CropActivity.this.overlayView != null) {
				try {
					this.result = CropActivity.this.overlayView.processImage();
					CropActivity.this.overlayView.recycleBitmaps();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread after runCrop. It closes the dialog, sets ready again and restores
		 * the apply icon before it leaves the screen.
		 */
		protected void finishCrop(Void result) {
			super.onPostExecute(result);
			try {
				if (CropActivity.this.loadingDialog != null) {
					if (CropActivity.this.loadingDialog.isShowing()) {
						CropActivity.this.loadingDialog.dismiss();
					}
					CropActivity.this.ready = true;
					if (CropActivity.this.applyButton != null) {
						CropActivity.this.applyButton.setImageResource(R.drawable.apply);
					}
				}
				// A warning is shown when processImage returned "error" (in any letter case) or
				// failed without a result. MainActivity opens in every case.
				if (this.result == null || this.result.equalsIgnoreCase("error")) {
					// The value 1 is Toast.LENGTH_LONG.
					Toast.makeText(CropActivity.this.getApplicationContext(),
							"ERROR!! Continuing Without Crop", 1).show();
				}
				CropActivity.this.openMainActivity();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static {
		// The native EditFilters library is loaded only when OpenCV's initDebug reports success;
		// otherwise nothing is loaded and nothing is logged.
		if (OpenCVLoader.initDebug()) {
			try {
				System.loadLibrary("EditFilters");
				Log.i("", "Successfully Loaded Libraries");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public CropActivity() {
		this.rotateLeftTag = "RotateLeft";
		this.rotateRightTag = "RotateRight";
		this.flipVerticalTag = "FlipVertical";
		this.flipHorizontalTag = "FlipHorizontal";
		this.inactiveColor = Color.argb(255, 110, 110, 110);
		this.selectedColor = Color.parseColor("#e91e63");
		// ready starts true so the first apply tap can start a CropTask.
		this.ready = true;
	}

	// Largest power-of-two sample size that keeps both halved sides above the requested size
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int sampleSize = 1;
		// An image that already fits in both dimensions keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// Example: a 4000x3000 image with a 1024x768 request halves to 2000x1500. At 1, 2000 >
			// 1024 and 1500 > 768, so the size doubles to 2. At 2, 1000 > 1024 fails, so 2 is
			// returned.
			while (halfHeight / sampleSize > reqHeight && halfWidth / sampleSize > reqWidth) {
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	public void loadBitmap() {
		Bitmap decoded;
		// maxHeight is the screen height less two bands of 18.5% of the screen width and 10 dp.
		// Example: at 1080x1920 with density 3, this is 1920 - 199.8 - 199.8 - 30, which truncates
		// to 1490.
		float density = getResources().getDisplayMetrics().density;
		int maxHeight = (int) ((((((double) this.screenHeight) - (((double) this.screenWidth) * 0.185f))
				- (((double) this.screenWidth) * 0.185f)) - ((double) (10.0f * density))));
		// The target width is 95% of the screen width, 1026 px on a 1080-wide screen.
		int width = (int) (((double) this.screenWidth) - (((double) this.screenWidth) * 0.05f));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		String inputPath = StoragePaths.basePath + "input_hd.png";
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight; no pixels are
		// decoded.
		BitmapFactory.decodeFile(inputPath, options);
		double aspectRatio = (((double) options.outWidth) * 1.0d) / ((double) options.outHeight);
		// The height follows from the width and the aspect ratio. Example: a 3000x4000 image gives
		// 0.75, so 1026 / 0.75 = 1368, which is under 1490 and is kept as is.
		int height = (int) (((double) width) / aspectRatio);
		// A tall image is limited by maxHeight instead, and its width is recomputed from the
		// aspect ratio.
		if (height > maxHeight) {
			height = maxHeight;
			width = (int) (((double) height) * aspectRatio);
		}
		// Odd sizes are rounded up to even, so a side may end one pixel over the computed bound.
		if (width % 2 == 1) {
			width++;
		}
		if (height % 2 == 1) {
			height++;
		}
		// Continuing the example, 4000x3000 against 1026x1368 gives a sample size of 2, so the
		// file decodes at about 1500x2000.
		int sampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// inScaled is off so the decoder applies no density scaling on top of inSampleSize.
		options.inScaled = false;
		try {
			decoded = BitmapFactory.decodeFile(inputPath, options);
		} catch (OutOfMemoryError e) {
			sampleSize *= 2;
			try {
				options.inSampleSize = sampleSize;
				decoded = BitmapFactory.decodeFile(inputPath, options);
				e.printStackTrace();
			} catch (OutOfMemoryError e2) {
				sampleSize *= 2;
				options.inSampleSize = sampleSize;
				decoded = BitmapFactory.decodeFile(inputPath, options);
				e2.printStackTrace();
			}
		}
		// The decoded bitmap is scaled to exactly width x height. cropLayer gets that bitmap plus
		// a mutable ARGB_8888 copy as its overlay.
		Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
		this.cropLayer = new BitmapView(getApplicationContext());
		this.cropLayer.bitmap = scaled;
		this.cropLayer.overlayBitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
		this.overlayView = new CropView(getApplicationContext());
		// The overlay gets the same scaled bitmap, the full screen size, and setLowerView links it
		// to cropLayer.
		this.overlayView.setBitmap(scaled, this.screenWidth, this.screenHeight, false);
		this.overlayView.setLowerView(this.cropLayer);
		// cropLayer is added first so the overlay is drawn above it.
		this.cropImageContainer.addView(this.cropLayer);
		this.cropImageContainer.addView(this.overlayView);
	}

	void openMainActivity() {
		// finish is called after the fade transition is requested, so the crop screen leaves the
		// back stack.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back skips MainActivity and returns to FrontPageActivity, closing this screen.
		Intent intent = new Intent(getApplicationContext(), FrontPageActivity.class);
		finish();
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// All four rotate and flip buttons are greyed on every tap, so at most one of them shows
		// the highlight afterwards.
		this.rotateLeftButton.setColorFilter(this.inactiveColor);
		this.rotateRightButton.setColorFilter(this.inactiveColor);
		this.flipVerticalButton.setColorFilter(this.inactiveColor);
		this.flipHorizontalButton.setColorFilter(this.inactiveColor);
		if (view.getTag().toString().equals(this.rotateLeftTag)
				|| view.getTag().toString().equals(this.rotateRightTag)
				|| view.getTag().toString().equals(this.flipVerticalTag)
				|| view.getTag().toString().equals(this.flipHorizontalTag)) {
			if (view.getTag().toString().equals(this.rotateLeftTag)) {
				this.rotateLeftButton.setColorFilter(getResources().getColor(R.color.SelectedColor));
			} else if (view.getTag().toString().equals(this.rotateRightTag)) {
				this.rotateRightButton.setColorFilter(getResources().getColor(R.color.SelectedColor));
			} else if (view.getTag().toString().equals(this.flipVerticalTag)) {
				this.flipVerticalButton.setColorFilter(getResources().getColor(R.color.SelectedColor));
			} else if (view.getTag().toString().equals(this.flipHorizontalTag)) {
				this.flipHorizontalButton.setColorFilter(getResources().getColor(R.color.SelectedColor));
			}
			// The highlight changes even when there is no overlay, but the rotation or flip is
			// sent only when overlayView exists.
			if (this.overlayView != null) {
				Log.i("tag", "**** " + view.getTag().toString());
				this.overlayView.setRotationFlip(view.getTag().toString());
				return;
			}
			return;
		} else if (view.getTag().toString().equals(this.applyTag)) {
			// An apply tap while ready is false does nothing.
			if (this.ready) {
				this.applyButton.setColorFilter(getResources().getColor(R.color.SelectedColor));
				// Ratio buttons are all greyed when a crop starts, since the crop no longer
				// follows a ratio choice.
				for (int i = 0; i < this.ratioContainer.getChildCount(); i++) {
					((ImageView) this.ratioContainer.getChildAt(i)).setColorFilter(this.inactiveColor);
				}
				new CropTask().execute(new Void[0]);
				return;
			}
			return;
		} else {
			// Any tag that is neither rotate, flip nor apply is treated as a ratio. All ratio
			// buttons are greyed first, so only the tapped one keeps the selected tint.
			for (int i = 0; i < this.ratioContainer.getChildCount(); i++) {
				((ImageView) this.ratioContainer.getChildAt(i)).setColorFilter(this.inactiveColor);
			}
			if (this.overlayView != null) {
				((ImageView) view).setColorFilter(this.selectedColor);
				this.overlayView.setCropRatio(view.getTag().toString());
				return;
			}
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		// If the ad view cannot load, the error is ignored and the screen still builds.
		try {
			((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
		}
		this.mainLayout = (RelativeLayout) findViewById(R.id.mainCrop);
		this.displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
		this.screenWidth = this.displayMetrics.widthPixels;
		this.screenHeight = this.displayMetrics.heightPixels;
		// This replaces the hex colour set in the constructor with the SelectedColor resource.
		this.selectedColor = getResources().getColor(R.color.SelectedColor);
		this.ratioSize = this.screenWidth / 8;
		this.margin = this.screenWidth / 36;
		this.tinyMargin = this.screenWidth / 99;
		// The apply button is a square one ninth of the screen wide. Rule 10 is ALIGN_PARENT_TOP
		// and rule 11 is ALIGN_PARENT_RIGHT, so it sits in the top right corner.
		this.applyParams = new RelativeLayout.LayoutParams(this.screenWidth / 9, this.screenWidth / 9);
		this.applyParams.addRule(10);
		this.applyParams.addRule(11);
		this.applyParams.rightMargin = this.margin;
		this.applyButton = (ImageView) findViewById(R.id.applyCrop);
		this.applyButton.setColorFilter(this.inactiveColor);
		this.applyButton.setPadding(9, 9, 9, 9);
		this.applyButton.setImageResource(R.drawable.apply);
		this.applyButton.setLayoutParams(this.applyParams);
		this.applyButton.setTag(this.applyTag);
		this.applyButton.setOnClickListener(this);
		RelativeLayout.LayoutParams rotateLeftParams = new RelativeLayout.LayoutParams(this.screenWidth / 9,
				this.screenWidth / 9);
		rotateLeftParams.addRule(10);
		// Rotate and flip buttons sit in a row along the top. Button k, counting from 0, has a
		// left margin of (k + 1) * w / 36 + k * w / 9; on a 1080-wide screen that gives 30, 180,
		// 330 and 480.
		rotateLeftParams.leftMargin = this.screenWidth / 36;
		this.rotateLeftButton = new ImageView(this);
		this.rotateLeftButton.setPadding(8, 8, 8, 8);
		this.rotateLeftButton.setColorFilter(this.inactiveColor);
		this.rotateLeftButton.setImageResource(R.drawable.rotate_minus);
		this.rotateLeftButton.setLayoutParams(rotateLeftParams);
		this.rotateLeftButton.setTag(this.rotateLeftTag);
		this.rotateLeftButton.setOnClickListener(this);
		RelativeLayout.LayoutParams rotateRightParams = new RelativeLayout.LayoutParams(this.screenWidth / 9,
				this.screenWidth / 9);
		rotateRightParams.addRule(10);
		rotateRightParams.leftMargin = (this.screenWidth / 36) * 2 + (this.screenWidth / 9);
		this.rotateRightButton = new ImageView(this);
		this.rotateRightButton.setPadding(8, 8, 8, 8);
		this.rotateRightButton.setImageResource(R.drawable.rotate_plus);
		this.rotateRightButton.setLayoutParams(rotateRightParams);
		this.rotateRightButton.setTag(this.rotateRightTag);
		this.rotateRightButton.setColorFilter(this.inactiveColor);
		this.rotateRightButton.setOnClickListener(this);
		RelativeLayout.LayoutParams flipHorParams = new RelativeLayout.LayoutParams(this.screenWidth / 9,
				this.screenWidth / 9);
		flipHorParams.addRule(10);
		flipHorParams.leftMargin = (this.screenWidth / 36) * 3 + ((this.screenWidth / 9) * 2);
		this.flipVerticalButton = new ImageView(this);
		this.flipVerticalButton.setPadding(8, 8, 8, 8);
		this.flipVerticalButton.setImageResource(R.drawable.flip_horizontal);
		this.flipVerticalButton.setLayoutParams(flipHorParams);
		this.flipVerticalButton.setTag(this.flipVerticalTag);
		this.flipVerticalButton.setColorFilter(this.inactiveColor);
		this.flipVerticalButton.setOnClickListener(this);
		RelativeLayout.LayoutParams flipVerParams = new RelativeLayout.LayoutParams(this.screenWidth / 9,
				this.screenWidth / 9);
		flipVerParams.addRule(10);
		flipVerParams.leftMargin = (this.screenWidth / 36) * 4 + ((this.screenWidth / 9) * 3);
		this.flipHorizontalButton = new ImageView(this);
		this.flipHorizontalButton.setPadding(8, 8, 8, 8);
		this.flipHorizontalButton.setImageResource(R.drawable.flip_vertical);
		this.flipHorizontalButton.setLayoutParams(flipVerParams);
		this.flipHorizontalButton.setTag(this.flipHorizontalTag);
		this.flipHorizontalButton.setColorFilter(this.inactiveColor);
		this.flipHorizontalButton.setOnClickListener(this);
		// Rotate and flip buttons are added to the main layout in code, while the apply button
		// comes from the layout file.
		this.mainLayout.addView(this.flipVerticalButton);
		this.mainLayout.addView(this.flipHorizontalButton);
		this.mainLayout.addView(this.rotateLeftButton);
		this.mainLayout.addView(this.rotateRightButton);
		this.ratioContainer = (LinearLayout) findViewById(R.id.cropRatiosContainer);
		this.cropImageContainer = (RelativeLayout) findViewById(R.id.cropImageView);
		// All ratio buttons share one LayoutParams object holding the square size and the side
		// margins.
		this.ratioParams = new LinearLayout.LayoutParams(this.ratioSize, this.ratioSize);
		this.ratioParams.leftMargin = this.margin;
		this.ratioParams.rightMargin = this.margin;
		// The free ratio button starts with the selected tint; all other ratio buttons start grey.
		this.freeRatioButton = new ImageView(this);
		// Each ratio button is given a fixed numeric id, 81120 to 81128 in the order they are
		// added.
		this.freeRatioButton.setId(81120);
		this.freeRatioButton.setImageResource(R.drawable.crop_free);
		this.freeRatioButton.setTag(this.freeTag);
		this.freeRatioButton.setColorFilter(this.selectedColor);
		this.freeRatioButton.setLayoutParams(this.ratioParams);
		this.freeRatioButton.setOnClickListener(this);
		this.ratioContainer.addView(this.freeRatioButton);
		this.instaRatioButton = new ImageView(this);
		this.instaRatioButton.setId(81121);
		this.instaRatioButton.setImageResource(R.drawable.insta_size);
		this.instaRatioButton.setTag(this.instaTag);
		this.instaRatioButton.setColorFilter(this.inactiveColor);
		this.instaRatioButton.setLayoutParams(this.ratioParams);
		this.instaRatioButton.setOnClickListener(this);
		this.ratioContainer.addView(this.instaRatioButton);
		this.ratio11Button = new ImageView(this);
		this.ratio11Button.setId(81122);
		this.ratio11Button.setImageResource(R.drawable.crop_1_1);
		this.ratio11Button.setTag(this.ratio11Tag);
		this.ratio11Button.setColorFilter(this.inactiveColor);
		this.ratio11Button.setLayoutParams(this.ratioParams);
		this.ratio11Button.setOnClickListener(this);
		this.ratioContainer.addView(this.ratio11Button);
		this.ratio12Button = new ImageView(this);
		this.ratio12Button.setId(81123);
		this.ratio12Button.setImageResource(R.drawable.crop_1_2);
		this.ratio12Button.setTag(this.ratio12Tag);
		this.ratio12Button.setColorFilter(this.inactiveColor);
		this.ratio12Button.setLayoutParams(this.ratioParams);
		this.ratio12Button.setOnClickListener(this);
		this.ratioContainer.addView(this.ratio12Button);
		this.ratio34Button = new ImageView(this);
		this.ratio34Button.setId(81124);
		this.ratio34Button.setImageResource(R.drawable.crop_3_4);
		this.ratio34Button.setTag(this.ratio34Tag);
		this.ratio34Button.setColorFilter(this.inactiveColor);
		this.ratio34Button.setLayoutParams(this.ratioParams);
		this.ratio34Button.setOnClickListener(this);
		this.ratioContainer.addView(this.ratio34Button);
		this.ratio916Button = new ImageView(this);
		this.ratio916Button.setId(81125);
		this.ratio916Button.setImageResource(R.drawable.crop_9_16);
		this.ratio916Button.setTag(this.ratio916Tag);
		this.ratio916Button.setColorFilter(this.inactiveColor);
		this.ratio916Button.setLayoutParams(this.ratioParams);
		this.ratio916Button.setOnClickListener(this);
		this.ratioContainer.addView(this.ratio916Button);
		this.ratio21Button = new ImageView(this);
		this.ratio21Button.setId(81126);
		this.ratio21Button.setImageResource(R.drawable.crop_2_1);
		this.ratio21Button.setTag(this.ratio21Tag);
		this.ratio21Button.setColorFilter(this.inactiveColor);
		this.ratio21Button.setLayoutParams(this.ratioParams);
		this.ratio21Button.setOnClickListener(this);
		this.ratioContainer.addView(this.ratio21Button);
		this.ratio43Button = new ImageView(this);
		this.ratio43Button.setId(81127);
		this.ratio43Button.setImageResource(R.drawable.crop_4_3);
		this.ratio43Button.setTag(this.ratio43Tag);
		this.ratio43Button.setColorFilter(this.inactiveColor);
		this.ratio43Button.setLayoutParams(this.ratioParams);
		this.ratio43Button.setOnClickListener(this);
		this.ratioContainer.addView(this.ratio43Button);
		this.ratio169Button = new ImageView(this);
		this.ratio169Button.setId(81128);
		this.ratio169Button.setImageResource(R.drawable.crop_16_9);
		this.ratio169Button.setTag(this.ratio169Tag);
		this.ratio169Button.setColorFilter(this.inactiveColor);
		this.ratio169Button.setLayoutParams(this.ratioParams);
		this.ratio169Button.setOnClickListener(this);
		this.ratioContainer.addView(this.ratio169Button);
		// loadBitmap runs last because it needs screenWidth, screenHeight and cropImageContainer,
		// all set above.
		loadBitmap();
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before the references are cleared and the views are removed, so
		// nothing left in the container still holds them.
		if (this.overlayView != null) {
			this.overlayView.recycleBitmaps();
		}
		if (this.cropLayer != null) {
			this.cropLayer.releaseBitmaps();
		}
		this.overlayView = null;
		this.cropLayer = null;
		if (this.cropImageContainer != null) {
			this.cropImageContainer.removeAllViews();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.overlayView != null) {
			// Calls ensureBitmaps on the overlay when the screen comes back to the foreground.
			this.overlayView.ensureBitmaps();
		}
		this.displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
		// The display size is written to the shared AppConfig fields on each resume, so other code
		// reading them sees the current size.
		AppConfig.screenWidth = this.displayMetrics.widthPixels;
		AppConfig.screenHeight = this.displayMetrics.heightPixels;
	}
}
