/*
 * Describes a filter with a single integer level, fixed at apply level 2 and save level 2.
 */
package jacob.camera.filters.core;

public class LevelFilter extends FilterItem {
    int level;

    public LevelFilter(String path, int l) {
        super(path);
        level = l;
        applyLevel = 2;
        saveLevel = 2;
    }

    public int getLevel() {
        return level;
    }

}
