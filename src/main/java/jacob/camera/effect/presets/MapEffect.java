/*
 * Builds a "Map" named int-array setting from the map name and map file, in that order, then runs
 * it through the shared applyTo step; the file value is passed as configured, without a directory
 * prefix.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.NamedIntArraySetting;

public class MapEffect extends EffectSettings implements FilterFactory {
    private String mapFile;
    private String mapName;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem namedIntArraySetting = new NamedIntArraySetting("Map", this.mapName, this.mapFile);
        super.applyTo(namedIntArraySetting, context);
        return namedIntArraySetting;
    }
}
