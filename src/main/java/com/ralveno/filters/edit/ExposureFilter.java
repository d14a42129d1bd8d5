/*
 * Applies an exposure-style tone curve: a lookup table is computed from the target value of the
 * TargetReference setting and run through ImageFilterBin, for Bitmaps and for Mats alike. init
 * stores the setting and size and builds a first table. Each apply call rebuilds the table, so a
 * target changed after init still takes effect. applyToObject only hands the frame to
 * FilterUtils.processFrame and returns null.
 */
package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.IntArraySetting;
import jacob.camera.filters.settings.TargetReference;
import jacob.camera.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;

public class ExposureFilter extends ImageFilter2 {
	
	private TargetReference settings;
	int width, height;
	String name = "exposure";
	
	private int[] lookupTable = new int[768];
	
	// Scaled ramp of 256 values, repeated four times
	private int[] buildLookupTable(TargetReference settings){
		// Each addAll appends the list's current contents, so the 256 entries become 512 and then
		// 1024, and the returned array has 1024 entries rather than the 768 of the field's first
		// value.
		List<Integer> binList = new ArrayList<Integer>();
		
	    // p is the input level that maps to 255. With a target of 55, p is 200, so i = 100 gives
	    // 25500 / 200 = 127.5, truncated to 127, and i = 200 gives 255. A target of 255 makes p
	    // zero, and the float division then yields infinity or NaN before the int cast.
	    float p = (255 - settings.getTarget().getValue());
	    for( int i = 0; i < 256; i++){
	    	binList.add(FilterUtils.clampColor((int)(i * 255 / p)));
	    }
	    binList.addAll(binList);
	    binList.addAll(binList);
	    
	    return org.apache.commons.lang3.ArrayUtils.toPrimitive(binList.toArray(new Integer[0]));
	}


	
	@Override
	public Bitmap applyToBitmap(Bitmap bitmapImage) {

		// Prepare a custom settings array for the bins
		lookupTable = buildLookupTable(settings);

		// Carry the output path over to the bin settings
		IntArraySetting binSettings = new IntArraySetting("bin",lookupTable);
		// Forwarding the path lets the bin filter write its result to that file.
		if (settings.getOutputPath() != null) binSettings.setOutputPath(settings.getOutputPath());
		// The bin filter returns a new bitmap with the curves applied.
		return new ImageFilterBin(height,width,binSettings).applyToBitmap(bitmapImage);
	}

	@Override
	public Object applyToObject(Object input) {
		FilterUtils.processFrame(settings, height, width, glContext, shaderProgram, input);
		return null;
	}
	
	@Override
	public Mat applyToMat(Mat frame) {
		
		// Prepare a custom settings array for the bins
		lookupTable = buildLookupTable(settings);
		// Here the size comes from the frame itself, not from the values stored by init.
		return (new ImageFilterBin(frame.cols(),frame.rows(),new IntArraySetting("bin",lookupTable)).applyToMat(frame));
	}

	@Override
	public boolean release() {
		return false;
	}

	@Override
	public boolean init(int height, int width, FilterItem s,Context context) {
		//default Settings
		name = "Exposure";
		settings = (TargetReference)s;
		this.height = height;
		this.width = width;
		lookupTable = buildLookupTable(settings);

		return true;
	}

	@Override
	public boolean releaseAll() {
		return super.releaseAll();
	}

	@Override
	public boolean initLive(int width, int height, FilterItem settings, Context context) {
		// Live setup is not supported: this returns false and leaves the settings and size unset.
		return false;
	}
}
