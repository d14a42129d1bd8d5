/*
 * Builds a "ChannelMixer" three-input setting from the red, green and blue source ranges, in that
 * order, plus an output name, then applies the shared settings. Each IntParam is converted with
 * toRange when create runs, so all three must be set.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.ThreeInputSetting;

public class ChannelMixerEffect extends EffectSettings implements FilterFactory {
    private IntParam blueSource;
    private IntParam greenSource;
    private String outputName;
    private IntParam redSource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterItem threeInputSetting = new ThreeInputSetting("ChannelMixer", this.redSource.toRange(), this.greenSource.toRange(), this.blueSource.toRange(), this.outputName);
        super.applyTo(threeInputSetting, context);
        return threeInputSetting;
    }
}
