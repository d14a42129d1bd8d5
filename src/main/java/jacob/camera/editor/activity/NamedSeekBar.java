/*
 * Adds a name and an integer value to a SeekBar, separate from its own progress; the constructor
 * and reset set them to null and 0.
 */
package jacob.camera.editor.activity;

import android.content.Context;
import android.widget.SeekBar;

public class NamedSeekBar extends SeekBar {

	String name;
	int value;
	Context context;
	
	public NamedSeekBar(Context context) {
		super(context);
		this.context=context;
		
		reset();
		
	}
	
	public void reset(){
		name = null;
		value = 0;
	}

	public String getSeekbarName() {
		return name;
	}

	public int getSeekbarValue() {
		return value;
	}

	public void setSeekbarName(String name) {
		this.name = name;
	}

	public void setSeekbarValue(int value) {
		this.value = value;
	}

	
}
