/*
 * Holds an icon image, a text label and a set of plain data fields that callers set and read back,
 * such as a string TAG, an id, seekbar settings, a level and a category. It does this as a
 * vertical LinearLayout. The constructor runs initViews, which creates fresh child views and
 * resets most fields. setIconImage and setIconName then adopt views that the caller supplies and
 * fill them from the bitmap and text already stored, so setBitmap and setText must be called
 * first. Neither method adds the views as children; that takes a separate addView call.
 */
package jacob.camera.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EditorIconView extends LinearLayout {

	ImageView iconImage;
	Bitmap bitmap;
	TextView iconName;
	String text;
	String tag;
	int id;
	Context context;
	int numberUpperViewIcons;
	int seekbarType;
	int defaultValue;
	int noOfSeekbars;
	int myLevel;
	String category;
	String seekbarName;

	public EditorIconView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public void initViews() {
		tag = null;
		id = 0;
		iconImage = new ImageView(context);
		iconName = new TextView(context);
		bitmap = null;
		text = null;
		seekbarType = 0;
		// myLevel starts at -1 rather than 0, and keeps that value until setMy_level is called.
		myLevel = -1;
		setOrientation(VERTICAL);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getCategory() {
		return category;
	}

	public int getDefault_value() {
		return defaultValue;
	}

	public ImageView getIconImage() {
		return iconImage;
	}

	public TextView getIconName() {
		return iconName;
	}

	/**
	 * Returns the field set by the overridden setId below; that setter stores only this field and
	 * does not call the View's own setId.
	 */
	@Override
	public int getId() {
		return id;
	}

	public int getMy_level() {
		return myLevel;
	}

	public int getNo_of_Seekbars() {
		return noOfSeekbars;
	}

	public int getNumber_upperViewIconsinSeekbarFragment() {
		return numberUpperViewIcons;
	}

	public String getSeekbar_name() {
		return seekbarName;
	}

	public int getSeekbar_type() {
		return seekbarType;
	}

	public String getTAG() {
		return tag;
	}

	public String getText() {
		return text;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDefault_value(int defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setIconImage(ImageView iconImage) {
		this.iconImage = iconImage;
		// The stored bitmap is read at this moment, so it must be set first. With no bitmap, the
		// image instead gets an opaque light grey background (245, 245, 245).
		if (getBitmap() != null){
			this.iconImage.setImageBitmap(getBitmap());
		}
		else {
			this.iconImage.setBackgroundColor(Color.argb(255,245,245, 245));
		}
	}

	public void setIconName(TextView iconName) {
		this.iconName = iconName;
		// Requires setText to have been called with a non-null string: text starts as null in
		// initViews, and isEmpty on null throws NullPointerException. An empty label makes the
		// TextView non-clickable.
		this.iconName.setText(getText());
		if(getText().isEmpty()){
			this.iconName.setClickable(false);
		}
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public void setMy_level(int Level) {
		this.myLevel = Level;
	}

	public void setNo_of_Seekbars(int no_of_Seekbars) {
		this.noOfSeekbars = no_of_Seekbars;
	}

	public void setNumber_upperViewIconsinSeekbarFragment(
			int number_upperViewIconsinSeekbarFragment) {
		this.numberUpperViewIcons = number_upperViewIconsinSeekbarFragment;
	}

	public void setSeekbar_name(String seekbar_name) {
		this.seekbarName = seekbar_name;
	}

	public void setSeekbar_type(int seekbar_type) {
		this.seekbarType = seekbar_type;
	}

	public void setTAG(String tag) {
		this.tag = tag;
	}

	public void setText(String text) {
		this.text = text;
	}

}
