/*
 * Builds a "HueSaturation" dual-input setting with the hue range first and the saturation range
 * second, then applies the shared settings; both IntParam fields are converted with toRange when
 * create runs, so both must be set.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.DualInputSetting;

public class HueSaturationEffect extends EffectSettings implements FilterFactory {
    private IntParam hueSource;
    private IntParam saturationSource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem dualInputSetting = new DualInputSetting("HueSaturation", this.hueSource.toRange(), this.saturationSource.toRange());
        super.applyTo(dualInputSetting, context);
        return dualInputSetting;
    }
}
