/*
 * Holds the settings of a blend filter: three integer levels, one adjustable integer range and an
 * Android PorterDuff blend mode, all read through getters.
 */
package jacob.camera.filters.core;

import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

public class BlendFilter extends FilterItem {

	private int firstLevel;
	private int secondLevel;
	private int thirdLevel;
	private IntRange param;
	private PorterDuff.Mode blendMode;
	
	/**
	 * Returns a new one-element list holding the range, so the caller can add to or remove from
	 * the list without touching this filter; the element is null if no range was set.
	 */
	@Override
	public List<IntRange> getSubFilters() {
		List<IntRange> params = new ArrayList<IntRange>();
		params.add(param);
		return params;
	}
	
	
	public PorterDuff.Mode getBlendMode() {
		return blendMode;
	}


	public IntRange getParam() {
		return param;
	}


	public int getSecondLevel(){
		return secondLevel;
	}
	
	public int getThirdLevel(){
		return thirdLevel;
	}
	
	public int getFirstLevel() {
		return firstLevel;
	}

	/**
	 * Passes a null path to the base item, so a blend filter has no path of its own.
	 */
	protected BlendFilter(){
		super(null);
	}
}
