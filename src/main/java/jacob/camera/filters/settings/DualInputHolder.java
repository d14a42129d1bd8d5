/*
 * Keeps two IntRange references under a name and returns them through getSubFilters; its
 * constructor sets no applyLevel or saveLevel, leaving those as FilterItem gives them.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

import java.util.ArrayList;
import java.util.List;

public class DualInputHolder extends FilterItem {
  private IntRange first;
  private IntRange second;
  
  public DualInputHolder(String string) {
    super(string);
  }
  
  @Override
  public List<IntRange> getSubFilters() {
    // A new list is built on each call, first then second, and a range never set comes back as a
    // null entry.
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
