/*
 * Holds a labelled float minimum, maximum and step, and builds a FloatRange from them, with the
 * step passed before the bounds.
 */
package jacob.camera.effects;

import jacob.camera.filters.core.FloatRange;

public class FloatParam {

	private float minValue, maxValue, step;
	private String label;

	public FloatRange toRange() {
		return new FloatRange(label, step, minValue, maxValue);
	}

}
