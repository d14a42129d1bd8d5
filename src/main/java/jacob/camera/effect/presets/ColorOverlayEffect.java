/*
 * Builds a "ColorOverlay" indexed link whose index is the configured color, nesting a
 * "ChannelBlend" link that carries the overlay mode and source range; only the outer link is
 * returned.
 */
package jacob.camera.effect.presets;

import android.content.Context;

import jacob.camera.effects.EffectSettings;
import jacob.camera.effects.FilterFactory;
import jacob.camera.effects.IntParam;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.FilterLink;
import jacob.camera.filters.settings.IndexedLink;

public class ColorOverlayEffect extends EffectSettings implements FilterFactory {
    private int overlayColor;
    private String overlayMode;
    private IntParam overlaySource;

    @Override
    public FilterItem create(Context context, int width, int height) {
        IndexedLink indexedLink = new IndexedLink("ColorOverlay");
        indexedLink.setIndex(this.overlayColor);
        FilterLink filterLink = new FilterLink("ChannelBlend");
        filterLink.setName2(this.overlayMode);
        filterLink.setSource(this.overlaySource.toRange());
        // The nested blend link is never passed to applyTo itself, so shared settings reach only
        // the outer overlay link.
        indexedLink.setLink(filterLink);
        super.applyTo(indexedLink, context);
        return indexedLink;
    }
}
