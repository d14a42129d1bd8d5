package com.dorvito.selfie.blurcamerafokus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class BlurOverlayView extends View {

	public BlurOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if( context instanceof BlurMainActivity ) {
			mainActivity = (BlurMainActivity)context;
		}
	}

	BlurMainActivity mainActivity;
	Paint paint = new Paint();
	/**
	 * Stroke unit of 2 dp in pixels, computed on the first draw. A value of -1 means it has not
	 * been computed yet.
	 */
	float strokeBase = -1;

	/**
	 * Draws a translucent black stroke three units wide and then a one-unit white stroke on top,
	 * both scaled by intensity. With viewportY 0, viewportHeight 1000 and position -0.1, the line
	 * lands at y = 450.
	 */
	private void drawFocusLine(Canvas canvas, float position, float intensity) {
		if( strokeBase < 0 ) {
			strokeBase = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		}

		// position runs -1..1 and maps from the top to the bottom of the camera view; position = 0
		// lands mid-height.
		float y = (float)mainActivity.cameraView.viewportY + (float)mainActivity.cameraView.viewportHeight * (position * 0.5f + 0.5f);
		int left = mainActivity.cameraView.viewportX;

		paint.setStrokeWidth(strokeBase * 3 * intensity);
		paint.setARGB(120, 0, 0, 0);
		canvas.drawLine(left, y, left + mainActivity.cameraView.viewportWidth, y, paint);

		paint.setStrokeWidth(strokeBase * intensity);
		paint.setARGB(255, 255, 255, 255);
		canvas.drawLine(left, y, left + mainActivity.cameraView.viewportWidth, y, paint);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		canvas.drawARGB(0, 0, 0, 0);

		if( mainActivity != null ) {
			final float position = mainActivity.cameraView.position;
			final float strength = mainActivity.cameraView.strength;
			final float radius = mainActivity.cameraView.radius;

			drawFocusLine(canvas, position, 1.0f);
			drawFocusLine(canvas, position - strength, 0.5f);
			drawFocusLine(canvas, position + strength, 0.5f);
			// With radius 0.125, the extra offset is 0.05/0.125 = 0.4. For position -0.1 and
			// strength 0.1, the outer lines sit at -0.6 and 0.4.
			drawFocusLine(canvas, position - strength - 0.05f / radius, 1/4f);
			drawFocusLine(canvas, position + strength + 0.05f / radius, 1/4f);
		}
	}

}
