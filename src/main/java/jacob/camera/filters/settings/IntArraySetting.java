/*
 * Holds an int array, parsed from whitespace-separated numbers or taken as given, with applyLevel
 * and saveLevel both 2.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;

import java.util.StringTokenizer;

public class IntArraySetting extends FilterItem {
    /**
     * 768 slots (256 * 3); parsing fills from index 0 and leaves the later slots at 0.
     */
    private int[] values = new int[256 * 3];

    public IntArraySetting(String string, String numbers) {
        super(string);
        parseValues(numbers);
        applyLevel = 2;
        saveLevel = 2;
    }

    public IntArraySetting(String string, int[] values2) {
        super(string);
        values = values2;
        applyLevel = 2;
        saveLevel = 2;
    }

    private void parseValues(final String numbers) {
        final StringTokenizer tokenizer = new StringTokenizer(numbers);
        int index = 0;
        while (tokenizer.hasMoreTokens()) {
            // A 769th token throws ArrayIndexOutOfBoundsException, and non-numeric text throws
            // NumberFormatException.
            values[index] = Integer.parseInt(tokenizer.nextToken());
            index++;
        }
    }

    public int[] getValues() {
        return values;
    }
}
