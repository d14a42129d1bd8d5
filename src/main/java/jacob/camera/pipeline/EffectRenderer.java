package jacob.camera.pipeline;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralveno.filters.MaskFilter;

import jacob.camera.effect.presets.ChannelBlendLayerEffect;
import jacob.camera.filters.core.ChoiceFilter;
import jacob.camera.filters.core.IntRange;

/**
 * Wraps a choice filter in a mask filter and routes named parameters either to mask operations or
 * to sub-filter values.
 */
public class EffectRenderer {

	private ChoiceFilter source;
	private MaskFilter renderer;
	
	public EffectRenderer(ChannelBlendLayerEffect effect, int width, int height, Context context, boolean initGL) {
		
		source = (ChoiceFilter) effect.create(context, width, height);
		renderer = new MaskFilter(width, height, source, context);
		
		// The mask filter is already constructed with the same arguments; initLive runs on top of
		// that only when initGL is set.
		if(initGL){
			renderer.initLive(width, height, source, context);
		}
		
	}

	
	public Bitmap render(Bitmap bitmap) {
		return renderer.applyToBitmap(bitmap);
	}

	public ChoiceFilter getSource() {
		return source;
	}


	/**
	 * Does nothing when source is null. The prefixes are checked in order and the first match
	 * returns.
	 */
	public void applyParam(int weighting, int id, int value, String name) {
		if (source != null) {
			
			// The name prefix selects a mask operation; the rest is its argument
	    	if(name.startsWith("blendmode")){
        		// The substring skips the prefix plus one separator character, so "blendmode_x"
        		// passes "x"; a name of exactly "blendmode" throws.
        		renderer.setMaskPath(weighting, id, name.substring(10));
	    		return;
	    	}
	    	
	    	if(name.startsWith("rotation")){
        		renderer.rotateMask(name.substring(9));
	    		return;
	    	}
	    	
	    	if(name.startsWith("flip")){
        		renderer.flipMask(name.substring(5));
	    		return;
	    	}
	    	
	    	// Otherwise set the value of the parameter with this name
        	for (IntRange layer : source.getSubFilters()) {
	        	if(layer.getName().equalsIgnoreCase(name)){
	        		layer.setValueByPercent(value);
	        		return;
	        	}
			}
			
		}
	}


	public MaskFilter getRenderer() {
		return renderer;
	}


}
