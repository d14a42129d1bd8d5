/*
 * Stores two IntRange references under a name, either given at construction or set later, and
 * reports them in order through getSubFilters. Both constructors fix applyLevel at 1 and saveLevel
 * at 2.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Doesn't really do much, just store the references
 * 
 * 
 */
public class DualInputSetting extends FilterItem {

  private IntRange first;
  private IntRange second;

  /**
   * Both ranges stay null until setFirst and setSecond are called.
   */
  public DualInputSetting(String string) {
    super(string);
    applyLevel = 1;
    saveLevel = 2;
  }

  /**
   * Constructer: Sets the initial settings
   * 
   * @param string
   *          name
   */
  public DualInputSetting(String string, IntRange first2, IntRange second2) {
    super(string);
    setFirst(first2);
    setSecond(second2);
    applyLevel = 1;
    saveLevel = 2;
  }

  @Override
  public List<IntRange> getSubFilters() {
    // Order is fixed: index 0 is first and index 1 is second, and a range never set appears as
    // null.
    List<IntRange> result = new ArrayList<IntRange>();
    result.add(first);
    result.add(second);
    return result;
  }

  public void setFirst(IntRange first2) {
    first = first2;
  }

  public void setSecond(IntRange second2) {
    second = second2;
  }

  public IntRange getFirst() {
    return first;
  }
  
  public IntRange getSecond() {
    return second;
  }
}
