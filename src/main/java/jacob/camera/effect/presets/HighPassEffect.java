/*
 * Builds a "highPass" target link from the radius source range and runs it through the shared
 * applyTo step before returning it; the key is lower-case, like the Gaussian blur key.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.TargetLink;

public class HighPassEffect extends EffectSettings implements FilterFactory {
    private IntParam radiusSource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem targetLink = new TargetLink("highPass", this.radiusSource.toRange());
        super.applyTo(targetLink, context);
        return targetLink;
    }
}
