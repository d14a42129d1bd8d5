/*
 * Builds a menu of seven EditorIconView buttons (shapes, stroke width, blur, effects, colour
 * overlay, glow, tutorials) and reports taps to the host activity. onAttach casts the activity to
 * OnLevel1ClickListener. onCreateView inflates the layout and loads the selected colour.
 * onActivityCreated, which depends on the rootView from onCreateView, then sizes the icons from
 * MainActivity's screen width and fills the container. onClick greys every icon, tints the tapped
 * one and passes its TAG string to the listener. onTouch follows the same tap logic through a
 * drag-distance test against iconSize.
 */
package jacob.camera.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvito.selfie.blurcamerafokus.R;

import java.util.LinkedList;

@SuppressLint("NewApi")
public class EffectsMenuFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {
	
	/**
	 * The host activity implements this; onTagSelected receives the tapped icon's TAG string, such
	 * as "blur".
	 */
	public interface OnLevel1ClickListener {
        public void onTagSelected(String tag);
    }

    OnLevel1ClickListener listener;
	LinearLayout container;
	LinearLayout toolbarLayout;
	View rootView;
	TextView iconName;
	LinkedList<EditorIconView> iconViews;
	ImageView iconImage;
	/**
	 * Touch points from onTouch; the down point is kept so that ACTION_MOVE and ACTION_UP can
	 * measure how far the finger travelled.
	 */
	float currentX, currentY, downX, downY;
	int screenWidth, screenHeight;
	/**
	 * All of these are derived from screenWidth in onActivityCreated. On a 1080 px wide screen:
	 * smallUnit 36, iconSize 108, tinyUnit 10 (1080/99 truncated).
	 */
	int smallUnit;
	int tinyUnit;
	int iconSize;
	LinearLayout.LayoutParams iconLayoutParams;
	
	String shapesTag = "shapes"; 
	String strokeColorTag = "strokeColor";
	String strokeWidthTag = "strokeWidth";
	String blurTag = "blur";
	String effectsTag = "effects";
	String colorOverlayTag = "colorOverlay";
	String glowTag = "glow";
	String tutorialsTag = "tutorials";
	
	int defaultIconColor = Color.argb(255,110,110,110);
	/**
	 * onCreateView replaces this with the SelectedColor resource, so the literal only applies
	 * before the view exists.
	 */
	int selectedIconColor = Color.parseColor("#e91e63");
	/**
	 * Field, not a local; onActivityCreated starts it at 0 for each new view.
	 */
	int index = 0;
	/**
	 * Number of icons built. The switch covers indexes 0 through 6, so a larger count would add
	 * EditorIconViews with no image, label or TAG.
	 */
	int itemCount =7;
	
	/**
	 * Tints every icon whose TAG equals tag with the default grey, not the selected colour. It
	 * does nothing before onActivityCreated has built iconViews, or when tag is null. Each icon's
	 * TAG must be non-null or equals throws.
	 */
	public void highlightIcon(String tag){
		if(getActivity()!=null && iconViews!=null){
			Log.i("Level1", "ImageIconContainer!null  "+tag);
			if(tag!=null){
				for (int i = 0; i < iconViews.size(); i++) {
					if(iconViews.get(i).getTAG().equals(tag)){
						iconViews.get(i).getIconImage().setColorFilter(defaultIconColor);
					}
				}
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Activity a = getActivity();
		// Any exception while building is printed and swallowed, which can leave the container
		// partly filled instead of crashing the activity.
		try{
		if (a != null) {
			// The host must be a MainActivity. A failed cast is caught by the surrounding try, and
			// then no icons are built.
			screenWidth =((MainActivity)a).screenWidth;
			screenHeight = ((MainActivity)a).screenHeight;
			smallUnit = screenWidth/30;
			iconSize = screenWidth/10;
			tinyUnit = screenWidth/99;
			
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
			
			container  = (LinearLayout) rootView.findViewById(R.id.level1Fragment_container);
			toolbarLayout = ((MainActivity)getActivity()).level1Container;

		container.setBackgroundResource(R.drawable.linear_bg);

		iconViews = new LinkedList<EditorIconView>();
		index = 0;

		iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		// The horizontal margin on each side is screenWidth*0.45/11, truncated; for 1080 px that
		// is 44 px.
		iconLayoutParams.setMargins((int)(screenWidth*0.45/11),0,(int)(screenWidth*0.45/11),0);


		while (index<itemCount){ 

			// Each pass appends one view, so iconViews.get(index) is always the view created in
			// this pass.
			iconViews.add(new EditorIconView(getActivity()));

			iconImage = new ImageView(getActivity());
			iconImage.setPadding(8,8,8,8);
			// SRC_ATOP tints only the icon's drawn pixels. The later setColorFilter(int) calls use
			// the same mode by default.
			iconImage.setColorFilter(defaultIconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);

			iconName = new TextView(getActivity());
			iconName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
			iconName.setTypeface(font);
			iconName.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			iconName.setTextColor(Color.argb(255,110,110,110));

			switch(index){

			case 0:
				iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape));
				iconViews.get(index).setTAG(shapesTag);
				// setTAG stores the string field that onClick and highlightIcon read; setTag sets
				// the View tag that onTouch reads. Both must hold the same string.
				iconViews.get(index).setTag(shapesTag);
				iconViews.get(index).setText(getString(R.string.shapes));
				// Called after setBitmap and setText because setIconName and setIconImage read
				// those stored values.
				iconViews.get(index).setIconName(iconName);
				iconViews.get(index).setIconImage(iconImage);
				iconImage.setLayoutParams(iconLayoutParams);
				iconViews.get(index).addView(iconImage);
				iconViews.get(index).addView(iconName);
				break;

			case 1:
				iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.strokewidth));
				iconViews.get(index).setTAG(strokeWidthTag);
				iconViews.get(index).setTag(strokeWidthTag);
				iconViews.get(index).setText(getString(R.string.stroke));
				iconViews.get(index).setIconName(iconName);
				iconViews.get(index).setIconImage(iconImage);
				iconImage.setLayoutParams(iconLayoutParams);
				iconViews.get(index).addView(iconImage);
				iconViews.get(index).addView(iconName);
				break;

			case 2:
				iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blur));
				iconViews.get(index).setTAG(blurTag);
				iconViews.get(index).setTag(blurTag);
				iconViews.get(index).setText(getString(R.string.blurType));
				iconViews.get(index).setIconName(iconName);
				iconViews.get(index).setIconImage(iconImage);
				iconImage.setLayoutParams(iconLayoutParams);
				iconViews.get(index).addView(iconImage);
				iconViews.get(index).addView(iconName);
				break;

			case 3:
				iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.effects));
				iconViews.get(index).setTAG(effectsTag);
				iconViews.get(index).setTag(effectsTag);
				iconViews.get(index).setText(getString(R.string.effectsTag));
				iconViews.get(index).setIconName(iconName);
				iconViews.get(index).setIconImage(iconImage);
				iconImage.setLayoutParams(iconLayoutParams);
				iconViews.get(index).addView(iconImage);
				iconViews.get(index).addView(iconName);
				break;

			case 4:
				iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.coloroverlay));
				iconViews.get(index).setTAG(colorOverlayTag);
				iconViews.get(index).setTag(colorOverlayTag);
				iconViews.get(index).setText(getString(R.string.colorOverlay));
				iconViews.get(index).setIconName(iconName);
				iconViews.get(index).setIconImage(iconImage);
				iconImage.setLayoutParams(iconLayoutParams);
				iconViews.get(index).addView(iconImage);
				iconViews.get(index).addView(iconName);
				break;
			case 5:
				iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.glow));
				iconViews.get(index).setTAG(glowTag);
				iconViews.get(index).setTag(glowTag);
				iconViews.get(index).setText(getString(R.string.glow));
				iconViews.get(index).setIconName(iconName);
				iconViews.get(index).setIconImage(iconImage);
				iconImage.setLayoutParams(iconLayoutParams);
				iconViews.get(index).addView(iconImage);
				iconViews.get(index).addView(iconName);
				break;
			case 6:
				iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tutorial_icon));
				iconViews.get(index).setTAG(tutorialsTag);
				iconViews.get(index).setTag(tutorialsTag);
				iconViews.get(index).setText(getString(R.string.tutorial));
				iconViews.get(index).setIconName(iconName);
				iconViews.get(index).setIconImage(iconImage);
				iconImage.setLayoutParams(iconLayoutParams);
				iconViews.get(index).addView(iconImage);
				iconViews.get(index).addView(iconName);
				break;
			}

			
				// Only clicks are routed here, to onClick.
				iconViews.get(index).setOnClickListener(this);
			
			container.addView(iconViews.get(index));

			index++;
		}
		}}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnLevel1ClickListener)activity;         
		} catch (ClassCastException e) {
			// Rethrown with a message so that a host lacking the interface fails as soon as the
			// fragment attaches.
			throw new ClassCastException(activity.toString() + " must implement OnLevel1Clicked");
		}
	}

	
	
	
	@Override
	public void onClick(View view) {
		if (getActivity() != null) {

				// Greying every icon first leaves only the tapped one in the selected colour.
				// iconViews must already be built.
				for (int i = 0; i < iconViews.size(); i++) 
					iconViews.get(i).getIconImage().setColorFilter(defaultIconColor);
				
				((EditorIconView) view).getIconImage().setColorFilter(selectedIconColor);
				
				listener.onTagSelected(((EditorIconView) view).getTAG());

			}
		

		
	}

	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the XML root's layout parameters are not resolved
		// against a container.
		rootView = inflater.inflate(R.layout.level1, null);
		selectedIconColor = getResources().getColor(R.color.SelectedColor);
		return rootView;
	}
	
	/**
	 * Consumes every event by returning true. ACTION_DOWN greys the icon. ACTION_MOVE beyond
	 * iconSize on either axis clears the tint. ACTION_UP within iconSize on both axes counts as a
	 * tap and calls the listener. For example, with iconSize 108, lifting the finger 120 px from
	 * the down point restores the tint but sends no tag.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			
				((EditorIconView)view).getIconImage().setColorFilter(defaultIconColor);

		
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			currentX = event.getX();
			currentY = event.getY();
			if(Math.abs(currentX - downX)>iconSize || Math.abs(currentY - downY)>iconSize){
				((EditorIconView)view).getIconImage().setColorFilter(null);

			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			currentX = event.getX();
			currentY = event.getY();
			if ((Math.abs(currentX - downX) <= iconSize)&&(Math.abs(currentY - downY) <= iconSize)) {
				// Effects and stroke width keep the selected tint after release; every other icon
				// has its filter cleared. The View tag matches the TAG field set during building.
				if ((view.getTag().toString().equals(effectsTag))||(view.getTag().toString().equals(strokeWidthTag))) {
					((EditorIconView)view).getIconImage().setColorFilter(selectedIconColor);
				}
					else {
						((EditorIconView)view).getIconImage().setColorFilter(null);
					}
				listener.onTagSelected(((EditorIconView) view).getTAG());
			}

				else {
					if ((view.getTag().toString().equals(effectsTag))||(view.getTag().toString().equals(strokeWidthTag))) {
						((EditorIconView) view).getIconImage().setColorFilter(selectedIconColor);
					}
					else {
						((EditorIconView) view).getIconImage().setColorFilter(null);
					}

				}
		}
		return true;
	}
		
}
