/*
 * Holds one text string, given at construction and replaceable through setText, with applyLevel 2
 * and saveLevel 1.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;

public class TextSetting extends FilterItem {
  private String text;

  /**
   * @param string
   *          name
   * @param label
   *          text
   */
  public TextSetting(String string, String label) {
    super(string);
    // The constructor's label argument becomes the stored text.
    setText(label);
    applyLevel = 2;
    saveLevel = 1;
  }
 
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

}
