/*
 * Shows the image whose path arrives in the imageToShareAddress extra, under a row of four share
 * buttons built in code and sized from the screen width. Taps are dispatched by button tag. "save"
 * only shows a toast, two tags share to one specific app package each through shareToApp, and any
 * other tag opens a general chooser. The screen size is also copied into AppConfig's static fields
 * in onCreate and onResume.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ShareActivity extends Activity implements View.OnClickListener {

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	DisplayMetrics displayMetrics;

	public int screenWidth;
	public int screenHeight;

	RelativeLayout topContainer;
	LinearLayout.LayoutParams topParams;

	ImageView arrowView;
	RelativeLayout.LayoutParams arrowParams;

	RelativeLayout.LayoutParams shareContainerParams;
	LinearLayout shareContainer;
	LinearLayout.LayoutParams buttonParams;

	int topHeight;

	int arrowMargin;
	int buttonMargin;

	/**
	 * Parallel arrays: index i pairs a tag with its icon. onClick compares tags by index, so
	 * reordering shareTags changes which action each button runs.
	 */
	String[] shareTags = {"save", "fb", "instagram", "more"};
	int[] shareIcons = {R.drawable.share_save, R.drawable.share_fb, R.drawable.share_insta, R.drawable.share_more};
	ImageView[] shareButtons;

	String prefsFileName = "MainActivityPrefFileOveram";

	private String imagePath = null;

	/**
	 * Builds a SEND intent restricted to packageName. It carries a JPEG file stream when
	 * shareImagePath is non-null and plain text otherwise, and the share text is added either way.
	 */
	private void shareToApp(String packageName, String shareImagePath, String shareText, String shareSubject)
	{
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		if(shareImagePath!=null)
		{
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareImagePath)));
		}
		else
			intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		intent.setPackage(packageName);
		startActivity(Intent.createChooser(intent,"Share to"));
	}

	/**
	 * Counts a package as installed when getPackageInfo returns without throwing
	 * NameNotFoundException.
	 */
	private boolean isAppInstalled(String packageName, Context context) 
	{
		boolean installed;
		try 
		{
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{ 
			installed = false;
		}
		return installed;
	}

	/**
	 * When the target package is missing, a toast replaces the share.
	 */
	public void shareToFacebook()
	{
		if(isAppInstalled("com.facebook.katana", getApplicationContext()))
			shareToApp("com.facebook.katana",  imagePath,  getResources().getString(R.string.sharetext), "sharedToInstagram");
		else 
			Toast.makeText(getApplicationContext(), "Please Install Facebook App to share.", Toast.LENGTH_SHORT).show();
	}

	public void shareToInstagram()
	{
		if(isAppInstalled("com.instagram.android", getApplicationContext()))
			shareToApp("com.instagram.android",  imagePath,  getResources().getString(R.string.sharetext), "sharedToInstagram");
		else 
			Toast.makeText(getApplicationContext(), "Please Install Instagram App to share.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Lets any app that accepts JPEG receive the image. imagePath must be non-null here, because
	 * the File constructor throws on a null path.
	 */
	public void shareToAny()
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext));
		startActivity(Intent.createChooser(shareIntent,"Share to"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public void onClick(View view)
	{
		// The "fb" branch is wrapped so that any exception while launching also ends in the
		// install toast.
		if(view.getTag().toString().equals(shareTags[0]))
			Toast.makeText(getApplicationContext(), "Image Saved to Gallery", Toast.LENGTH_SHORT).show();
		else if(view.getTag().toString().equals(shareTags[1]))
		{
			try
			{
				shareToFacebook();
			}
			catch (Exception e) 
			{
				Toast.makeText(getApplicationContext(), "Please Install Facebook App to share.", Toast.LENGTH_SHORT).show();
			}
		}				
		else if(view.getTag().toString().equals(shareTags[2]))
			shareToInstagram();
		else
			shareToAny();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_jyoti);

		try{

			AdRequest adRequest = new AdRequest.Builder().build();

			AdView adView = (AdView)findViewById(R.id.adView);

			adView.loadAd(adRequest);
		}
		catch (Exception e) {
		}

		prefs = getSharedPreferences(prefsFileName, MODE_PRIVATE);				
		prefsEditor = prefs.edit();							

		//ACQUIRE SCREEN DIMENSIONS
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService (Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		jacob.camera.config.AppConfig.screenWidth = screenWidth;
		jacob.camera.config.AppConfig.screenHeight = screenHeight;


		//HEADER

		topHeight = (int)(screenWidth*0.2);

		arrowMargin = (screenWidth/50);

		buttonMargin = (screenWidth/16);

		topContainer = (RelativeLayout) findViewById(R.id.topContainerShare);
		topParams = new LinearLayout.LayoutParams(screenWidth, topHeight);
		topContainer.setLayoutParams(topParams);

		arrowView = (ImageView) findViewById(R.id.shareArrow);
		arrowParams = new RelativeLayout.LayoutParams((int)(screenWidth*0.2), (int)(screenWidth*0.077));
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		arrowParams.leftMargin = arrowMargin;
		arrowParams.topMargin = (int)(screenWidth*0.0615);
		arrowView.setImageResource(R.drawable.share_arrow);
		arrowView.setColorFilter(Color.argb(255, 110, 110, 110));
		arrowView.setLayoutParams(arrowParams);
		arrowView.setOnClickListener(new BackClickListener());

		//SHARE OPTIONS
		shareContainer = (LinearLayout) findViewById(R.id.shareImagesContainer);
		shareContainerParams = new RelativeLayout.LayoutParams(screenWidth, (screenWidth/4));

		//BUTTONS
		buttonParams = new LinearLayout.LayoutParams(screenWidth/8, screenWidth/8);
		buttonParams.leftMargin = buttonMargin;
		buttonParams.rightMargin = buttonMargin;
		buttonParams.topMargin = buttonMargin;
		shareButtons = new ImageView[4];
		for(int i=0; i<shareTags.length; i++)
		{
			shareButtons[i] = new ImageView(this);
			shareButtons[i].setTag(shareTags[i]);
			shareButtons[i].setLayoutParams(buttonParams);
			shareButtons[i].setImageResource(shareIcons[i]);
			shareButtons[i].setOnClickListener(this);
			shareContainer.addView(shareButtons[i]);
		}

		// The launching intent must carry extras, or getExtras returns null and this line throws.
		imagePath = this.getIntent().getExtras().getString("imageToShareAddress");

		ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DisplayMetrics m = new DisplayMetrics();
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		w.getDefaultDisplay().getMetrics(m);
		jacob.camera.config.AppConfig.screenWidth = m.widthPixels;
		jacob.camera.config.AppConfig.screenHeight = m.heightPixels;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	/**
	 * Makes the header arrow act like the system back button.
	 */
	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			onBackPressed();
		}

	}


}
