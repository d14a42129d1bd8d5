/*
 * Builds a "Vibrance" target binding from the vibrance source range, applies the shared settings
 * to it and returns it; the result depends only on this field and the context given to applyTo.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.TargetBinding;

public class VibranceEffect extends EffectSettings implements FilterFactory {
    private IntParam vibranceSource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem targetBinding = new TargetBinding("Vibrance", this.vibranceSource.toRange());
        super.applyTo(targetBinding, context);
        return targetBinding;
    }
}
