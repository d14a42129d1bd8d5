/*
 * Runs a photo editing screen: it lays out a row of toolbar image buttons above a blur editor view
 * and routes callbacks from its own buttons, the effects menu, the seek bar fragment, the shape
 * grid and a shared alert dialog into that editor. Slow work (blur passes, filter rendering,
 * saving and exporting) runs on AsyncTasks that disable the toolbar and show a blocking loading
 * dialog, then re-enable everything in onPostExecute. Much state is shared through fields:
 * currentTool picks how seek bar and colour events are read, per-tool values use -1000 to mean
 * "nothing stored", and the isRevertClicked, rateUsPending and firstTime/paidEffect flags tell
 * onOk and onCancel which dialog was answered. onCreate must finish first, because it builds the
 * editor views, preferences, buttons and renderer that every callback uses; saving goes touch-up
 * on save, renderer calls spaced by Handler delays, ImageTask "apply", then a share screen or a
 * toast.
 */
package jacob.camera.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvito.selfie.blurcamerafokus.BitmapView;
import com.dorvito.selfie.blurcamerafokus.BlurCameraView2;
import com.dorvito.selfie.blurcamerafokus.R;
import com.dorvito.selfie.blurcamerafokus.ShareActivity;
import com.dorvito.selfie.blurcamerafokus.TutorialActivity;

import jacob.camera.config.AppConfig;
import jacob.camera.dialog.LoadingDialog;
import jacob.camera.filter.FilterEngine;
import jacob.camera.filters.edit.FilterCatalog;
import jacob.camera.filters.edit.FilterEditFragment;
import jacob.camera.utils.StoragePaths;

import org.opencv.android.OpenCVLoader;

import java.io.File;

/**
 * Acts as the single listener for the alert dialog's OK and cancel, the effects menu, the seek bar
 * fragment and the shape grid, so each of those fragments and dialogs calls back into this
 * activity through the interfaces listed here.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, CustomAlertDialog.AlertListener, EffectsMenuFragment.OnLevel1ClickListener,SeekbarFragment.SeekbarCallbacks,ShapeCategoryFragment.OnGridItemClickListener{
	RelativeLayout mainParent,imagesLayout;
	ImageView magnifyButton, blurModeButton,applyButton ,saveButton, revertButton;
	LinearLayout shapeContainer, topImagesContainer,
	 adsContainer,seekBarContainer;
	public LinearLayout level1Container;
	DisplayMetrics displayMetrics ;
	/**
	 * Derived from the screen width in onCreate; for a 1080 px wide screen buttonSize is 108,
	 * marginUnit is 3*1080/40 = 81 and smallMargin is 1080/99 = 10 after integer division.
	 */
	int buttonSize,smallMargin,marginUnit;
	/**
	 * onTouch tells the buttons apart by comparing View.getTag against these strings, so each one
	 * must match the setTag call in onCreate; applyTag is also passed to ImageTask as an action
	 * name.
	 */
	String blurModeTag = "blurMode",magnifyTag = "magnify",saveTag = "save",revertTag = "revertTag",
			shopTag = "shop",applyTag="applyShape";
	/**
	 * Shared by ImageTask, EffectTask and applyFilter, each of which assigns a new dialog here;
	 * whichever onPostExecute runs dismisses the dialog the field holds at that moment.
	 */
	LoadingDialog progressDialog ;
	LinearLayout.LayoutParams  applyParams,magnifyParams, blurModeParams,saveParams, revertParams,shapeParams;
	 /**
	  * Both are opened in onCreate on the prefsName file and hold SAVE_COUNT, DONT_SHOW_AGAIN,
	  * FIRST_TIME_CLICKED and showTutonLaunch.
	  */
	 SharedPreferences.Editor prefsEditor ;
	 SharedPreferences prefs;
	 LinearLayout.LayoutParams iconParams ;
	 //Alert dialog
	 CustomAlertDialog dialog;
	 /**
	  * isRevertClicked and isTagClicked choose the branch that onOk and onCancel take for the
	  * shared dialog; blurInverted tracks which blur mode icon is shown.
	  */
	 boolean isRevertClicked = false,blurInverted = false,isTagClicked = false;
	 /**
	  * Built by loadInterstitialAd; shown, if it has loaded, just before finish on the
	  * save-and-share path and on the exit path.
	  */
	 private InterstitialAd interstitialAd;
	 //tags :
	 String prefsName = "MainActivityPrefFileOveram",cancelAdsTag="cancelAds";
	 boolean adsHidden = false;
	 
	 /**
	  * onTagSelected stores one of these as currentTool, and the branches in syncSeekProgress,
	  * onSeekbarAction and onColorPicked compare against them.
	  */
	 String shapesTag = "shapes",strokeWidthTag = "strokeWidth",blurTag = "blur",effectsTag = "effects",
			 colorOverlayTag = "colorOverlay",glowTag = "glow",tutorialsTag = "tutorials";
	 /**
	  * Filled from the display metrics in onCreate and passed to the loading and alert dialogs for
	  * sizing.
	  */
	 public int screenWidth,screenHeight;
	 public String currentTool = null;
	 
	 RelativeLayout.LayoutParams   bottomParams;
	 
	
	 /**
	  * Stored positions for the first and second seek bar of the open tool; -1000 means no value
	  * is stored. syncSeekProgress fills it before a seek bar fragment is created, and
	  * onSeekbarAction updates it while the user drags.
	  */
	 public int[] seekProgress = {-1000,-1000};
	 /**
	  * Remembered values per tool, with the same -1000 sentinel. They are reset to -1000 after a
	  * revert or an apply-shape, and the shape-related ones are also reset when a new shape is
	  * picked.
	  */
	 int blurProgressY = -1000,blurProgressX =-1000,strokeWidthValue = -1000,strokeAlphaValue = -1000,glowValue = -1000,overlayValue= -1000,
			 shapeSizeValue = -1000;
	 /**
	  * iconTint is the idle grey tint for the toolbar icons; onCreate replaces both pink values
	  * with the SelectedColor resource.
	  */
	 int iconTint = Color.argb(255, 110, 110, 110),pressedColor = Color.parseColor("#e91e63"),
			 highlightColor = Color.parseColor("#e91e63");
	 
	 /**
	  * Label, starting value and count of the seek bars for the open tool, set in onTagSelected
	  * before SeekbarFragment is created. Glow and overlay allocate two labels but set the count
	  * to 1, so readers should go by seekValueCount rather than by the array length.
	  */
	 public String[] seekLabels;
	 int[] seekValues;
	 public int seekValueCount;
	 /**
	  * effectIdle is false while an EffectTask runs, and onTagSelected only starts the default
	  * blur when both this and blurAllowed are true.
	  */
	 public boolean blurAllowed = true,effectIdle = true;
	 /**
	  * Blur type name last reported by onBlurParamsChanged; onSeekbarAction finds the per-type
	  * value array by substring matching on it.
	  */
	 public String currentFilter = null;
	 boolean shapeEditOpen = false;
	 /**
	  * noEffectLabel is passed to the editor as the effect name whenever no filter is in use;
	  * pendingFilter is passed as the filter name to ImageTask by the save and apply buttons.
	  */
	 String noEffectLabel = "no effect",pendingFilter = null;
	 /**
	  * While true, touch-up on save and apply does nothing, the save-failure toast is suppressed,
	  * and onOk and onCancel may take their first-time-paid branch.
	  */
	 boolean paidEffect = false;
	 
	 // booleans for lock
	 public boolean interactionEnabled = true;
	 /**
	  * Set in onCreate to the opposite of the stored FIRST_TIME_CLICKED value, and cleared once
	  * the first-time-paid dialog is answered.
	  */
	 boolean firstTime = true;
	 	/**
	 	 * Computed once in onCreate from the screen width and a 20 dp padding; public so code
	 	 * outside this class can read it.
	 	 */
	 	public double  toolbarSpacing;
	   /**
	    * Created in loadInputBitmap on the layout's GLSurfaceView and handed the decoded input
	    * image there.
	    */
	   com.seu.magicfilter.a.b magicRenderer ;
	  String currentEffect  = noEffectLabel;
	  /**
	   * Amount and strength pairs for each blur type. They are reallocated with defaults every
	   * time the blur tool is opened, so values from an earlier visit to the tool are not kept.
	   */
	  public int[]  radialValues,linearValues,zoomValues, medianValues,gaussianValues;
	  
	  int modeOne = 1, modeTwo = 2;
	  /**
	   * Set on touch-up of the save button; ImageTask's onPostExecute reads it to open
	   * ShareActivity and finish instead of showing a toast.
	   */
	  boolean shareAfterSave = false;
	  /**
	   * Path returned by saveImageToGallery or exportHdImage; for the "apply" action, null makes
	   * onPostExecute show the save-error toast.
	   */
	  String savedImagePath = null;
	  /**
	   * Cleared while an ImageTask or applyFilter runs; onTouch checks them before giving a button
	   * its pressed tint or acting on touch-up.
	   */
	  boolean saveEnabled = true,applyEnabled = true;
	  /**
	   * Set while the rate-us dialog is showing, so that onOk opens the store listing and onCancel
	   * stops future prompts.
	   */
	  boolean rateUsPending = false;
	  /**
	   * onShapePicked compares against these to turn rotation requests into editorView.rotate
	   * calls instead of reopening the shape grid.
	   */
	  String rotationPlusTag = "rotationPlus",rotationMinusTag = "rotationMinus";
	  /**
	   * Does the filter rendering in ImageTask; editorView is the editing surface and overlayView
	   * sits beneath it in imagesLayout.
	   */
	  FilterEngine imageProcessor;
	  BlurCameraView2 editorView;
	  BitmapView overlayView;

	  static {
		  // The native EditFilters library is loaded only when OpenCV initialises successfully
		  // through initDebug.
		  if (OpenCVLoader.initDebug()) {
			  try {
				  System.loadLibrary("EditFilters");
				  Log.i("", "Successfully Loaded Libraries");
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
	  }
	  
	  /**
	   * Runs one editor action off the UI thread: "revert", "execute", "apply" (save to gallery)
	   * or applyTag (export HD and reset). The action string picks the branch in doInBackground
	   * and again in onPostExecute.
	   */
	  public class ImageTask extends AsyncTask<Void, Void, Void>{
		  String filterName,action;
		  
		  public ImageTask(String effectName, String actionCommand) {
			  this.filterName = effectName;
			  this.action = actionCommand;
			  // No dialog is made here for a null name or for the "filter" marker; onPreExecute
			  // then builds its own dialog for every name except "filter".
			  if(filterName != null && !effectName.equals("filter")){
				  progressDialog = new LoadingDialog(MainActivity.this);
			  }
		}
		  @Override
			protected Void doInBackground(Void... params) {
			  try{
				  
				  if(editorView != null){
					  
					  // Revert clears the shape type, filter type and flip, then reloads the
					  // editor with a null bitmap under noEffectLabel.
					  if(action.equals("revert")){
						  
						  editorView.setType(-1);
						  editorView.filterType = null;
						  editorView.flipped = false;
						  editorView.setSourceBitmap(null,noEffectLabel,StoragePaths.basePath);
					  }else{
						  if(filterName != null){
							  
							  // Renders the filter file at basePath plus the filter name and loads
							  // the result into the editor under currentEffect.
							  if(action.equals("execute")){
								  Bitmap temp =   imageProcessor.applyFilter(-1, null, StoragePaths.basePath + filterName,
												  MainActivity.this.getApplicationContext(),null,"execute");
								  
								  editorView.setSourceBitmap(temp,currentEffect, StoragePaths.basePath);
							  }else if (action.equals("apply")){   
								  // This result is only logged; what goes to the gallery is the
								  // bitmap returned by magicRenderer.d().
								  Bitmap temp = imageProcessor.applyFilter(-1, null, null,MainActivity.this.getApplicationContext(),null,"apply");
								  
								 
								  if(temp != null){
									  Log.i("MainActivity", "+++++++++++temp!=null  save  1 ");
								  }if(temp == null){
									  Log.i("MainActivity", "-----------temp==null  save 1 ");
								  } savedImagePath = editorView.saveImageToGallery(magicRenderer.d());
								  if(prefsEditor != null){
									  prefsEditor.putInt("SAVE_COUNT", prefs.getInt("SAVE_COUNT", 0) + 1).apply();
								  }
							  }else if (action.equals(applyTag)){   
								  // Bakes the filtered bitmap into an HD export, then resets the
								  // editor in the same way as a revert, so editing continues from
								  // a clean state.
								  Bitmap temp = imageProcessor.applyFilter(-1, null, null,MainActivity.this.getApplicationContext(),null,"apply");
								  
								  savedImagePath = editorView.exportHdImage(temp);
								  editorView.setType(-1);
								  editorView.filterType = null;
								  editorView.flipped = false;
								  editorView.setSourceBitmap(null,noEffectLabel,StoragePaths.basePath);
								  
							  }
							  
						  }else if(filterName == null && currentEffect.equals(noEffectLabel)){
							  // Reached when there is no filter name and currentEffect is still
							  // noEffectLabel. This is the path applyFilter takes: its "filter"
							  // marker is cleared to null in onPreExecute, so the editor is
							  // reloaded with magicRenderer.d().
							  if(action.equals("execute")){
								// If fetching or setting the rendered bitmap throws, the editor is
								// reloaded with a null bitmap instead.
								try{
								  editorView.setSourceBitmap(magicRenderer.d(),noEffectLabel, StoragePaths.basePath); 
								}catch(Exception e){
								 editorView.setSourceBitmap(null,noEffectLabel, StoragePaths.basePath); 
								}
							  }else if (action.equals("apply")){
								  savedImagePath = editorView.saveImageToGallery(magicRenderer.d());
								  
								  if(prefsEditor != null){
									  prefsEditor.putInt("SAVE_COUNT", prefs.getInt("SAVE_COUNT", 0) + 1).apply();
								  }
							  }else if (action.equals(applyTag)){
								  // Exports with no filtered bitmap, then resets the editor in the
								  // same way as a revert.
								  Bitmap temp = null;
								  savedImagePath = editorView.exportHdImage(temp);
								  
								  editorView.setType(-1);
								  editorView.filterType = null;
								  editorView.flipped = false;
								  editorView.setSourceBitmap(null,noEffectLabel,StoragePaths.basePath);
							  }
							  
						  }else if (filterName == null){
							  
							  // Same as the execute case above, for a null filter name when
							  // currentEffect differs from noEffectLabel.
							  if(action.equals("execute")){
								  editorView.setSourceBitmap(magicRenderer.d(),noEffectLabel, StoragePaths.basePath);
									  
							  }
						  }else if (action.equals("apply")){
								  
							  savedImagePath = editorView.saveImageToGallery(magicRenderer.d());
								  
							  if(prefsEditor != null){
								  prefsEditor.putInt("SAVE_COUNT", prefs.getInt("SAVE_COUNT", 0) + 1).apply();
							  }
						  }else if (action.equals(applyTag)){
							  Bitmap temp = (filterName!=null)? imageProcessor.applyFilter(-1, null, null,MainActivity.this.getApplicationContext(),null,"apply"):null;
								  
							  savedImagePath = editorView.exportHdImage(temp);
								 
							  editorView.setType(-1);
							  editorView.filterType = null;
							  editorView.flipped = false;
							  editorView.setSourceBitmap(null,noEffectLabel,StoragePaths.basePath);
						  }
					  }
				  }
			  }catch(Exception e){
				  // Errors are only printed; onPostExecute still runs and re-enables the toolbar.
				  e.printStackTrace();
			  }
				return null;
			}
		  /**
		   * Dismisses the dialog, then finishes the action: a save shares or toasts, and a revert
		   * or apply-shape resets every remembered value.
		   */
		  @Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				if (result != null) {
					if (result.equals("hdException")) {
						Toast.makeText(getApplicationContext(),
								"Exception calling execute on master : ",
								Toast.LENGTH_LONG).show();
					}
				}
				try{
					
					if(progressDialog != null){
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						
					}
					// For a save, a non-null path means success.
					if(action.equals("apply")){
						if(savedImagePath!= null){
							
						
							// Share flow: open ShareActivity with the saved path, clear the path
							// and the share flag, maybe show the rate-us prompt and the
							// interstitial, then close this screen.
							if(shareAfterSave ){
								Intent intent = new Intent(getApplicationContext(),ShareActivity.class);
								intent.putExtra("imageToShareAddress", savedImagePath);
								startActivity(intent);
								savedImagePath  = null;
								shareAfterSave = false;
								
								showRateUsDialog();
								try {
									if (interstitialAd.isLoaded()) {
										interstitialAd.show();
									}
								} catch (Exception e) {

								}
								finish();
								
							}else{
								
								showRateUsDialog();
								 Toast.makeText(getApplicationContext(), "Image saved to Gallery", Toast.LENGTH_SHORT).show();
							}
						}else if (savedImagePath == null && !paidEffect){
							// The error toast is not shown while paidEffect is set.
							Toast.makeText(getApplicationContext(), "Some error occured while saving", Toast.LENGTH_SHORT).show();
						}
						
					}else if (action.equals("revert") || action.equals(applyTag)){
						// Restores both toolbar icons and returns every remembered tool value to
						// the -1000 sentinel, so the next tool opened starts from its defaults.
						Log.i("MainActivity", "do in bg, apply 4");
						if(revertButton!= null){
							revertButton.setImageResource(R.drawable.revert );
						}if(blurModeButton != null){
							blurModeButton.setImageResource(R.drawable.blur_mode );
						}
						isRevertClicked= false;
						
						strokeAlphaValue = -1000;
						strokeWidthValue = -1000;
						shapeSizeValue = -1000;
						glowValue = -1000;
						overlayValue = -1000;
						blurProgressX = -1000;
						blurProgressY = -1000;
						seekProgress[0] = -1000; seekProgress[1] = -1000;
						currentEffect = noEffectLabel;
						saveEnabled = true;
						applyEnabled = false;
						interactionEnabled = true;
						effectIdle = true;
					filterName = null;
					
					pendingFilter = null;
					currentTool = null;
					blurAllowed = true;
					paidEffect = false;
					blurInverted = false;
					currentFilter= null;
				}
					// Runs after whichever branch above was taken, so all three flags end up true
					// once any action completes.
					interactionEnabled = true;
					saveEnabled = true;
					applyEnabled = true;
				

				}catch(Exception e){
					// If finishing fails, the toolbar is still unlocked and any pending share is
					// dropped, so the next save starts over.
					saveEnabled = true;
					interactionEnabled = true;
					applyEnabled = true;
					shareAfterSave = false;
					
					savedImagePath = null;
					e.printStackTrace();
				}
			}
			
			
			/**
			 * The "filter" marker means applyFilter already disabled the toolbar and showed its
			 * own dialog; in that case the name is cleared to null and no second dialog is shown.
			 * Every other name locks the toolbar and shows a fresh non-cancelable dialog.
			 */
			@Override
			protected void onPreExecute() {
				try{
					if(filterName != null && filterName.equals("filter")){
						filterName = null;
					}else{
						saveEnabled = false;
						interactionEnabled = false;
						applyEnabled = false;
						 progressDialog = new LoadingDialog(MainActivity.this);
						progressDialog.setShowProgress(true);
						progressDialog.setSize(screenWidth, screenHeight);
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
		 			}
					
				
			 	}catch(Exception e){
				e.printStackTrace();
				}
			}
	   }
	  /**
	   * Runs one editorView.applyBlurEffect pass off the UI thread behind a blocking dialog,
	   * holding effectIdle false for the whole run.
	   */
	  public class EffectTask extends AsyncTask<Void, Void, Void>{
		  String blurType;
		  int firstValue,secondValue;
		  
		  /**
		   * The dialog is created here and shown in onPreExecute, so the constructor must run on a
		   * thread that can build UI objects.
		   */
		  public EffectTask(String effectName, int  firstValue,int secondValue) {
			  this.blurType = effectName;
			  this.firstValue = firstValue;
			  this.secondValue = secondValue;
				progressDialog = new LoadingDialog(MainActivity.this); 
		}
		  @Override
			protected Void doInBackground(Void... params) {
			  
			  try{
				  if(editorView != null){
					  // Only the blur type and the two seek values vary; the other two arguments
					  // are always null and false here.
					  editorView.applyBlurEffect(blurType, firstValue, secondValue, null, false);
				  }
				  
				
			  }catch(Exception e){
				  e.printStackTrace();
			  }
			  
				return null;
			}
		  @Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
			
				try{
					if(progressDialog != null){
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						}
					  // effectIdle is restored on both the normal and the error path, so
					  // onTagSelected can start the default blur again.
					  effectIdle  = true;
			 	}catch(Exception e){
					effectIdle  = true;
				e.printStackTrace();
				}
				
			}
			
			
			@Override
			protected void onPreExecute() {
				try{
					effectIdle = 	false;
					progressDialog.setShowProgress(true);
					progressDialog.setSize(screenWidth, screenHeight);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				
			 	}catch(Exception e){
				e.printStackTrace();
				}
			}
		  
	  }
	  
	  /**
	   * The ad unit id comes from a string resource. Any failure is swallowed, so callers wrap
	   * their isLoaded checks in try.
	   */
	  private  void loadInterstitialAd() {
			try {
				interstitialAd = new InterstitialAd(this);
				// Defined in res/values/strings.xml
				interstitialAd.setAdUnitId(getString(R.string.full));
				
				
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			} catch (Exception e) {}
		}
	 /**
	  * Creates the renderer on the layout's GLSurfaceView and hands it input.png decoded from
	  * basePath. BitmapFactory.decodeFile returns null if the file is missing or unreadable, and
	  * that null is passed on as is.
	  */
	 private void loadInputBitmap(){
		 GLSurfaceView    glView = (GLSurfaceView) findViewById(R.id.glsurfaceview_image);
			 		magicRenderer  =  new com.seu.magicfilter.a.b(this, glView); 
			 		Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.basePath + "input.png");
					magicRenderer.a(bitmap);
	 	
	 }
	/**
	 * Cancel on the shared dialog. The flags are checked in priority order (tag, revert, rate-us,
	 * first-time paid, anything else), so only the first set flag is cleared.
	 */
	@Override
	public void onCancel() {
		try {

			
			if(isTagClicked){
				isTagClicked =false;
				if(dialog != null){
					dialog.release();
				}
			}else if(isRevertClicked ){
				isRevertClicked = false;
				if(revertButton != null){
					revertButton.setImageResource(R.drawable.revert);
				}
			}else if(rateUsPending){
				Log.i("MainActivity", "in fromRateUs, in cancel");
				try{
					// Declining the rating prompt also sets DONT_SHOW_AGAIN, so showRateUsDialog
					// never asks again.
					rateUsPending = false;
					if(prefsEditor!= null){
					prefsEditor.putBoolean("DONT_SHOW_AGAIN", true).apply();
					}
				}catch(Exception e){
					rateUsPending = false;
					e.printStackTrace();
				}
			}else if(firstTime && paidEffect){
				// Stores FIRST_TIME_CLICKED false, which makes onCreate start with firstTime false
				// on the next launch.
				firstTime = false;
				
				if(prefsEditor != null){
					prefsEditor.putBoolean("FIRST_TIME_CLICKED", false);
					prefsEditor.apply();
				}
				if(dialog != null){
					dialog.release();
				}
			}else{
				if(dialog != null){
					dialog.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores a shape size from outside. Only when the seek bar fragment is showing and the tool is
	 * shapes does it also move the fragment's first bar and seekProgress[0]; with the fragment
	 * showing and no tool selected it does nothing, and in every other case only shapeSizeValue
	 * changes.
	 */
	public void setSeekValue(int value){
		Log.i("MainActivity", "MainActivity"  +value);
		Fragment mediaEditFragment  = getFragmentManager().findFragmentByTag("SeekBarFragment");
		if(mediaEditFragment!= null){
			Log.i("MainActivity", "SeekBarFragment "  +value);
			if(currentTool!= null){
				if(currentTool.equals(shapesTag)){
					seekProgress[0] = value;shapeSizeValue = value;((SeekbarFragment)mediaEditFragment).setFirstSeekbarValue(value);
				}else{
					shapeSizeValue = value;
				}
			}
			
			
			
		}else{shapeSizeValue = value;}
		
	}
	
	 @Override
		public void onColorPicked(String color) {
		 // Expects four comma-separated integers in alpha, red, green, blue order, for example
		 // "255,233,30,99". Fewer parts or a non-number throws, and currentTool must already be
		 // set.
		 String components[] = color.split(",");
			// Only the stroke, colour overlay and glow tools take a colour; for any other tool the
			// value is dropped.
			if(currentTool.equals(strokeWidthTag)){
				editorView.setPathColor(Color.argb(Integer.parseInt(components[0]), Integer.parseInt(components[1]), Integer.parseInt(components[2]), Integer.parseInt(components[3])));
			}else if (currentTool.equals(colorOverlayTag)){
				editorView.setColorOverlay(Color.argb(Integer.parseInt(components[0]), Integer.parseInt(components[1]), Integer.parseInt(components[2]), Integer.parseInt(components[3])));
			}else if (currentTool.equals(glowTag)){
				editorView.setGlowColor(Color.argb(Integer.parseInt(components[0]), Integer.parseInt(components[1]), Integer.parseInt(components[2]), Integer.parseInt(components[3])));
			}
		}

	/**
	 * Slides the seek bar area out over 150 ms with an anticipate curve; the listener removes the
	 * fragment when the animation ends. If the container is null the animation never starts, so
	 * the listener never fires.
	 */
	void hideSeekBar(){
		 Animation seekSlide ;
		 seekSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_seek_bottom);
		 seekSlide.setDuration(150);
		 seekSlide.setInterpolator(new AnticipateInterpolator());
		 if(seekBarContainer != null){
			 seekBarContainer.startAnimation(seekSlide);
		 }
			
		 seekSlide.setAnimationListener(new SeekBarHideListener());
	}
	/**
	 * When the slide-out ends, removes the seek bar fragment or else the filter fragment, empties
	 * the container and unlocks interaction and effects.
	 */
	class SeekBarHideListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation arg0) {
			try{
				
				if(getFragmentManager().findFragmentByTag("SeekBarFragment") != null){
					getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("SeekBarFragment")).commit();
					
				}else if (getFragmentManager().findFragmentByTag("FilterFragment") != null){
					getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("FilterFragment")).commit();
				}
				
				
				if(seekBarContainer != null){
					seekBarContainer.removeAllViews(); 
				}
				
				interactionEnabled = true;
				effectIdle = true;
			}catch(Exception e){e.printStackTrace();}
		}
		@Override
		public void onAnimationRepeat(Animation arg0) {}
		@Override
		public void onAnimationStart(Animation arg0) {}
		}
	
	/**
	 * The editor's shape type is the sum of the two grid values; for example x = 10 and y = 3
	 * select type 13.
	 */
	@Override
	public void onGridItemClick(int x, int y) {
		
	      //Pass the shape type to the editor view
		
			int itemTag =x+y;
			
			if(editorView != null)
				editorView.setType(itemTag);
			
			// A new shape starts with no stored stroke, glow, overlay or size values, so those
			// bars open at their defaults.
			strokeAlphaValue = -1000;
			strokeWidthValue = -1000;
			glowValue = -1000;
			overlayValue = -1000;
			shapeSizeValue = -1000;
		
		
		// Closes the category grid only if it is showing, re-highlighting the current tool in the
		// effects menu first.
		if(getFragmentManager().findFragmentByTag("ShapeCategory") != null){
			
			//changing selection on level1orFilterFragment :
			if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
				
				((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(currentTool);
			}
			hideShapeCategory();
		}
	}
	
	/**
	 * Swaps in the pressed revert icon and sets isRevertClicked, so the dialog's OK runs the
	 * revert branch of onOk and its cancel restores the icon.
	 */
	public class RevertClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			try{
				revertButton.setImageResource(R.drawable.revert_click);
				isRevertClicked  = true;
				
				dialog = new CustomAlertDialog(MainActivity.this, R.style.Theme_Custom_Dialog);
				// Not cancelable and not closed by outside touches, so the user must press one of
				// the two buttons.
				dialog.setCancelable(false);
				dialog.setTwoButtons(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setBackgroundRes(android.R.drawable.dialog_holo_light_frame);
				dialog.setScreenWidth(screenWidth);
				dialog.setTitleColor(getResources().getColor(R.color.SelectedColor));
				dialog.setMessageColor(getResources().getColor(R.color.cameraBgColor));
				dialog.setButtonColor(screenHeight);
				
			
					try {
			// The title comes from a string resource, with the literal "Revert" as a fallback if
			// the lookup throws.
			int titleLength = getText(R.string.revertChanges).length();
			StringBuilder titleBuilder =new StringBuilder(titleLength).append(getText(R.string.revertChanges)); 
			
				
					dialog.setTitleText(titleBuilder.toString());}catch(Exception e){dialog.setTitleText("Revert");}
					
					dialog.setTitleSize(25);
					dialog.setMessageSize(16);
					dialog.setMessageText("This option will undo all your changes");
					
					dialog.show();
				
			}catch(Exception e){
				isRevertClicked = false;
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Each tap flips blurInverted, swaps the icon to match, and calls toggleFlip on the editor
	 * exactly once.
	 */
	class BlurModeListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			blurInverted = !blurInverted;
			if (blurInverted){
			blurModeButton.setImageResource(R.drawable.blur_mode_invert);
			editorView.toggleFlip();
			}else{
				blurModeButton.setImageResource(R.drawable.blur_mode);
				editorView.toggleFlip();
			}
			
		}
		
	}
	/**
	 * OK on the shared dialog, in priority order: revert, rate-us, first-time paid, and otherwise
	 * the exit confirmation from onBackPressed, which closes the screen.
	 */
	@Override
	public void onOk() {
		if(isRevertClicked){
			Log.i("MainActivity", "in isRevertClciked");
			try{
				
				// Removes any open seek bar or filter fragment first, so no stale bar is left over
				// the reverted image.
				if(getFragmentManager().findFragmentByTag("SeekBarFragment") != null){
					getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("SeekBarFragment")).commit();
					
					if(seekBarContainer != null){
							seekBarContainer.removeAllViews(); 
						}
					
				}else if (getFragmentManager().findFragmentByTag("FilterFragment") != null){
					getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("FilterFragment")).commit();
					if(seekBarContainer != null){
							seekBarContainer.removeAllViews(); 
						}
				}
				
				
				if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
					((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(currentTool);
				}
					
					// The revert itself runs in ImageTask; its onPostExecute clears
					// isRevertClicked and resets the stored values.
					new ImageTask(null, "revert").execute();
					
			}catch(Exception e){
				if(revertButton != null){
					revertButton.setImageResource(R.drawable.revert);
				}
				// If starting the revert fails, the same reset that onPostExecute does is carried
				// out here, so the screen does not stay locked.
				isRevertClicked = false;
				
				strokeAlphaValue = -1000;strokeWidthValue = -1000;glowValue = -1000;overlayValue= -1000;glowValue = -1000;overlayValue= -1000;blurProgressX = -1000;blurProgressY =-1000;
			shapeSizeValue = -1000;
				seekProgress[0] = -1000; seekProgress[1] = -1000;
				
				
				
				if(editorView != null){
					editorView.setType(-1);
					editorView.filterType = null;
				}
				saveEnabled = true;
				interactionEnabled = true;
				applyEnabled = true;
				effectIdle = true;
				
				
				if(getFragmentManager().findFragmentByTag("SeekBarFragment") != null){
					getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("SeekBarFragment")).commit();
					
					if(seekBarContainer != null){
							seekBarContainer.removeAllViews(); 
						}
				}
				e.printStackTrace();
			}
		}else if (rateUsPending){
			Log.i("MainActivity", "in fromRateUs");
			try{
				rateUsPending = false;
				
			
				// Opens the app's store listing through ACTION_VIEW with this package name, then
				// stops future rate-us prompts.
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
				if(prefsEditor!= null){
					prefsEditor.putBoolean("DONT_SHOW_AGAIN", true).apply();
					}
			}catch(Exception e){
				rateUsPending = false;
				e.printStackTrace();
			}
		}else if(firstTime && paidEffect){
			Log.i("MainActivity", 
					"in firstTimePAid before if" + "   value of isPaidEffectClciker" + paidEffect + " value of firstTimePaid   " + firstTime);
			// Only acts while the stored FIRST_TIME_CLICKED is still true or absent.
			if(prefs.getBoolean("FIRST_TIME_CLICKED", true)){

				try{
					Log.i("MainActivity", "in firstTimePaid");
					firstTime = false;
				
					if(prefsEditor != null){
						prefsEditor.putBoolean("FIRST_TIME_CLICKED", false);
						prefsEditor.apply();
					}
					
			}catch (Exception e){
				firstTime = false;
				if(prefsEditor!= null){
					prefsEditor.putBoolean("FIRST_TIME_CLICKED", false);
					prefsEditor.apply();
				}
				e.printStackTrace();
			}
		}

			
		}else {
			
			if(firstTime){
				if(prefs != null && prefsEditor != null){
					prefsEditor.putBoolean("FIRST_TIME_CLICKED", false);
				}
			}
			
			Log.i("MainActivity", "in else before finish");
			// Exit path: shows the interstitial if it has loaded, then closes the activity.
			try {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				} catch (Exception e) {

				}
			finish();
		}
	
	}
	/**
	 * Opens the controls for a tool from the effects menu. It stores the tool, copies remembered
	 * values into seekProgress before any fragment is created, sets up the seek bar labels, values
	 * and count, and puts the matching fragment into the seekFragment container.
	 */
	@Override
	public void onTagSelected(String tag) {
		
		
		currentTool  = tag;
		shapeEditOpen = false;
		// Must run after currentTool is set, because syncSeekProgress branches on it.
		syncSeekProgress();
		bottomParams = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
	     bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	     
	     
	     if(currentTool.equals(blurTag)){
				
				 // Blur defaults per type as amount/strength: zoom 30/70, radial 18/70, linear
				 // 25/70, median and Gaussian 50/50.
				 radialValues = new int[2]; linearValues = new int[2]; zoomValues = new int[2]; medianValues = new int[2];
				 gaussianValues = new int[2];
				
				 seekValueCount = 2;
				 this.seekLabels = new String[2];
				 seekLabels[0] = "Amount";seekLabels[1] = "Strength";
				
				 
				 
				 zoomValues[0] = 30;zoomValues[1] = 70;
				 radialValues[0] = 18;radialValues[1] = 70;
				 linearValues[0] = 25;linearValues[1] = 70;
				 medianValues[0] = 50;medianValues[1] = 50;
				 seekValues = new int[2];seekValues[0] = 50;seekValues[1] = 50;
				 gaussianValues[0] = 50;gaussianValues[1] = 50;
				 
				 	// A Gaussian 50/50 blur starts as soon as the tool opens, unless blur is not
				 	// allowed or another EffectTask is still running.
				 	if(blurAllowed && effectIdle)
					new EffectTask("Gaussianblur", 50, 50).execute();
				
				getFragmentManager().beginTransaction().replace(R.id.seekFragment, new SeekbarFragment(),"SeekBarFragment").commit();
			}else if (currentTool.equals(strokeWidthTag)){
				// Stroke and glow need a shape; without one the user gets a toast and the menu
				// icon is re-highlighted instead of opening a bar.
				if(editorView != null){
					if(editorView.shapePath != null){
						seekValueCount = 2;
						seekLabels = new String[2];
						seekLabels[0] = "Width";seekLabels[1] = "Opacity";
					
						seekValues = new int[2];
						// The width bar starts at five times the editor's stroke width, for
						// example 4.0 gives 20; opacity starts at 100.
						seekValues[0] = (int) (editorView.strokeWidth*5.0);seekValues[1] = 100;
						getFragmentManager().beginTransaction().replace(R.id.seekFragment, new SeekbarFragment(),"SeekBarFragment").commit();	
					}else{
						Toast.makeText(getApplicationContext(), "Please choose a shape to apply the Stroke", 200).show();
						if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
							((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(strokeWidthTag);
						}
					}
				}
			}else if (currentTool.equals(glowTag)){
			if(editorView != null){
				
				
				if(editorView.shapePath != null){
					seekValueCount = 1;
					seekLabels = new String[2];
					seekLabels[0] = "Amount";
					seekValues = new int[1];
					seekValues[0] = 0;
					getFragmentManager().beginTransaction().replace(R.id.seekFragment, new SeekbarFragment(),"SeekBarFragment").commit();	
				}else{
					Toast.makeText(getApplicationContext(), "Please choose a shape to apply the Glow", 200).show();
					if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
						((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(glowTag);
					}
				}
			}
				
			}else if (currentTool.equals(colorOverlayTag)){
				// Colour overlay needs no shape and opens a single Amount bar starting at 0.
				seekValueCount = 1;
				seekLabels = new String[2];
				seekLabels[0] = "Amount";
				seekValues = new int[1];
				seekValues[0] = 0;
			
			
			getFragmentManager().beginTransaction().replace(R.id.seekFragment, new SeekbarFragment(),"SeekBarFragment").commit();	
				
		}else if (currentTool.equals(effectsTag)){
			
			seekValueCount = 0;
		// Effects use FilterEditFragment with the renderer under the "FilterFragment" tag, which
		// onBackPressed, the apply button and the seek bar hide listener handle separately.
		getFragmentManager().beginTransaction().replace(R.id.seekFragment, new FilterEditFragment(this,magicRenderer),"FilterFragment").commit();
		} else if (currentTool.equals(shapesTag)){
			if(editorView!=  null){
				// With a shape already selected, the tool opens a size bar set from the editor;
				// otherwise it opens the shape category grid so a shape can be chosen.
				if(editorView.shapePath != null){
					seekValueCount = 1;
					seekLabels = new String[1];
					seekLabels[0] = "Size";
					seekValues = new int[1];
					seekValues[0] = editorView.getSeekbarShapeSize();
					
					getFragmentManager().beginTransaction().replace(R.id.seekFragment, new SeekbarFragment(),"SeekBarFragment").commit();
				}else{
				getFragmentManager().beginTransaction().replace(R.id.shapeParentFragment , new ShapeCategoryFragment(),"ShapeCategory").commit();
				}
			}
			}else if(currentTool.equals(tutorialsTag)){
				

				// Tutorials open TutorialActivity and place no fragment.
				Intent intent = new Intent(getApplicationContext(),TutorialActivity.class);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				startActivity(intent);
	
			}
		}
	/**
	 * Records the chosen blur type and both values, in seekValues and in the remembered blur
	 * progress, then starts a blur pass. seekValues must have two slots, which holds after the
	 * blur tool has been opened.
	 */
	@Override
	public void onBlurParamsChanged(String blurType, int val1, int val2) {
		currentFilter = blurType;
		seekValues[0] = val1;seekValues[1] = val2; 
		blurProgressX = val1;blurProgressY = val2;
		Log.i("MainActivity", " tag   " + blurType + "  " + val1 + "  " + val2);
		new EffectTask(currentFilter, val1, val2).execute();
	}
	
	  /**
	   * Copies the remembered value of the current tool into seekProgress, and copies -1000
	   * through unchanged so the fragment knows no value is stored. For stroke it re-reads the
	   * width from the editor (times 5) when a width was stored. Tools not listed here, such as
	   * effects, leave seekProgress as it was.
	   */
	  void syncSeekProgress(){
	    	
	    	if(currentTool.equalsIgnoreCase(strokeWidthTag)){
	    		if(strokeWidthValue != -1000){
	    			if(editorView != null){
	    				strokeWidthValue = (int) (editorView.strokeWidth * 5);
	    			}
	    		seekProgress[0] = strokeWidthValue;
	    		}else{
	    			seekProgress[0] = -1000;
	    		}if(strokeAlphaValue != -1000){
	    			seekProgress[1] = strokeAlphaValue;
	    		}else{
	    			seekProgress[1] = -1000;
	    		} 
	    		
	    	}else if(currentTool.equalsIgnoreCase(glowTag)){
	    		if(glowValue != -1000){
	    			
	    		seekProgress[0] = glowValue;
	    		}else{
	    			seekProgress[0] = -1000;
	    		} 
	    		
	    	}else if(currentTool.equalsIgnoreCase(colorOverlayTag)){
	    		if(overlayValue != -1000){
	    			
	    		seekProgress[0] = overlayValue;
	    		}else{
	    			seekProgress[0] = -1000;
	    		} 
	    		
	    	}else if(currentTool.equalsIgnoreCase(blurTag)){
	    		if(blurProgressX != -1000){
	    			
	    		seekProgress[0] = blurProgressX;
	    		}else{
	    			seekProgress[0] = -1000;
	    		} if(blurProgressY != -1000){
	    			seekProgress[1] = blurProgressY;
	    		}else{
	    			seekProgress[1] = -1000;
	    		} 
	    	}else if(currentTool.equalsIgnoreCase(shapesTag)){
	    		if(shapeSizeValue != -1000){
	    		seekProgress[0] = shapeSizeValue;
	    		}else{
	    			seekProgress[0] = -1000;
	    		} 
	    		
	    	}
	    	
	    }
	/**
	 * Back closes the innermost open layer first: seek bar, then filter fragment, then shape edit,
	 * then shape category; only when none is open does it ask to leave the screen.
	 */
	@Override
	public void onBackPressed() {
		
		if(getFragmentManager().findFragmentByTag("SeekBarFragment") !=null){
			if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
				((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(currentTool);
			}
			
		hideSeekBar();
		}else if(getFragmentManager().findFragmentByTag("FilterFragment") !=null){
			if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
				((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(currentTool);
			}
			hideSeekBar();
		
		}else if (shapeEditOpen){
			hideSeekBar();shapeEditOpen = false;
		}else if (getFragmentManager().findFragmentByTag("ShapeCategory") != null){
			if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
				((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(currentTool);
			}
			hideShapeCategory();
			
			
		}else{
			try{
				
			
				// Unlike the revert dialog this one is cancelable, so back dismisses it through
				// onCancel; OK reaches the final branch of onOk, which finishes.
				dialog = new CustomAlertDialog(MainActivity.this, R.style.Theme_Custom_Dialog);
				dialog.setCancelable(true);
				dialog.setTwoButtons(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setBackgroundRes(android.R.drawable.dialog_holo_light_frame);
				dialog.setScreenWidth(screenWidth);
				dialog.setTitleColor(getResources().getColor(R.color.SelectedColor));
				dialog.setMessageColor(getResources().getColor(R.color.cameraBgColor));
				dialog.setButtonColor(screenHeight);
				
			
					try {
			int titleLength = getText(R.string.exit).length();
			StringBuilder titleBuilder =new StringBuilder(titleLength).append(getText(R.string.exit)); 
			
				
					dialog.setTitleText(titleBuilder.toString());}catch(Exception e){dialog.setTitleText("Exit");}
					
					
					dialog.setMessageText("Go back to the main page?");
					
					dialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Routes a seek bar event by tool, then by bar name. Stroke, glow, overlay and size are pushed
	 * to the editor on every change, while blur values are recorded on every change but a blur
	 * pass starts only on "onStopTrack", so dragging does not queue a task for each step. Events
	 * are ignored while no tool is selected.
	 */
	@Override
	public void onSeekbarAction(String action, String seekbarName, int value) {
		
		
				if(currentTool != null){
			if(currentTool.equalsIgnoreCase(strokeWidthTag)){
				if(seekbarName.equalsIgnoreCase("Width")){
					strokeWidthValue = value;
					editorView.setStrokeWidth(strokeWidthValue);
					seekProgress[0] = value;
				}else if (seekbarName.equalsIgnoreCase("Opacity")){
					strokeAlphaValue = value;
					editorView.setStrokeAlpha(strokeAlphaValue);
					seekProgress[1] = value;
				}
			
			}else if(currentTool.equalsIgnoreCase(blurTag)){
				
			Log.i("Main", " Seekchange    ");
				// Any bar not named Amount is treated as the blur's strength bar.
				if(seekbarName.equalsIgnoreCase("Amount")){
					blurProgressX = value;
					seekProgress[0] = value;
					// The per-type array is chosen by substring, for example a currentFilter of
					// "Radialblur" updates radialValues; these arrays exist only after the blur
					// tool has been opened.
					if(currentFilter != null){
						if(currentFilter.contains("Radial")){
							radialValues[0] = value;
							if(action.equals("onStopTrack"))
								new EffectTask("Radial", radialValues[0], radialValues[1]).execute();
								
						}else if (currentFilter.contains("Zoom")){
							zoomValues[0] = value;
							if(action.equals("onStopTrack"))
								new EffectTask("Zoom", zoomValues[0], zoomValues[1]).execute();
								
						}else if (currentFilter.contains("Linear")){
							linearValues[0] = value;
							if(action.equals("onStopTrack"))
								new EffectTask("Linear", linearValues[0], linearValues[1]).execute();
								
						}else if (currentFilter.contains("Median")){
							medianValues[0] = value;
							if(action.equals("onStopTrack"))
								new EffectTask("Median", medianValues[0], medianValues[1]).execute();
								
						}else if (currentFilter.contains("Gaussian")){
							gaussianValues[0] = value;
							if(action.equals("onStopTrack"))
								new EffectTask("Gaussian", gaussianValues[0], gaussianValues[1]).execute();
								
						
						}
						
					}else{
						// With no blur type chosen yet, releasing the Amount bar runs a Gaussian
						// blur with strength 0.
						if(action.equals("onStopTrack"))
							new EffectTask("Gaussian", value, 0).execute();
							
					}
				}else{
					blurProgressY = value;
					seekProgress[1] = value;
					if(currentFilter != null){
						if(currentFilter.contains("Radial")){
							radialValues[1] = value;
							if(action.equals("onStopTrack"))
							new EffectTask("Radial", radialValues[0], radialValues[1]).execute();
							
						}else if (currentFilter.contains("Zoom")){
							zoomValues[1] = value;
							if(action.equals("onStopTrack"))
							new EffectTask("Zoom", zoomValues[0], zoomValues[1]).execute();
							
						}else if (currentFilter.contains("Linear")){
							linearValues[1] = value;
							if(action.equals("onStopTrack"))
							new EffectTask("Linear", linearValues[0], linearValues[1]).execute();
							
						}else if (currentFilter.contains("Median")){
							medianValues[1] = value;
							if(action.equals("onStopTrack"))
							new EffectTask("Median", medianValues[0], medianValues[1]).execute();
							
						}else if (currentFilter.contains("Gaussian")){
							gaussianValues[1] = value;
							if(action.equals("onStopTrack"))
							new EffectTask("Gaussian", gaussianValues[0], gaussianValues[1]).execute();
							
						
						}
						
					}
				}
			
		}else if (currentTool.equalsIgnoreCase(this.glowTag)){
				if(seekbarName.equalsIgnoreCase("Amount")){
					glowValue = value;
					editorView.setGlowAmount(glowValue);
					seekProgress[0] = value;
				}
				
		}else if (currentTool.equalsIgnoreCase(this.colorOverlayTag)){
				if(seekbarName.equalsIgnoreCase("Amount")){
					overlayValue = value;
					editorView.setOverlayAlpha(overlayValue);
					seekProgress[0] = value;
				}
				
			}else if (currentTool.equalsIgnoreCase(this.shapesTag)){
				if(seekbarName.equalsIgnoreCase("Size")){
					shapeSizeValue = value;
					editorView.setSeekbarShapeSize(shapeSizeValue);
					seekProgress[0] = value;
				}
				
			}
		}
	}
	/**
	 * Rotation tags rotate the selected shape in place; any other name closes the size bar and
	 * reopens the category grid so another shape can be picked.
	 */
	@Override
	public void onShapePicked(String shapeName) {
		if(shapeName.equals(rotationPlusTag) || shapeName.equals(rotationMinusTag)){
			
			if(editorView != null){
				editorView.rotate(shapeName);
			}
			
		}else{
			
			if(getFragmentManager().findFragmentByTag("SeekBarFragment") != null){
				if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
					((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(currentTool);
				}
				
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("SeekBarFragment")).commit();
				
				if(seekBarContainer != null){
					seekBarContainer.removeAllViews(); 
				}
			}
			
			getFragmentManager().beginTransaction().replace(R.id.shapeParentFragment , new ShapeCategoryFragment(),"ShapeCategory").commit();
			
			
		}	
	}
	/**
	 * Slides the shape container down over 250 ms; the listener removes the category fragment when
	 * the slide ends. Nothing is removed if the container is null.
	 */
	void hideShapeCategory(){
		Animation 	bottombarSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_down);
		bottombarSlide.setDuration(250);
		
		if(shapeContainer != null)
		shapeContainer.startAnimation(bottombarSlide);
		
		bottombarSlide.setAnimationListener(new ShapeCategoryHideListener());
	}
	
	/**
	 * When the slide-down ends, removes the shape category fragment if present and empties its
	 * container.
	 */
	class ShapeCategoryHideListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation arg0) {

			try{
				if(getFragmentManager().findFragmentByTag("ShapeCategory") != null)
					getFragmentManager().beginTransaction().remove((ShapeCategoryFragment)getFragmentManager().findFragmentByTag("ShapeCategory")).commit();
					
				if(shapeContainer != null)
					shapeContainer.removeAllViews();
			}catch(Exception e){e.printStackTrace();}
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationStart(Animation arg0) {}}
	/**
	 * Sets up the screen in dependency order: layout, ads, container views, screen metrics, editor
	 * views, sizes, preferences, toolbar buttons, effects menu, the one-time tutorial, and finally
	 * the renderer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_main);
		
		// Banner ad loading failures are ignored, so the editor still opens.
		try{	
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView =  (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		}catch(Exception e){}
		loadInterstitialAd();
		
		seekBarContainer =  (LinearLayout) findViewById(R.id.seekFragment);
		mainParent = (RelativeLayout) findViewById(R.id.mainParent);
		level1Container = (LinearLayout) findViewById(R.id.level1Fragment);
		shapeContainer = (LinearLayout) findViewById(R.id.shapeParentFragment);
		imagesLayout  = (RelativeLayout) findViewById(R.id.ImageViews); 
		topImagesContainer = (LinearLayout) findViewById(R.id.topImagesContainer);
		
		 highlightColor =   getResources().getColor(R.color.SelectedColor); pressedColor = getResources().getColor(R.color.SelectedColor);
		displayMetrics = new DisplayMetrics();((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		 screenWidth = displayMetrics.widthPixels;screenHeight = displayMetrics.heightPixels;
		 overlayView = new BitmapView(getApplicationContext());
		 editorView = new BlurCameraView2(getApplicationContext());
		 
		 // The overlay is added before the editor, so in the RelativeLayout the editor is drawn on
		 // top of it.
		 imagesLayout.addView(overlayView); imagesLayout.addView(editorView);
		 
		 // The editor is given the overlay and this activity; a failure here is only logged.
		 try{ editorView.initialize(overlayView, this);
		 }catch(Exception e){e.printStackTrace();}
	
		marginUnit = 3*screenWidth/40;  buttonSize = screenWidth/10;
		smallMargin = screenWidth/99;
		// 20 dp converted to pixels, for example 60 px at density 3.
		double actualPadding  = 20*getResources().getDisplayMetrics().density;
		
		// For a 1080 px width with density 3: 1080/11.0*2 ≈ 196.4, plus 3240/98 = 33 after integer
		// division, plus 60, giving about 289.4.
		toolbarSpacing = (screenWidth/11.0)*2 +  3*screenWidth/98 + actualPadding;
		
		 // Square icon slots one twelfth of the screen width, for example 90 px at 1080.
		 iconParams = new LinearLayout.LayoutParams(screenWidth/12, screenWidth/12);
		 adsContainer = (LinearLayout) findViewById(R.id.adsContainer);
		
		 imageProcessor = new FilterEngine();
		
		 prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			prefsEditor =  prefs.edit();
			
		// The stored FIRST_TIME_CLICKED defaults to false when absent, so firstTime starts true
		// unless it was stored true.
		if(	prefs.getBoolean("FIRST_TIME_CLICKED", false)){
			firstTime = false;
		}else{
			firstTime = true;
		}
		

		// Toolbar buttons are built in code with fixed ids and with tags that onTouch compares
		// against.
		revertButton = new ImageView(this);
		revertButton.setPadding(9, 9, 9, 9);revertButton.setTag(revertTag);
		revertButton.setColorFilter(iconTint);revertButton.setImageResource(R.drawable.revert);
		revertButton.setId(51553);
		revertParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		revertParams.leftMargin = marginUnit/14;
		revertParams.rightMargin = marginUnit;
		revertParams.topMargin = smallMargin;
		revertButton.setOnClickListener(new RevertClickListener());
		revertButton.setLayoutParams(revertParams);
		blurModeButton= new ImageView(this); 
		blurModeButton.setPadding(9, 9, 9, 9);blurModeButton.setTag(blurModeTag);
		blurModeButton.setColorFilter(iconTint); blurModeButton.setImageResource(R.drawable.blur_mode);
		blurModeButton.setId(51552);
		blurModeParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		blurModeParams.leftMargin = 4*marginUnit/3;blurModeParams.rightMargin = marginUnit;
		blurModeParams.topMargin = smallMargin; blurModeButton.setOnClickListener(new BlurModeListener());
		blurModeButton.setLayoutParams(blurModeParams);
		magnifyButton = new ImageView(this);
		magnifyButton.setPadding(9, 9, 9, 9);
		magnifyButton.setColorFilter(iconTint);
		magnifyButton.setImageResource(R.drawable.magnify);magnifyButton.setTag(magnifyTag);
		magnifyButton.setId(51551);
		magnifyParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		magnifyParams.leftMargin = marginUnit;magnifyParams.rightMargin = marginUnit;magnifyParams.topMargin = smallMargin;
		magnifyButton.setLayoutParams(magnifyParams);
		magnifyButton.setOnTouchListener(this);	
		
		
		
		
		applyButton = new ImageView(this);
		applyButton.setPadding(9, 9, 9, 9);
		applyButton.setColorFilter(iconTint);
		applyButton.setImageResource(R.drawable.apply);applyButton.setTag(applyTag);
		applyButton.setId(51555);
		applyParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		applyParams.leftMargin = 4*marginUnit/3;applyParams.rightMargin = marginUnit;applyParams.topMargin = smallMargin;
		applyButton.setLayoutParams(applyParams);
		
		
			saveButton = new ImageView(this);
			saveButton.setPadding(8, 8, 8, 8);
			saveButton.setId(51549);
			saveButton.setTag(saveTag);
			saveButton.setColorFilter(iconTint);
			saveParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
			shapeParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
			
			
			shapeParams.leftMargin = 4*marginUnit/3;shapeParams.rightMargin = marginUnit;shapeParams.topMargin = smallMargin;
			saveParams.leftMargin =(int) (1.5*marginUnit);saveParams.rightMargin = marginUnit/2;saveParams.topMargin = smallMargin;
			saveButton.setLayoutParams(saveParams);
			saveButton.setImageResource(R.drawable.save);
			// Save and apply use a touch listener rather than a click listener, so the pressed
			// tint appears on touch-down and the action runs on touch-up.
			saveButton.setOnTouchListener(this);
			applyButton.setOnTouchListener(this);
		
		// Buttons are added in this order: revert, blur mode, apply, save.
		topImagesContainer.addView(revertButton);topImagesContainer.addView(blurModeButton);
		topImagesContainer.addView(applyButton);
		topImagesContainer.addView(saveButton);
		
		
		// Add Level 1 Fragment to Level1FragmentContainer
		getFragmentManager().beginTransaction().replace(R.id.level1Fragment, new EffectsMenuFragment(),"Level1Fragment").commit();
		// The tutorial opens only on first launch; the flag is written with commit, which writes
		// synchronously, before the activity starts.
		if(prefs.getBoolean("showTutonLaunch", true)){
			
			prefsEditor.putBoolean("showTutonLaunch", false).commit();
			Intent intent = new Intent(getApplicationContext(),TutorialActivity.class);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			startActivity(intent);
		}
		// Runs last, after the layout and the views it depends on are in place.
		loadInputBitmap();
		
	}
	/**
	 * Touch-down tints the pressed button, only while save or apply is enabled; touch-up restores
	 * the grey tint and acts. Returning true consumes every event, and each view registered here
	 * must carry a tag.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN){
		
			
			if(v.getTag().toString().equals(magnifyTag)){
				magnifyButton.setColorFilter(pressedColor);
			}else if (v.getTag().toString().equals(saveTag)){
				
					if(saveEnabled){
						saveButton.setColorFilter(pressedColor);}
				
			}else if (v.getTag().toString().equals(applyTag)){
				if(applyEnabled){
					Log.i("MainActivity", "yes apply can be clicked");
					applyButton.setColorFilter(pressedColor);
				}
				}
			
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			
			
			if(v.getTag().toString().equals(magnifyTag)){
				magnifyButton.setColorFilter(iconTint);
				
			}else if (v.getTag().toString().equals(saveTag)){
					saveButton.setColorFilter(iconTint);
					
					// Save runs only when no paid effect is active and saving is enabled, and it
					// marks the result to be shared.
					if(!paidEffect){
						
					 if(saveEnabled){
						 shareAfterSave = true;
						 
						 Bitmap bitmap;
						 try{
							 // Decodes input_hd.png and scales it to the size of
							 // magicRenderer.c(). If decoding yields null, createScaledBitmap
							 // throws, bitmap becomes null and the renderer call below is skipped.
							 File myFile = new File(StoragePaths.basePath + "input_hd.png");
							 myFile.exists();
							 Bitmap tempBitmap = BitmapFactory.decodeFile(StoragePaths.basePath + "input_hd.png");
									
							 bitmap = Bitmap.createScaledBitmap(tempBitmap,magicRenderer.c().getWidth(),magicRenderer.c().getHeight(), false);
							 							
							 }catch (Exception e){
							 e.printStackTrace();
							 bitmap = null;
							 }
						 
						 if(bitmap != null){
							 magicRenderer.a(bitmap);  
						 }
						 // Runs on the main thread: after 1000 ms magicRenderer.a(null, null) is
						 // called, and 500 ms later the save task starts, so saving begins about
						 // 1.5 s after touch-up.
						 final Handler handler = new Handler();
						 handler.postDelayed(new Runnable() {
							        @Override
							        public void run() {
							        	magicRenderer.a(null,null);
							        	handler.postDelayed(new Runnable() {
									        @Override
									        public void run() {
									        	 new ImageTask(pendingFilter,"apply").execute();
									        	 handler.removeCallbacks(this);
									        }
							        	}, 500);
							        	 
							        	 handler.removeCallbacks(this);
							        }
							    }, 1000);
						 
		                
					 }}
					}else if (v.getTag().toString().equals(applyTag)){
						
						// Apply closes any open seek bar or filter fragment, re-highlights the
						// tool, then runs ImageTask with applyTag, which exports in HD and resets
						// the editor.
						applyButton.setColorFilter(iconTint);
						
					if(!paidEffect){
					
						
						if(applyEnabled){
						
							
						Log.i("MainActivity", "do in bg, apply --1");
						
						try{
						if(getFragmentManager().findFragmentByTag("SeekBarFragment") != null){
							getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("SeekBarFragment")).commit();
							
							if(seekBarContainer != null){
									seekBarContainer.removeAllViews(); 
								}
							
						}else if (getFragmentManager().findFragmentByTag("FilterFragment") != null){
							getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("FilterFragment")).commit();
							if(seekBarContainer != null){
									seekBarContainer.removeAllViews(); 
								}
						}
						
						
						if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
							((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(currentTool);
						}
						}catch(Exception e){
							e.printStackTrace();
						}
						
						new ImageTask(pendingFilter,applyTag).execute();
						
					}}
					
					
				}
		}
		
		return true;
	}

	@Override
	public void onClick(View v) {
		v.getTag().toString().equals(cancelAdsTag);
	}
		
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Public entry for picking a filter by name. It locks the toolbar and shows its own dialog,
	 * passes the code found in FilterCatalog.codeByName to the renderer (null for an unknown
	 * name), loads the scaled HD input, then after two 1000 ms delays runs ImageTask with the
	 * "filter" marker. That task shows no second dialog, and its onPostExecute dismisses this one
	 * and unlocks the toolbar.
	 */
	public void applyFilter(final String filterName){

		
		progressDialog= new LoadingDialog(MainActivity.this);
		saveEnabled = false;
		interactionEnabled = false;
		applyEnabled = false;
		progressDialog.setShowProgress(true);
		progressDialog.setSize(screenWidth, screenHeight);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		magicRenderer.a(FilterCatalog.codeByName.get(filterName));
		
		
		 Bitmap bitmap;
		 // Same HD decode and scale as the save path; on failure the bitmap is null and the
		 // renderer keeps its earlier input.
		 try{
			 File myFile = new File(StoragePaths.basePath + "input_hd.png");
			 myFile.exists();
			 Bitmap tempBitmap = BitmapFactory.decodeFile(StoragePaths.basePath + "input_hd.png");
			 bitmap = Bitmap.createScaledBitmap(tempBitmap,magicRenderer.c().getWidth(),magicRenderer.c().getHeight(), false);
						 }catch (Exception e){
						 e.printStackTrace();
						
						 bitmap = null;
						 }
					 
					 if(bitmap != null){
						 magicRenderer.a(bitmap);  }
					 
					 final Handler handler = new Handler();
					 handler.postDelayed(new Runnable() {
						        @Override
						        public void run() {
						        	magicRenderer.a(null,null);
						        	handler.postDelayed(new Runnable() {
								        @Override
								        public void run() {
								        	 new ImageTask("filter","execute").execute();
								        	 handler.removeCallbacks(this);
								        }
						        	}, 1000);
						        	 
						        	 handler.removeCallbacks(this);
						        }
						    }, 1000);
		
	}
	
	/**
	 * Releases the editor and overlay bitmaps, drops both references and empties the image layout;
	 * errors are ignored so super.onDestroy always runs.
	 */
	@Override
	protected void onDestroy() {
		try{
			if(editorView != null){
				editorView.release();
			}if(overlayView != null){
				overlayView.releaseBitmaps();
			}
			
			overlayView = null;
			editorView = null;
			
			imagesLayout.removeAllViews();
			
			
		}catch(Exception e){}
		super.onDestroy();
	}
	
	/**
	 * After returning to this screen, for example from the tutorial, re-highlights the open tool
	 * in the effects menu.
	 */
	@Override
	protected void onPostResume() {
		
		super.onPostResume();
		
		if(currentTool != null){
			
			if(getFragmentManager().findFragmentByTag("Level1Fragment") != null){
				((EffectsMenuFragment)getFragmentManager().findFragmentByTag("Level1Fragment")).highlightIcon(currentTool);	
			}
			
		}
		
	}
	 /**
	  * Publishes the current screen size into the static AppConfig fields on every resume, for use
	  * by code outside this activity.
	  */
	 @Override
		protected void onResume() {
		 super.onResume();
		 displayMetrics = new DisplayMetrics();
			((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
			AppConfig.screenWidth = displayMetrics.widthPixels;AppConfig.screenHeight = displayMetrics.heightPixels;
		 
		 
	 }
	 /**
	  * Decides from SAVE_COUNT, which ImageTask has already incremented for this save. Exactly 5
	  * or 12 shows the prompt, and any count above 12 stops prompting for good by setting
	  * DONT_SHOW_AGAIN and parking the count at 35; for example, the 13th save ends the prompts.
	  */
	 void showRateUsDialog(){
		
		if(prefs != null){
			Log.i("MainActivity", "Rate us k andar 1st line");
		if( !prefs.getBoolean("DONT_SHOW_AGAIN", false)){
			
			int newSaveCount = prefs.getInt("SAVE_COUNT", 0) ;
			
			Log.i("MainActivity", "Rate us k andar after count " +newSaveCount);
			
			if(newSaveCount > 12){
				if(prefsEditor !=null){
				prefsEditor.putBoolean("DONT_SHOW_AGAIN", true).apply(); prefsEditor.putInt("SAVE_COUNT", 35).apply();
				}
			}else if (newSaveCount == 5 || newSaveCount == 12)
			{try{
				Log.i("MainActivity", "Rate us k andar" + newSaveCount);
				// Set before the dialog is built so that onOk and onCancel read it as the rate-us
				// dialog; it is cleared again if building fails.
				rateUsPending = true;
				dialog = new CustomAlertDialog(MainActivity.this, R.style.Theme_Custom_Dialog);
				dialog.setTwoButtons(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setBackgroundRes(android.R.drawable.dialog_holo_light_frame);
				dialog.setScreenWidth(screenWidth);
				dialog.setTitleColor(getResources().getColor(R.color.SelectedColor));
				dialog.setMessageColor(getResources().getColor(R.color.cameraBgColor));
				dialog.setButtonColor(screenHeight);
				
				
				try {
					int titleLength = getText(R.string.rateUsDialog).length();
					StringBuilder titleBuilder =new StringBuilder(titleLength).append(getText(R.string.rateUsDialog)); 
					 
					dialog.setTitleText(titleBuilder.toString());}catch(Exception e){dialog.setTitleText("Rate us :)");}
					
			
				dialog.setTitleSize(24);
				dialog.setMessageSize(14);
				dialog.setMessageText("Thank you for using our app! If you like it, please rate us a 5 star review on play store :)");
			
				dialog.show();
		
				
			}catch(Exception e){
				rateUsPending = false;
				e.printStackTrace();
			}
		}
			
		}
		}
			
		
	 }
}
