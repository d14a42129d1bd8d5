/*
 * Runs the app's main menu screen. It loads a banner ad and connects five image buttons to touch
 * listeners. Each button is tinted on press and acts on release: it picks an image from the
 * gallery, opens the camera, opens the blur screen, opens the album list, or shows an overflow
 * menu for rating, sharing and the privacy policy. Images that arrive through onActivityResult are
 * copied to StoragePaths.dataFolder as input_hd.png before CropActivity starts. Request 100 reads
 * temp-input.jpg from the external cache directly; request 1, the gallery pick, copies through
 * ImportImageTask. The static block loads OpenCV and then the EditFilters native library once,
 * when the class is first loaded.
 */
package jacob.camera.editor.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvito.selfie.blurcamerafokus.BlurMainActivity;
import com.dorvito.selfie.blurcamerafokus.R;

import jacob.camera.config.AppConfig;
import jacob.camera.overam.camera.CameraActivity;
import jacob.camera.utils.StoragePaths;

import org.opencv.android.OpenCVLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@SuppressLint("NewApi")
public class FrontPageActivity extends AppCompatActivity {

	RelativeLayout container;
	DisplayMetrics metrics;
	int screenWidth, screenHeight;
	SharedPreferences prefs;
	/**
	 * This is the same preferences file that FirstActivity uses for its first-run flags.
	 */
	String prefsFileName = "MainActivityPrefFileOveram";
	SharedPreferences.Editor prefsEditor;

	ImageView galleryButton , cameraButton,blurButton,albumButton,settingsButton;

	static {
		// EditFilters is loaded only if OpenCVLoader.initDebug returns true.
		if (OpenCVLoader.initDebug()) {
			try {
				System.loadLibrary("EditFilters");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Tries the market: link first and falls back to the web store URL if no activity handles it.
	 * Any other exception is swallowed.
	 */
	private void openMarket(String myPackage) {

		try {
			Uri uri = Uri.parse("market://details?id=" + myPackage);
			Intent myAppLinkToMarket = new Intent(
					Intent.ACTION_VIEW, uri);
			myAppLinkToMarket
					.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
							| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {


				startActivity(myAppLinkToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ myPackage)));
			}

		} catch (Exception e) {

		}
	}
	/**
	 * Inflates R.menu.main into a popup anchored to the given view. The listener returns true for
	 * every item, including unknown ones, so each click counts as handled.
	 */
	void showOverflowMenu(View anchor) {

		PopupMenu popup = new PopupMenu(this, anchor);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.main, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {

				case R.id.menu_rateus:
					try {
						openMarket(getPackageName());
					} catch (Exception e) {

					}
					break;
				case R.id.menu_tellafriend:

					try {
						Intent sharingIntent = new Intent(
								Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						String shareSub = getResources().getString(
								R.string.tellafriend_tilte);

						sharingIntent.putExtra(
								android.content.Intent.EXTRA_SUBJECT,
								shareSub);

						// The share text is the tellafriend string, a space, and the store link
						// built from this app's package name.
						String shareBody = getResources().getString(
								R.string.tellafriend)
								+ " "
								+ "https://play.google.com/store/apps/details?id="
								+ getPackageName();
						sharingIntent.putExtra(
								android.content.Intent.EXTRA_TEXT, shareBody);

						startActivity(Intent.createChooser(
								sharingIntent, "Share Application"));
					} catch (Exception e) {
					}
					break;
			
				case R.id.menu_privacyurl:

					Intent privIntent = new Intent(
							getApplicationContext(),
							PrivacyPolicyActivity.class);
					startActivity(privIntent);
					break;

				
				default:
					break;
				}

				return true;
			}
		});

		popup.show();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each result first refreshes the screen size and copies it into the AppConfig static
		// fields, whatever the request code.
		DisplayMetrics currentMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(currentMetrics);

		screenWidth = currentMetrics.widthPixels;
		screenHeight = currentMetrics.heightPixels;

		AppConfig.screenWidth = screenWidth;
		AppConfig.screenHeight = screenHeight;
		
		// For request 100, this branch copies the cached camera file to input_hd.png, deletes the
		// temporary file, finishes this activity and opens CropActivity.
		if ((requestCode == 100) && (resultCode == RESULT_OK)) {

			try {
				Uri inputUri = Uri.fromFile(new File(this.getExternalCacheDir()
						+ "/temp-input.jpg"));
				FileInputStream fileIn = null;
				FileOutputStream fileOut = null;
				try {
					fileIn = (FileInputStream) getApplicationContext()
							.getContentResolver().openInputStream(inputUri);
					

					File hdInandFile = new File(StoragePaths.dataFolder
							+ "input_hd.png");

					// An existing file is deleted and recreated empty before the output stream
					// writes to it.
					if (hdInandFile.exists()) {
						hdInandFile.delete();
						hdInandFile.createNewFile();

					}

					fileOut = new FileOutputStream(hdInandFile);
					StoragePaths.copyStream(fileIn,
							fileOut);

					File temp = new File(this.getExternalCacheDir()
							+ "/temp-input.jpg");
					temp.delete();


					Intent editIntent = new Intent(
							getApplicationContext(), CropActivity.class);
					FrontPageActivity.this.finish();
					startActivity(editIntent);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			} catch (Exception e) {

				Toast tst = Toast.makeText(getApplicationContext(),
						R.string.gallery_failure, Toast.LENGTH_LONG);
				tst.show();

				Intent imgIntent = new Intent(Intent.ACTION_GET_CONTENT);
				imgIntent.setType("image/*");
				startActivityForResult(imgIntent, 1);
				e.printStackTrace();
			}

		}

		// Runs after the request 100 block. A successful gallery pick, request 1, hands the
		// returned Uri to ImportImageTask.
		switch (requestCode) {
		

		case 1:
			if (resultCode == RESULT_OK) {
				try {
					Uri selectedImageUri = data.getData();
					ImportImageTask iit = new ImportImageTask(
							selectedImageUri);
					iit.execute();

				} catch (Exception e) {
					Toast tst = Toast.makeText(getApplicationContext(),
							R.string.gallery_failure, Toast.LENGTH_LONG);
					tst.show();

					Intent imgIntent = new Intent(Intent.ACTION_GET_CONTENT);
					imgIntent.setType("image/*");
					startActivityForResult(imgIntent, 1);

					e.printStackTrace();

				}

			}
			break;
		

		default:
			break;

		}
	}

	/**
	 * Copies the image from a content Uri to input_hd.png on a worker thread, then starts
	 * CropActivity from onPostExecute on the main thread.
	 */
	class ImportImageTask extends
			AsyncTask<Void, Void, Boolean> {
		Uri source = null;

		public ImportImageTask(Uri source) {
			super();
			this.source = source;
		}

		// Copies the picked image into the data folder as input_hd.png
		protected Boolean importImage(Void... params) {
			try {
				FileInputStream fileIn = (FileInputStream) getApplicationContext()
						.getContentResolver().openInputStream(source);
				File hdInandFile = new File(StoragePaths.dataFolder
						+ "input_hd.png");

				if (hdInandFile.exists()) {
					hdInandFile.delete();
					hdInandFile.createNewFile();
				}

				FileOutputStream fileOut = new FileOutputStream(hdInandFile);
				StoragePaths.copyStream(fileIn,
						fileOut);

			} catch (Exception e) {

			}

			// Returns true on every path, and onImportDone ignores the value and always starts
			// CropActivity.
			return true;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return importImage(params);
		}

		protected void onImportDone(Boolean param) {
			super.onPostExecute(param);

			Intent inIntent = new Intent(getApplicationContext(),
					CropActivity.class);
			startActivity(inIntent);

		}

		@Override
		protected void onPostExecute(Boolean result) {

			onImportDone(result);
		}

	}
	

	/**
	 * Every listener follows the same pattern: it applies the SelectedColor filter on ACTION_DOWN
	 * and resets it to white on ACTION_UP before acting. Returning true consumes the whole
	 * gesture, so only this listener sees the events.
	 */
	class GalleryTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				galleryButton.setColorFilter(getResources().getColor(
						R.color.SelectedColor));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				galleryButton.setColorFilter(Color.argb(255, 255, 255, 255));
				Intent imgIntent = new Intent(Intent.ACTION_GET_CONTENT);
				imgIntent.setType("image/*");
				// Request code 1 routes the chosen image to the case 1 branch of onActivityResult.
				startActivityForResult(imgIntent, 1);
				
			}
			return true;
		}
	}
	
	
	class CameraTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				cameraButton.setColorFilter(getResources().getColor(
						R.color.SelectedColor));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				cameraButton.setColorFilter(Color.argb(255, 255, 255, 255));
				Intent intent = new Intent(getApplicationContext(),
						CameraActivity.class);
				// Unlike the blur and album buttons, the camera button finishes this screen before
				// the camera starts, so this screen is not left on the back stack.
				FrontPageActivity.this.finish();
				
				startActivity(intent);
		
			}

			return true;
		}
	}

	

	class BlurTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				blurButton.setColorFilter(getResources().getColor(
						R.color.SelectedColor));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				blurButton.setColorFilter(Color.argb(255, 255, 255, 255));
				Intent intent = new Intent(getApplicationContext(),
						BlurMainActivity.class);
	
				startActivity(intent);
				
			}

			return true;
		}
	}
	class AlbumTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				albumButton.setColorFilter(getResources().getColor(
						R.color.SelectedColor));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				albumButton.setColorFilter(Color.argb(255, 255, 255, 255));

				Intent intent = new Intent(getApplicationContext(),PhotoListActivity.class);
				startActivity(intent);
				
			}

			return true;
		}
	}
	class SettingsTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				settingsButton.setColorFilter(getResources().getColor(
						R.color.SelectedColor));

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				settingsButton.setColorFilter(Color.argb(255, 255, 255, 255));
				showOverflowMenu(settingsButton);				
				
			}

			return true;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.front_screen);
		container = (RelativeLayout) findViewById(R.id.frontPageContainer);
		
		// Views are drawn in software on API level 17 and below.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
			container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// A missing ad view or a failed ad load is ignored, and the rest of setup goes on.
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);

		} catch (Exception e) {

		}
		prefs = this.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

	
		// Each button comes from the front_screen layout and gets its own touch listener.
		galleryButton = (ImageView) findViewById(R.id.iv_gallery);
		galleryButton.setOnTouchListener(new GalleryTouchListener());

		cameraButton = (ImageView) findViewById(R.id.iv_camera);
		cameraButton.setOnTouchListener(new CameraTouchListener());

		blurButton = (ImageView) findViewById(R.id.iv_blurcam);
		blurButton.setOnTouchListener(new BlurTouchListener());

		
		albumButton = (ImageView) findViewById(R.id.iv_album);
		albumButton.setOnTouchListener(new AlbumTouchListener());

		settingsButton = (ImageView) findViewById(R.id.iv_setting_btn);
		settingsButton.setOnTouchListener(new SettingsTouchListener());

		
		
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		
		super.onResume();
	}
}
