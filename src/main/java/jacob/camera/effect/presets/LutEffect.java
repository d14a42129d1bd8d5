/*
 * Builds a "Lut" setting from the configured file name, passed unchanged with no storage directory
 * prefix, then applies the shared settings and returns the result.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.settings.LutSetting;

public class LutEffect extends EffectSettings implements FilterFactory {
    private String lutFile;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem lutSetting = new LutSetting("Lut", this.lutFile);
        super.applyTo(lutSetting, context);
        return lutSetting;
    }
}
