/*
 * Shows a horizontally scrolling strip of shape category icons above a three-column grid of
 * shapes. Grid taps are reported to the host activity as a category number and a one-based shape
 * position. onActivityCreated sizes the strip and grid from the CameraActivity screen size, fills
 * the grid for the first category and slides the panel up. Tapping a category icon stores its tag
 * in selectedCategory, moves the highlight tint to that icon and gives the grid a new
 * ShapeGridAdapter. selectedCategory links the last category tap to later grid taps.
 */
package jacob.camera.overam.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvito.selfie.blurcamerafokus.R;
import com.dorvito.selfie.blurcamerafokus.ShapeGridAdapter;

import java.util.LinkedList;

@SuppressLint("NewApi")
public class ShapeCategoryFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	GridView shapesGrid;
	OnGridItemClickedListener listener;
	View rootView;
	LinearLayout categoryLayout, shapeParent;
	LinearLayout.LayoutParams gridLayoutParams,iconLayoutParams,scrollLayoutParams;
	int screenWidth, screenHeight;	
	HorizontalScrollView categoryScroller;
	ImageView iconView;
	int iconMargin;
	LinkedList<ImageView> shapeIcons;
	TextView labelView;
	double topBarHeight; 
	/**
	 * Number of category icons built, so only the first nine entries of categoryTags get an icon.
	 */
	int shapeCount = 9;
	/**
	 * Category numbers as strings. Each one is also an icon's view tag and is parsed to an int for
	 * the adapter and the listener.
	 */
	String[] categoryTags = {"600","0","400","300","200","500","700","100","800","900","1000"}; 
	/**
	 * Starts at "600", which matches the grid filled in onActivityCreated and the first
	 * highlighted icon.
	 */
	String selectedCategory;
	int darkColor, darkerColor,unselectedColor,selectedColor;

	public ShapeCategoryFragment(){
		super();
		darkColor = Color.argb(255, 65, 61, 61);
		darkerColor = Color.argb(255, 36, 41, 45);
		unselectedColor = Color.argb(255, 110, 110, 110);
		// Replaced by the resource color in onCreateView, which runs before any icon is tinted.
		selectedColor = Color.parseColor("#e91e63");
		selectedCategory = categoryTags[0];
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity a = getActivity();
		try{
			if(a!=null){
				// The host must be a CameraActivity; a ClassCastException here is caught below and
				// leaves the panel unbuilt.
				screenWidth = ((CameraActivity)getActivity()).screenWidth;
				screenHeight = ((CameraActivity)getActivity()).screenHeight;
				topBarHeight = ((CameraActivity)getActivity()).topBarHeight;
				// Integer arithmetic, so a 1080 px screen gives 3240 / 80 = 40 px margins.
				iconMargin = screenWidth*3/80;
				categoryLayout = (LinearLayout) rootView.findViewById(R.id.shapeCategory);
				shapesGrid = (GridView) rootView.findViewById(R.id.shapesGrid);				
				categoryScroller = (HorizontalScrollView) rootView.findViewById(R.id.categoryScroller);
				shapeParent = (LinearLayout) rootView.findViewById(R.id.shapeParent);

				// The strip height is one eighth of the width, which is 135 px on a 1080 px
				// screen.
				scrollLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth/(4*2));
				categoryScroller.setLayoutParams(scrollLayoutParams);
				// The grid gets the screen height minus the strip height, for example 1920 - 135 =
				// 1785 px, plus a 12 px right margin at 1080 px wide.
				gridLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight-screenWidth/(2*4));
				gridLayoutParams.rightMargin= (int)(0.012f*screenWidth);
				shapesGrid.setNumColumns(3);
				// At 1080 px wide this gives 12 px vertical and 6 px horizontal spacing after
				// truncation.
				shapesGrid.setVerticalSpacing((int) (screenWidth*0.012));
				shapesGrid.setHorizontalSpacing((int) (screenWidth*0.006));
				shapesGrid.setLayoutParams(gridLayoutParams);
				categoryLayout.setOnClickListener(new CategoryClickListener());			
				shapeIcons = new LinkedList<ImageView>();
				// Square icons with the same height as the strip.
				iconLayoutParams = new LinearLayout.LayoutParams(screenWidth/(2*4), screenWidth/(2*4)); 
				iconLayoutParams.setMargins(iconMargin, 0, iconMargin, 0);
				// The initial grid shows category 600 with the same count argument, 31, that
				// onClick passes for that category.
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[0]),31,screenHeight));
				shapesGrid.setOnItemClickListener(this);
				
				for(int i=0;i<shapeCount;i++){	
					iconView = new ImageView(getActivity());
					iconView.setColorFilter(unselectedColor);
					labelView = new TextView(getActivity());
					labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.6f);
					labelView.setGravity(Gravity.CENTER);
					labelView.setTextColor(unselectedColor);

					iconView.setLayoutParams(iconLayoutParams);
					shapeIcons.add(iconView);
					// The tag ties the icon to its category, so onClick can read it and
					// findViewWithTag can find it.
					shapeIcons.get(i).setTag(categoryTags[i]);

					switch(i){
					case 0:
						shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.basic));
						// The first icon starts highlighted to match the initial grid.
						iconView.setColorFilter(selectedColor);
						break;
					case 1:shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.circles));
						break;
					case 2:shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.complex));
						break;
					case 3: shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.stars));
						break;
					case 4:shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.filled));
						break;
					case 5:shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.three_d));
						break;
					case 6:shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.twisted));
						break;
					case 7:shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.crystals));
						break;
					case 8:shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.superfine));
						break;
					case 9:shapeIcons.get(i).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape));
						break;
					default:
						break;

					}
					// Icons are added only if the strip layout was found. onClick relies on the
					// strip's children and shapeIcons matching index for index.
					if(categoryLayout != null){						
						shapeIcons.get(i).setOnClickListener(this);
						categoryLayout.addView(shapeIcons.get(i));					
					}
				}
				// Slides the whole panel up over 180 ms.
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
				animation.setDuration(180);
				animation.setAnimationListener(new SlideUpAnimationListener());
				if(shapeParent != null)
					shapeParent.startAnimation(animation);
			
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Captured before the view exists, so onItemClick reports without a null check.
			listener = (OnGridItemClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onGridItemClickedListener");          
		}
	}

	@Override
	public void onClick(View v) {
		if(getActivity() != null && shapesGrid != null){
			// The tapped icon's tag becomes the category used by later grid taps.
			selectedCategory = v.getTag().toString();
			// Greys every icon by indexing shapeIcons with the strip's child count, so both must
			// hold the same number of views.
			for(int i=0;i<categoryLayout.getChildCount();i++){	
				if(shapeIcons!= null){
					shapeIcons.get(i).setColorFilter(unselectedColor);
				}
			}
			// Tints the icon whose tag equals the new category.
			ImageView  selectedIcon = (ImageView) categoryLayout.findViewWithTag(selectedCategory);
			selectedIcon.setColorFilter(selectedColor);
			
			// Each category gets a new adapter with its own count argument. 600 gets 31, 0 gets
			// 24, 400 gets 34, 300 gets 14, 200 gets 37, 500 gets 10, 700 gets 7, 100 gets 11 and
			// 800 gets 20.
			if(v.getTag().toString().equals(categoryTags[0])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[0]),31,screenHeight));
			}else if(v.getTag().toString().equals(categoryTags[1])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[1]),24,screenHeight));
			}else if(v.getTag().toString().equals(categoryTags[2])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[2]),34,screenHeight));
			}else if(v.getTag().toString().equals(categoryTags[3])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[3]),14,screenHeight));
			}else if(v.getTag().toString().equals(categoryTags[4])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[4]),37,screenHeight));
			}else if(v.getTag().toString().equals(categoryTags[5])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[5]),10,screenHeight));
			}else if(v.getTag().toString().equals(categoryTags[6])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[6]),7,screenHeight));
			}else if(v.getTag().toString().equals(categoryTags[7])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[7]),11,screenHeight));
			}else if(v.getTag().toString().equals(categoryTags[8])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[8]),20,screenHeight));
			}
			else if(v.getTag().toString().equals(categoryTags[9])){
				shapesGrid.setAdapter(new ShapeGridAdapter(getActivity(),screenWidth, Integer.parseInt(categoryTags[9]),20,screenHeight));
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. The resource color read next overrides the constructor's
		// selectedColor before onActivityCreated tints the first icon.
		rootView = inflater.inflate(R.layout.shape_category, null);
		selectedColor = getResources().getColor(R.color.SelectedColor);
		return rootView;		
	}

	interface OnGridItemClickedListener{
		/**
		 * category is the parsed category tag, and shapeIndex counts from one.
		 */
		public void onGridItemClicked(int category, int shapeIndex);
	}


	/**
	 * Empty handler on the strip layout, so taps on the strip outside any icon do nothing.
	 */
	class CategoryClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Grid positions start at zero, so tapping the third cell in category 400 reports (400,
		// 3).
		if(getActivity() != null)
			listener.onGridItemClicked(Integer.parseInt(selectedCategory), position + 1);
	}
	
	/**
	 * Every callback is empty, so the listener has no effect on the slide-up.
	 */
	class SlideUpAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}

	}
}
