/*
 * Builds a "Clahe" ratio setting from three configured names, passed as source, clip and tile,
 * then applies the shared settings; unlike the fuller CLAHE preset it supplies no numeric clip
 * limit or flag.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.RatioSetting;

public class ClaheBasicEffect extends EffectSettings implements FilterFactory {
    private String clipName;
    private String sourceName;
    private String tileName;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem ratioSetting = new RatioSetting("Clahe", this.sourceName, this.clipName, this.tileName);
        super.applyTo(ratioSetting, context);
        return ratioSetting;
    }
}
