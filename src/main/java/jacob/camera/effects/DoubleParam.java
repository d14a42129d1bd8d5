/*
 * Holds a labelled double minimum, maximum and step, and builds a DoubleRange from them, passing
 * the step ahead of the bounds.
 */
package jacob.camera.effects;

import jacob.camera.filters.core.DoubleRange;

public class DoubleParam {

	private double minValue, maxValue, step;
	private String label;

	public DoubleRange toRange() {
		return new DoubleRange(label, step, minValue, maxValue);
	}

}
