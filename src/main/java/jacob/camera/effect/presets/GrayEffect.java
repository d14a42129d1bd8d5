/*
 * Follows the same create-then-applyTo sequence as the other presets, so shared settings from the
 * parent are added to the new setting before it is returned.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.PlainSetting;

/**
 * Builds the parameterless "Gray" setting; width and height are unused.
 */
public class GrayEffect extends EffectSettings implements FilterFactory {
    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem plainSetting = new PlainSetting("Gray");
        super.applyTo(plainSetting, context);
        return plainSetting;
    }
}
