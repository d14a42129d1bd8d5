/*
 * Builds a "Magic" weighted three-input setting from three IntParam ranges plus a count and a
 * strength, then applies the shared settings before returning it.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.ThreeInputWeightedSetting;

public class MagicEffect extends EffectSettings implements FilterFactory {
    private int magicCount;
    private IntParam magicFirst;
    private float magicStrength;
    private IntParam magicSecond;
    private IntParam magicSource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        // Argument order differs from the field names: magicFirst goes first, magicSource second
        // and magicSecond third, followed by count and strength.
        FilterItem threeInputWeightedSetting = new ThreeInputWeightedSetting("Magic", this.magicFirst.toRange(), this.magicSource.toRange(), this.magicSecond.toRange(), this.magicCount, this.magicStrength);
        super.applyTo(threeInputWeightedSetting, context);
        return threeInputWeightedSetting;
    }
}
