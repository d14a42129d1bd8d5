/*
 * Carries three IntRange inputs, an int count and a float weight, all given to the constructor and
 * read back through getters. Only the ranges have setters. applyLevel is 3 and saveLevel is 2.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

public class ThreeInputWeightedSetting extends FilterItem {

  private IntRange first;
  private IntRange second;
  private IntRange third;
  private int count;
  private float weight;

  public ThreeInputWeightedSetting(String string, IntRange first2, IntRange second2, IntRange third2,
                                   int count2, float weight2) {
    super(string);
    // The ranges pass through their setters, while count and weight are assigned directly, so
    // count and weight keep their constructor values for the object's life.
    setFirst(first2);
    setSecond(second2);
    setThird(third2);
    count = count2;
    weight = weight2;
    applyLevel = 3;
    saveLevel = 2;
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

  public IntRange getFirst() {
    return first;
  }
  
  public IntRange getSecond() {
    return second;
  }
  
  public IntRange getThird() {
    return third;
  }
  
  public int getCount() {
    return count;
  }
  
  public float getWeight() {
    return weight;
  }

}
