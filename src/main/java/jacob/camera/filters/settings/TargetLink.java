/*
 * Binds a name to one IntRange fixed at construction; applyLevel and saveLevel stay as FilterItem
 * leaves them.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

public class TargetLink extends FilterItem {
  private IntRange target;

  public TargetLink(String string, IntRange target2) {
    super(string);
    target = target2;
  }

  public IntRange getTarget() {
    return target;
  }
}
