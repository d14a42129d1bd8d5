/*
 * Builds a row of five tappable tool icons for the camera screen and tells the host activity,
 * which must implement OnLevel1ClickedListener, which tool was picked. onAttach captures the
 * listener first. onCreateView then inflates the layout, and onActivityCreated sizes the icons
 * from the CameraActivity screen width and adds them to the container. Each icon carries its tool
 * name twice: as the custom TAG read by onClick and deselectIcon, and as the standard View tag
 * read by onTouch. Selection feedback is a color filter on each icon's image, which clicks clear
 * on every icon except the stroke width and effects ones.
 */
package jacob.camera.overam.camera;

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

import jacob.camera.editor.activity.EditorIconView;

@SuppressLint("NewApi")
public 	class Level1Fragment extends Fragment implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Pixel sizes derived from the screen width; index also serves as the loop counter in
	 * onActivityCreated.
	 */
	int screenWidth, screenHeight, iconSize, iconMargin, padding, index = 0;
	LinearLayout container ;
	LinearLayout.LayoutParams iconLayoutParams, spacedLayoutParams;
	LinkedList<EditorIconView> iconViews;
	ImageView iconImage;
	LinearLayout parentLayout;
	TextView iconName;
	View rootView;
	OnLevel1ClickedListener listener;
	/**
	 * Press point and latest point, which onTouch compares to tell a tap from a drag.
	 */
	float downX,downY,lastX,lastY;	

	/**
	 * Tool names used as icon tags and sent to the listener; the icons built here carry shapes,
	 * strokeWidth, capture, blur and colorOverlay.
	 */
	String shapesTag = "shapes", strokeColorTag = "strokeColor", strokeWidthTag = "strokeWidth", blurTag = "blur", 
			effectsTag = "effects", colorOverlayTag = "colorOverlay", glowTag = "glow", captureTag = "capture";
	int unselectedColor, selectedColor;

	public interface OnLevel1ClickedListener{
		public void onLevel1Clicked(String tag);
	}
	
	/**
	 * The selectedColor set here is replaced by the resource color in onCreateView.
	 */
	public Level1Fragment(){
		unselectedColor = Color.WHITE;
		selectedColor =Color.parseColor("#e91e63");

	}
	/**
	 * Clears the tint of the first icon whose TAG matches. It does nothing before
	 * onActivityCreated has built iconViews or after the fragment detaches, and it leaves stroke
	 * width and effects icons as they are.
	 */
	public void deselectIcon(String tag){
		if(getActivity()!= null&& iconViews != null){
			Log.i("Level1","ImageIconCoontainer!null  "+tag);
			for(int i=0;i<iconViews.size();i++){
					if(iconViews.get(i).getTAG().equals(tag)){
						if(!(tag.equals(effectsTag)||tag.equals(strokeWidthTag)))
							iconViews.get(i).getIconImage().setColorFilter(null);
						
						break;
					}
			}

		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity a = getActivity();
		try{
			if(a!=null){
				// The host must be a CameraActivity; any other activity throws a
				// ClassCastException that the catch below swallows, which leaves the row empty.
				screenWidth = ((CameraActivity)getActivity()).screenWidth;
				screenHeight = ((CameraActivity)getActivity()).screenHeight;
				// On a 1080 px wide screen this gives a margin of 48 (48.6 truncated), an icon of
				// 108 and a capture margin of 77 (77.76 truncated).
				iconMargin = (int) (screenWidth*0.045);
				iconSize = screenWidth/10;
				// Five density-independent pixels in pixels, for example 15 at density 3.
				padding = (int) (10*getResources().getDisplayMetrics().density/2);
				Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");    
				// rootView was set in onCreateView, which the fragment lifecycle runs before this
				// method.
				container = (LinearLayout) rootView.findViewById(R.id.level1Fragment_container);
				parentLayout = ((CameraActivity)getActivity()).level1Layout;
				iconViews = new LinkedList<EditorIconView>(); 
				iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
				iconLayoutParams.setMargins(iconMargin, 0, iconMargin, 0);
				spacedLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
				spacedLayoutParams.setMargins((int)(screenWidth*0.045*1.6), 0, (int)(screenWidth*0.045*1.6), 0);

				// index is a field; each new view builds its icons from 0
				for (index = 0;index<5;index++){
					iconViews.add(new EditorIconView(getActivity()));
					iconImage = new ImageView(getActivity());
					iconName = new TextView(getActivity());
					iconName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
					iconName.setTypeface(font);
					iconName.setGravity(Gravity.CENTER);
					iconName.setTextColor(unselectedColor);
					// The case order fixes the left-to-right order: shapes, stroke, capture, blur,
					// color overlay.
					switch(index){

					case 0: iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shapes_camera));
					iconViews.get(index).setTAG(shapesTag);
					iconViews.get(index).setTag(shapesTag);
					iconViews.get(index).setText(getString(R.string.shapes));
					iconViews.get(index).setIconName(iconName);
					iconViews.get(index).setIconImage(iconImage);
					iconImage.setLayoutParams(iconLayoutParams);

					iconViews.get(index).addView(iconImage);
					iconViews.get(index).addView(iconName);

					break;					
					case 1:	iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.stroke_camera));
					iconViews.get(index).setTAG(strokeWidthTag);
					iconViews.get(index).setTag(strokeWidthTag);
					iconViews.get(index).setText(getString(R.string.stroke));
					iconViews.get(index).setIconName(iconName);
					iconViews.get(index).setIconImage(iconImage);
					iconImage.setLayoutParams(iconLayoutParams);

					iconViews.get(index).addView(iconImage);
					iconViews.get(index).addView(iconName);
					break;
					// The capture button has no label and uses the wider spacedLayoutParams, so
					// the middle icon stands apart from its neighbours.
					case 2:	iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_khaali));
					iconViews.get(index).setTAG(captureTag);
					iconViews.get(index).setTag(captureTag);
					iconViews.get(index).setIconImage(iconImage);
					iconImage.setLayoutParams(spacedLayoutParams);

					iconViews.get(index).addView(iconImage);

					break;
					case 3: iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blur_camera));
					iconViews.get(index).setTAG(blurTag);
					iconViews.get(index).setTag(blurTag);
					iconViews.get(index).setText(getString(R.string.blurType));
					iconViews.get(index).setIconName(iconName);
					iconViews.get(index).setIconImage(iconImage);
					iconImage.setLayoutParams(iconLayoutParams);

					iconViews.get(index).addView(iconImage);
					iconViews.get(index).addView(iconName);

					break;
					case 4: iconViews.get(index).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.coloroverlay_camera));
					iconViews.get(index).setTAG(colorOverlayTag);
					iconViews.get(index).setTag(colorOverlayTag);
					iconViews.get(index).setText(getString(R.string.colorOverlay));
					iconViews.get(index).setIconName(iconName);
					iconViews.get(index).setIconImage(iconImage);
					iconImage.setLayoutParams(iconLayoutParams);

					iconViews.get(index).addView(iconImage);
					iconViews.get(index).addView(iconName);
					break;
					}
					// Clicks go to onClick, which casts the view to EditorIconView.
					iconViews.get(index).setOnClickListener(this);
					container.addView(iconViews.get(index));
				}
			} 

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Bound before onCreateView, so onClick and onTouch call it without a null check.
			listener = (OnLevel1ClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnLevel1ClickedCamera");          
		}
	}

	@Override
	public void onClick(View v) {

		// Ignores clicks that arrive after the fragment has detached.
		if(getActivity() != null){
			for(int i=0;i<iconViews.size();i++){
				// Resets every tint except on stroke width and effects icons before the clicked
				// tool is reported.
				if(!(iconViews.get(i).getTAG().equals(effectsTag)||iconViews.get(i).getTAG().equals(strokeWidthTag))){
					iconViews.get(i).getIconImage().setColorFilter(null);
				}
				
			}
			
			// Reports the custom TAG, for example "blur" for the fourth icon.
			listener.onLevel1Clicked(((EditorIconView)v).getTAG());
		}		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		//inflate the layout
		selectedColor = getResources().getColor(R.color.SelectedColor);
		// Inflated without a parent, so the root's XML layout parameters are not applied.
		rootView = inflater.inflate(R.layout.level1, null);
		return rootView;
	}		

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Press feedback: the icon is tinted white while the finger is down.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			downX = event.getX();
			downY = event.getY();
			((EditorIconView)v).getIconImage().setColorFilter(unselectedColor);
		}

		if(event.getAction() == MotionEvent.ACTION_MOVE){
			lastX = event.getX();
			lastY = event.getY();
			// A move of more than one icon size on either axis cancels the press tint. With
			// iconSize 108, a drift of 120 px cancels it and a drift of 100 px does not.
			if(Math.abs(lastX-downX)>iconSize || Math.abs(lastY-downY)>iconSize){
				((EditorIconView)v).getIconImage().setColorFilter(null);

			}				
		}
		else{
			// A release within iconSize of the press point counts as a tap and is reported. A
			// release farther away only clears the tint.
			if(event.getAction() == MotionEvent.ACTION_UP){
				lastX = event.getX();
				lastY = event.getY();
				if(Math.abs(lastX-downX)>iconSize || Math.abs(lastY-downY)>iconSize){
					if(!(v.getTag().toString().equals(effectsTag)||v.getTag().toString().equals(strokeWidthTag))){					
						((EditorIconView)v).getIconImage().setColorFilter(null);
					}					

				}
				else{
					if(!(v.getTag().toString().equals(effectsTag)||v.getTag().toString().equals(strokeWidthTag))){
						((EditorIconView)v).getIconImage().setColorFilter(null);
					}					
					// Reports the same custom TAG that onClick sends.
					listener.onLevel1Clicked(((EditorIconView)v).getTAG());
				}

			}
		}
		// Consumes every event so the view keeps receiving the rest of the gesture.
		return true;
	}   

	
}
