package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;

/**
 * This one does nothing extra
 */
public class PlainSetting extends FilterItem {
  /**
   * Name only, with the same levels as SimpleSetting.
   */
  public PlainSetting(String string) {
    super(string);
    applyLevel = 2;
    saveLevel = 1;
  }

}
