/*
 * Pages through a seven-page TutorialPagerAdapter in a ViewPager that fills the screen width and
 * 90% of its height. It opens at the currentPosition extra, which defaults to page 0. The skip
 * button closes the screen, and onResume copies the current screen size into AppConfig.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TutorialActivity extends FragmentActivity {

	DisplayMetrics displayMetrics;
	public int screenWidth;
	public int screenHeight;

	TutorialPagerAdapter pagerAdapter; 
	ViewPager pager; 
	LinearLayout.LayoutParams pagerParams;

	ImageView skipButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tutorial);
		
		//ACQUIRE SCREEN DIMENSIONS
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService (Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		//INSTANTIATE PAGER
		pagerAdapter = new TutorialPagerAdapter(this.getSupportFragmentManager(), 7);

		// For a screen height of 1920, the pager gets 1728 px.
		pagerParams = new LinearLayout.LayoutParams(screenWidth, (int)((double)screenHeight*0.90));
		pager = (ViewPager) findViewById(R.id.tutorialPager);
		pager.setLayoutParams(pagerParams);
		pager.setAdapter(pagerAdapter);
		//SET CURRENT PAGE
		int currentPosition = getIntent().getIntExtra("currentPosition", 0);
		pager.setCurrentItem(currentPosition);
		
		//SKIP BUTTON 

		LinearLayout.LayoutParams skipButtonParams = new LinearLayout.LayoutParams((int)((double)screenWidth*0.30), LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// A 35% margin plus the 30% width leaves 35% on the right, so the button is centred. At a
		// width of 1080, it is 324 px wide with a 378 px margin.
		skipButtonParams.leftMargin = (int)((double)screenWidth*0.35);
		
		skipButton = (ImageView) findViewById(R.id.skipTutorial);
		skipButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		skipButton.setImageResource(R.drawable.skip_tutorial);
		skipButton.setLayoutParams(skipButtonParams);
		skipButton.setOnClickListener(new SkipClickListener());

	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		//ACQUIRE SCREEN DIMENSIONS
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService (Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		jacob.camera.config.AppConfig.screenWidth = screenWidth;
		jacob.camera.config.AppConfig.screenHeight = screenHeight;
	}

	
	/**
	 * Skipping simply finishes the activity and returns to whichever screen launched it.
	 */
	class SkipClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			finish();
		}
	}
}
