/*
 * Shows a first-run splash screen that prepares the app's data folder, or forwards straight to
 * FrontPageActivity when a saved flag says that work is already done. On first run, onCreate
 * builds the layout in code: a progress bar, a loading text, a frame image and a start button that
 * stays hidden. It then starts two things together: AnimationTicker on the main-thread handler
 * every 3 seconds, and CopyDataTask in the background, which copies the "root" assets and extracts
 * installables.zip into StoragePaths.dataFolder. The two share dataCopyFinished, animationDone and
 * copySucceeded, and the button appears only on a tick after both have finished. goToFrontPage and
 * onDestroy set destroyed and remove pending ticks so the handler chain stops.
 */
package jacob.camera.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvito.selfie.blurcamerafokus.R;

import jacob.camera.asset.AssetCopier;
import jacob.camera.utils.StoragePaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressLint("NewApi")
public class FirstActivity extends Activity {

	RelativeLayout container;
	ImageView startButton;
	TextView loadingText;
	ImageView frameView = null;
	private ProgressBar progressBar;
	/**
	 * Set by goToFrontPage and onDestroy; once true, a tick neither changes the views nor posts
	 * itself again.
	 */
	boolean destroyed = false;
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Index of the frame now shown, 0 to frameCount - 1; it wraps with modulo, so with 5 frames
	 * the sequence runs 1, 2, 3, 4, 0, 1 and so on.
	 */
	int frameIndex = 0;
	int frameCount = 5;
	int screenHeight;
	int screenWidth;
	DisplayMetrics metrics;
	/**
	 * Becomes true once frame index 4 has been shown, and is never reset; after that the progress
	 * bar stops updating.
	 */
	boolean animationDone = false;
	Runnable animationRunnable = new AnimationTicker();
	SharedPreferences prefs;
	/**
	 * FrontPageActivity opens the same preferences file name.
	 */
	String prefsFileName = "MainActivityPrefFileOveram";
	SharedPreferences.Editor prefsEditor;
	/**
	 * Holds the result of AssetCopier.copyDirectory; when it is false, onCopyFinished shows a
	 * toast and closes the activity.
	 */
	boolean copySucceeded = true;
	/**
	 * Set on the main thread in onCopyFinished and read by AnimationTicker, which also runs on the
	 * main thread.
	 */
	boolean dataCopyFinished = false;

	// Extracts the zip archive at folder + zipFile into the app's data folder
	private boolean unzip(String folder, String zipFile) {
		// Becomes true only when getNextEntry returns null, meaning every entry was read with no
		// IOException; any IOException returns false.
		boolean status = false;

		try {
			ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(folder + zipFile)));
			byte[] buffer = new byte[1024];
			while (true) {
				ZipEntry entry = zipIn.getNextEntry();
				if (entry == null) {
					zipIn.close();
					status = true;
					break;
				}

				String entryName = entry.getName();
				// Entry names are appended to StoragePaths.dataFolder with no separator added, and
				// the data folder is created again if it has gone missing.
				File dataDir = new File(StoragePaths.dataFolder);
				if (!dataDir.exists())
					dataDir.mkdirs();

				// Directory entries only create their folder; file entries are written to the
				// entry path as given.
				if (entry.isDirectory()) {

					File entryDir = new File(StoragePaths.dataFolder + entryName);
					entryDir.mkdirs();
					Log.i("MainActiviyt unpack zip ",
							" entryDir.getPath " + entryDir.getAbsolutePath());
					continue;
				}

				FileOutputStream out = new FileOutputStream(StoragePaths.dataFolder
						+ entryName);

				// read returns -1 at the end of the current entry, not at the end of the archive,
				// so each file is copied in chunks of up to 1024 bytes until its own end.
				while (true) {
					int count = zipIn.read(buffer);
					if (count == -1) {
						break;
					}
					out.write(buffer, 0, count);
				}

				out.close();

				zipIn.closeEntry();

			}
		} catch (IOException e) {

			e.printStackTrace();
			status = false;

		}
		return status;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		prefs = this.getSharedPreferences(prefsFileName, 0);
		prefsEditor = prefs.edit();
		// Only CopyDataTask writes DATA_COPIED as true, and only after the zip was extracted, so a
		// failed extraction brings this splash back on the next launch.
		boolean dataCopied = prefs.getBoolean("DATA_COPIED", false);

		if (dataCopied) {
			Intent intent = new Intent(getApplicationContext(),
					FrontPageActivity.class);
			startActivity(intent);
			finish();
		} else {

			setContentView(R.layout.first_launch_activity);
			container = (RelativeLayout) findViewById(R.id.first_launch_papa);

			progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleHorizontal);
			// For example, with screenHeight 1920 the bar is 48 px tall and sits 38 px below the
			// top.
			RelativeLayout.LayoutParams pParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, screenHeight / 40);
			pParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			int pmargT = screenHeight / 50;
			int pmargB = 0;
			int pmargL = 0;
			int pmargR = 0;
			pParams.setMargins(pmargL, pmargT, pmargR, pmargB);

			progressBar.setLayoutParams(pParams);
			progressBar.setId(1234098);

			progressBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.dialog_progress));
			container.addView(progressBar);

			loadingText = new TextView(this);
			RelativeLayout.LayoutParams loadParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			loadParams.addRule(RelativeLayout.BELOW, progressBar.getId());
			loadParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			int lmargT = screenHeight / 50;
			int lmargB = 0;
			int lmargL = 0;
			int lmargR = 0;
			loadParams.setMargins(lmargL, lmargT, lmargR, lmargB);

			loadingText.setLayoutParams(loadParams);
			loadingText.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			loadingText.setId(54368456);

			String TALK = "Loading... Preparing Application for the first time";
			loadingText.setText(TALK);

			float mDensity = getResources().getDisplayMetrics().density;
			// The text size is converted to pixels only for the layout arithmetic below; the
			// TextView itself is given 14 dip.
			float ltextsizepx = 14 * mDensity;
			loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

			Typeface face = Typeface.createFromAsset(getAssets(),
					"fonts/Roboto-Regular.ttf");
			loadingText.setTypeface(face);
			loadingText.setTextColor(Color.argb(255, 25, 25, 25));
			container.addView(loadingText);

			startButton = new ImageView(this);
			// Adds up the vertical space of the bar, its margin, the text and two more margins.
			// For example, with density 3 and screenHeight 1920: 42 + (48 + 38 + 38) + 38 = 204
			// px.
			int sHeight = (int) ltextsizepx
					+ (screenHeight / 40 + screenHeight / 50 + screenHeight / 50)
					+ screenHeight / 50;
			int sWidth = (int) (screenWidth * 0.9);

			// Start button keeps a 5.53:1 ratio and at most 90% of the screen width
			int H = (int) (sHeight);
			// Continuing that example with screenWidth 1080: W = 1128 is more than the 972 limit,
			// so W becomes 972 and H = 972 / 5.53 = 175.
			int W = (int) (5.53 * H);
			if (W > sWidth) {
				W = sWidth;
				H = (int) (W / 5.53);
			}

			frameView = new ImageView(this);
			frameView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			// This is the height left below the text. In the 1920×1080 example it is 1920 - 48 -
			// 38 - 38 - 42 - 38 = 1716.
			int height = screenHeight - (screenHeight / 40)
					- (screenHeight / 50) - (screenHeight / 50)
					- (int) (ltextsizepx) - (screenHeight / 50);

			// Frame is 2:3; if too tall for the space left, shrink it and center it
			int width = screenWidth;
			int w = (int) (width * 1.5);
			int leftMargin = 0;
			// In the example, w = 1080 × 1.5 = 1620, which fits within 1716, so the frame is
			// 1080×1620 with no left margin. A wider screen would go the other way and be centred
			// by leftMargin.
			if (w > height) {
				width = (int) (height / 1.5);
				leftMargin = (screenWidth - width) / 2;
			} else {
				height = w;
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);

			int margT = screenHeight / 50;
			int margB = 0;

			int margL = leftMargin;
			int margR = 0;
			params.addRule(RelativeLayout.BELOW, loadingText.getId());
			params.setMargins(margL, margT, margR, margB);
			frameView.setImageResource(R.drawable.front_1);
			frameView.setId(1796358);
			frameView.setScaleType(ScaleType.FIT_CENTER);
			frameView.setLayoutParams(params);

			container.addView(frameView);

			RelativeLayout.LayoutParams stParams = new LayoutParams(W, H);
			// The button is laid out above the frame, in the band that the bar and loading text
			// fill; those two are hidden when the button is revealed.
			stParams.addRule(RelativeLayout.ABOVE, frameView.getId());
			stParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			int smargT = screenHeight / 60;
			int smargB = 0;
			int smargL = 0;
			int smargR = 0;
			stParams.setMargins(smargL, smargT, smargR, smargB);

			startButton.setImageResource(R.drawable.start_editing);
			startButton.setLayoutParams(stParams);
			// The button stays hidden and disabled until AnimationTicker sees that both the copy
			// and the animation have finished.
			startButton.setVisibility(ImageView.INVISIBLE);
			startButton.setClickable(false);
			startButton.setEnabled(false);
			startButton.setOnClickListener(new StartClickListener());

			container.addView(startButton);

			// The first tick runs 3 seconds from now, while CopyDataTask runs at the same time.
			handler.postDelayed(animationRunnable, 3000);

			new CopyDataTask().execute();
		}
	}

	/**
	 * Each tick moves to the next frame, updates the progress bar, checks whether the start button
	 * can be shown, and posts itself again 3 seconds later. The chain stops once destroyed is true
	 * or frameView is null.
	 */
	class AnimationTicker implements Runnable {

		@Override
		public void run() {

			if (destroyed == false) {
				if (frameView != null) {

					try {
						frameIndex++;
						frameIndex %= frameCount;

						// Progress is (frameIndex + 1) × 100 / 5. The first tick gives 40 and
						// frame 4 gives 100; after that animationDone freezes the bar.
						if (animationDone == false)
							progressBar.setProgress((frameIndex + 1) * 100
									/ frameCount);

						if (frameIndex == 0) {
							// The current image is cleared before the next drawable resource is
							// loaded.
							frameView.setImageResource(0);
							frameView.setImageDrawable(null);
							frameView.setImageResource(R.drawable.front_1);

						} else if (frameIndex == 1) {
							frameView.setImageResource(0);
							frameView.setImageDrawable(null);
							frameView.setImageResource(R.drawable.front_2);

						} else if (frameIndex == 2) {
							frameView.setImageResource(0);
							frameView.setImageDrawable(null);
							frameView.setImageResource(R.drawable.front_3);

						} else if (frameIndex == 3) {
							frameView.setImageResource(0);
							frameView.setImageDrawable(null);
							frameView.setImageResource(R.drawable.front_4);

						} else if (frameIndex == 4) {
							frameView.setImageResource(0);
							frameView.setImageDrawable(null);
							frameView.setImageResource(R.drawable.front_5);
							animationDone = true;

						}

						// The check runs on every tick, so the button can appear up to 3 seconds
						// after the copy finishes. The frames keep looping after that.
						if (dataCopyFinished && (animationDone == true)
								&& startButton != null
								&& progressBar != null && loadingText != null) {

							startButton.setVisibility(ImageView.VISIBLE);
							startButton.setClickable(true);
							startButton.setEnabled(true);
							progressBar.setVisibility(ProgressBar.INVISIBLE);
							progressBar.setClickable(false);
							progressBar.setEnabled(false);
							loadingText.setVisibility(TextView.INVISIBLE);
							loadingText.setClickable(false);
							loadingText.setEnabled(false);

						}

						frameView.postInvalidate();
						handler.postDelayed(animationRunnable, 3000);
					} catch (Exception e1) {
						e1.printStackTrace();

					} catch (Error e1) {
						if (frameView != null) {
							frameView.setImageResource(0);
							frameView.setImageDrawable(null);
						}
					}

				}
			}
		}

	}

	/**
	 * Sets destroyed before removing callbacks, so a tick that is already queued exits without
	 * doing anything.
	 */
	public void goToFrontPage() {
		destroyed = true;
		try {
			handler.removeCallbacks(animationRunnable);
		} catch (Exception e) {
		}

		Intent intent = new Intent(getApplicationContext(),
				FrontPageActivity.class);
		startActivity(intent);
		FirstActivity.this.finish();
	}

	class StartClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			goToFrontPage();

		}
	}

	@Override
	protected void onDestroy() {
		// Setting frameView to null also makes any later tick a no-op.
		if (frameView != null) {
			frameView.setImageResource(0);
			frameView.setImageDrawable(null);
			frameView.setBackgroundResource(0);
			frameView = null;
		}

		if (container != null) {
			container.removeAllViews();
			container = null;
		}

		destroyed = true;
		try {
			if (handler != null) {
				handler.removeCallbacks(animationRunnable);
			}
		} catch (Exception e) {
		}

		Log.i("PEHLI  Activity destroy", "PEHLI  Activity destroy");
		super.onDestroy();
	}

	/**
	 * doInBackground delegates to copyData on a worker thread. onPostExecute delegates to
	 * onCopyFinished on the main thread.
	 */
	public class CopyDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected Void copyData(Void... params) {
			try {
				// Checks the flag again in case another task already finished the work.
				boolean dataCopied = prefs.getBoolean("DATA_COPIED", false);
				if (dataCopied)
					return null;

				AssetCopier copier = new AssetCopier(
						FirstActivity.this.getApplicationContext());

				copySucceeded = copier.copyDirectory(
						FirstActivity.this.getAssets(), "root",
						StoragePaths.dataFolder);

				// Extraction runs whatever copySucceeded holds. The archive is read from the data
				// folder that the asset copy writes to.
				boolean zip_extrated = unzip(StoragePaths.dataFolder,
						"installables.zip");

				if (zip_extrated == true) {
					prefsEditor.putBoolean("DATA_COPIED", true).apply();

					// The install date is formatted as yyyy-MM-dd in the US locale; "0-0-0" is
					// stored if formatting threw.
					String infoid = null;
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd", Locale.US);
						Date now = new Date();
						infoid = sdf.format(now);
					} catch (Exception e) {

						e.printStackTrace();
					}
					if (infoid == null)
						infoid = "0-0-0";

					prefsEditor.putBoolean("showTutonLaunch", true).apply();
					prefsEditor.putString("Date of installation", infoid)
							.apply();
				}
				return null;

			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}

		/**
		 * Setting dataCopyFinished lets the next tick reveal the start button. If the asset copy
		 * failed, the activity shows a toast and finishes instead.
		 */
		protected void onCopyFinished(Void result) {

			super.onPostExecute(result);
			try {
				dataCopyFinished = true;
				if (copySucceeded == false) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Unable to copy data,  maybe due to insufficient space",
							Toast.LENGTH_LONG);
					toast.show();
					FirstActivity.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			return copyData(params);
		}

		@Override
		protected void onPostExecute(Void result) {

			onCopyFinished(result);
		}
	}

}
