package jacob.camera.filters.core.settings;

import jacob.camera.filters.settings.TextSetting;

/**
 * Names the lookup-table file of a Lut effect.
 */
public class LutSetting extends TextSetting {
    /**
     * The lookup-table file name is handed to TextSetting as this setting's text.
     */
    public LutSetting(String name, String lutFile) {
        super(name, lutFile);
    }
}
