/*
 * Builds a "Clahe" ratio setting from the source name, tile size, channel name and numeric clip
 * limit, with a fixed true flag as the last argument, then applies the shared settings before
 * returning it.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.RatioSetting;

public class ClaheEffect extends EffectSettings implements FilterFactory {
    int clipLimit;
    private String channelName;
    private String sourceName;
    private String tileSize;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem ratioSetting = new RatioSetting("Clahe", this.sourceName, this.tileSize, this.channelName, this.clipLimit, true);
        super.applyTo(ratioSetting, context);
        return ratioSetting;
    }
}
