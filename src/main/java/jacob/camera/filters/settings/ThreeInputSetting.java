/*
 * Stores three IntRange inputs and a label under a name, with applyLevel 2 and saveLevel 1. The
 * ranges can be replaced later through their setters, while the label is set only by the
 * constructor.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

public class ThreeInputSetting extends FilterItem {

  private IntRange first;
  private IntRange second;
  private IntRange third;
  @SuppressWarnings("unused")
  private String label;

  public ThreeInputSetting(String string, IntRange first2, IntRange second2, IntRange third2, String label2) {
    super(string);
    setFirst(first2);
    setSecond(second2);
    setThird(third2);
    label = label2;
    applyLevel = 2;
    saveLevel = 1;
  }

  public void setFirst(IntRange first2) {
    first = first2;
  }

  public void setSecond(IntRange second2) {
    second = second2;
  }

  public void setThird(IntRange third2) {
    this.third = third2;
  }

}
