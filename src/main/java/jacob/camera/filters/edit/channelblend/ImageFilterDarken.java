package jacob.camera.filters.edit.channelblend;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralveno.filters.ImageFilter;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.FilterLink;
import jacob.camera.utils.StoragePaths;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Darken blend filter; unlike the others it also supports a live path through applyToObject, using
 * a mask prepared by initLive.
 */
public class ImageFilterDarken implements ImageFilter, BlendFilter {
	String filterName; //name of this filter
	Mat mask; //mask we read from the settings.getValue()
	Mat result = new Mat(); //result used to display bitmap
	Bitmap cachedBitmap = null;
	int width;
	int height;
	Context context;
	static String TAG = "Image Filter Darken";
	private FilterLink settings; //This contains the settings

	public ImageFilterDarken() {}
	public ImageFilterDarken(int width, int height, FilterLink settings, Context context)
	{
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

	/**
	 * Live path: blends into the given Mat in place. The mask must already be loaded by
	 * initLive, or mask.getNativeObjAddr() fails on null.
	 */
	@Override
	public Object applyToObject(Object inputBuffer) {
		int filter = settings.getSource().getValue();

		// enabled2 picks the fast native variant over the regular live one; both use the same
		// arguments.
		if (settings.enabled2)
			nativeApplyFilterFast(((Mat) inputBuffer).getNativeObjAddr(), mask.getNativeObjAddr(), filter);
		else
			nativeApplyFilterLive(((Mat) inputBuffer).getNativeObjAddr(), mask.getNativeObjAddr(), filter);
		
		// One bitmap is reused for every frame, so callers must not keep it across frames. It is
		// sized from width and height, which must match the frame Mat.
		if (settings.matOutput == false) { //This means we need to return our bitmap
			if (cachedBitmap == null) {
				cachedBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
			}
			Utils.matToBitmap((Mat) inputBuffer, cachedBitmap);
			return cachedBitmap;
		}

		return inputBuffer;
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

	@Override
	public boolean releaseAll() {
		if (result != null)
			result.release();
		if (mask != null)
			mask.release();
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		return true;
	}
	/**
	 * Loads the mask in colour mode, unlike the -1 flag used by the other load paths, then orients
	 * it to the camera preview.
	 */
	@Override
	public boolean initLive(int width, int height, FilterItem settings, Context context) 
	{
		this.settings = (FilterLink)settings;
		this.width = width;
		this.height = height;
		this.context = context;
		mask = new Mat();
		
		if (this.settings.getValue().startsWith("/")) //check if this is a full path
		{
			//read mask
			//width and height are swapped because the mask is transposed below
			Imgproc.resize(org.opencv.imgcodecs.Imgcodecs.imread(this.settings.getValue(), org.opencv.imgcodecs.Imgcodecs.IMREAD_COLOR), mask, new Size(this.height, this.width));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB); 
		} else { //add user data path
			Imgproc.resize(org.opencv.imgcodecs.Imgcodecs.imread(StoragePaths.getDataPath(context) + this.settings.getValue(), org.opencv.imgcodecs.Imgcodecs.IMREAD_COLOR), mask, new Size(this.height, this.width));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB); 
		}
		
		//Now Check if we need to flip mat
		SharedPreferences sharedPref = context.getSharedPreferences("ArtisticCameraPrefFile", Context.MODE_PRIVATE); //Shared preferences that contains what camera is on
		// A missing preference yields "", which takes the non-back branch.
		String ret = sharedPref.getString("Camera_Facing", "");
		
		// The back camera needs one transpose-and-flip; any other value gets an extra flip before
		// the transpose so the mask matches the mirrored preview.
		if (ret.equalsIgnoreCase("back"))
		{
			//flip mask
			Core.flip(mask.t(), mask, 0);
		} else 
		{
			Core.flip(mask, mask, 1);
			Core.flip(mask.t(), mask, 1);
		}
		return true;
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
	protected native void nativeApplyFilterFast(long input_image, long mask, int filter);
	protected native void nativeApplyFilterLive(long input_image, long mask, int filter);

}
