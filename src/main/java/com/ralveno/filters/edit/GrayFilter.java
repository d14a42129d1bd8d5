/*
 * Turns images gray with OpenCV color conversions for bitmaps, Mats and live frames. Bitmap input
 * can come from the input path instead, and output can go to the output path. The Mat path
 * converts the frame in place. applyToObject keeps grayMat and a lazily created outputBitmap alive
 * across frames, and releaseAll frees both. init and initLive set up the same state, which must
 * exist before any apply call.
 */
package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.PlainSetting;
import jacob.camera.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class GrayFilter extends ImageFilter2 {
	
	private PlainSetting settings;
	private int width, height;
	private String name = "ImageFilterGray";
	private Mat grayMat = new Mat();
	Bitmap outputBitmap = null;
	private String label = "Gray";
	
	public GrayFilter() {
	}
	
	
	
	@Override
	public Bitmap applyToBitmap(Bitmap inPlaceBitmap) {
		if (settings.getInputPath() == null){
			try {
				Utils.bitmapToMat(inPlaceBitmap, grayMat,true);
				// Converting back to RGBA after the gray step keeps four channels, so the Mat can
				// be copied into the same ARGB bitmap it came from.
				Imgproc.cvtColor(grayMat, grayMat, Imgproc.COLOR_RGBA2GRAY);
				Imgproc.cvtColor(grayMat, grayMat, Imgproc.COLOR_GRAY2RGBA);
			} catch (Exception e) {
				Log.e(name, "Unable to convert bitmap to Mat");
				return null;
			}
		}else {		
			// The file is read as a single-channel image, which OpenCV's matToBitmap also accepts.
			grayMat = Imgcodecs.imread(settings.getInputPath(),Imgcodecs.IMREAD_GRAYSCALE);
		}
		
		// With an output path only the file is written, and the bitmap comes back unchanged.
		if (settings.getOutputPath() != null){
			Imgcodecs.imwrite(settings.getOutputPath(),grayMat);
			grayMat.release();
		}else{
			// Copies into the caller's bitmap, so its size must match the Mat.
			Utils.matToBitmap(grayMat, inPlaceBitmap);
			grayMat.release();
		}
		return inPlaceBitmap;
	}

	@Override
	public Object applyToObject(Object input) {
		Object frame = FilterUtils.processFrame(settings, width, height, glContext, shaderProgram, input);
		
		// The bitmap is created once from the init size and reused for every later frame, so
		// frames must keep that size. With matOutput set, no bitmap is made.
		if (outputBitmap == null && !settings.matOutput) {
			outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		
		// A null input format is read as RGB, "yuvMat" as NV21 YUV, and any other format again as
		// RGB.
		if (settings.inputFormat == null){
			Imgproc.cvtColor((Mat)frame, grayMat, Imgproc.COLOR_RGB2GRAY);
		}else if (settings.inputFormat.equals("yuvMat")){
			Imgproc.cvtColor((Mat)frame, grayMat, Imgproc.COLOR_YUV2GRAY_NV21);
		}else {
			Imgproc.cvtColor((Mat)frame, grayMat, Imgproc.COLOR_RGB2GRAY);
		}
		
		if(settings.matOutput){
			// Expanded back to three-channel BGR for Mat consumers. The returned Mat is the shared
			// grayMat, so the next frame overwrites it.
			Imgproc.cvtColor(grayMat,grayMat,Imgproc.COLOR_GRAY2BGR);
			return grayMat;
		}else{
			Utils.matToBitmap(grayMat, outputBitmap);
			return outputBitmap;
		}
	}
	
	@Override
	public Mat applyToMat(Mat frame) {
		// Frees the cached gray Mat. The conversion itself works on the caller's frame in place
		// and returns that same object.
		if(grayMat!=null) grayMat.release();
		Imgproc.cvtColor(frame, frame, Imgproc.COLOR_BGR2GRAY);
		Imgproc.cvtColor(frame, frame, Imgproc.COLOR_GRAY2BGR);
		
		return frame;
	}
	
	public void setSettings(PlainSetting settings) {
		this.settings = settings;
	}

	@Override
	public boolean release() {
		if(grayMat!=null) grayMat.release();
		return true;
	}

	@Override
	public boolean init(int width, int height, FilterItem s,Context context) {
		label = "Gray";
		this.width = width;
		this.height = height;
		setSettings((PlainSetting)s);
		return true;
	}

	@Override
	public boolean releaseAll() {
		if(grayMat!=null) grayMat.release();
		// Clearing the field makes applyToObject create a fresh bitmap if more frames follow.
		if(outputBitmap!=null){
			outputBitmap.recycle();
			outputBitmap = null;
		}
		
		return super.releaseAll();
	}

	/**
	 * Unlike the other filters here, this one accepts initLive and sets up exactly as
	 * init does.
	 */
	@Override
	public boolean initLive(int width, int height, FilterItem settings, Context context) {
		label = "Gray";
		this.width = width;
		this.height = height;
		setSettings((PlainSetting)settings);
		return true;
	}
}
