/*
 * Builds a "Glow" level filter from the plain integer glow amount, with no range conversion, then
 * runs it through the shared applyTo step; an unset amount reaches the filter as 0.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.LevelFilter;

public class GlowEffect extends EffectSettings implements FilterFactory {
    private int glowAmount;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem levelFilter = new LevelFilter("Glow", this.glowAmount);
        super.applyTo(levelFilter, context);
        return levelFilter;
    }
}
