/*
 * Pairs an int index with a FilterLink and passes getSubFilters straight to that link, so both
 * report the same source range.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;

import java.util.List;
import jacob.camera.filters.core.IntRange;

public class IndexedLink extends FilterItem {
  private int index;
  private FilterLink link;
  
  public IndexedLink(String string) {
    super(string);
    applyLevel = 3;
    saveLevel = 2;
  }
  
  @Override
  public List<IntRange> getSubFilters() {
    // setLink must be called first; with no link this call throws NullPointerException.
    return link.getSubFilters();
  }
  
  public void setIndex(int index) {
    this.index = index;
  }
  
  public void setLink(FilterLink link) {
    this.link = link;
  }
  
  public int getIndex() {
    return index;
  }
  
  public FilterLink getLink() {
    return link;
  }
}
