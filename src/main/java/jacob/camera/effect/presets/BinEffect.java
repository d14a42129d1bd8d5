package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.IntArraySetting;

/**
 * Builds the "Bin" setting from a configured file name; width and height are ignored.
 */
public class BinEffect extends EffectSettings implements FilterFactory {
    private String binFile;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem intArraySetting = new IntArraySetting("Bin", this.binFile);
        super.applyTo(intArraySetting, context);
        return intArraySetting;
    }
}
