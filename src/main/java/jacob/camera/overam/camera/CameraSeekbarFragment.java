/*
 * A fragment that builds the effect-control panel below the camera preview from state held by the
 * host CameraActivity. onCreateView inflates the layout. onActivityCreated then reads the current
 * effect, seekbar count, labels and saved progress from the host. It adds a row of icons (blur
 * types, colour swatches or shape actions) and then one labelled seekbar row per slider. Taps,
 * swatch touches and slider moves are reported back through OnCameraSeekbarListener, which the
 * host must implement. Blur-type changes also add or remove a second slider row in place by
 * working on fixed child positions in the seekbar container.
 */
package jacob.camera.overam.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import java.util.LinkedList;

import com.dorvito.selfie.blurcamerafokus.R;

import jacob.camera.editor.activity.NamedSeekBar;
import jacob.camera.editor.activity.SeekbarRow;

/**
 * Listens to its own icons and sliders. Every host access casts getActivity() to CameraActivity,
 * so the fragment only works inside that activity.
 */
@SuppressLint("NewApi")
public class CameraSeekbarFragment extends Fragment implements
		View.OnClickListener, View.OnTouchListener,SeekBar.OnSeekBarChangeListener {

	/**
	 * Holds whichever seekbar was built last; each row build reassigns it, so it does not point at
	 * a fixed row.
	 */
	NamedSeekBar seekbar;
	View rootView;
	/**
	 * List position equals slider row index, which is also the seekbar id minus 8745; the handlers
	 * rely on this mapping to find the row for an event.
	 */
	LinkedList<SeekbarRow> seekbarRows;
	/**
	 * availableHeight is the panel height left after the icon row and thumbs, computed per effect
	 * in onActivityCreated and used to size the vertical spacers and icon margins.
	 */
	int screenWidth,availableHeight;
	LinearLayout seekbarContainer;
	LinearLayout.LayoutParams spacerParams, labelParams,
			smallSpacerParams,seekbarParams,bottomSpacerParams;
	LinearLayout iconContainer;
	OnCameraSeekbarListener listener;
	Space spacer,rowEndSpacer, trailingSpacer;
	/**
	 * activeColor is replaced by the SelectedColor resource in onCreateView, so the parsed literal
	 * only applies before the view exists.
	 */
	int inactiveColor=Color.argb(255,110, 110, 110),activeColor = Color.parseColor("#e91e63"),backgroundColor=Color.argb(255,36, 41, 45);

	String[] colorComponents;
	TextView  label;
	/**
	 * Kept in pixels as a double; availableHeight truncates it to int.
	 */
	double panelHeight;
	int smallSize,largeSize,tinySize;
	Typeface typeface;
	/**
	 * thumbWidth is the larger of the thumb drawable's intrinsic width and 13dp, so the height
	 * budget never assumes a thumb narrower than 13dp.
	 */
	int seekbarCount,thumbWidth;
	
	/**
	 * 35 alpha-first "a,r,g,b" strings, all with alpha 255. Swatch i is built from entry i, and
	 * the exact string is passed to onColorSelected.
	 */
	public String[] colorPresets = {"255,255,255,255","255,159,159,159","255,109,109,109","255,51,51,51","255,0,0,0",
			"255,247,169,176","255,233,76,86","255,239,0,24","255,174,9,31","255,94,0,10",
			"255,236,212,182","255,241,171,91","255,246,131,30","255,180,70,27","255,105,45,12",
			"255,249,244,182","255,248,233,127","255,255,255,44","255,187,181,31","255,96,97,17",
			"255,196,226,171","255,118,191,137","255,28,152,58","255,18,98,38","255,12,64,34",
			"255,166,199,248","255,113,170,208","255,49,136,200","255,13,68,132","255,6,31,75",
			"255,252,153,252","255,204,102,204","255,204,51,204","255,152,51,152","255,102,0,102"};

	int baseSize = 11;
	int labelTextSize = 13;
    LinearLayout.LayoutParams iconParams;
    ImageView iconView;
    int index = 0;
	BitmapFactory.Options decodeOptions;
    String defaultEffect =  "no effect";

	String code1 = "1";
	String code2 = "2";
	String code3 = "3";
	String code4 = "4";
	String code5 = "5";
	String code6 = "6";
	String code7 = "7";
	String code8 = "8";
	String code9 = "9";
	String code10 = "10";
	String code19 = "19";
	String code20 = "20";
	String code21 = "21";
	String code22 = "22";
	String code23 = "23";
	String code24 = "24";
	String code25 = "25";
	String code26 = "26";
	String code27 = "27";
	String code28 = "28";
	String code29 = "29";
	String code30 = "30";
	String code31 = "31";

	String rotationPlusTag = "rotationPlus";
	String rotationMinusTag = "rotationMinus";

	/**
	 * Holds nothing to free; onDestroy calls it before super.onDestroy().
	 */
	public void release() {
	}


	/**
	 * The host activity must implement this interface, otherwise onAttach throws.
	 */
	public interface OnCameraSeekbarListener {

		/**
		 * Receives the blur type tag plus the two stored values the host keeps for that type.
		 */
		public void onEffectValuesChanged(String name, int val1 ,int val2);

		/**
		 * event is "onProgressChanged" or "onStopTrack"; name is the seekbar's name, taken from
		 * the host's seekLabels.
		 */
		public void onSeekbarEvent(String event, String name, int val);
		
		/**
		 * val is the chosen colorPresets string unchanged, e.g. "255,0,0,0".
		 */
		public void onColorSelected(String val);

		/**
		 * type is the tapped icon's tag: "shapeFragment", "rotationPlus" or "rotationMinus".
		 */
		public void onShapeSelected(String type);
	}

	/**
	 * Runs after onCreateView, so rootView is already inflated. It builds the icon row for the
	 * host's currentEffect, then the seekbar rows, then plays the slide-in animation.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Any exception is only printed, so a failure partway leaves whatever views were already
		// added.
		try {

			if(getActivity()==null) {
				return;
			}

			screenWidth = ((CameraActivity) getActivity()).screenWidth;

			iconContainer = (LinearLayout) this.rootView
					.findViewById(R.id.upperContainerOveramSeekbar);

			seekbarContainer = (LinearLayout) this.rootView
					.findViewById(R.id.overamSeekbarContainer);

			seekbarContainer.setBackgroundResource(R.drawable.linear_bg);

			typeface = Typeface.createFromAsset(this.getActivity()
					.getAssets(), "fonts/Roboto-Regular.ttf");

			smallSize = screenWidth / 48;
			largeSize = screenWidth / 8;
			tinySize = screenWidth/99;


			// Row weights are spacer 5, label 23, seekbar 63, spacer 5 and end spacer 14, a total
			// of 110. The seekbar gets 63/110 of the row width.
			seekbarParams = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 63.0f);

			labelParams = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 23.0f);

			smallSpacerParams = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f);

			// Zero size with weight 14: the spacer occupies only the width share given by its
			// weight.
			bottomSpacerParams = new LinearLayout.LayoutParams(0,0,14.0f);

			seekbarRows = new LinkedList<SeekbarRow>();

			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inMutable = true;

			seekbarCount = ((CameraActivity)getActivity()).seekbarCount;

			// With screenWidth 1080 and density 3, this is 1080/11.0*2 = 196.36, plus the integer
			// 3240/98 = 33, plus 135, giving 364.36 px.
			panelHeight = (screenWidth / 11.0)*2 + screenWidth*3/98 + 45*getResources().getDisplayMetrics().density ;

			// Example: a 30 px thumb at density 3 is below 39, so thumbWidth becomes 39.
			if(getResources().getDrawable(R.drawable.seek_thumb2).getIntrinsicWidth() > 13*getResources().getDisplayMetrics().density)
			{
				thumbWidth = getResources().getDrawable(R.drawable.seek_thumb2).getIntrinsicWidth();
			}
			else {
				thumbWidth = (int) (13*getResources().getDisplayMetrics().density);
			}


			// Blur shows four type icons; whichever matches the host's blurType is tinted active.
			if(((CameraActivity)getActivity()).currentEffect.equals("blur")) {

				// Continuing the example with two sliders: 364.36 - 108 - 2*39 = 178.36, truncated
				// to 178.
				availableHeight = (int) (panelHeight - screenWidth / 10.0 - seekbarCount*thumbWidth);


				for (int i = 0; i < 4; i++) {

					iconView = new ImageView(getActivity());

					iconParams = new LinearLayout.LayoutParams(screenWidth / 10, screenWidth / 10);

					// Side margin (1080 - 432)/8 = 81, so four 108 px icons plus 2*81 margins each
					// fill exactly 1080 px. The vertical margin is 178/4 = 44.
					iconParams.setMargins((screenWidth - screenWidth*4/10) / 8, availableHeight / 4, (screenWidth - screenWidth*4/10) / 8, availableHeight / 4);

					iconView.setLayoutParams(iconParams);

					// Ids 0 to 3 here are independent of the 8745-based seekbar ids and the
					// 136-based swatch ids.
					iconView.setId(i);

					if (i == 0) {
						iconView.setTag("GaussianBlur");
						iconView.setImageResource(R.drawable.gaussian);

						// When no blur type is stored yet, Gaussian is highlighted as the default.
						if(((CameraActivity)getActivity()).blurType==null) {
							iconView.setColorFilter(activeColor);
						}
						else if(((CameraActivity)getActivity()).blurType.equals("GaussianBlur")){
							iconView.setColorFilter(activeColor);
						}

					} else if (i == 1) {
						iconView.setTag("ZoomBlur");
						iconView.setImageResource(R.drawable.zoom);

						if(((CameraActivity)getActivity()).blurType==null)
							iconView.setColorFilter(inactiveColor);
						else if(((CameraActivity)getActivity()).blurType.equals("ZoomBlur")){
							iconView.setColorFilter(activeColor);
						}

					} else if (i == 2) {
						iconView.setTag("RadialBlur");
						iconView.setImageResource(R.drawable.radial);

						if(((CameraActivity)getActivity()).blurType==null)
							iconView.setColorFilter(inactiveColor);
						else if(((CameraActivity)getActivity()).blurType.equals("RadialBlur")){
							iconView.setColorFilter(activeColor);
						}

					} else if (i == 3) {
						iconView.setTag("LinearBlur");
						iconView.setImageResource(R.drawable.linear);

						if(((CameraActivity)getActivity()).blurType==null)
							iconView.setColorFilter(inactiveColor);
						else if(((CameraActivity)getActivity()).blurType.equals("LinearBlur")){
							iconView.setColorFilter(activeColor);
						}
					}

					iconView.setOnClickListener(this);
					iconContainer.addView(iconView);
				}
			}
			else if(((CameraActivity)getActivity()).currentEffect.equals("strokeWidth") || ((CameraActivity)getActivity()).currentEffect.equals("glow") || ((CameraActivity)getActivity()).currentEffect.equals("colorOverlay")){

				// Subtracts screenWidth/9, the swatch size, instead of the blur icon size.
				availableHeight = (int) (panelHeight - screenWidth / 9.0 - seekbarCount*thumbWidth);

				for (int i = 0; i < colorPresets.length; i++) {

					iconView = new ImageView(getActivity());

					iconParams = new LinearLayout.LayoutParams(screenWidth / 9, screenWidth / 9);

					colorComponents = colorPresets[i].split(",");

					// swatch ids start at 136 so the preset index is id - 136
					iconView.setId(136+i);

					// mutate() gives each swatch its own drawable state, so setColor on one swatch
					// does not recolour the others that share the resource.
					GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.round_image).mutate();
					drawable.setColor(Color.argb(Integer.parseInt(colorComponents[0]), Integer.parseInt(colorComponents[1]), Integer.parseInt(colorComponents[2]), Integer.parseInt(colorComponents[3])));

					iconView.setBackgroundDrawable(drawable);



					// At width 1080, each swatch takes 120 px plus two 10 px margins.
					iconParams.setMargins(screenWidth/108, availableHeight/4, screenWidth/108, availableHeight/4);

					// Swatches use a touch listener, not onClick, so a selection is reported on
					// ACTION_UP.
					iconView.setOnTouchListener(new ColorSwatchTouchListener());

					iconView.setLayoutParams(iconParams);

					iconContainer.addView(iconView);

				}



			}
			else if(((CameraActivity)getActivity()).currentEffect.equals("shapes")){

				// Always budgets two thumbs here, whatever seekbarCount is.
				availableHeight = (int) (panelHeight - screenWidth / 10.0 - thumbWidth*2);


				for (int i = 0; i < 3; i++) {

					iconView = new ImageView(getActivity());

					iconView.setColorFilter(inactiveColor);

					iconParams = new LinearLayout.LayoutParams(screenWidth / 10, screenWidth / 10);

					// At width 1080: (1080 - 324)/6 = 126, so three 108 px icons with 126 px on
					// each side fill 1080 px.
					iconParams.setMargins((screenWidth - screenWidth*3/10) / 6, availableHeight / 4, (screenWidth - screenWidth*3/10) / 6, availableHeight / 4);

					iconView.setLayoutParams(iconParams);

					iconView.setId(i);

					if (i == 0) {
						iconView.setTag("shapeFragment");
						iconView.setImageResource(R.drawable.shape);

					} else if (i == 1) {
						iconView.setTag(rotationPlusTag);
						iconView.setImageResource(R.drawable.rotate_plus);

					} else if (i == 2) {
						iconView.setTag(rotationMinusTag);
						iconView.setImageResource(R.drawable.rotate_minus);

					}

					iconView.setOnClickListener(this);
					iconContainer.addView(iconView);
				}
			}
			else
				availableHeight = (int) (panelHeight/2.0 - seekbarCount*thumbWidth);

			// With no sliders, only the icon row and the animation are set up.
			if (seekbarCount != 0) {

				// For blur with Gaussian, Median, no stored type, or blurEnabled set, only one
				// slider is built. The other blur types keep the host's count.
				if(((CameraActivity)getActivity()).currentEffect.equals("blur") && (((CameraActivity)getActivity()).blurEnabled || ((CameraActivity)getActivity()).blurType==null || ((CameraActivity)getActivity()).blurType.equalsIgnoreCase("GaussianBlur") || ((CameraActivity)getActivity()).blurType.equalsIgnoreCase("MedianBlur"))){
					Log.i("CameraSeekbarFragment","CameraSeekbarFragment aa gaya anda gaandu");
					seekbarCount = 1;
				}

				// Each pass adds a top spacer, a row, and a bottom spacer of
				// availableHeight/(2*seekbarCount). removeSecondSeekbar and onTouch depend on this
				// child order.
				for (int i = 0; i < seekbarCount; i++) {

					Log.i("SeekbarFragmentCamera", "num of seeks " + seekbarCount);


					spacer = new Space(getActivity());

					// These host blur flags pick the top spacer height for every effect, not just
					// blur: a quarter of availableHeight, or an equal share otherwise.
					if(((CameraActivity)getActivity()).blurEnabled || ((CameraActivity)getActivity()).blurType==null || ((CameraActivity)getActivity()).blurType.equalsIgnoreCase("GaussianBlur") || ((CameraActivity)getActivity()).blurType.equalsIgnoreCase("MedianBlur")) {

						spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,availableHeight/4);
					}
					else
						spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,availableHeight/(2*seekbarCount));

					spacer.setLayoutParams(spacerParams);
					seekbarContainer.addView(spacer);

					seekbar = new NamedSeekBar(getActivity());
					seekbar.setMax(100);
					seekbar.setThumb(getResources().getDrawable(R.drawable.thumb_control));
					seekbar.setThumbOffset(1);
					seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.dialog_progress));
					seekbar.setVisibility(View.VISIBLE);

					label = new TextView(getActivity());
					label.setTypeface(typeface);
					label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);
					label.setTextColor(inactiveColor);
					label.setLayoutParams(labelParams);

					// The row is added to seekbarRows before it is filled, so get(i) below refers
					// to it.
					seekbarRows.add(new SeekbarRow(getActivity()));

					seekbar.setSeekbarName(((CameraActivity) getActivity()).seekLabels[i]);
					label.setText(((CameraActivity) getActivity()).seekLabels[i]);

					// Only the first two rows get preset progress. Later rows keep the SeekBar
					// default of 0.
					if(i<2) {
						// -1000 marks "no saved progress". A saved value is restored together with
						// the stored blur type; otherwise the host's seekValues defaults and a
						// Gaussian default icon are used.
						if (((CameraActivity) getActivity()).seekProgress[i] != -1000) {
							seekbar.setProgress(((CameraActivity) getActivity()).seekProgress[i]);
							seekbar.setSeekbarValue(((CameraActivity) getActivity()).seekProgress[i]);

							if(((CameraActivity) getActivity()).currentEffect.equals("blur")) {
								seekbarRows.get(i).setIconClickedDefault(((CameraActivity) getActivity()).blurType);
							}
						}
						else
						{
							seekbar.setProgress(((CameraActivity) getActivity()).seekValues[i]);
							seekbar.setSeekbarValue(((CameraActivity) getActivity()).seekValues[i]);

							seekbarRows.get(i).setIconClickedDefault("GaussianBlur");
						}
					}
					// seekbar ids start at 8745 so the row index is id - 8745
					seekbar.setId(8745 + i);

					// Row order: small spacer, label, seekbar, small spacer, end spacer.
					seekbarRows.get(i).setSeekbar(seekbar);
					seekbarRows.get(i).setIconName(label);

					seekbar.setOnSeekBarChangeListener(this);

					seekbar.setLayoutParams(seekbarParams);

					trailingSpacer = new Space(getActivity());
					trailingSpacer.setLayoutParams(smallSpacerParams);
					seekbarRows.get(i).addView(trailingSpacer);
					seekbarRows.get(i).addView(label);
					seekbarRows.get(i).addView(seekbar);

					trailingSpacer = new Space(getActivity());

					trailingSpacer.setLayoutParams(smallSpacerParams);
					seekbarRows.get(i).addView(trailingSpacer);

					Log.i("SeekbarFragment","upar");

					// Rows built here get this weight-14 end spacer; rows from addSecondSeekbar do
					// not, so their children share a total weight of 96 instead of 110.
					rowEndSpacer = new Space(getActivity());
					rowEndSpacer.setLayoutParams(bottomSpacerParams);
					seekbarRows.get(i).addView(rowEndSpacer);

					seekbarContainer.addView(seekbarRows.get(i));

					Log.i("SeekbarFragment","neechey");

					spacer = new Space(getActivity());
					spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,availableHeight/(2*seekbarCount));
					spacer.setLayoutParams(spacerParams);
					seekbarContainer.addView(spacer);
				}
			}

			// Slide-in is shortened to 100 ms; its end handler clears blurEnabled.
			Animation inAnim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_in);
			inAnim.setDuration(100);
			inAnim.setAnimationListener(new SlideInAnimationListener());

			if(this.seekbarContainer != null) {
				this.seekbarContainer.startAnimation(inAnim);
			}

		}catch (Exception e) {
			// Swallowed so the fragment stays attached even when the panel could not be built.
			e.printStackTrace();

		}


	}

	/**
	 * Clears the host's blurEnabled once the panel has slid in. The next build therefore uses
	 * blurType alone to decide between one and two blur sliders.
	 */
	class SlideInAnimationListener implements Animation.AnimationListener {

		/**
		 * Exceptions, such as a null activity after detaching, are ignored.
		 */
		@Override
		public void onAnimationEnd(Animation arg0) {
			try {
				if(	((CameraActivity)getActivity()).currentEffect.equals("blur")){

					((CameraActivity)getActivity()).blurEnabled = false;

				}
			}catch (Exception e)
			{

			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}
	}



	/**
	 * Fails fast if the host does not implement OnCameraSeekbarListener, because every handler
	 * calls listener without a null check.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			listener = (OnCameraSeekbarListener)activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	            + " must implement onSeekBarChangedListenerCamera");
	    }

	}
	
	/**
	 * Blur icons switch type, shape icons forward their tag, and taps for other effects do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {

		if(((CameraActivity)getActivity()).currentEffect.equals("blur")){

			// Type switching applies only while the host reports blurReady. Otherwise taps are
			// ignored.
			if(((CameraActivity)getActivity()).blurReady){

				// Clearing every icon's filter before tinting the tapped one keeps exactly one
				// type highlighted.
				for (int j = 0; j < iconContainer.getChildCount(); j++) {
					((ImageView) iconContainer.getChildAt(j)).setColorFilter(null);
				}

				((ImageView) v).setColorFilter(activeColor);


				// Radial, Linear and Zoom use two values, so the second slider is ensured before
				// it is set. Median and Gaussian use one, so it is removed. setProgress from code
				// reports fromUser=false, so the host is told only through onEffectValuesChanged.
				if (v.getTag().toString().equalsIgnoreCase("RadialBlur")) {

					seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).radialValues[0]);

					addSecondSeekbar();

					if (seekbarRows.get(1).getSeekbar() != null)
						seekbarRows.get(1).getSeekbar().setProgress(((CameraActivity) getActivity()).radialValues[1]);


					// Sends the host's stored pair for the type, not the slider positions that
					// were just set.
					listener.onEffectValuesChanged(v.getTag().toString(), ((CameraActivity) getActivity()).radialValues[0], ((CameraActivity) getActivity()).radialValues[1]);
				}
				else if (v.getTag().toString().equalsIgnoreCase("LinearBlur")) {

					seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).linearValues[0]);

					addSecondSeekbar();

					if (seekbarRows.get(1).getSeekbar() != null)
						seekbarRows.get(1).getSeekbar().setProgress(((CameraActivity) getActivity()).linearValues[1]);

					listener.onEffectValuesChanged(v.getTag().toString(), ((CameraActivity) getActivity()).linearValues[0], ((CameraActivity) getActivity()).linearValues[1]);
				}
				else if (v.getTag().toString().equalsIgnoreCase("ZoomBlur")) {

					seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).zoomValues[0]);

					addSecondSeekbar();

					if (seekbarRows.get(1).getSeekbar() != null)
						seekbarRows.get(1).getSeekbar().setProgress(((CameraActivity) getActivity()).zoomValues[1]);


					listener.onEffectValuesChanged(v.getTag().toString(), ((CameraActivity) getActivity()).zoomValues[0], ((CameraActivity) getActivity()).zoomValues[1]);
				}
				else if (v.getTag().toString().equalsIgnoreCase("MedianBlur")) {

					seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).medianValues[0]);

					removeSecondSeekbar();

					listener.onEffectValuesChanged(v.getTag().toString(), ((CameraActivity) getActivity()).medianValues[0], ((CameraActivity) getActivity()).medianValues[1]);
				}
				else if (v.getTag().toString().equalsIgnoreCase("GaussianBlur")) {

					seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).gaussianValues[0]);

					removeSecondSeekbar();

					listener.onEffectValuesChanged(v.getTag().toString(), ((CameraActivity) getActivity()).gaussianValues[0], ((CameraActivity) getActivity()).gaussianValues[1]);
				}



			}
		}
		else if(((CameraActivity)getActivity()).currentEffect.equals("shapes")){
			// The tag is "shapeFragment", "rotationPlus" or "rotationMinus".
			listener.onShapeSelected(v.getTag().toString());
		}
	}

	/**
	 * Undoes addSecondSeekbar: it removes row 1 and nearby spacers by fixed child positions, then
	 * appends one spacer of availableHeight/2. Changing the number or order of children added
	 * elsewhere changes what these positions hit.
	 */
	void removeSecondSeekbar(){
		if(seekbarRows.size()==2)
		{
			seekbarRows.get(1).removeView(seekbarRows.get(1).getSeekbar());
			seekbarRows.get(1).removeView(seekbarRows.get(1).getIconName());
			// Each removal shifts later children down one place, so a repeated getChildAt(7)
			// returns a different view each time.
			seekbarContainer.removeView(seekbarContainer.getChildAt(7));
			seekbarContainer.removeView(seekbarRows.get(1));

			// The index checks keep removals from running past the end when fewer children remain.
			if(seekbarContainer.getChildAt(7)!=null)
			{
				Log.i("Seekbar","abi tk hai space");
				seekbarContainer.removeView(seekbarContainer.getChildAt(7));
			}

			if(seekbarContainer.getChildAt(6)!=null)
			{
				Log.i("Seekbar","6th child abi b hai start mein");
				seekbarContainer.removeViewAt(6);
			}
			// Removing row 1 here restores seekbarRows.size() == 1, which addSecondSeekbar checks
			// before building a new row.
			seekbarRows.remove(1);

			seekbarContainer.removeView(seekbarContainer.getChildAt(5));
			seekbarContainer.removeView(seekbarContainer.getChildAt(4));

			// The new spacer goes at the end of the container.
			spacer = new Space(getActivity());
			spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,availableHeight/2);
			spacer.setLayoutParams(spacerParams);
			seekbarContainer.addView(spacer);

			Log.i("Seekbar","gaussian  "+ seekbarContainer.getChildCount());

		}
	}

	/**
	 * Builds row 1 only when seekbarRows does not already have two rows, so repeated taps on
	 * two-value types do not add duplicates.
	 */
	void addSecondSeekbar(){

		if(seekbarRows.size()!=2) {

			seekbarRows.add(new SeekbarRow(getActivity()));

			// Set before the spacer height below, which divides by 2*seekbarCount, giving
			// availableHeight/4.
			seekbarCount = 2;

			seekbar = new NamedSeekBar(getActivity());
			seekbar.setMax(100);
			seekbar.setThumb(getResources().getDrawable(R.drawable.thumb_control));
			seekbar.setThumbOffset(1);
			seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.dialog_progress));
			seekbar.setVisibility(View.VISIBLE);

			label = new TextView(getActivity());
			label.setTypeface(typeface);
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);
			label.setTextColor(inactiveColor);
			label.setLayoutParams(labelParams);

			seekbar.setSeekbarName(((CameraActivity) getActivity()).seekLabels[1]);
			label.setText(((CameraActivity) getActivity()).seekLabels[1]);

			if (((CameraActivity) getActivity()).seekProgress[1] != -1000) {
				seekbar.setProgress(((CameraActivity) getActivity()).seekProgress[1]);
				seekbar.setSeekbarValue(((CameraActivity) getActivity()).seekProgress[1]);
			}

			// Id 8746 makes onProgressChanged and onStopTrackingTouch map this slider to row 1.
			seekbar.setId(8745 + 1);

			seekbarRows.get(1).setSeekbar(seekbar);
			seekbarRows.get(1).setIconName(label);

			seekbar.setOnSeekBarChangeListener(this);

			seekbar.setLayoutParams(seekbarParams);

			trailingSpacer = new Space(getActivity());
			trailingSpacer.setLayoutParams(smallSpacerParams);
			seekbarRows.get(1).addView(trailingSpacer);
			seekbarRows.get(1).addView(label);
			seekbarRows.get(1).addView(seekbar);

			trailingSpacer = new Space(getActivity());

			trailingSpacer.setLayoutParams(smallSpacerParams);
			seekbarRows.get(1).addView(trailingSpacer);

			seekbarContainer.addView(seekbarRows.get(1));

			// Adds the bottom spacer only if the container has no child at position 6.
			if(seekbarContainer.getChildAt(6)==null)
			{
				spacer = new Space(getActivity());
				spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, availableHeight / (2*seekbarCount));
				spacer.setLayoutParams(spacerParams);
				seekbarContainer.addView(spacer);
			}
		}

	}

	/**
	 * Updates row 0's stored value and position. Being a programmatic setProgress, it reports
	 * nothing back to the listener.
	 */
	public void setFirstSeekbarValue(int val){


		if(seekbarRows!=null) {
			((NamedSeekBar) seekbarRows.get(0).getSeekbar()).setSeekbarValue(val);
			seekbarRows.get(0).getSeekbar().setProgress(val);
		}

	}

	/**
	 * Inflates without a parent, so the root element's layout_ attributes are not applied against
	 * container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in rootView for onActivityCreated, which looks up the icon and seekbar containers
		// in it.
		rootView = inflater.inflate(
				R.layout.seekbar_layout, null);
		activeColor = getResources().getColor(R.color.SelectedColor);
		return rootView;
	}

	/**
	 * Calls release before the framework teardown.
	 */
	@Override
	public void onDestroy() {
		release();
		super.onDestroy();

	}

	/**
	 * Only user drags are forwarded; the id minus 8745 picks the row. Any failure, such as an id
	 * outside seekbarRows, is swallowed.
	 */
	@Override
	public void onProgressChanged(SeekBar view, int value, boolean fromUser) {
		try {
			// Programmatic setProgress calls from onClick and the setup code pass false and do not
			// notify the host.
			if (fromUser) {

				((NamedSeekBar) seekbarRows.get(view.getId() - 8745).getSeekbar()).setSeekbarValue(value);
				// The value is stored on the NamedSeekBar first, so onStopTrackingTouch can later
				// report the last dragged value.
				listener.onSeekbarEvent("onProgressChanged", ((NamedSeekBar) seekbarRows.get(view.getId() - 8745).getSeekbar()).getSeekbarName(), value);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar view) {
		// nothing
		
	}

	/**
	 * Reports the stored value rather than the SeekBar's progress, so the host receives the last
	 * value saved by onProgressChanged or setup.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar view) {
		try {
			listener.onSeekbarEvent("onStopTrack",
					((NamedSeekBar) seekbarRows.get(view.getId() - 8745).getSeekbar()).getSeekbarName(),
					((NamedSeekBar) seekbarRows.get(view.getId() - 8745).getSeekbar()).getSeekbarValue());
		} catch (Exception e) {

		}
		
	}

	/**
	 * Tints the view while pressed and restores inactive on release. On release it applies the
	 * same per-tag slider and listener logic as onClick. It returns true, consuming every event it
	 * receives.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only DOWN and UP are handled; other actions, such as MOVE or CANCEL, change nothing but
		// are still consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			((ImageView) v).setColorFilter(activeColor);


		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			((ImageView) v).setColorFilter(inactiveColor);
			// Tags are compared ignoring case, so "radialblur" also matches.
			if (v.getTag().toString().equalsIgnoreCase("RadialBlur")) {

				seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).radialValues[0]);

				addSecondSeekbar();

				if(seekbarRows.get(1).getSeekbar()!=null)
					seekbarRows.get(1).getSeekbar().setProgress(((CameraActivity) getActivity()).radialValues[1]);


				listener.onEffectValuesChanged(v.getTag().toString(), ((CameraActivity) getActivity()).radialValues[0], ((CameraActivity) getActivity()).radialValues[1]);
			}
			else if (v.getTag().toString().equalsIgnoreCase("LinearBlur")) {

				seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).linearValues[0]);

				addSecondSeekbar();

				if(seekbarRows.get(1).getSeekbar()!=null)
					seekbarRows.get(1).getSeekbar().setProgress(((CameraActivity) getActivity()).linearValues[1]);

				listener.onEffectValuesChanged(v.getTag().toString(), ((CameraActivity) getActivity()).linearValues[0], ((CameraActivity) getActivity()).linearValues[1]);
			}
			else if (v.getTag().toString().equalsIgnoreCase("ZoomBlur")) {

				seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).zoomValues[0]);

				addSecondSeekbar();

				if(seekbarRows.get(1).getSeekbar()!=null)
					seekbarRows.get(1).getSeekbar().setProgress(((CameraActivity) getActivity()).zoomValues[1]);


				listener.onEffectValuesChanged(v.getTag().toString(), ((CameraActivity) getActivity()).zoomValues[0], ((CameraActivity) getActivity()).zoomValues[1]);
			}
			else if (v.getTag().toString().equalsIgnoreCase("MedianBlur")) {

				seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).medianValues[0]);

				// Median removes row 1 directly, without adding the replacement spacer that the
				// Gaussian branch appends.
				if(seekbarRows.size()==2)
				{
					Log.i("Seekbar","medianblur  "+ seekbarContainer.getChildCount());

					seekbarRows.get(1).removeView(seekbarRows.get(1).getSeekbar());
					seekbarRows.get(1).removeView(seekbarRows.get(1).getIconName());
					seekbarContainer.removeView(seekbarRows.get(1));
					seekbarRows.remove(1);

					// After position 5 is removed, the child that was at 7 is now at 6, so the
					// second removal takes that one.
					if(seekbarContainer.getChildAt(5)!=null) {
						seekbarContainer.removeView(seekbarContainer.getChildAt(5));
						seekbarContainer.removeView(seekbarContainer.getChildAt(6));
					}
				}

				listener.onEffectValuesChanged(v.getTag().toString(), ((CameraActivity) getActivity()).medianValues[0], ((CameraActivity) getActivity()).medianValues[1]);
			}
			else if (v.getTag().toString().equalsIgnoreCase("GaussianBlur")) {

				seekbarRows.get(0).getSeekbar().setProgress(((CameraActivity) getActivity()).gaussianValues[0]);

				// Same steps as removeSecondSeekbar: the second row and its spacers are removed by
				// position, and one availableHeight/2 spacer is appended.
				if(seekbarRows.size()==2)
				{
					seekbarRows.get(1).removeView(seekbarRows.get(1).getSeekbar());
					seekbarRows.get(1).removeView(seekbarRows.get(1).getIconName());
					seekbarContainer.removeView(seekbarContainer.getChildAt(7));
					seekbarContainer.removeView(seekbarRows.get(1));

					if(seekbarContainer.getChildAt(7)!=null)
					{
						Log.i("Seekbar","abi tk hai space");
						seekbarContainer.removeView(seekbarContainer.getChildAt(7));
					}

					if(seekbarContainer.getChildAt(6)!=null)
					{
						Log.i("Seekbar","6th child abi b hai start mein");
						seekbarContainer.removeViewAt(6);
					}
					seekbarRows.remove(1);

					seekbarContainer.removeView(seekbarContainer.getChildAt(5));
					seekbarContainer.removeView(seekbarContainer.getChildAt(4));

					spacer = new Space(getActivity());
					spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,availableHeight/2);
					spacer.setLayoutParams(spacerParams);
					seekbarContainer.addView(spacer);
				}

				listener.onEffectValuesChanged(v.getTag().toString(),  ((CameraActivity) getActivity()).gaussianValues[0], ((CameraActivity) getActivity()).gaussianValues[1]);
			}

		}
		// Consuming the event means ACTION_UP still arrives after ACTION_DOWN.
		return true;
	}
	
	/**
	 * Reports a colour only on finger lift and consumes all events, so a press with no lift
	 * selects nothing.
	 */
	class ColorSwatchTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {

				// Example: swatch id 141 gives index 5, and "255,247,169,176" is sent.
				listener.onColorSelected(colorPresets[v.getId()-136]);
			}
			
			return true;
		}
	}

}
