/*
 * Applies a linear light blend of a mask picture onto an image in native code, taking either a
 * Bitmap or a Mat. The mask is read on the first apply call from params.getValue, resized to width
 * by height and cached in RGBA until release or releaseMask clears it. The pixels come from
 * params.getInputPath or from the argument. The result goes to params.getOutputPath or back to the
 * caller. Settings come from init or the four-argument constructor and must be present before an
 * apply call.
 */
package jacob.camera.filters.edit.channelblend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralveno.filters.ImageFilter;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.FilterLink;
import jacob.camera.utils.StoragePaths;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class ImageFilterLinearLight implements ImageFilter, BlendFilter {

	static String displayName = "Image Filter LinearLight";

	/**
	 * Holds the image for the current apply call; the native blend writes into it.
	 */
	Mat result = new Mat();
	/**
	 * Stays null until the first apply call loads it, then is reused until releaseMask or
	 * release sets it to null again.
	 */
	Mat mask;
	int width;
	int height;
	String blendName;
	private FilterLink params;
	Context context;

	public ImageFilterLinearLight(){};
	
	/**
	 * blendName is set only here; the no-argument constructor leaves it and params null, so
	 * init must run before any apply call.
	 */
	public ImageFilterLinearLight(int width, int height, FilterLink info, Context ctx)
	{
		this.blendName = "LinearLight";
		this.params = info;
		this.width = width;
		this.height = height;
		this.context = ctx;
		
	}

	@Override
	public Bitmap applyToBitmap(Bitmap bitmap) {

		// A null or empty mask triggers a fresh load, so a mask that could not be read is retried
		// on every call and yields a null return.
		if(mask == null || mask.empty()){
			mask = new Mat();
			// Relative values are joined to the base directory by plain string concatenation, so
			// any separator must already be part of one of the two strings.
			if(params.getValue().startsWith("/")){
				Imgproc.resize(Imgcodecs.imread(params.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height)); 
			}
			else{
				Imgproc.resize(Imgcodecs.imread(StoragePaths.getBaseDir(context)+params.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height)); 
			}
			if(mask.empty()){
				bitmap = null;
				return bitmap;
			}
			// Swapping to RGBA gives the mask the same channel order that bitmapToMat gives the
			// image.
			Imgproc.cvtColor(mask,mask, Imgproc.COLOR_BGRA2RGBA);
		}
		if(params.getInputPath()==null){
			try{
				result = new Mat();
				Utils.bitmapToMat(bitmap, result, true);
			}
			catch(Exception e)
			{
				Log.e(displayName, "Unable to convert bitmap to Mat");
				bitmap = null;
				return bitmap;
			}
		} else {
			// The file's pixels replace the argument's; reading as BGR and converting to RGBA
			// keeps the native input in one layout for both sources.
			result = Imgcodecs.imread(params.getInputPath(), Imgcodecs.IMREAD_COLOR); 
			Imgproc.cvtColor(result, result, Imgproc.COLOR_BGR2RGBA);
		}
		// The integer from params.getSource is passed unchanged as the native subFilters argument.
		nativeApplyFilter(result.getNativeObjAddr(), mask.getNativeObjAddr(), this.params.getSource().getValue());
		if(params.getOutputPath()!=null){
			// Converted back to BGR for imwrite; the caller's bitmap is then returned without the
			// blend.
			Imgproc.cvtColor(result,result, Imgproc.COLOR_RGBA2BGR);
			Imgcodecs.imwrite(params.getOutputPath(), result);
			result.release();
		}
		else{
			// The target bitmap must match the size of result for this copy.
			Utils.matToBitmap(result, bitmap);
			result.release();
		}

		return bitmap;
	}

	@Override
	public Object applyToObject(Object src) {
		return null;
	}
	
	@Override
	public Mat applyToMat(Mat imageIn) {

		// Same lazy mask load as applyToBitmap, with the same colour conversion once at load.
		if(mask == null || mask.empty()){
			mask = new Mat();
			if(params.getValue().startsWith("/")){
				Imgproc.resize(Imgcodecs.imread(params.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height)); 
			}
			else{
				Imgproc.resize(Imgcodecs.imread(StoragePaths.getBaseDir(context)+params.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height)); 
			}
			if(mask.empty()){
				imageIn = null;
				return imageIn;
			}
			Imgproc.cvtColor(mask,mask, Imgproc.COLOR_BGRA2RGBA);
		}
		if(params.getInputPath()!=null){
			result = Imgcodecs.imread(params.getInputPath(), Imgcodecs.IMREAD_COLOR); 
		}
		else{
			result = imageIn.clone();
		}
		if(mask.empty()){
			imageIn = null;
		}
		else{
			// The image is switched to RGBA only for the native call and back to BGR after it, so
			// a written or returned Mat is BGR.
			Imgproc.cvtColor(result,result, Imgproc.COLOR_BGRA2RGBA);
			nativeApplyFilter(result.getNativeObjAddr(), mask.getNativeObjAddr(), this.params.getSource().getValue());
			Imgproc.cvtColor(result,result, Imgproc.COLOR_RGBA2BGR);
			if(params.getOutputPath()!=null){
				Imgcodecs.imwrite(params.getOutputPath(), result);
				result.release();
				result=null;
			}
			else{
				// Without an output path the argument is replaced by a copy of the blend; with
				// one, the argument is returned as passed in.
				imageIn = result.clone();
				result.release();
				result=null;
			}
		}
		return imageIn;
	}

	protected native void nativeApplyFilter(long matAddress, long maskAddress, int subFilters);

	@Override
	public boolean init(int loadWidth, int loadHeight, FilterItem item, Context context) {
		// Stores settings only; the mask loads lazily on the next apply call.
		params = (FilterLink) item;
		this.width = loadWidth;
		this.height = loadHeight;
		this.context = context;
		return true;
	}

	@Override
	public boolean release() {
		if(result!=null){
			result.release();
			result = null;
		}
		if(mask!=null){
			mask.release();
			mask = null;
		}
		return true;
	}

	@Override
	public void releaseMask() {
		if(mask!=null){
			mask.release();
			mask = null;
		}
	}

	@Override
	public boolean releaseAll() {
		return false;
	}

	@Override
	public boolean initLive(int loadWidth, int loadHeight, FilterItem item, Context context) {
		// Returns false: this filter has no live setup, and applyToObject returns null.
		return false;
	}

}
