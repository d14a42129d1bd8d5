/*
 * Builds a "ChannelBlend" choice filter from the layer source range plus the configured layer
 * name, target and mode, and runs it through the shared applyTo step; it shares its key with the
 * image-based channel blend but uses a ChoiceFilter.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.ChoiceFilter;
import jacob.camera.filters.core.FilterItem;

public class ChannelBlendLayerEffect extends EffectSettings implements FilterFactory {
    private String layerMode;
    private String layerName;
    private IntParam layerSource;
    private String layerTarget;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem choiceFilter = new ChoiceFilter("ChannelBlend", this.layerSource.toRange(), this.layerName, this.layerTarget, this.layerMode);
        super.applyTo(choiceFilter, context);
        return choiceFilter;
    }
}
