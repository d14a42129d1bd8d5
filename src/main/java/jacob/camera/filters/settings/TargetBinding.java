/*
 * Binds a name to one IntRange fixed at construction and readable through getTarget, with
 * applyLevel 2 and saveLevel 1.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

public class TargetBinding extends FilterItem {
  private IntRange target;
  public TargetBinding(String string, IntRange target2) {
    super(string);
    target = target2;
    applyLevel = 2;
    saveLevel = 1;
  }
  public IntRange getTarget() {
    return target;
  } 
}
