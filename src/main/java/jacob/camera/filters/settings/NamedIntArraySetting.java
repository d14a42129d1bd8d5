package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;

import java.util.StringTokenizer;

/**
 * Like IntArraySetting but also carries name4; note string3 holds the numbers and string2 the
 * name.
 */
public class NamedIntArraySetting extends FilterItem {
  private int[] values = new int[256 * 3];
  private String name4;

  public NamedIntArraySetting(String string, String string2, String string3) {
    super(string);
    // Same limits as IntArraySetting: at most 768 tokens, any gaps left at 0.
    parseValues(string3);
    name4 = string2;
    applyLevel = 2;
    saveLevel = 1;
  }

  private void parseValues(final String string2) {
    final StringTokenizer tokenizer = new StringTokenizer(string2);
    int index = 0;
    while (tokenizer.hasMoreTokens()) {
      values[index] = Integer.parseInt(tokenizer.nextToken());
      index++;
    }
  }

  /**
   * Returns the live array, not a copy.
   */
  public int[] getValues() {
    return values;
  }
  
  public String getName4() {
    return name4;
  }
}
