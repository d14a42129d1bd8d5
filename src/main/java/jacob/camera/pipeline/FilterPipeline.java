/*
 * Builds a group filter from an EffectBuilder and flattens its children's sub-filter ranges into
 * one list for lookup by name. Bitmaps are then rendered through a ShaderProgram set up over that
 * group.
 */
package jacob.camera.pipeline;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralveno.filters.ShaderProgram;

import jacob.camera.effects.EffectBuilder;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.core.GroupFilter;
import jacob.camera.filters.core.IntRange;

import java.util.ArrayList;
import java.util.List;

public class FilterPipeline {
	
	private GroupFilter root;
	private ShaderProgram renderer;
	private List<IntRange> layers;

	public FilterPipeline(EffectBuilder effects, int width, int height, Context context, boolean initGL) {
		root = (GroupFilter) effects.create(context, width, height);
		layers = new ArrayList<>();

		for (FilterItem item : root.getChildren()) {
	        if(item.getSubFilters() != null){
	    		layers.addAll(item.getSubFilters());
	        }
		}
        // With initGL the program is created empty and set up by initLive; otherwise its
        // constructor takes the size, the group and the context directly.
        if (initGL) {
        	renderer = new ShaderProgram();
        	renderer.initLive(width, height, root, context);
        }else{
	        renderer = new ShaderProgram(width, height, root, context);
        }
	}

	public Bitmap apply(Bitmap bitmap) {
		return renderer.applyToBitmap(bitmap);
	}

	public GroupFilter getRoot() {
		return root;
	}

	/**
	 * The first range whose name matches the label, ignoring case, takes the weight as a percent;
	 * an unknown label changes nothing.
	 */
	public void setLayerValue(int weight, String label) {
		for (IntRange layer : layers) {
        	if(layer.getName().equalsIgnoreCase(label)){
        		layer.setValueByPercent(weight);
        		return;
        	}
		}
	}
	
	

}
