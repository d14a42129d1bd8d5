/*
 * Builds and drives an image editor's control panel of seekbars and tool icons. It reads its
 * settings from the hosting MainActivity: current tool and filter, labels, saved and default
 * values. It reports user actions back through SeekbarCallbacks, which the host must implement.
 * onCreateView inflates the layout, and onActivityCreated then sizes everything from the screen
 * width, fills the icon row for the current tool and appends spacer, row, spacer triples to the
 * seekbar container before sliding it in. Each bar's view id encodes its index in rows, which the
 * change listeners use to find the row to report. For the blur tool, picking a blur type loads
 * that type's stored pair of values and adds or removes the second row, so the container's child
 * order is state shared by the build, add and remove paths.
 */
package jacob.camera.editor.activity;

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

import com.dorvito.selfie.blurcamerafokus.R;

import java.util.LinkedList;

/**
 * Acts as its own listener for seekbar changes, icon clicks and icon touches, and each of these
 * reports through callbacks. It must therefore be attached to a MainActivity that implements
 * SeekbarCallbacks before any of them fire.
 */
@SuppressLint("NewApi")
public class SeekbarFragment extends Fragment implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Host activity cast in onAttach; every user action leaves the fragment through this
	 * reference.
	 */
	SeekbarCallbacks callbacks;
	/**
	 * Set in onCreateView and searched in onActivityCreated, which the fragment lifecycle runs
	 * afterwards.
	 */
	View rootView;
	/**
	 * Scratch result of splitting one palette entry; overwritten for each swatch.
	 */
	String[] parts;
	int defaultGray = Color.argb(255, 110, 110, 110);
	/**
	 * selectedColor is replaced by the SelectedColor resource in onCreateView, so the parsed
	 * literal only matters to code that runs before that.
	 */
	int unselectedColor = Color.argb(255, 110, 110, 110), selectedColor = Color.parseColor("#e91e63");
	/**
	 * Each entry is four comma-separated integers read as alpha, red, green, blue by Color.argb.
	 * Swatch i gets view id 136 + i, and that id is turned back into the index to send the entry's
	 * string unchanged to onColorPicked.
	 */
	public String[] colorPalette = { "255,255,255,255", "255,159,159,159",
			"255,109,109,109", "255,51,51,51", "255,0,0,0", "255,247,169,176",
			"255,233,76,86", "255,239,0,24", "255,174,9,31", "255,94,0,10",
			"255,236,212,182", "255,241,171,91", "255,246,131,30",
			"255,180,70,27", "255,105,45,12", "255,249,244,182",
			"255,248,233,127", "255,255,255,44", "255,187,181,31",
			"255,96,97,17", "255,196,226,171", "255,118,191,137",
			"255,28,152,58", "255,18,98,38", "255,12,64,34", "255,166,199,248",
			"255,113,170,208", "255,49,136,200", "255,13,68,132",
			"255,6,31,75", "255,252,153,252", "255,204,102,204",
			"255,204,51,204", "255,152,51,152", "255,102,0,102" };
	/**
	 * One row per visible bar, in display order. The bar in rows.get(i) has view id 8745 + i,
	 * which is how the listeners find its row. Null until onActivityCreated runs.
	 */
	LinkedList<SeekbarRow> rows;
	/**
	 * Most recently built bar; reused as a scratch reference each time a row is built.
	 */
	NamedSeekBar seekbar;
	TextView label;
	LinearLayout seekbarContainer, iconContainer;
	/**
	 * Weights set in onActivityCreated. A full row is 5 + 23 + 63 + 5 + 14 = 110 parts, so the bar
	 * takes 63/110 of the width and the label 23/110. Rows from addSecondSeekbar lack the 14-part
	 * end spacer and total 96.
	 */
	LinearLayout.LayoutParams seekbarParams, labelParams, smallSpaceParams, endSpaceParams, iconParams, spacerParams;
	Space topSpacer, middleSpacer, endSpacer;
	BitmapFactory.Options bitmapOptions;
	Typeface typeface;
	/**
	 * Pixel sizes derived from screenWidth in onActivityCreated. seekbarCount starts as the host's
	 * seekValueCount, may be cut to 1 for single-value blurs, and is raised to 2 by
	 * addSecondSeekbar.
	 */
	int smallMargin, sideMargin, tinyMargin, availableHeight, thumbWidth, baseOffset = 11, baseTextSize = 13, screenWidth, currentIndex = 0, seekbarCount;
	/**
	 * A double, so the fractional part of screenWidth / 11d survives until availableHeight is
	 * truncated.
	 */
	double panelHeight;
	/**
	 * rotationPlusTag and rotationMinusTag are the tags of the two rotation icons in the shapes
	 * row, and the host receives them through onShapePicked.
	 */
	String noEffectLabel = "no effect", effectId1 = "1", effectId2 = "2", effectId3 = "3",
			effectId4 = "4", effectId5 = "5", effectId6 = "6",
			effectId7 = "7", effectId8 = "8", effectId9 = "9",
			effectId10 = "10", effectId19 = "19",
			effectId20 = "20", effectId21 = "21",
			effectId22 = "22", effectId23 = "23",
			effectId24 = "24", effectId25 = "25",
			effectId26 = "26", effectId27 = "27",
			effectId28 = "28", effectId29 = "29",
			effectId30 = "30", effectId31 = "31",
			rotationPlusTag = "rotationPlus", rotationMinusTag = "rotationMinus";
	ImageView iconView;

	/**
	 * Drops the second row and the spacers around it, then appends one spacer of availableHeight /
	 * 2 under the remaining bar. Runs only when two rows exist, so a second call does nothing.
	 * Children are removed by fixed position, which ties this method to the exact order in which
	 * onActivityCreated and addSecondSeekbar append spacers and rows.
	 */
	void removeSecondSeekbar() {
		// remove the second seekbar

		if (rows.size() == 2  && seekbarContainer != null) {
			// The bar and label are detached from their row before the row itself leaves the
			// container.
			rows.get(1).removeView(rows.get(1).getSeekbar());
			rows.get(1).removeView(rows.get(1).getIconName());
			// Each removal shifts later children down one place, so the same index used again
			// after the row is removed can name a different view. The null checks skip positions
			// that no longer exist.
			seekbarContainer.removeView(seekbarContainer.getChildAt(7));
			
			seekbarContainer.removeView(rows.get(1));
			if(seekbarContainer.getChildAt(7)!=null)
				seekbarContainer.removeView(seekbarContainer.getChildAt(7));
			if(seekbarContainer.getChildAt(6)!=null)
				seekbarContainer.removeViewAt(6);
			// Keeps rows.size() in step with the bars shown, which the size checks here and in
			// addSecondSeekbar rely on.
			rows.remove(1);

			seekbarContainer.removeView(seekbarContainer.getChildAt(5));
			seekbarContainer.removeView(seekbarContainer.getChildAt(4));
			// With availableHeight 178, the appended spacer is 89 pixels tall.
			topSpacer = new Space(getActivity());
			spacerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, availableHeight / 2);
			topSpacer.setLayoutParams(spacerParams);
			seekbarContainer.addView(topSpacer);
			Log.i("Seekbar", "gaussian  " + seekbarContainer.getChildCount());
		}
		
	}


	/**
	 * Sets both the stored value, which is reported on stop-tracking, and the visible progress of
	 * the first bar. Does nothing before onActivityCreated has built rows, and any failure, such
	 * as an empty list, is swallowed. setProgress from code reaches onProgressChanged with
	 * fromUser false, so no callback is sent.
	 */
	void setFirstSeekbarValue(int value) {
		if (rows != null) {
			try {
				((NamedSeekBar) rows.get(0).getSeekbar()).setSeekbarValue(value);
				((NamedSeekBar) rows.get(0).getSeekbar()).setProgress(value);
			} catch (Exception e) {

			}
		}
	}
	

	public void clearState(){
	}


	/**
	 * Appends a second row under the first. It is built like the rows in onActivityCreated, but
	 * takes its label and saved progress from index 1 of the host's arrays and has no end spacer.
	 * The rows.size() != 2 guard means repeated blur-type picks add the row only once. Needs
	 * onActivityCreated to have run, since it uses rows, seekbarContainer and the layout params
	 * set there.
	 */
	void addSecondSeekbar() {
		if (getActivity() != null &&  rows.size() != 2) {
			rows.add(new SeekbarRow(getActivity()));
			Log.i("Seekbar",
					"start add missing seekbar   "
							+ seekbarContainer.getChildCount() + "   x"
							+ 0
							+ "   value start  " + availableHeight);
			// Set before the spacer height below, which divides by seekbarCount * 2: with
			// availableHeight 178 the new spacer is 178 / 4 = 44 pixels.
			seekbarCount = 2;
			seekbar = new NamedSeekBar(getActivity());
			seekbar.setMax(100);
			seekbar.setThumb(getResources().getDrawable(
					R.drawable.thumb_control));
			seekbar.setThumbOffset(1);
			seekbar.setProgressDrawable(getResources().getDrawable(
					R.drawable.dialog_progress));
			seekbar.setVisibility(View.VISIBLE);
			label = new TextView(getActivity());
			label.setTypeface(typeface);
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseTextSize);
			label.setTextColor(unselectedColor);
			label.setLayoutParams(labelParams);
			// initialize seekbar column
			seekbar.setSeekbarName(((MainActivity)getActivity()).seekLabels[1]);
			label.setText(((MainActivity)getActivity()).seekLabels[1]);
			// initialize seekbar value
			if (((MainActivity)getActivity()).seekProgress[1] != -1000) {
				seekbar.setProgress(((MainActivity)getActivity()).seekProgress[1]);
				seekbar.setSeekbarValue(((MainActivity)getActivity()).seekProgress[1]);
			}

			// Id 8746 maps back to rows.get(1) in the seekbar listeners.
			seekbar.setId(8745 + 1);
			rows.get(1).setSeekbar(seekbar);
			rows.get(1).setIconName(label);
			// The initial setProgress calls above run before this listener is attached and are not
			// from the user, so restoring a value sends nothing to the host.
			seekbar.setOnSeekBarChangeListener(this);
			seekbar.setLayoutParams(seekbarParams);
			middleSpacer = new Space(getActivity());
			middleSpacer.setLayoutParams(smallSpaceParams);
			rows.get(1).addView(middleSpacer);

			rows.get(1).addView(label);
			rows.get(1).addView(seekbar);
			middleSpacer = new Space(getActivity());
			middleSpacer.setLayoutParams(smallSpaceParams);
			rows.get(1).addView(middleSpacer);
			seekbarContainer.addView(rows.get(1));
			// A trailing spacer is appended only when the container has no child at position 6.
			if(seekbarContainer.getChildAt(6)==null){
			topSpacer = new Space(getActivity());
			spacerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, availableHeight
							/ (seekbarCount * 2));
			topSpacer.setLayoutParams(spacerParams);
			seekbarContainer.addView(topSpacer);
			}
			
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			if(getActivity()!=null){
				screenWidth = ((MainActivity)getActivity()).screenWidth;
				iconContainer = (LinearLayout) rootView
						.findViewById(R.id.upperContainerOveramSeekbar);
				seekbarContainer = (LinearLayout) rootView
						.findViewById(R.id.overamSeekbarContainer);
				seekbarContainer.setBackgroundResource(R.drawable.linear_bg);
				typeface = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Roboto-Regular.ttf");
				// With screenWidth 1080, integer division gives smallMargin 22, sideMargin 135 and
				// tinyMargin 10.
				smallMargin = screenWidth / 48;
				sideMargin = screenWidth / 8;
				tinyMargin = screenWidth / 99;
				seekbarParams = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 63F);
				labelParams = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 23F);
				smallSpaceParams = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 5F);
				endSpaceParams = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 14F);

				// Created fresh on each call, so rows from an earlier call are not carried over.
				rows = new LinkedList<SeekbarRow>();

				// assign values to seekbars
				bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inMutable = true;
				// Number of bars requested by the host. It scales availableHeight below before the
				// blur check may cut it to 1.
				seekbarCount = ((MainActivity)getActivity()).seekValueCount;
				// With screenWidth 1080 and density 3: 1080 / 11d * 2 = 196.36, plus 3240 / 98 =
				// 33 by integer division, plus 135, gives 364.36.
				panelHeight = screenWidth / 11d * 2 + screenWidth * 3 / 98
						+ 45F * getResources().getDisplayMetrics().density;

				// thumbWidth is the larger of the seek_thumb2 drawable's intrinsic width and 13
				// dp; at density 3 a 30-pixel thumb gives 39.
				if (getResources().getDrawable(R.drawable.seek_thumb2)
						.getIntrinsicWidth() > 13F
						* getResources().getDisplayMetrics().density)
					thumbWidth = getResources()
							.getDrawable(R.drawable.seek_thumb2)
							.getIntrinsicWidth();
				else
					thumbWidth = (int) (13F * getResources().getDisplayMetrics().density);

				// Each tool branch subtracts its icon size and one thumb width per bar from
				// panelHeight. With the numbers above, two bars and the blur tool give
				// (int)(364.36 - 108 - 78) = 178.
				if (((MainActivity)getActivity()).currentTool.equals("blur")) {
					availableHeight = (int) (panelHeight - screenWidth / 10d - seekbarCount
							* thumbWidth);
					// Five icons of screenWidth / 10, with side margins that split half the screen
					// ten ways. At 1080 that is 5 * 108 + 10 * 54 = 1080, so the row exactly fills
					// the width.
					for (int i = 0; i < 5; i++) {
						iconView = new ImageView(getActivity());
						iconParams = new LinearLayout.LayoutParams(
								screenWidth / 10, screenWidth / 10);
						iconParams.setMargins(
								(screenWidth - (screenWidth * 5 / 10)) / 10,
								availableHeight / 4, (screenWidth - (screenWidth * 5 / 10)) / 10,
								availableHeight / 4);
						iconView.setLayoutParams(iconParams);
						// Ids 0 to 4 are positional only; onClick and onTouch pick the blur type
						// by tag, compared case-insensitively.
						iconView.setId(i);
						if (i == 0) {
							iconView.setTag("GaussianBlur");
							iconView.setImageResource(R.drawable.gaussian);
							// With no current filter, Gaussian is tinted selected and the others
							// grey. With a filter set, only the matching icon is tinted and the
							// rest keep no tint.
							if (((MainActivity)getActivity()).currentFilter == null)
								iconView.setColorFilter(selectedColor);
							else if (((MainActivity)getActivity()).currentFilter.equals("GaussianBlur"))
								iconView.setColorFilter(selectedColor);
						} else if (i == 1) {
							iconView.setTag("ZoomBlur");
							iconView.setImageResource(R.drawable.zoom);
							if (((MainActivity)getActivity()).currentFilter == null)
								iconView.setColorFilter(unselectedColor);
							else if (((MainActivity)getActivity()).currentFilter.equals("ZoomBlur"))
								iconView.setColorFilter(selectedColor);
						} else if (i == 2) {
							iconView.setTag("RadialBlur");
							iconView.setImageResource(R.drawable.radial);
							if (((MainActivity)getActivity()).currentFilter == null)
								iconView.setColorFilter(unselectedColor);
							else if (((MainActivity)getActivity()).currentFilter.equals("RadialBlur"))
								iconView.setColorFilter(selectedColor);
						} else if (i == 3) {
							iconView.setTag("LinearBlur");
							iconView.setImageResource(R.drawable.linear);
							if (((MainActivity)getActivity()).currentFilter == null)
								iconView.setColorFilter(unselectedColor);
							else if (((MainActivity)getActivity()).currentFilter.equals("LinearBlur"))
								iconView.setColorFilter(selectedColor);
						} else if (i == 4) {
							iconView.setTag("MedianBlur");
							iconView.setImageResource(R.drawable.median);
							if (((MainActivity)getActivity()).currentFilter == null)
								iconView.setColorFilter(unselectedColor);
							else if (((MainActivity)getActivity()).currentFilter.equals("MedianBlur"))
								iconView.setColorFilter(selectedColor);
						}
						iconView.setOnClickListener(this);
						iconContainer.addView(iconView);
					}
				} else if (((MainActivity)getActivity()).currentTool.equals("strokeWidth")
						|| ((MainActivity)getActivity()).currentTool.equals("glow")
						|| ((MainActivity)getActivity()).currentTool.equals("colorOverlay")) {
					availableHeight = (int) (panelHeight - screenWidth / 9d - seekbarCount
							* thumbWidth);
					// One round swatch per palette entry, screenWidth / 9 wide with screenWidth /
					// 108 on each side, so at 1080 each takes 120 + 20 = 140 pixels.
					for (int i = 0; i < colorPalette.length; i++) {
						iconView = new ImageView(getActivity());
						iconParams = new LinearLayout.LayoutParams(
								screenWidth / 9, screenWidth / 9);
						// An entry with fewer than four parts or a non-number throws, and the
						// outer catch then ends the build.
						parts = colorPalette[i].split(",");

						iconView.setId(136 + i);
						// Each swatch mutates its drawable, so its colour is not shared with the
						// other swatches from the same resource.
						final GradientDrawable shape = (GradientDrawable) getResources()
								.getDrawable(R.drawable.round_image).mutate();
						shape.setColor(Color.argb(Integer.parseInt(parts[0]),
								Integer.parseInt(parts[1]),
								Integer.parseInt(parts[2]),
								Integer.parseInt(parts[3])));
						iconView.setBackgroundDrawable(shape);
						iconParams.setMargins(screenWidth / 108, availableHeight
								/ 4, screenWidth / 108, availableHeight / 4);
						iconView.setOnTouchListener(new ColorSwatchTouchListener());
						iconView.setLayoutParams(iconParams);
						iconContainer.addView(iconView);
					}
				} else if (((MainActivity)getActivity()).currentTool.equals("effects")) {
					// the effects tool shows no icons here
				} else if (((MainActivity)getActivity()).currentTool.equals("shapes")) {
					// Shapes always reserve room for two thumbs, whatever seekbarCount is.
					availableHeight = (int) (panelHeight - screenWidth / 10d - 2
							* thumbWidth);
					// Three icons with side margins of (screenWidth - 3 icon widths) / 6: at 1080
					// that is 3 * 108 + 6 * 126 = 1080.
					for (int i = 0; i < 3; i++) {
						iconView = new ImageView(getActivity());
						iconView.setColorFilter(unselectedColor);
						iconParams = new LinearLayout.LayoutParams(
								screenWidth / 10, screenWidth / 10);
						iconParams.setMargins((screenWidth - (screenWidth * 3 / 10)) / 6,
								availableHeight / 4, (screenWidth - (screenWidth * 3 / 10)) / 6,
								availableHeight / 4);
						iconView.setLayoutParams(iconParams);
						iconView.setId(i);
						if (i == 0) {
							// The tag is the string onShapePicked receives for this icon.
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
				} else
					availableHeight = (int) (panelHeight / 2d - seekbarCount
							* thumbWidth);
				// No rows or spacers are built when the host asks for zero bars. On the effects
				// path availableHeight is never assigned, so the spacers use whatever value the
				// field already holds.
				if (seekbarCount != 0) {
					// Gaussian or Median blur, no filter yet, or the blurAllowed flag all mean a
					// single bar. availableHeight was already computed with the original count, so
					// the one bar keeps the height budgeted for all of them.
					if (((MainActivity)getActivity()).currentTool.equals("blur")
							&& (((MainActivity)getActivity()).blurAllowed
									|| ((MainActivity)getActivity()).currentFilter == null
									|| ((MainActivity)getActivity()).currentFilter
											.equalsIgnoreCase("GaussianBlur") || ((MainActivity)getActivity()).currentFilter
										.equalsIgnoreCase("MedianBlur")))
						seekbarCount = 1;
					for (int i = 0; i < seekbarCount; i++) {

						topSpacer = new Space(getActivity());

						// The same condition without the tool check, so other tools with no
						// current filter also get a top spacer of availableHeight / 4. For
						// example, blur with one bar and availableHeight 178 gives 44 pixels above
						// the row and 89 below it.
						if (((MainActivity)getActivity()).blurAllowed
								|| ((MainActivity)getActivity()).currentFilter == null
								|| ((MainActivity)getActivity()).currentFilter
										.equalsIgnoreCase("GaussianBlur")
								|| ((MainActivity)getActivity()).currentFilter
										.equalsIgnoreCase("MedianBlur"))
							spacerParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									availableHeight / 4);
						else
							spacerParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									availableHeight / (seekbarCount * 2));
						topSpacer.setLayoutParams(spacerParams);
						seekbarContainer.addView(topSpacer);

						// the seekbar
						seekbar = new NamedSeekBar(getActivity());
						seekbar.setMax(100);
						seekbar.setThumb(getResources().getDrawable(
								R.drawable.thumb_control));
						seekbar.setThumbOffset(1);
						seekbar.setProgressDrawable(getResources().getDrawable(
								R.drawable.dialog_progress));
						seekbar.setVisibility(View.VISIBLE);
						label = new TextView(getActivity());
						label.setTypeface(typeface);
						label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								baseTextSize);
						label.setTextColor(unselectedColor);
						label.setLayoutParams(labelParams);
						// rows.get(i) below relies on this being the i-th add, since rows starts
						// empty.
						rows.add(new SeekbarRow(getActivity()));
						// initialize seekbar column
						seekbar.setSeekbarName(((MainActivity)getActivity()).seekLabels[i]);
						label.setText(((MainActivity)getActivity()).seekLabels[i]);
						// initialize seekbar value
						if (i < 2) {
							if (((MainActivity)getActivity()).seekProgress[i] != -1000) {
								seekbar.setProgress(((MainActivity)getActivity()).seekProgress[i]);
								seekbar.setSeekbarValue(((MainActivity)getActivity()).seekProgress[i]);
								// Only the blur tool passes its current filter to the row as the
								// default icon.
								if (((MainActivity)getActivity()).currentTool.equals("blur"))
									rows.get(i).setIconClickedDefault(
											((MainActivity)getActivity()).currentFilter);
							} else {
								seekbar.setProgress(((MainActivity)getActivity()).seekValues[i]);
								seekbar.setSeekbarValue(((MainActivity)getActivity()).seekValues[i]);
								rows.get(i).setIconClickedDefault("GaussianBlur");
							}
						}

						// Id 8745 + i is decoded by the listeners as rows index i.
						seekbar.setId(8745 + i);
						rows.get(i).setSeekbar(seekbar);
						rows.get(i).setIconName(label);
						seekbar.setOnSeekBarChangeListener(this);
						seekbar.setLayoutParams(seekbarParams);
						middleSpacer = new Space(getActivity());
						middleSpacer.setLayoutParams(smallSpaceParams);
						rows.get(i).addView(middleSpacer);

						rows.get(i).addView(label);
						rows.get(i).addView(seekbar);
						middleSpacer = new Space(getActivity());
						middleSpacer.setLayoutParams(smallSpaceParams);
						rows.get(i).addView(middleSpacer);
						// Only rows built here get the 14-part end spacer.
						endSpacer = new Space(getActivity());
						endSpacer.setLayoutParams(endSpaceParams);
						rows.get(i).addView(endSpacer);
						seekbarContainer.addView(rows.get(i));

						// Each pass appends spacer, row, spacer, so two bars add six children in
						// that order. The removal code in removeSecondSeekbar and onTouch works on
						// those positions.
						topSpacer = new Space(getActivity());
						spacerParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								availableHeight / (seekbarCount * 2));
						topSpacer.setLayoutParams(spacerParams);
						seekbarContainer.addView(topSpacer);

					}
				}
				// Starts after building; the listener's end handler clears blurAllowed for the
				// blur tool.
				Animation slidein = AnimationUtils.loadAnimation(
						getActivity(),
						R.anim.slide_in);
				slidein.setDuration(120);
				slidein.setAnimationListener(new SlideInAnimationListener());
				if (seekbarContainer != null)
					seekbarContainer.startAnimation(slidein);
				}
		} catch (Exception e) {
		}
	}

	/**
	 * When the slide-in ends on the blur tool, the host's blurAllowed is cleared. The single-bar
	 * layout it forces therefore applies to one build only, and later builds decide by
	 * currentFilter alone. An exception here, such as no activity being attached by then, is
	 * discarded.
	 */
	class SlideInAnimationListener implements Animation.AnimationListener {
		public SlideInAnimationListener() {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			try{
				if (((MainActivity)getActivity()).currentTool.equals("blur"))
					((MainActivity)getActivity()).blurAllowed = false;
			}catch(Exception e){

			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (SeekbarFragment.SeekbarCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onSeekBarChangedListener");
		}
	}

	@Override
	public void onClick(View v) {
		if (getActivity() != null) { 
			if (!((MainActivity)getActivity()).currentTool.equals("effects")) {
				if (((MainActivity)getActivity()).currentTool.equals("blur")) {
					if (((MainActivity)getActivity()).effectIdle) {
					// Casts every child of iconContainer to ImageView, so the container must hold
					// only image views on this path.
					for (int j = 0; j < iconContainer.getChildCount(); j++) {
						((ImageView) iconContainer.getChildAt(j)).setColorFilter(null);
					}
					((ImageView) v).setColorFilter(selectedColor);
					// Radial, Linear and Zoom use two bars. addSecondSeekbar restores
					// seekProgress[1] into the new bar, which the next line then overwrites with
					// the type's stored second value.
					if (v.getTag().toString().equalsIgnoreCase("RadialBlur")) {

						rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).radialValues[0]);
						addSecondSeekbar();
						if (rows.get(1).getSeekbar() != null)
							rows.get(1).getSeekbar().setProgress(((MainActivity)getActivity()).radialValues[1]);
						   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
								((ImageView) v).getTag().toString(),
								((MainActivity)getActivity()).radialValues[0],
								((MainActivity)getActivity()).radialValues[1]);
					} else if (v.getTag().toString()
							.equalsIgnoreCase("LinearBlur")) {
						rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).linearValues[0]);
						addSecondSeekbar();
						if (rows.get(1).getSeekbar() != null)
							rows.get(1).getSeekbar().setProgress(((MainActivity)getActivity()).linearValues[1]);
						   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
								((ImageView) v).getTag().toString(),
								((MainActivity)getActivity()).linearValues[0],
								((MainActivity)getActivity()).linearValues[1]);
					} else if (v.getTag().toString()
							.equalsIgnoreCase("ZoomBlur")) {
						rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).zoomValues[0]);
						addSecondSeekbar();
						if (rows.get(1).getSeekbar() != null)
							rows.get(1).getSeekbar().setProgress(((MainActivity)getActivity()).zoomValues[1]);
						   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
								((ImageView) v).getTag().toString(),
								((MainActivity)getActivity()).zoomValues[0],
								((MainActivity)getActivity()).zoomValues[1]);
					} else if (v.getTag().toString()
							.equalsIgnoreCase("MedianBlur")) {
						rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).medianValues[0]);
						// Median and Gaussian show one bar, yet both values of the stored pair are
						// still sent.
						removeSecondSeekbar();
						   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
								((ImageView) v).getTag().toString(),
								((MainActivity)getActivity()).medianValues[0],
								((MainActivity)getActivity()).medianValues[1]);
					} else if (v.getTag().toString()
							.equalsIgnoreCase("GaussianBlur")) {
						rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).gaussianValues[0]);
						 removeSecondSeekbar();
							   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
									((ImageView) v).getTag().toString(),
									((MainActivity)getActivity()).gaussianValues[0],
									((MainActivity)getActivity()).gaussianValues[1]);
					}
					}
				}else if(((MainActivity)getActivity()).currentTool.equals("shapes"))
					   ((SeekbarFragment.SeekbarCallbacks) callbacks).onShapePicked(((ImageView) v).getTag().toString());
					
			}
				}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.seekbar_layout,
				null);
		selectedColor = getResources().getColor(R.color.SelectedColor);
		return rootView;

	}

	@Override
	public void onDestroy() {
		clearState();
		super.onDestroy();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			try {
				((NamedSeekBar) rows.get(seekBar.getId() - 8745).getSeekbar())
						.setSeekbarValue(progress);
				   ((SeekbarFragment.SeekbarCallbacks) callbacks).onSeekbarAction(
						"onProgressChanged",
						((NamedSeekBar) rows.get(seekBar.getId() - 8745)
								.getSeekbar()).getSeekbarName(), progress);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		try {
			   ((SeekbarFragment.SeekbarCallbacks) callbacks).onSeekbarAction("onStopTrack",
					((NamedSeekBar) rows.get(seekBar.getId() - 8745)
							.getSeekbar()).getSeekbarName(),
					((NamedSeekBar) rows.get(seekBar.getId() - 8745)
							.getSeekbar()).getSeekbarValue());
		} catch (Exception e) {

		}
	}

	/**
	 * Sends a swatch's palette entry on release. Returning true for ACTION_DOWN lets the swatch
	 * keep receiving the rest of the gesture, including the ACTION_UP that makes the pick.
	 */
	class ColorSwatchTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

			} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				// Swatch ids start at 136, so id 140 maps to colorPalette[4]; the string is sent
				// unparsed.
				String key = colorPalette[v.getId() - 136];
				((SeekbarFragment.SeekbarCallbacks) callbacks).onColorPicked(key);
			}
			return true;
		}

	}

	/**
	 * Implemented by the host activity. onSeekbarAction gets "onProgressChanged" or "onStopTrack"
	 * with a bar's name and value. onBlurParamsChanged gets a blur tag and two values,
	 * onColorPicked a raw palette entry, and onShapePicked a shape icon tag.
	 */
	public interface SeekbarCallbacks {
		void onSeekbarAction(String action, String label, int value);
		void onBlurParamsChanged(String blurType, int first, int second);
		void onColorPicked(String color);
		void onShapePicked(String shape);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == android.view.MotionEvent.ACTION_DOWN){
			((ImageView) v).setColorFilter(selectedColor);
			return true;
		} else 		if(event.getAction() == android.view.MotionEvent.ACTION_UP){
			((ImageView) v).setColorFilter(unselectedColor);
			if (v.getTag().toString().equalsIgnoreCase("RadialBlur")) {

				rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).radialValues[0]);
				addSecondSeekbar();
				if (rows.get(1).getSeekbar() != null)
					rows.get(1).getSeekbar().setProgress(((MainActivity)getActivity()).radialValues[1]);
				   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
						((ImageView) v).getTag().toString(),
						((MainActivity)getActivity()).radialValues[0],
						((MainActivity)getActivity()).radialValues[1]);
			} else if (v.getTag().toString()
					.equalsIgnoreCase("LinearBlur")) {
				rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).linearValues[0]);
				addSecondSeekbar();
				if (rows.get(1).getSeekbar() != null)
					rows.get(1).getSeekbar().setProgress(((MainActivity)getActivity()).linearValues[1]);
				   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
						((ImageView) v).getTag().toString(),
						((MainActivity)getActivity()).linearValues[0],
						((MainActivity)getActivity()).linearValues[1]);
			} else if (v.getTag().toString()
					.equalsIgnoreCase("ZoomBlur")) {
				rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).zoomValues[0]);
				addSecondSeekbar();
				if (rows.get(1).getSeekbar() != null)
					rows.get(1).getSeekbar().setProgress(((MainActivity)getActivity()).zoomValues[1]);
				   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
						((ImageView) v).getTag().toString(),
						((MainActivity)getActivity()).zoomValues[0],
						((MainActivity)getActivity()).zoomValues[1]);
			} else if (v.getTag().toString()
					.equalsIgnoreCase("MedianBlur")) {
				rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).medianValues[0]);

				// Median removes the row and up to two more children, but unlike the Gaussian path
				// appends no replacement spacer.
				if (rows.size() == 2) {

					Log.i("Seekbar", "medianblur  " + seekbarContainer.getChildCount());
					rows.get(1).removeView(rows.get(1).getSeekbar());
					rows.get(1).removeView(rows.get(1).getIconName());

					
					seekbarContainer.removeView(rows.get(1));
					rows.remove(1);
					// Removing position 5 shifts later children down, so the following call
					// removes the view that was at position 7.
					if(seekbarContainer.getChildAt(5)!=null){
						seekbarContainer.removeView(seekbarContainer.getChildAt(5));
					seekbarContainer.removeView(seekbarContainer.getChildAt(6));
					Log.i("Seekbar", "medianblur  inside  " + seekbarContainer.getChildCount());
					}
				}
				   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
						((ImageView) v).getTag().toString(),
						((MainActivity)getActivity()).medianValues[0],
						((MainActivity)getActivity()).medianValues[1]);
			} else if (v.getTag().toString()
					.equalsIgnoreCase("GaussianBlur")) {
				rows.get(0).getSeekbar().setProgress(((MainActivity)getActivity()).gaussianValues[0]);
				// Same removal steps and replacement spacer as removeSecondSeekbar.
				if (rows.size() == 2) {
					rows.get(1).removeView(rows.get(1).getSeekbar());
					rows.get(1).removeView(rows.get(1).getIconName());
					seekbarContainer.removeView(seekbarContainer.getChildAt(7));
					
					seekbarContainer.removeView(rows.get(1));
					if(seekbarContainer.getChildAt(7)!=null)
						seekbarContainer.removeView(seekbarContainer.getChildAt(7));
					if(seekbarContainer.getChildAt(6)!=null)
						seekbarContainer.removeViewAt(6);
					rows.remove(1);
					seekbarContainer.removeView(seekbarContainer.getChildAt(5));
					seekbarContainer.removeView(seekbarContainer.getChildAt(4));
					topSpacer = new Space(getActivity());
					spacerParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, availableHeight/2);
					topSpacer.setLayoutParams(spacerParams);
					seekbarContainer.addView(topSpacer);
					Log.i("Seekbar", "gaussian  " + seekbarContainer.getChildCount());
					seekbarContainer.getChildAt(6);
				}
				   ((SeekbarFragment.SeekbarCallbacks) callbacks).onBlurParamsChanged(
						((ImageView) v).getTag().toString(),
						((MainActivity)getActivity()).gaussianValues[0],
						((MainActivity)getActivity()).gaussianValues[1]);
			}
		}
				return true;
	}
}
