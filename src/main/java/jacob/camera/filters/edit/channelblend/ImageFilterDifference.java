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
 * Difference blend filter that mixes an image with a mask loaded from the settings value, using
 * native code for the blend.
 */
public class ImageFilterDifference implements ImageFilter, BlendFilter {
	String filterName; //name of this filter
	Mat mask; //mask we read from the settings.getValue()
	Mat result = new Mat(); //result used to display bitmap
	int width;
	int height;
	Context context;
	static String TAG = "Image Filter Difference";
	private FilterLink settings; //This contains the settings

	public ImageFilterDifference() {}
	public ImageFilterDifference(int width, int height, FilterLink settings, Context context)
	{
		this.filterName = "Difference";
		this.settings = settings;
		this.width = width;
		this.height = height;
		this.context = context;

	}
	@Override
	public Bitmap filterBitmap(Bitmap inputBitmap) {
	if (mask == null)
	{
		mask = new Mat();
		// A value starting with "/" is used as given; anything else is taken relative to the app
		// data path.
		if (settings.getValue().startsWith("/")) //check if this is a full path
		{
			//read mask
			Imgproc.a(org.opencv.highgui.Highgui.imread(settings.getValue(), -1), mask, new Size(width, height));
		} else { //add user data path
			Imgproc.a(org.opencv.highgui.Highgui.imread(StoragePaths.getDataPath(context) + settings.getValue(),-1), mask, new Size(width, height));
		}
		// An empty mask means the file could not be read or resized, so null is returned.
		if (mask.d()) {
			return null;
		}
		
		Imgproc.a(mask, mask, 5);
	}

	if (settings.getInputPath() != null)
		result = org.opencv.highgui.Highgui.imread(settings.getInputPath(), 1);
	else
	{
		try {
			Utils.bitmapToMat(inputBitmap, result, true);
		} catch (Exception e) {
				Log.e (TAG, "Unable to convert bitmap to Mat");
				return null;
		}
	}
	
	// The Mat is converted in place before the native call, so the native blend sees the converted
	// layout.
	Imgproc.a(result, result, 2);
	
	nativeApplyFilter(result.m(), mask.m(), settings.getSource().getSubFilters());
	
	// With an output path the result goes to disk and the input bitmap is returned unchanged;
	// otherwise the bitmap is overwritten in place.
	if (settings.getOutputPath() != null) //check for output
	{
		Imgproc.a(result, result, 3);
		
		//write result to the output path
		org.opencv.highgui.Highgui.imwrite(settings.getOutputPath(), result);
		result.g();
	} else {
		Utils.matToBitmap(result, inputBitmap);
		result.g();
	}

	return inputBitmap;
	}
	/**
	 * Returns null if the mask cannot be loaded; otherwise a new Mat, or the untouched input when
	 * the result is written to an output path.
	 */
	@Override
	public Mat filterMat(Mat input) 
	{
		//If this is our first time around... load our mask
		if (mask == null)
		{
			mask = new Mat();
			if (settings.getValue().startsWith("/")) //check if this is a full path
			{
				//read mask
				Imgproc.a(org.opencv.highgui.Highgui.imread(settings.getValue(), -1), mask, new Size(width, height));
			} else { //add user data path
				Imgproc.a(org.opencv.highgui.Highgui.imread(StoragePaths.getDataPath(context) + settings.getValue(),-1), mask, new Size(width, height));
			
			}
			if (mask.d())
			{
				return null;
			}
		}
		
		//Read from the input path if one is set, else work on a copy of input
		if (settings.getInputPath() != null)
			result = org.opencv.highgui.Highgui.imread(settings.getInputPath(), 1);
		else 
			result = input.a();
		
		if (mask.d())
		{
			return null;
		}
		
		// The mask is converted again on every call here, not only at load.
		Imgproc.a(mask, mask, 5);
		
		Imgproc.a(result, result, 5);
		nativeApplyFilter(result.m(), mask.m(), settings.getSource().getSubFilters());

		Imgproc.a(result, result, 3);
		
		if (settings.getOutputPath() != null) //check for output
		{
			//write result to the output path
			org.opencv.highgui.Highgui.imwrite(settings.getOutputPath(), result);
			result.g();
			result = null;
			return input;
		} else
		{
			// A copy is returned so the caller owns it, because result is released right after.
			Mat tempMat = result.a();
			result.g();
			result = null;
			return tempMat;
		}
	}

	@Override
	public Object filterObject(Object inputBuffer) 
	{
		return null;
	}
	/** Call to clear all internal buffers */
	@Override
	public boolean releaseBuffers() {
		if (result != null)
		{
			result.g();
			result = null;
		}
		if (mask != null)
		{
			mask.g();
			mask = null;
		}
		return true;
	}
	@Override
	public boolean setup(int width, int height, FilterItem settings, Context context) {
		this.settings = (FilterLink)settings;
		this.width = width;
		this.height = height;
		this.context = context;
		return true;
	}

	/**
	 * Reports false and frees nothing; releaseBuffers is the call that actually frees the Mats.
	 */
	@Override
	public boolean releaseAll() {
		return false;
	}

	@Override
	public boolean prepareLive(int width, int height, FilterItem settings, Context context) {
		return false;
	}
	
	@Override
	public void releaseMask()
	{
		if (mask != null)
		{
			mask.g();
			mask = null;
		}
	}
	
	protected native void nativeApplyFilter(long input_image, long mask, int filter);
}
