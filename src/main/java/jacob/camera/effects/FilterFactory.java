package jacob.camera.effects;

import android.content.Context;

import jacob.camera.filters.core.FilterItem;

/**
 * Creates the filter item for an effect.
 */
public interface FilterFactory {
	public FilterItem create(Context context, int width, int height);
}
