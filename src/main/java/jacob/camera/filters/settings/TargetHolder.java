/*
 * Exposes one target IntRange through getTarget; the protected constructor passes null as the
 * FilterItem name.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

public class TargetHolder extends FilterItem {
  private IntRange target;
  
  public IntRange getTarget() {
    return target;
  } 

  protected TargetHolder() {
    super(null);
  }
}
