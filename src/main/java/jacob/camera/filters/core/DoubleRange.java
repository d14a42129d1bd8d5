/*
 * Holds a named double value with its lower and upper bounds; the value is set once in the
 * constructor and not clamped to the bounds.
 */
package jacob.camera.filters.core;

public class DoubleRange {

    private String name;
    private double min, max, value;

    public DoubleRange(String name, double min, double cur, double max) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.value = cur;
    }

    public double getValue() {
        return value;
    }



    /**
     * Prints the bounds around the value, e.g. "gamma : 0.0 < 0.5 < 1.0".
     */
    @Override
    public String toString() {
        return "" + name + " : " + min + " < " + value + " < " + max;
    }

}
