/*
 * Builds a "Percentage Level Adjust" dual-input holder from the low and high source ranges, then
 * applies the shared settings and returns the holder.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.DualInputHolder;

public class PercentageLevelEffect extends EffectSettings implements FilterFactory {
    private IntParam highSource;
    private IntParam lowSource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        DualInputHolder dualInputHolder = new DualInputHolder("Percentage Level Adjust");
        // The low range fills the second slot and the high range the first, whatever order the
        // setters run in.
        dualInputHolder.setSecond(this.lowSource.toRange());
        dualInputHolder.setFirst(this.highSource.toRange());
        super.applyTo(dualInputHolder, context);
        return dualInputHolder;
    }
}
