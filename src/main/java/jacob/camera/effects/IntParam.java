/*
 * Holds a labelled int minimum, maximum and step, and builds an IntRange, step before bounds.
 */
package jacob.camera.effects;

import jacob.camera.filters.core.IntRange;

public class IntParam {

	private int minValue, maxValue, step;
	private String label;

	public IntRange toRange() {
		return new IntRange(label, step, minValue, maxValue);
	}

}
