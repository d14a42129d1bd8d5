/*
 * Uses the same number parsing as IntArraySetting, adds a text label, and sets applyLevel 2 and
 * saveLevel 1.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;

import java.util.StringTokenizer;

/**
 * Like IntArraySetting but also carries a label; note numbers comes after the label.
 */
public class NamedIntArraySetting extends FilterItem {
  private int[] values = new int[256 * 3];
  private String label;

  public NamedIntArraySetting(String string, String label, String numbers) {
    super(string);
    parseValues(numbers);
    this.label = label;
    applyLevel = 2;
    saveLevel = 1;
  }

  private void parseValues(final String numbers) {
    final StringTokenizer tokenizer = new StringTokenizer(numbers);
    int index = 0;
    while (tokenizer.hasMoreTokens()) {
      // Tokens split on whitespace, so "10 20 30" fills values[0] to values[2] and leaves the
      // other 765 slots at 0. A 769th token overruns the array.
      values[index] = Integer.parseInt(tokenizer.nextToken());
      index++;
    }
  }

  public int[] getValues() {
    return values;
  }
  
  public String getLabel() {
    return label;
  }
}
