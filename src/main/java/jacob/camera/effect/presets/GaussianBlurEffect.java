/*
 * Builds a "gaussianBlur" weighted target from the sigma source range, applies the shared settings
 * and returns it; sigmaSource must be set, since toRange is called on it directly.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.WeightedTarget;

public class GaussianBlurEffect extends EffectSettings implements FilterFactory {
    private IntParam sigmaSource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem weightedTarget = new WeightedTarget("gaussianBlur", this.sigmaSource.toRange());
        super.applyTo(weightedTarget, context);
        return weightedTarget;
    }
}
