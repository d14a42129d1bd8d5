package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.SimpleSetting;

/**
 * Builds the "AWB" setting, which carries no parameters; the create arguments width and height
 * are unused.
 */
public class AwbEffect extends EffectSettings implements FilterFactory {
    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem simpleSetting = new SimpleSetting("AWB");
        super.applyTo(simpleSetting, context);
        return simpleSetting;
    }
}
