/*
 * Holds three IntRange inputs set at construction, plus a weight, a count, a label and name3 that
 * only their setters fill in. applyLevel is 3 and saveLevel is 2. The ranges can be swapped later
 * through setPrimary, setSecondary and setTertiary.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

public class ThreeInputLabeledSetting extends FilterItem {
  private IntRange primary;
  private IntRange secondary;
  private float weight;
  private int count;
  private IntRange tertiary;
  private String label;
  private String name3;

  public ThreeInputLabeledSetting(String string, IntRange primary2, IntRange secondary2, IntRange tertiary2) {
    // Until their setters run, weight and count read as 0 and label and name3 read as null, so
    // callers must set them before reading if they need real values.
    super(string);
    setPrimary(primary2);
    setSecondary(secondary2);
    setTertiary(tertiary2);
    applyLevel = 3;
    saveLevel = 2;
  }

  public void setWeight(float weight2) {
    weight = weight2;
  }

  public void setPrimary(IntRange primary2) {
    primary = primary2;
  }

  public void setCount(int count2) {
    count = count2;
  }

  public void setSecondary(IntRange secondary2) {
    secondary = secondary2;
  }

  public void setTertiary(IntRange tertiary2) {
    tertiary = tertiary2;
  }

  public IntRange getPrimary() {
    return primary;
  }

  public void setName3(String name3) {
    this.name3 = name3;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public IntRange getSecondary() {
    return secondary;
  }

  public int getCount() {
    return count;
  }

  public float getWeight() {
    return weight;
  }

  public String getName3() {
    return name3;
  }
  
  public String getLabel() {
    return label;
  }
}
