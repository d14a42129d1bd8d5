/*
 * A SeekBar that is measured, drawn and touched as if turned on its side, with values rising from
 * bottom to top. It asks CameraActivity to save exposure progress on every touch step.
 */
package jacob.camera.overam.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar{
	
	 public int progress=0,savedProgress=0;
	 Context context;
	public VerticalSeekBar(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Rotates a quarter turn counterclockwise and shifts by the height, so the horizontal bar is
	 * painted vertically.
	 */
	@Override
	protected void onDraw(Canvas c) {
	    c.rotate(-90);
	    c.translate(-getHeight(),0);
	    super.onDraw(c);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Width and height are swapped on the way in and on the way out, so the base class
	    // measures a horizontal bar.
	    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
	    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	 public boolean onTouchEvent(MotionEvent event) {
	  if (!isEnabled()) {
	    return false;
	  }
	  switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	    case MotionEvent.ACTION_MOVE:
	    case MotionEvent.ACTION_UP:
	    	    // The top maps to max and the bottom to zero. With max 100 and height 400, y = 100
	    	    // gives 100 - 25 = 75, which is then clamped to 0 to 100.
	    	    progress = getMax() - (int) (getMax() * event.getY() / getHeight());
	    	    progress = Math.min(progress, 100);
	    	    progress = Math.max(progress, 0);
	    	    // After the progress is set, the swapped size is sent to the base class again,
	    	    // then the host is notified. The context must be a CameraActivity, or the cast
	    	    // throws.
	    	    setProgress(progress);
	    	    onSizeChanged(getWidth(), getHeight(), 0, 0);
	    	    Log.i("verticalseekbar.java",""+progress);
	    	    ((CameraActivity)context).saveExposureProgress();
	    	    break;

	    default:
	      break;
	  }
	  // While enabled, every event is consumed, including ones that leave the progress unchanged.
	  return true;
	}
	 

}
