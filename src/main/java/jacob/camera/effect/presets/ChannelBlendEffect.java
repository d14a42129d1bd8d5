/*
 * Builds a "ChannelBlend" link from the configured blend mode, image, opacity range and invert
 * flag, points the image value at the storage image directory when needed, then applies the shared
 * settings.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.FilterLink;
import jacob.camera.utils.StoragePaths;

public class ChannelBlendEffect extends EffectSettings implements FilterFactory {
    private String blendImage;
    private String blendMode;
    private boolean invert;
    private IntParam opacitySource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        FilterLink filterLink = new FilterLink("ChannelBlend", this.blendMode, this.blendImage, this.opacitySource.toRange(), this.invert);
        // A leading "/" marks a path relative to the image directory
        if (this.blendImage.startsWith("/")) {
            // Drops the leading slash and prefixes the image directory, so "/tex.png" becomes the
            // directory string followed by "tex.png"; other values stay as passed to the
            // constructor.
            filterLink.setValue(new StringBuilder(String.valueOf(StoragePaths.getImageDirectory(context))).append(this.blendImage.substring(1)).toString());
        }
        super.applyTo(filterLink, context);
        return filterLink;
    }
}
