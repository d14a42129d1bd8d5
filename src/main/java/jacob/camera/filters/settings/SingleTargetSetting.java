/*
 * Holds one target IntRange, replaceable through setTarget, with applyLevel 3 and saveLevel 2.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

/**
 * Setting that references a single target filter
 * 
 * 
 */
public class SingleTargetSetting extends FilterItem {
  private IntRange target;

  public SingleTargetSetting(String string, IntRange target2) {
    super(string);
    // Routing through setTarget means construction and later updates store the target the same
    // way.
    setTarget(target2);
    applyLevel = 3;
    saveLevel = 2;
  }

  public void setTarget(IntRange target2) {
    target = target2;
  }

  public IntRange getTarget() {
    return target;
  }
}
