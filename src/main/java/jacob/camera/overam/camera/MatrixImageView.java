package jacob.camera.overam.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

public class MatrixImageView extends ImageView 
{

	public Bitmap bitmap;
	float scale;
	public Matrix matrix;

	
	public MatrixImageView(Context context) {
		super(context);
		this.setWillNotDraw(false);
	}
	public void clear(){
		bitmap=null;
		matrix=null;
	}
	/**
	 * Scale is 3×frameH/deviceH for Gaussian and strong (over 75) Radial, Zoom or Linear,
	 * otherwise 2×; other titles keep the previous scale.
	 */
	public void computeMatrix(int deviceW, int deviceH, int frameH, int frameW , String mSource, String mCurrentFilterTitle, int currentPreviewStrength)
	{
		
		if(mCurrentFilterTitle.contains("Gaussian"))
		{
			scale = ((3.0f * frameH)/(1.0f * deviceH));
		}
		else if(mCurrentFilterTitle.contains("Radial") || mCurrentFilterTitle.contains("Zoom") || mCurrentFilterTitle.contains("Linear"))
		{
			int mag = 0; 
			if(currentPreviewStrength > 25) {  mag = 2;  }
			if(currentPreviewStrength > 50) {  mag = 4;  }
			if(currentPreviewStrength > 75) {  mag = 8;  }
			
			if(mag <= 4){
				scale = ((2.0f * frameH)/(1.0f * deviceH));
			}else{
				scale = ((3.0f * frameH)/(1.0f * deviceH));
			}
		}
		
		
		// Order matters: scale, then rotate 90 degrees, then shift right by frameH so the rotated
		// image lands in positive x.
		if(mSource.equalsIgnoreCase("back")){
			if(matrix == null){
				this.matrix = new Matrix();
			}
			matrix.reset();
			matrix.postScale(scale, scale);
			matrix.postRotate(90);
			matrix.postTranslate(frameH,0);

		}
		else
		{	
			if(matrix == null){
				this.matrix = new Matrix();
			}
			matrix.reset();
			matrix.postScale(scale, scale);

			matrix.postRotate(90);
			// Front frames are also flipped vertically, so the translation adds frameW to bring y
			// back into view.
			matrix.postScale(1,-1);
			matrix.postTranslate(frameH, frameW);
		}
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Nothing is drawn until both a bitmap and a matrix exist, so clear() blanks the view on
		// the next draw.
		if(bitmap != null && matrix != null)
        {
            canvas.drawBitmap(bitmap, matrix, null);
        }
	}
	public void setBitmap(Bitmap b)
	{
		bitmap = b;
		invalidate();
		
	}

}
