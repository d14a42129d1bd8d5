/*
 * Changes saturation, and optionally hue, by building an Android ColorMatrix and redrawing a
 * bitmap onto itself through a Paint that carries the matrix as a color filter. The setting's
 * first input is a saturation percentage, and its optional second input is a hue rotation in
 * degrees. applyToMat reaches the same drawing by copying the Mat into a temporary bitmap and
 * back.
 */
package com.ralveno.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.DualInputSetting;
import jacob.camera.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class SaturationFilter extends ImageFilter2 {
	
	private DualInputSetting settings;
	private String name = "saturation";
	int width, height;
	float clamp(float amount, float x) {
		// Limits amount to the range -x to x: clamp(200, 180) gives 180 and clamp(-200, 180) gives
		// -180.
		return Math.min(x, Math.max(-x, amount));
	}
	
	public float saturationScale(int percentage) {
		// Maps a percentage to a saturation factor: 50 gives 1.5, -30 gives 0.7, -100 gives 0 (no
		// color), and 0 gives 1, which leaves colors as they are.
		if (percentage > 0){
			return 1 + percentage * 1/100f;
		}else if(percentage < 0){
			return (100+percentage)/100f;
		}
		return 1f;
	}
	
	public SaturationFilter() {

	}
	
	public SaturationFilter(DualInputSetting settings) {
		setSettings(settings);
	}
	
	@Override
	public Bitmap applyToBitmap(Bitmap bitmapImage) {		
		// Drawing the bitmap onto a canvas over itself applies the filter in place. Android's
		// Canvas requires the bitmap to be mutable.
		Canvas canvas = new Canvas(bitmapImage);
		Paint paint = new Paint();
		
		
		
		ColorMatrix mMatrix = new ColorMatrix();
		
		float saturation = saturationScale(settings.getFirst().getValue());
		mMatrix.setSaturation(saturation);
		
		if (settings.getSecond()!=null){
			// The hue matrix is concatenated after the saturation one.
			applyHueRotation(mMatrix, settings.getSecond().getValue());
		}
		
		paint.setColorFilter(new ColorMatrixColorFilter(mMatrix));
		canvas.drawBitmap(bitmapImage, 0, 0, paint);
		return bitmapImage;
	}
	
	@Override
	public Object applyToObject(Object input) {
		FilterUtils.processFrame(settings, width, height, glContext, shaderProgram, input);
		return null;
	}

	@Override
	public Mat applyToMat(Mat frame) {
		Bitmap bitmapImage = Bitmap.createBitmap(frame.cols(), frame.rows(), Bitmap.Config.ARGB_8888);
		// The frame is converted to RGBA, copied out and released. bitmapToMat later refills the
		// same Mat object, which is returned after conversion back to BGR.
		Imgproc.cvtColor(frame, frame, Imgproc.COLOR_BGR2RGBA);
		Utils.matToBitmap(frame, bitmapImage);
		frame.release();
		
		Canvas canvas = new Canvas(bitmapImage);
		Paint paint = new Paint();
		
		ColorMatrix mMatrix = new ColorMatrix();
		
		float saturation = saturationScale(settings.getFirst().getValue());
		mMatrix.setSaturation(saturation);
		
		if (settings.getSecond()!=null){
			applyHueRotation(mMatrix, settings.getSecond().getValue());
		}
		
		paint.setColorFilter(new ColorMatrixColorFilter(mMatrix));
		canvas.drawBitmap(bitmapImage, 0, 0, paint);
		Utils.bitmapToMat(bitmapImage, frame);
		Imgproc.cvtColor(frame, frame, Imgproc.COLOR_RGBA2BGR);
		bitmapImage.recycle();
		return frame;
	}
	
	//Change the hue of the bitmapimage bases on rotation degrees from
	//the original image (0 degrees)
	void applyHueRotation(ColorMatrix dest, float degrees) {
		// Degrees beyond plus or minus 180 are clamped, then converted to radians: 90 becomes
		// pi/2, giving cosVal 0 and sinVal 1. Zero degrees adds no matrix.
		float radians = clamp(degrees, 180) / 180 * (float) Math.PI;
		
        if (radians != 0) {
            float cosVal = (float) Math.cos(radians);
            float sinVal = (float) Math.sin(radians);
        	
            // In this 4x5 matrix the alpha row passes alpha through unchanged, and every offset
            // column is zero.
            ColorMatrix matrix = new ColorMatrix(new float[] { 
        	  0.787f * cosVal + 0.213f + -0.213f * sinVal,
        	  -0.715f * cosVal + 0.715f + -0.715f * sinVal,
        	  -0.072f * cosVal + 0.072f + 0.928f * sinVal, 0, 0,
        	  -0.213f * cosVal + 0.213f + 0.143f * sinVal,
        	  0.28500003f * cosVal + 0.715f + 0.14f * sinVal,
        	  -0.072f * cosVal + 0.072f + -0.283f * sinVal, 0, 0,
        	  -0.213f * cosVal + 0.213f + -0.787f * sinVal,
        	  -0.715f * cosVal + 0.715f + sinVal * 0.715f,
        	  sinVal * 0.072f + (cosVal * 0.928f + 0.072f), 0,
        	  0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 });
            
            // postConcat folds the hue step into dest after what dest already holds.
            dest.postConcat(matrix);
        }
	}
	
	public void setSettings(DualInputSetting  settings) {
		this.settings = settings;
	}

	@Override
	public boolean release() {
		return false;
	}

	@Override
	public boolean init(int height, int width, FilterItem s,Context context) {
		settings = (DualInputSetting )s;
		// The height argument goes into the width field and the width argument into the height
		// field.
		this.width = height;
		this.height = width;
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
