/*
 * A named FilterItem with no data of its own, fixing applyLevel at 2 and saveLevel at 1.
 */
package jacob.camera.filters.settings;

import jacob.camera.filters.core.FilterItem;

public class SimpleSetting extends FilterItem {

    public SimpleSetting(String string) {
        super(string);
        applyLevel = 2;
        saveLevel = 1;
    }

}
