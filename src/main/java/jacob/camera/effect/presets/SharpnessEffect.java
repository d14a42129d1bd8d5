/*
 * Builds a "Sharpness" single-target setting from the sharpness source range and runs it through
 * the shared applyTo step before returning it; sharpnessSource must be set, since toRange is
 * called on it.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.SingleTargetSetting;

public class SharpnessEffect extends EffectSettings implements FilterFactory {
    private IntParam sharpnessSource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem singleTargetSetting = new SingleTargetSetting("Sharpness", this.sharpnessSource.toRange());
        super.applyTo(singleTargetSetting, context);
        return singleTargetSetting;
    }
}
