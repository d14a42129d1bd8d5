/*
 * Warms or cools an image by building a 768-entry lookup table of three 256-entry ramps from the
 * setting's target value, then running it through ImageFilterBin, for bitmaps and Mats. A positive
 * offset raises the first two ramps, a negative one raises only the third, and zero leaves all
 * three as identity. The table is rebuilt on each apply call, so changes to the target after init
 * take effect.
 */
package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.IntArraySetting;
import jacob.camera.filters.settings.TargetCarrier;
import jacob.camera.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;

public class TemperatureFilter extends ImageFilter2 {

	private String name = "tempreature";
	private TargetCarrier settings;
	private int[] lookupTable = new int[768];
	private int width, height;

	private int[] buildLookupTable(TargetCarrier settings) {

		// An offset of 30 builds offsetList from i + 30 passed through clampColor and places it in
		// the first two segments, with identity in the third. An offset of -20 keeps the first two
		// segments as identity and shifts the third by 20.
		int offset = settings.getTarget().getValue();
		List<Integer> id = new ArrayList<Integer>();
		List<Integer> offsetList = new ArrayList<Integer>();
		List<Integer> temperature = new ArrayList<Integer>();
		for (int i = 0; i < 256; i++) {
			id.add(i);
		}

		for (int i = 0; i < 256; i++) {
			offsetList
					.add(FilterUtils.clampColor(i + Math.abs(offset)));
		}

		if (offset > 0) {// warm image
			temperature.addAll(offsetList);
			temperature.addAll(offsetList);
			temperature.addAll(id);
		} else if (offset < 0) { // cool image
			temperature.addAll(id);
			temperature.addAll(id);
			temperature.addAll(offsetList);
		} else if (offset == 0) { // no change
			temperature.addAll(id);
			temperature.addAll(id);
			temperature.addAll(id);
		}

		return org.apache.commons.lang3.ArrayUtils.toPrimitive(temperature
				.toArray(new Integer[0]));
	}

	@Override
	public Bitmap applyToBitmap(Bitmap bitmapImage) {

		lookupTable = buildLookupTable(settings);
		// Write changed colors to bitmap
		IntArraySetting binSettings = new IntArraySetting("bin",
				lookupTable);
		if (settings.getOutputPath() != null)
			binSettings.setOutputPath(settings.getOutputPath());
		// The size comes from the stored fields, which init fills from swapped arguments.
		return new ImageFilterBin(width, height, binSettings)
		.applyToBitmap(bitmapImage);
	}

	@Override
	public Object applyToObject(Object input) {
		FilterUtils.processFrame(settings, width, height, glContext,
				shaderProgram, input);
		return null;
	}

	@Override
	public Mat applyToMat(Mat frame) {

		lookupTable = buildLookupTable(settings);

		// The Mat path takes its size from the frame instead.
		return (new ImageFilterBin(frame.cols(),frame.rows(), new IntArraySetting("bin",
				lookupTable)).applyToMat(frame));
	}

	public void setSettings(TargetCarrier settings) {
		this.settings = settings;
	}

	@Override
	public boolean release() {
		return false;
	}

	@Override
	public boolean init(int height, int width, FilterItem s,Context context) {
		name = "tempreature";
		// The height argument goes into the width field and the width argument into the height
		// field.
		this.width = height;
		this.height = width;
		setSettings((TargetCarrier) s);
		lookupTable = buildLookupTable(settings);
		 return true;
	}

	@Override
	public boolean releaseAll() {
		return super.releaseAll();
	}

	@Override
	public boolean initLive(int width, int height, FilterItem settings, Context context) {
		// Live setup is not supported: this returns false and stores nothing.
		return false;
	}
}
