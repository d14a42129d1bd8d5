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
	 * Scale is 3×surfaceWidth/previewHeight for Gaussian and strong (over 75) Radial, Zoom or
	 * Linear, otherwise 2×; other titles keep the previous scale.
	 */
	public void computeMatrix(int previewWidth, int previewHeight, int surfaceWidth, int surfaceHeight, String facing, String filterTitle, int previewStrength)
	{
		
		if(filterTitle.contains("Gaussian"))
		{
			scale = ((3.0f * surfaceWidth)/(1.0f * previewHeight));
		}
		else if(filterTitle.contains("Radial") || filterTitle.contains("Zoom") || filterTitle.contains("Linear"))
		{
			int mag = 0; 
			if(previewStrength > 25) {  mag = 2;  }
			if(previewStrength > 50) {  mag = 4;  }
			if(previewStrength > 75) {  mag = 8;  }
			
			if(mag <= 4){
				scale = ((2.0f * surfaceWidth)/(1.0f * previewHeight));
			}else{
				scale = ((3.0f * surfaceWidth)/(1.0f * previewHeight));
			}
		}
		
		
		// Order matters: scale, then rotate 90 degrees, then shift right by surfaceWidth so the
		// rotated image lands in positive x.
		if(facing.equalsIgnoreCase("back")){
			if(matrix == null){
				this.matrix = new Matrix();
			}
			matrix.reset();
			matrix.postScale(scale, scale);
			matrix.postRotate(90);
			matrix.postTranslate(surfaceWidth,0);

		}
		else
		{	
			if(matrix == null){
				this.matrix = new Matrix();
			}
			matrix.reset();
			matrix.postScale(scale, scale);

			matrix.postRotate(90);
			// Front frames are also flipped vertically, so the translation adds surfaceHeight to
			// bring y back into view.
			matrix.postScale(1,-1);
			matrix.postTranslate(surfaceWidth, surfaceHeight);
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
