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
import org.opencv.imgproc.Imgproc;

/**
 * Divide blend filter that mixes an image with a mask loaded from the settings value, using native
 * code for the blend.
 */
public class ImageFilterDivide implements ImageFilter, BlendFilter {
	String filterName; //name of this filter
	Mat mask; //mask we read from the settings.getValue()
	Mat result = new Mat(); //result used to display bitmap
	int width;
	int height;
	Context context;
	static String TAG = "Image Filter Divide";
	private FilterLink settings; //This contains the settings

	public ImageFilterDivide() {}
	public ImageFilterDivide(int width, int height, FilterLink settings, Context context)
	{
		// This filter's name is set to "Darken", the same as ImageFilterDarken.
		this.filterName = "Darken";
		this.settings = settings;
		this.width = width;
		this.height = height;
		this.context = context;

	}
	@Override
	public Bitmap applyToBitmap(Bitmap inputBitmap) {
	if (mask == null || mask.empty())
	{
		mask = new Mat();
		// A value starting with "/" is used as given; anything else is taken relative to the app
		// data path.
		if (settings.getValue().startsWith("/")) //check if this is a full path
		{
			//read mask
			Imgproc.resize(org.opencv.imgcodecs.Imgcodecs.imread(settings.getValue(), org.opencv.imgcodecs.Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));
		} else { //add user data path
			Imgproc.resize(org.opencv.imgcodecs.Imgcodecs.imread(StoragePaths.getDataPath(context) + settings.getValue(),org.opencv.imgcodecs.Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));
		}
		// An empty mask means the file could not be read or resized, so null is returned.
		if (mask.empty()) {
			return null;
		}
		
		Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
	}

	if (settings.getInputPath() != null) {
		result = org.opencv.imgcodecs.Imgcodecs.imread(settings.getInputPath(), org.opencv.imgcodecs.Imgcodecs.IMREAD_COLOR);
		Imgproc.cvtColor(result, result, Imgproc.COLOR_BGR2RGBA);
	} else
	{
		try {
			result = new Mat();
			Utils.bitmapToMat(inputBitmap, result, true);
		} catch (Exception e) {
				Log.e (TAG, "Unable to convert bitmap to Mat");
				return null;
		}
	}
	
	nativeApplyFilter(result.getNativeObjAddr(), mask.getNativeObjAddr(), settings.getSource().getValue());
	
	// With an output path the result goes to disk and the input bitmap is returned unchanged;
	// otherwise the bitmap is overwritten in place.
	if (settings.getOutputPath() != null) //check for output
	{
		Imgproc.cvtColor(result, result, Imgproc.COLOR_RGBA2BGR);
		
		//write result to the output path
		org.opencv.imgcodecs.Imgcodecs.imwrite(settings.getOutputPath(), result);
		result.release();
	} else {
		Utils.matToBitmap(result, inputBitmap);
		result.release();
	}

	return inputBitmap;
	}
	/**
	 * Returns null if the mask cannot be loaded; otherwise a new Mat, or the untouched input when
	 * the result is written to an output path.
	 */
	@Override
	public Mat applyToMat(Mat input) 
	{
		//If this is our first time around... load our mask
		if (mask == null || mask.empty())
		{
			mask = new Mat();
			if (settings.getValue().startsWith("/")) //check if this is a full path
			{
				//read mask
				Imgproc.resize(org.opencv.imgcodecs.Imgcodecs.imread(settings.getValue(), org.opencv.imgcodecs.Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));
			} else { //add user data path
				Imgproc.resize(org.opencv.imgcodecs.Imgcodecs.imread(StoragePaths.getDataPath(context) + settings.getValue(),org.opencv.imgcodecs.Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));
			
			}
			if (mask.empty())
			{
				return null;
			}
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}
		
		//Read from the input path if one is set, else work on a copy of input
		if (settings.getInputPath() != null)
			result = org.opencv.imgcodecs.Imgcodecs.imread(settings.getInputPath(), org.opencv.imgcodecs.Imgcodecs.IMREAD_COLOR);
		else 
			result = input.clone();
		
		if (mask.empty())
		{
			return null;
		}
		
		Imgproc.cvtColor(result, result, Imgproc.COLOR_BGRA2RGBA);
		nativeApplyFilter(result.getNativeObjAddr(), mask.getNativeObjAddr(), settings.getSource().getValue());

		Imgproc.cvtColor(result, result, Imgproc.COLOR_RGBA2BGR);
		
		if (settings.getOutputPath() != null) //check for output
		{
			//write result to the output path
			org.opencv.imgcodecs.Imgcodecs.imwrite(settings.getOutputPath(), result);
			result.release();
			result = null;
			return input;
		} else
		{
			// A copy is returned so the caller owns it, because result is released right after.
			Mat tempMat = result.clone();
			result.release();
			result = null;
			return tempMat;
		}
	}

	@Override
	public Object applyToObject(Object inputBuffer) 
	{
		return null;
	}
	/** Call to clear all internal buffers */
	@Override
	public boolean release() {
		if (result != null)
		{
			result.release();
			result = null;
		}
		if (mask != null)
		{
			mask.release();
			mask = null;
		}
		return true;
	}
	@Override
	public boolean init(int width, int height, FilterItem settings, Context context) {
		this.settings = (FilterLink)settings;
		this.width = width;
		this.height = height;
		this.context = context;
		return true;
	}

	/**
	 * Reports false and frees nothing; release is the call that actually frees the Mats.
	 */
	@Override
	public boolean releaseAll() {
		return false;
	}

	@Override
	public boolean initLive(int width, int height, FilterItem settings, Context context) {
		return false;
	}
	
	@Override
	public void releaseMask()
	{
		if (mask != null)
		{
			mask.release();
			mask = null;
		}
	}
	
	protected native void nativeApplyFilter(long input_image, long mask, int filter);
}
