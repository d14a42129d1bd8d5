/*
 * Holds one effect's stored settings and copies them onto a FilterItem through applyTo, while the
 * getters expose the same fields to subclasses such as EffectBuilder.
 */
package jacob.camera.effects;

import android.content.Context;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.utils.StoragePaths;

public class EffectSettings {

	private int effectId;
	private String name;
	private String overlayPath;
    private int paramMin, paramMax, paramDefault;
    private boolean reversed;
    private boolean mirror;
	private String presetPath;
	private boolean enabled;

	/**
	 * A null name gives the item a title of the working directory plus input.png, and a non-null
	 * overlay path points the item's LUT path at that same file. The reversed, mirror and enabled
	 * flags go to the item's premium, hidden and enabled fields, and the preset path becomes its
	 * name.
	 */
	public void applyTo(FilterItem filterItem, Context context) {
		if(getName() == null){
			filterItem.setTitle(StoragePaths.getWorkingDirectory(context) + "input.png");
		}
		if(getOverlayPath() != null){
			filterItem.setLutPath(StoragePaths.getWorkingDirectory(context) + "input.png");
		}
		filterItem.premium = isReversed();
		filterItem.hidden = isMirror();
		filterItem.enabled = isEnabled();
		filterItem.setName(getPresetPath());
	}
	
	public int getParamMin() {
		return paramMin;
	}
	public int getParamMax() {
		return paramMax;
	}
	public int getEffectId() {
		return effectId;
	}
	public String getName() {
		return name;
	}
	public String getOverlayPath() {
		return overlayPath;
	}
	public int getParamDefault() {
		return paramDefault;
	}
	public boolean isReversed() {
		return reversed;
	}
	public boolean isMirror() {
		return mirror;
	}
	public String getPresetPath() {
		return presetPath;
	}
	public boolean isEnabled() {
		return enabled;
	}

	}
