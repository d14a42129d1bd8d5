/*
 * Gathers the configured preset effects and builds them into one group filter. The fields hold
 * optional effects, some in lists, and each of them is a FilterFactory keyed by its effect id.
 * collectEffects puts every non-null one into a SparseArray, and create turns that map into the
 * children of a GroupFilter named "Fx". The inherited settings supply the group's LUT path, so one
 * object serves both as the effect configuration and as the factory for its rendered group.
 */
package jacob.camera.effects;

import android.content.Context;
import android.util.SparseArray;

import jacob.camera.effect.presets.AwbEffect;
import jacob.camera.effect.presets.BinEffect;
import jacob.camera.effect.presets.BlurEffect;
import jacob.camera.effect.presets.ChannelBlendEffect;
import jacob.camera.effect.presets.ChannelMixerEffect;
import jacob.camera.effect.presets.ClaheBasicEffect;
import jacob.camera.effect.presets.ClaheEffect;
import jacob.camera.effect.presets.ColorOverlayEffect;
import jacob.camera.effect.presets.GaussianBlurEffect;
import jacob.camera.effect.presets.GlowEffect;
import jacob.camera.effect.presets.GrayEffect;
import jacob.camera.effect.presets.HighPassEffect;
import jacob.camera.effect.presets.HueSaturationEffect;
import jacob.camera.effect.presets.LutEffect;
import jacob.camera.effect.presets.MagicEffect;
import jacob.camera.effect.presets.MapEffect;
import jacob.camera.effect.presets.PercentageLevelEffect;
import jacob.camera.effect.presets.SharpnessEffect;
import jacob.camera.effect.presets.VibranceEffect;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.GroupFilter;

import java.util.ArrayList;
import java.util.List;

public class EffectBuilder extends EffectSettings implements FilterFactory {
	
    /**
     * Any list or single effect may be null, and a null one is left out of the collected map.
     */
    private List<BinEffect> blur;
    private List<ChannelBlendEffect> levels;
    private List<MapEffect> pointList;
    private List<GaussianBlurEffect> invertList;
    private AwbEffect sharpen;
    private GaussianBlurEffect kelvin;
    private ClaheBasicEffect hue;
    private MapEffect tone;
    private VibranceEffect fade;
    private ChannelMixerEffect vignette;
    private HueSaturationEffect noise;
    private MagicEffect poster;
    private ColorOverlayEffect invert;
    private ClaheEffect grain;
    private GlowEffect point;
    private HighPassEffect mirror2;
    private PercentageLevelEffect saturation;
    private GrayEffect light;
    private SharpnessEffect unsharp;
    private LutEffect orientation;
    private BlurEffect curves;
	
    
    /**
     * Keys each present effect by its getEffectId value. SparseArray.put replaces an existing key,
     * so when two effects share an id the one put later wins. For example, if a blur entry and
     * sharpen both had id 3, sharpen would remain, because the lists are walked first and the
     * single effects after them in the order below.
     */
    public SparseArray<FilterFactory> collectEffects() {
    	
    	SparseArray<FilterFactory> composite = new SparseArray<> ();
    	
        if(blur != null && blur.size() >= 0){
    		for (BinEffect item : blur) {
    			composite.put(item.getEffectId(), item);
			}
        }

        if(levels != null && levels.size() >= 0){
    		for (ChannelBlendEffect item : levels) {
    			composite.put(item.getEffectId(), item);
			}
        }

        if(pointList != null && pointList.size() >= 0){
    		for (MapEffect item : pointList) {
    			composite.put(item.getEffectId(), item);
			}
        }

        if(invertList != null && invertList.size() >= 0){
    		for (GaussianBlurEffect item : invertList) {
    			composite.put(item.getEffectId(), item);
			}
        }

        // The single effects follow the lists in this fixed order, and that order decides which
        // one survives an id clash.
        if(sharpen != null){
			composite.put(sharpen.getEffectId(), sharpen);
        }

        if(hue != null){
			composite.put(hue.getEffectId(), hue);
        }

        if(kelvin != null){
			composite.put(kelvin.getEffectId(), kelvin);
        }

        if(orientation != null){
			composite.put(orientation.getEffectId(), orientation);
        }

        if(poster != null){
			composite.put(poster.getEffectId(), poster);
        }

        if(fade != null){
			composite.put(fade.getEffectId(), fade);
        }

        if(vignette != null){
			composite.put(vignette.getEffectId(), vignette);
        }

        if(noise != null){
			composite.put(noise.getEffectId(), noise);
        }

        if(tone != null){
			composite.put(tone.getEffectId(), tone);
        }
        
        if(invert != null){
			composite.put(invert.getEffectId(), invert);
        }

        if(saturation != null){
			composite.put(saturation.getEffectId(), saturation);
        }

        if(point != null){
			composite.put(point.getEffectId(), point);
        }

        if(mirror2 != null){
			composite.put(mirror2.getEffectId(), mirror2);
        }

        if(light != null){
			composite.put(light.getEffectId(), light);
        }

        if(unsharp != null){
			composite.put(unsharp.getEffectId(), unsharp);
        }

        if(grain != null){
			composite.put(grain.getEffectId(), grain);
        }

        if(curves != null){
			composite.put(curves.getEffectId(), curves);
        }
		
		return composite;
    	
	}

	
	/**
	 * Creator function for this filter type.
	 */
	@Override
	public FilterItem create(Context context, int width, int height) {
		
		SparseArray<FilterFactory> effects = collectEffects();
        int len = effects.size();

    	GroupFilter root = new GroupFilter("Fx");
    	List<FilterItem> children = new ArrayList<> ();

    	// Children are looked up by ids 1 through the number of collected effects, so this expects
    	// the ids to run from 1 without gaps, and the children end up ordered by id rather than by
    	// field. With ids 1, 2 and 3, len is 3, and get(1), get(2) and get(3) are each created
    	// once.
    	for (int i = 0; i < len; i++) {
			FilterFactory factory = effects.get(i + 1);
    	    children.add(factory.create(context, width, height));
        }
    	root.setChildren(children);
		// The group's LUT path comes from the inherited overlay path, which is null when none is
		// set.
		root.setLutPath(getOverlayPath());

		return root;
	}

	
}
