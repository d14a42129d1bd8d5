/*
 * Draws a radial vignette straight onto a bitmap. init or initLive must run first: they store the
 * size with width and height swapped, work out the radius and build the paint, with the settings'
 * Porter-Duff mode if one is set. Each apply call rebuilds the gradient from the current settings,
 * and release or releaseAll drop the paint and arrays, so init is needed again before drawing.
 */
package com.ralveno.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import jacob.camera.filters.core.BlendFilter;
import jacob.camera.filters.core.FilterItem;

import org.opencv.core.Mat;

public class VignetteFilter implements ImageFilter {

	Paint paint = null;
	int radius = 0;
	Canvas canvas = null;
	int[] colors = new int[3];
	float[] stops = new float[3];

	private int width;
	private int height;
	private BlendFilter params;

	private String filterName = "Vignette";

	@Override
	public Bitmap applyToBitmap(Bitmap bitmap) {
		
		// A fresh Canvas wraps the given bitmap on each call, so the vignette is drawn into it in
		// place; Android needs that bitmap to be mutable.
		canvas = null;
		canvas = new Canvas(bitmap);
	
		updateGradient();
	
		// Gradient 
		paint.setShader(new RadialGradient(height / 2, width / 2, radius,
			colors, stops, Shader.TileMode.CLAMP));
		// Because the fields are swapped, height / 2 and width / 2 give the centre of the frame as
		// passed to init: init(1080, 1920) centres at (540, 960).
		canvas.drawCircle(height / 2, width / 2, radius, paint);

		return bitmap;	
	}
	
	@Override
	public Object applyToObject(Object object) {
		
		canvas = null;
		canvas = new Canvas((Bitmap)object);
	
		updateGradient();
	
		// Gradient 
		paint.setShader(new RadialGradient(height / 2, width / 2, radius,
			colors, stops, Shader.TileMode.CLAMP));
		canvas.drawCircle(height / 2, width / 2, radius, paint);

		return object;	
	}

	// Mat input is not supported
	@Override
	public Mat applyToMat(Mat matobject) {
		return null;
	}

	// Initializes data for vignette filter
	@Override
	public boolean init(int width, int height, FilterItem c, Context context) {

		filterName = "Vignette";
		// dimensions are stored swapped

		this.height = width;
		this.width = height;

		params = (BlendFilter) c;

		// The radius is the half-diagonal, so the circle reaches the corners: halves 540 and 960
		// give sqrt(1213200), truncated to 1101.
		radius = (int) Math.sqrt((height / 2) * (height / 2) + (width / 2)
				* (width / 2));
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		colors = new int[3];
		stops = new float[3];

		if (params.getBlendMode() != null)
			paint.setXfermode(new PorterDuffXfermode(params.getBlendMode()));

		return true;
	}

	// Recycling/Releasing resources 
	@Override
	public boolean release() {
		canvas = null;
		paint = null;
		colors = null;
		stops = null;
		return false;
	}

	@Override
	public boolean initLive(int w, int h, FilterItem filter, Context c) {
		filterName = "Vignette";
		// dimensions are stored swapped

		this.height = w;
		this.width = h;

		params = (BlendFilter) filter;

		radius = (int) Math.sqrt((height / 2) * (height / 2) + (width / 2)
				* (width / 2));
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		colors = new int[3];
		stops = new float[3];

		if (params.getBlendMode() != null)
			paint.setXfermode(new PorterDuffXfermode(params.getBlendMode()));

		return true;
	}

	// Recycling/Releasing resources 
	@Override
	public boolean releaseAll() {
		canvas = null;
		paint = null;
		colors = null;
		stops = null;
		return false;
	}

	public void updateGradient() {

		stops[0] = 0;
		// With strength 40 the middle stop is 0.6 and the middle alpha is 50 (127 × 0.4,
		// truncated).
		stops[1] = (float) (1 - params.getParam().getValue() / 100f);
		stops[2] = 1;

		// The centre has alpha 0 and the edge alpha 255, so shading grows from nothing at the
		// middle to full at the radius; only the RGB of each level colour is kept.
		colors[0] = Color.argb(0, Color.red(params.getSecondLevel()),
				Color.green(params.getSecondLevel()),
				Color.blue(params.getSecondLevel()));
		colors[1] = Color.argb((int) (127.0 * params.getParam().getValue() / 100.0),
				Color.red(params.getThirdLevel()),
				Color.green(params.getThirdLevel()),
				Color.blue(params.getThirdLevel()));
		colors[2] = Color.argb(255, Color.red(params.getFirstLevel()),
				Color.green(params.getFirstLevel()),
				Color.blue(params.getFirstLevel()));


	}

}
