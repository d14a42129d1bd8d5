/*
 * Exposes a target range, an int level and a label through getters. Its protected constructor
 * passes a null name to FilterItem.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

public class ReferenceSetting extends FilterItem {
  private IntRange target;
  private int value;
  private String label;
  
  public IntRange getTarget() {
    return target;
  } 
  
  public int getLevel() {
    return value;
  }
  
  public String getLabel() {
    return label;
  }

  protected ReferenceSetting() {
    super(null);
  }
}
