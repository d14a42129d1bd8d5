package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.TargetHolder;
import jacob.camera.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Applies a median blur whose aperture is the target value.
 */
public class MedianBlurFilter extends ImageFilter2 {
	
	private TargetHolder settings;
	private String name = "Median Blur";
	private int width, height;
	private Mat buffer = new Mat();
	
	public MedianBlurFilter() {
		setName("Median Blur");
	}


	@Override
	public Bitmap applyToBitmap(Bitmap bitmapImage) {

		if(settings.getInputPath() == null){
			try {
				// A failed conversion is ignored, and processing continues on whatever buffer
				// holds.
				Utils.a(bitmapImage, buffer,true);
			} catch (Exception e) {
			}
		}else {
			buffer = Highgui.a(settings.getInputPath(),1);
		}
		//Get parameters
		float sz = settings.getTarget().getValue();
		Mat dst = new Mat(buffer.h(),buffer.b(),buffer.j());
		// The cast truncates a fractional target; the median aperture must be odd and greater than
		// 1.
		Imgproc.b(buffer,dst,(int)sz);
		if (settings.getOutputPath() != null){
			// The file output writes the unblurred buffer, not dst.
			Highgui.a(settings.getOutputPath(),buffer);
			buffer.g();
		}else{
			Imgproc.a(buffer, buffer, 2);
			Utils.a(dst, bitmapImage);
			dst.g();
			buffer.g();
		}
		return bitmapImage;
	}

	@Override
	public Object applyToObject(Object input) {
		FilterUtils.processFrame(settings, width, height, glContext, shaderProgram, input);
		return null;
	}
	
	@Override
	public Mat applyToMat(Mat frame) {
		// Mat input is not processed; callers get null.
		return null;
	};

	public void setName(String name) {
		this.name = name;
	}


	@Override
	public boolean release() {
		return false;
	}

	@Override
	public boolean initialize(int height, int width, FilterItem s,Context context) {
		
		setName("Median Blur");
		this.width = height;
		this.height = width;
		settings = (TargetHolder)s;
		return true;
	}

	@Override
	public boolean dispose() {
		return super.dispose();
	}

	@Override
	public boolean tryInitialize(int width, int height, FilterItem settings, Context context) {
		return false;
	}
}
