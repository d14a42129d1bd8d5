/*
 * Holds a named float value with its lower and upper bounds; the value is set once in the
 * constructor and not clamped to the bounds.
 */
package jacob.camera.filters.core;

public class FloatRange {

    private String name;
    private float min, max, value;

    public FloatRange(String name, float min, float cur, float max) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.value = cur;
    }

    public float getValue() {
        return value;
    }



    /**
     * Prints the bounds around the value, e.g. "scale : 0.0 < 1.5 < 2.0".
     */
    @Override
    public String toString() {
        return "" + name + " : " + min + " < " + value + " < " + max;
    }

}
