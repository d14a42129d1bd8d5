/*
 * Holds a target IntRange and a float weight, with applyLevel and saveLevel both 2.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

public class WeightedTarget extends FilterItem {
  private IntRange target;
  private float weight;

  public WeightedTarget(String string, IntRange target2) {
    super(string);
    setTarget(target2);
    applyLevel = 2;
    saveLevel = 2;
  }

  public void setTarget(IntRange target2) {
    target = target2;
  }
  
  /**
   * Nothing in this class assigns weight, so this returns its default 0.0.
   */
  public float getWeight() {
    return weight;
  }
  
  public IntRange getTarget() {
    return target;
  }
}
