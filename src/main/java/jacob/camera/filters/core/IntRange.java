/*
 * Holds a named integer value with its lower and upper bounds; the value can be set directly or as
 * a percentage of the span between the bounds.
 */
package jacob.camera.filters.core;

public class IntRange {

    private String name;
    private int min, max, value;

    public IntRange(String name, int min, int cur, int max) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.value = cur;
    }

    public int getValue() {
        return value;
    }

    /**
     * Stores the value as given, with no check against the bounds.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * Maps a percentage onto the range in float arithmetic and drops the fraction: min 10, max 20,
     * percent 33 gives 10 + 10 * 0.33 = 13.3, stored as 13; a percent above 100 or below 0 lands
     * outside the bounds.
     */
    public void setValueByPercent(int percent) {
        this.value = (int) (min + (max - min) * (float) percent / (float) 100);
    }

    @Override
    public String toString() {
        return "" + name + " : " + min + " < " + value + " < " + max;
    }
}
