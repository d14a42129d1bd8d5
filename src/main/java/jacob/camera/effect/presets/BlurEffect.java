/*
 * Builds a "BlurTypes" parameter filter whose three range inputs depend on the configured blur
 * type, plus an optional mask path under the storage mask directory. The mask path is resolved
 * first, then the type is matched case-insensitively against linear, radial and zoom blur, and the
 * chosen filter goes through the shared applyTo step before being returned.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.DoubleParam;
import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.FloatParam;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.ParamFilter;
import jacob.camera.utils.StoragePaths;

public class BlurEffect extends EffectSettings implements FilterFactory {
    private IntParam angleSource;
    private String blurType;
    private FloatParam centerSource;
    private DoubleParam innerSource;
    private String maskSuffix;
    private DoubleParam outerSource;
    private IntParam originSource;
    private DoubleParam radiusSource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        // Starts null, so a blurType that matches none of the three names reaches applyTo and the
        // caller as null.
        FilterItem paramFilter = null;
        String maskPath;
        String directory = StoragePaths.getMaskDirectory(context);
        // The mask path is only set when a suffix is configured
        if (this.maskSuffix != null) {
            // Plain concatenation with no separator: a directory "masks/" and suffix "a.png" give
            // "masks/a.png", so any slash must come from one of the two parts.
            maskPath = new StringBuilder(String.valueOf(directory)).append(this.maskSuffix).toString();
        } else {
            maskPath = null;
        }
        if (this.blurType.equalsIgnoreCase("linearBlur")) {
            paramFilter = new ParamFilter("BlurTypes", this.blurType, maskPath, this.originSource.toRange(), this.centerSource.toRange(), this.radiusSource.toRange());
        }
        if (this.blurType.equalsIgnoreCase("radialBlur")) {
            paramFilter = new ParamFilter("BlurTypes", this.blurType, maskPath, this.originSource.toRange(), this.angleSource.toRange(), this.innerSource.toRange());
        }
        if (this.blurType.equalsIgnoreCase("zoomBlur")) {
            paramFilter = new ParamFilter("BlurTypes", this.blurType, maskPath, this.originSource.toRange(), this.outerSource.toRange(), this.angleSource.toRange());
        }
        super.applyTo(paramFilter, context);
        return paramFilter;
    }
}
