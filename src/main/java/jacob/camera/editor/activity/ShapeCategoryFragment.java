/*
 * Shows a scrollable row of shape-category icons above a three-column GridView of shapes, and
 * reports the chosen category and shape to the host activity. onCreateView inflates the layout.
 * onActivityCreated then sizes the panel from MainActivity's screen size, loads the first
 * category's ShapeGridAdapter, builds the category icons tagged from categoryTags and slides the
 * panel up. Tapping a category recolours the icons, stores its tag in selectedTag and swaps in
 * that category's adapter. Tapping a grid cell sends selectedTag as an int, together with a
 * 1-based shape number.
 */
package jacob.camera.editor.activity;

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
public class ShapeCategoryFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * The host implements this. categoryTag is the parsed selectedTag (for example 600) and
	 * shapeTag is the 1-based grid position.
	 */
	interface OnGridItemClickListener {
		public void onGridItemClick(int categoryTag, int shapeTag);
	}

	OnGridItemClickListener listener;
	GridView shapesGrid;
	LinearLayout categoryLayout, parentLayout;
	HorizontalScrollView categoryScroller;
	View rootView;
	int screenWidth, screenHeight, iconMargin;
	double toolbarSpacing;
	/**
	 * Number of category icons built. It must not exceed the eleven entries in categoryTags, or
	 * the index throws, and only indexes 0 to 9 receive an image.
	 */
	int shapeCount = 9;
	TextView iconName;
	LinkedList<ImageView> iconViews;
	ImageView iconImage;
	LinearLayout.LayoutParams iconLayoutParams;
	LinearLayout.LayoutParams scrollLayoutParams;
	LinearLayout.LayoutParams gridLayoutParams;

	/**
	 * Icon i gets tag categoryTags[i], so the order here fixes the icon order. Each tag is parsed
	 * to an int for ShapeGridAdapter and onGridItemClick. Tags must be distinct for
	 * findViewWithTag.
	 */
	String[] categoryTags = { "600", "0", "400", "300", "200", "500", "700",
			"100", "800", "900", "1000" };
	int textColor = Color.argb(255, 65, 61, 61);
	int backgroundColor = Color.argb(255, 36, 41, 45);
	int selectedColor = Color.parseColor("#e91e63");
	int unselectedColor = Color.argb(255, 110, 110, 110);

	/**
	 * Starts at the first category, matching the adapter loaded and the icon tinted in
	 * onActivityCreated.
	 */
	String selectedTag = categoryTags[0];

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Activity a = getActivity();
		try {
			if (a != null) {

				screenWidth = ((MainActivity) getActivity()).screenWidth;
				screenHeight = ((MainActivity) getActivity()).screenHeight;
				toolbarSpacing = ((MainActivity) getActivity()).toolbarSpacing;

				// For a 1080 px screen this gives a 52 px margin on each side of an icon.
				iconMargin = (int) (screenWidth * 0.04861);

				categoryLayout = (LinearLayout) rootView
						.findViewById(R.id.shapeCategory);
				shapesGrid = (GridView) rootView.findViewById(R.id.shapesGrid);
				categoryScroller = (HorizontalScrollView) rootView
						.findViewById(R.id.categoryScroller);
				parentLayout = (LinearLayout) rootView
						.findViewById(R.id.shapeParent);

				scrollLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 8);
				categoryScroller.setLayoutParams(scrollLayoutParams);

				gridLayoutParams = new LinearLayout.LayoutParams(screenWidth,
						screenHeight - (screenWidth / 8));
				gridLayoutParams.rightMargin = (int) (screenWidth * 0.012f);
				shapesGrid.setNumColumns(3);
				shapesGrid.setVerticalSpacing((int) (screenWidth * 0.012));
				shapesGrid.setHorizontalSpacing((int) (screenWidth * 0.006));
				shapesGrid.setGravity(Gravity.CENTER);
				shapesGrid.setLayoutParams(gridLayoutParams);

				iconViews = new LinkedList<ImageView>();

				iconLayoutParams = new LinearLayout.LayoutParams(screenWidth / 8,
						screenWidth / 8);
				iconLayoutParams.setMargins(iconMargin, 0, iconMargin, 0);

				// The initial grid shows categoryTags[0], in step with selectedTag.
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[0]),
								31, screenHeight));
				shapesGrid.setOnItemClickListener(this);

				// list up to shape count
				for (int index = 0; index < shapeCount; index++) {
					new ImageView(getActivity());

					iconImage = new ImageView(getActivity());

					// Every icon starts grey; case 0 overrides this with selectedColor.
					iconImage.setColorFilter(unselectedColor);
					iconName = new TextView(getActivity());
					iconName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.6f);
					iconName.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					iconName.setTextColor(textColor);

					iconImage.setLayoutParams(iconLayoutParams);

					iconViews.add(iconImage);
					iconViews.get(index).setTag(categoryTags[index]);

					// shape category icons
					switch (index) {
					case 0:
						iconViews
								.get(index)
								.setImageBitmap(
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.basic));

						// iconImage and iconViews.get(index) are the same view here, so this tints
						// the first icon.
						iconImage.setColorFilter(selectedColor);
						break;
					case 1:
						iconViews
								.get(index)
								.setImageBitmap(
										BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.circles));
						break;
					case 2:
						iconViews
								.get(index)
								.setImageBitmap(
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.complex));
						break;
					case 3:
						iconViews
								.get(index)
								.setImageBitmap(
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.stars));
						break;
					case 4:
						iconViews
								.get(index)
								.setImageBitmap(
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.filled));
						break;
					case 5:
						iconViews
								.get(index)
								.setImageBitmap(
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.three_d));
						break;
					case 6:
						iconViews
								.get(index)
								.setImageBitmap(
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.twisted));
						break;
					case 7:
						iconViews
								.get(index)
								.setImageBitmap(
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.crystals));
						break;
					case 8:
						iconViews
						.get(index)
						.setImageBitmap(
								BitmapFactory.decodeResource(
										getResources(),
										R.drawable.superfine));
						break;
					case 9:
						iconViews
								.get(index)
								.setImageBitmap(
										BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.shape));
						break;

					}


					// If the layout has no shapeCategory view, the icons stay in iconViews but are
					// never shown or clickable.
					if (categoryLayout != null) {
						iconViews.get(index).setOnClickListener(this);
						categoryLayout.addView(iconViews.get(index));
					}
				}
				Animation slide = AnimationUtils.loadAnimation(getActivity(),
						R.anim.slide_up);
				// 170 ms overrides whatever duration the slide_up resource declares.
				slide.setDuration(170);
				if (parentLayout != null) {
					parentLayout.startAnimation(slide);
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
			listener = (OnGridItemClickListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message so that a host lacking the interface fails when the fragment
			// attaches.
			throw new ClassCastException(activity.toString()
					+ " must implement onGridItemClickedListener");
		}
	}

	@Override
	public void onClick(View view) {
		if (getActivity() != null && shapesGrid != null) {
			// Updated before the adapter swap, so later grid taps report this category.
			selectedTag = view.getTag().toString();

			// The child count equals iconViews.size() because each icon was added to
			// categoryLayout as it was built.
			for (int index = 0; index < categoryLayout.getChildCount(); index++) {
				if (iconViews != null) {
					iconViews.get(index).setColorFilter(unselectedColor);
				}
			}
			((ImageView) categoryLayout.findViewWithTag(selectedTag))
					.setColorFilter(selectedColor);

			// Each branch installs a new adapter for the tapped tag, passing that category's own
			// third argument. A tag matching no branch only changes the tint and selectedTag.
			if (view.getTag().toString().equals(categoryTags[0])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[0]),
								31, screenHeight));
				return;
			}

			else if (view.getTag().toString().equals(categoryTags[1])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[1]),
								24, screenHeight));
				return;
			}

			else if (view.getTag().toString().equals(categoryTags[2])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[2]),
								34, screenHeight));
				return;
			}
			else if (view.getTag().toString().equals(categoryTags[3])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[3]),
								14, screenHeight));
				return;
			}
			else if (view.getTag().toString().equals(categoryTags[4])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[4]),
								37, screenHeight));
				return;
				
			}
			else if (view.getTag().toString().equals(categoryTags[5])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[5]),
								10, screenHeight));
				return;
				
			}
			else if (view.getTag().toString().equals(categoryTags[6])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[6]),
								 7, screenHeight));
				return;
				
			}
			else if (view.getTag().toString().equals(categoryTags[7])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[7]), 
								11, screenHeight));
				return;
				
			}
			else if (view.getTag().toString().equals(categoryTags[8])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[8]), 
								20, screenHeight));
				return;
				
			}
			else if (view.getTag().toString().equals(categoryTags[9])) {
				shapesGrid
						.setAdapter(new ShapeGridAdapter(getActivity(),
								screenWidth, Integer.parseInt(categoryTags[9]), 
								20, screenHeight));

				
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the XML root's layout parameters are not resolved
		// against a container.
		rootView = inflater.inflate(R.layout.shape_category, null);
		// Replaces the literal before onActivityCreated runs, so the icons use the resource
		// colour.
		selectedColor = getResources().getColor(R.color.SelectedColor);

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int shapeNumber, long l) {
		if (getActivity() != null) {
			// shapeNumber is the 0-based grid position; adding 1 makes the first cell report 1. A
			// selectedTag of "600" is sent as 600.
			listener.onGridItemClick(Integer.parseInt(selectedTag),
					shapeNumber + 1);
		}

	}
}
