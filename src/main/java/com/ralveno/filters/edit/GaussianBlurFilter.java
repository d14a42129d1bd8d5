/*
 * Blurs an image with OpenCV's Gaussian filter, using the setting's target value as the kernel
 * size and its weight as sigma. The source is the file at the setting's input path when one is
 * set, otherwise the passed Bitmap or Mat. The result is written to the output path when one is
 * set, otherwise it is returned. The buffer Mat is shared across calls and released after each
 * one. init must run first because it supplies the settings and the context that applyToMat scales
 * by.
 */
package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.WeightedTarget;
import jacob.camera.utils.FilterUtils;
import jacob.camera.utils.ImageUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class GaussianBlurFilter extends ImageFilter2 {
	
	private WeightedTarget settings;

	private String name;
	private Mat buffer = new Mat();
	private int width;
	private int height;
	Context context;
	
	public GaussianBlurFilter() {
		// init later replaces this name with its own spelling.
		setName("Gaussuan Blur");
	}


	@Override
	public Bitmap applyToBitmap(Bitmap bitmapImage){

		if(settings.getInputPath() == null){
			try {
				// Passing true un-premultiplies alpha. The RGBA result is then reduced to
				// three-channel BGR so it matches what imread returns on the other branch.
				Utils.bitmapToMat(bitmapImage, buffer,true);
				Imgproc.cvtColor(buffer, buffer, Imgproc.COLOR_RGBA2BGR);
			} catch (Exception e) {
				Log.e("ImageFilterGaussianBlur", "Unable to convert bitmap to Mat");
				return null;
			}
		}else {
			buffer = Imgcodecs.imread(settings.getInputPath(),Imgcodecs.IMREAD_COLOR);
		}
		//Get parameters
		float sz = settings.getTarget().getValue();
		float std = settings.getWeight();
		
		Log.i("TAG", "Diameter = "+sz);
		// Gaussian kernels need odd sizes; an even size is bumped by one, as in applyToMat.
		int kernel = (int) sz;
		if (kernel % 2 == 0) kernel++;
		// The target value is truncated first, so 4.7 becomes 4 and is then bumped to 5. OpenCV
		// derives sigma from the kernel size when the weight is zero or less.
		Imgproc.GaussianBlur( buffer, buffer, new org.opencv.core.Size(kernel,kernel), std);
		
		// With an output path the blurred image goes only to the file, and the caller's bitmap is
		// returned untouched.
		if (settings.getOutputPath() != null){
			Imgcodecs.imwrite(settings.getOutputPath(),buffer);
			buffer.release();
		}else{
			Imgproc.cvtColor(buffer, buffer, Imgproc.COLOR_BGR2RGBA);
			// A new bitmap sized from the buffer is returned, so the caller's bitmap is not
			// modified on this branch.
			bitmapImage = Bitmap.createBitmap(buffer.width(),buffer.height(),Bitmap.Config.ARGB_8888);
			Utils.matToBitmap(buffer, bitmapImage);
			buffer.release();
		}
		return bitmapImage;
	}

	@Override
	public Object applyToObject(Object input) {
		// Passes the stored width and height, which init filled from swapped arguments.
		FilterUtils.processFrame(settings, width, height, glContext, shaderProgram, input);
		return null;
	}
	
	@Override
	public Mat applyToMat(Mat frame) {

		if(settings.getInputPath() != null){
			buffer = Imgcodecs.imread(settings.getInputPath(),Imgcodecs.IMREAD_COLOR);
		}else{
			// Cloning keeps the caller's frame unchanged while the buffer is blurred.
			buffer = frame.clone();
		}
		
		float kernalPercent = settings.getTarget().getValue();
		// The size is scaled by the resolution factor for the init context. A value of 10 with a
		// scale of 1.5 gives 15, which is odd and stays. With a scale of 1 it gives 10, which is
		// bumped to 11.
		int kernelRadius = (int)(kernalPercent*ImageUtils.getResolutionScale(context));
		if(kernelRadius%2==0) kernelRadius++;
		
		float std = settings.getWeight();
		
		Log.i("TAG", "Diameter = "+kernelRadius);
		Imgproc.GaussianBlur(buffer, buffer, new org.opencv.core.Size(kernelRadius, kernelRadius), std);
		
		if (settings.getOutputPath() != null){
			Imgcodecs.imwrite(settings.getOutputPath(),buffer);
			buffer.release();
			// A fresh empty buffer replaces the freed one, ready for the next applyToBitmap.
			buffer = new Mat();
		}else{
			// Only this branch replaces the returned frame; with an output path the unblurred
			// input frame is returned.
			frame = buffer.clone();
			buffer.release();
			buffer = new Mat();
		}

		return frame;
	}

	public void setName(String name) {
		this.name = name;
	}


	@Override
	public boolean release() {
		if(buffer!=null) buffer.release();
		return true;
	}

	@Override
	public boolean init(int height, int width, FilterItem s,Context context) {
		setName("Gaussian Blur");
		// The height argument goes into the width field and the width argument into the height
		// field.
		this.width = height;
		this.height = width;
		settings = (WeightedTarget)s;
		this.context = context;
		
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
