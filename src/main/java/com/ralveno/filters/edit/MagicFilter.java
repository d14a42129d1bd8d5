/*
 * Wraps ClarityFilter. init copies the three inputs, weight and count of a
 * ThreeInputWeightedSetting into a ThreeInputLabeledSetting, adds two temporary PNG paths, and
 * builds the processor from it. Bitmap and Mat calls go straight to that processor, and release
 * frees it and deletes both temporary files. init must run before any apply or release call, since
 * the processor and context are null until then.
 */
package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.ThreeInputLabeledSetting;
import jacob.camera.filters.settings.ThreeInputWeightedSetting;
import jacob.camera.pipeline.clarity.ClarityFilter;
import jacob.camera.utils.FilterUtils;
import jacob.camera.utils.StoragePaths;

import java.io.File;

import org.opencv.core.Mat;

public class MagicFilter extends ImageFilter2 {
	
	ClarityFilter processor;
	ThreeInputLabeledSetting magicParams;
	ThreeInputWeightedSetting settings;
	Context context;
	int width;
	int height;
	
	String name = "Magic";
	
	
	@Override
	public Bitmap applyToBitmap(Bitmap bitmapImage){
		Log.i("ImageFilterMagicWrap","mageFilterMagicWrapper apply called");
		return processor.applyToBitmap(bitmapImage);
	}

	@Override
	public Object applyToObject(Object input) {
		// Only hands the frame to processFrame and returns null; the processor is not used here.
		FilterUtils.processFrame(settings, height, width, glContext, shaderProgram, input);
		return null;
	}
	
	@Override
	public Mat applyToMat(Mat frame) {
		return processor.applyToMat(frame);
	}

	@Override
	public boolean release() {
		processor.release();
		// Deletes the temporary files named in init once the processor is released.
		if(new File(StoragePaths.getTempDirectory(context)+"temp_clahe_1.png").exists()) new File(StoragePaths.getTempDirectory(context)+"temp_clahe_1.png").delete();
		if(new File(StoragePaths.getTempDirectory(context)+"temp_clahe_2.png").exists()) new File(StoragePaths.getTempDirectory(context)+"temp_clahe_2.png").delete();
		return true;
	}

	@Override
	public boolean init(int height, int width, FilterItem s,Context context) {
		//default Settings
		name = "Magic";
		this.height = height;
		this.width = width;
		settings = (ThreeInputWeightedSetting)s;
		this.context = context;
		
		// The three inputs are copied into the labeled setting that the processor receives.
		magicParams = new ThreeInputLabeledSetting("magic",settings.getFirst(),settings.getSecond(),settings.getThird());
		magicParams.setWeight(settings.getWeight());
		magicParams.setCount(settings.getCount());
		// The two temporary file paths travel in the name3 and label fields of the labeled
		// setting.
		magicParams.setName3(StoragePaths.getTempDirectory(context)+"temp_clahe_1.png");
		magicParams.setLabel(StoragePaths.getTempDirectory(context)+"temp_clahe_2.png");
		
		processor = new ClarityFilter(height,width,magicParams);
		
		// Any files left at these paths from an earlier run are removed after the processor is
		// built and before it is first used.
		if(new File(StoragePaths.getTempDirectory(context)+"temp_clahe_1.png").exists()) new File(StoragePaths.getTempDirectory(context)+"temp_clahe_1.png").delete();
		if(new File(StoragePaths.getTempDirectory(context)+"temp_clahe_2.png").exists()) new File(StoragePaths.getTempDirectory(context)+"temp_clahe_2.png").delete();
		
		Log.i("ImageFilterMagicWrap","mageFilterMagicWrapper initialized");
		return true;
	}

	@Override
	public boolean releaseAll() {
		return super.releaseAll();
	}

	@Override
	public boolean initLive(int width, int height, FilterItem settings, Context context) {
		// Live setup is not supported: this returns false and builds no processor.
		return false;
	}
}
