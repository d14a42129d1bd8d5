/*
 * Keeps a count, a float ratio and an int offset, which two constructors parse from strings, plus
 * an index and an enabled flag that only the longest constructor sets. All three constructors set
 * applyLevel 3 and saveLevel 2.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;

public class RatioSetting extends FilterItem {
  private int count;
  private float ratio;
  private int offset;
  int index;
  boolean enabled3;

  public RatioSetting(String string) {
    super(string);
    applyLevel = 3;
    saveLevel = 2;
  }

  public RatioSetting(String string, String count2, String ratio2, String offset2) {
    super(string);
    // Bad text throws NumberFormatException. For example, "4", "0.5" and "2" give count 4, ratio
    // 0.5 and offset 2, with index left at 0 and enabled3 at false.
    count = Integer.parseInt(count2);
    ratio = Float.parseFloat(ratio2);
    offset = Integer.parseInt(offset2);
    applyLevel = 3;
    saveLevel = 2;
  }

  public RatioSetting(String string, String count2, String ratio2, String offset2, int index2, boolean enabled3) {
    super(string);
    count = Integer.parseInt(count2);
    ratio = Float.parseFloat(ratio2);
    offset = Integer.parseInt(offset2);
    index = index2;
    this.enabled3 = enabled3;
    applyLevel = 3;
    saveLevel = 2;
  }

  public void setRatio(float ratio2) {
    this.ratio = ratio2;
  }

  public void setCount(int count2) {
    count = count2;
  }
  
  public boolean getEnabled() {
    return enabled3;
  }

  public int getIndex() {
    return index;
  }

  public int getCount() {
    return count;
  }

  public float getRatio() {
    return ratio;
  }
}
