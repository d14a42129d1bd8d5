/*
 * Links a named value, kept as the strings name2 and value, to one source IntRange, which
 * getSubFilters returns as a one-element list. Both constructors set applyLevel 3 and saveLevel 2.
 * The public enabled2 flag is written by the five-argument constructor or directly by callers.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.IntRange;

import java.util.ArrayList;
import java.util.List;

public class FilterLink extends FilterItem {
  private String name2;
  private String value;
  private IntRange source;
  
  /**
   * name2, value and source stay null and enabled2 stays false until they are set.
   */
  public FilterLink(String string) {
    super(string);
    applyLevel = 3;
    saveLevel = 2;
  }
  
  public FilterLink(String string, String name2, String value2, IntRange source2, boolean enabled) {
    super(string);
    this.name2 = name2;
    value = value2;
    source = source2;
    applyLevel = 3;
    saveLevel = 2;
    enabled2 = enabled;
  }
  
  @Override
  public List<IntRange> getSubFilters() {
    List<IntRange> result = new ArrayList<IntRange>();
    result.add(source);
    return result;
  }
  
  public void setSource(IntRange source2) {
    source = source2;
  }
  
  public String getValue() {
    return value;
  }
  
  public void setValue(String value2) {
    value = value2;
  }
  
  public String getName2() {
    return name2;
  }
  
  public void setName2(String name2) {
    this.name2 = name2;
  }
  
  public IntRange getSource() {
    return source;
  }
  
  public boolean enabled2;
}
