/*
 * Applies OpenCV's median blur to bitmaps, with the kernel size taken from the setting's target
 * value. The image comes from the input path when one is set, otherwise from the bitmap. It goes
 * to the output path when one is set, otherwise back into the same bitmap. Only the bitmap path
 * does work: applyToMat returns null, and applyToObject returns null after processFrame.
 */
package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.TargetHolder;
import jacob.camera.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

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
				Utils.bitmapToMat(bitmapImage, buffer,true);
				// Converted to three-channel BGR so both branches hand the blur the layout that
				// imread produces.
				Imgproc.cvtColor(buffer, buffer, Imgproc.COLOR_RGBA2BGR);
			} catch (Exception e) {
			}
		}else {
			buffer = Imgcodecs.imread(settings.getInputPath(),Imgcodecs.IMREAD_COLOR);
		}
		//Get parameters
		float sz = settings.getTarget().getValue();
		Mat dst = new Mat(buffer.rows(),buffer.cols(),buffer.type());
		// The value is truncated but not adjusted, so OpenCV's rule applies directly: the size
		// must be odd and above 1. For example, 5.9 becomes 5, while an even result such as 4
		// makes OpenCV throw.
		Imgproc.medianBlur(buffer,dst,(int)sz);
		if (settings.getOutputPath() != null){
			Imgcodecs.imwrite(settings.getOutputPath(),dst);
			dst.release();
			buffer.release();
		}else{
			Imgproc.cvtColor(dst, dst, Imgproc.COLOR_BGR2RGBA);
			// Writes into the caller's bitmap, which must match the image size.
			Utils.matToBitmap(dst, bitmapImage);
			dst.release();
			buffer.release();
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
	public boolean init(int height, int width, FilterItem s,Context context) {
		
		setName("Median Blur");
		// The height argument goes into the width field and the width argument into the height
		// field.
		this.width = height;
		this.height = width;
		settings = (TargetHolder)s;
		return true;
	}

	@Override
	public boolean releaseAll() {
		return super.releaseAll();
	}

	@Override
	public boolean initLive(int width, int height, FilterItem settings, Context context) {
		return false;
	}
}
