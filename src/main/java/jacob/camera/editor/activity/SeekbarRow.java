/*
 * Holds a label TextView, a SeekBar and two strings, a script path and an icon-clicked default,
 * which callers set and read. It does this as a horizontal LinearLayout with a weight sum of 100.
 * initViews creates fresh views and nulls both strings but does not add the views as children.
 */
package jacob.camera.editor.activity;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekbarRow extends LinearLayout {

	TextView iconName;
	SeekBar seekbar;
	String scriptPath;
	String iconClickedDefault;
	Context context;

	public SeekbarRow(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public void initViews() {
		seekbar = new SeekBar(context);
		iconName = new TextView(context);
		iconClickedDefault = null;
		scriptPath = null;
		setWeightSum(100);
		setOrientation(LinearLayout.HORIZONTAL);

	}

	public String getIconClickedDefault() {
		return iconClickedDefault;
	}

	public TextView getIconName() {
		return iconName;
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public SeekBar getSeekbar() {
		return seekbar;
	}

	public void setIconClickedDefault(String iconClickedDefault) {
		this.iconClickedDefault = iconClickedDefault;
	}

	public void setIconName(TextView iconName) {
		this.iconName = iconName;
	}

	public void setScriptPath(String scriptPath) {
		this.scriptPath = scriptPath;
	}

	/**
	 * Accepts a NamedSeekBar but stores it as a plain SeekBar, so reading its name or value back
	 * needs a cast.
	 */
	public void setSeekbar(NamedSeekBar namedSeekBar) {
		this.seekbar = namedSeekBar;
	}

}
