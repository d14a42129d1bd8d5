/*
 * Applies a mask image to still photos or live camera frames through native routines that modify
 * the input pixels in place. applyToBitmap and applyToMat load the mask on demand at width by
 * height, source the pixels from the argument or from the settings' input path, and call
 * nativeApplyFilter. They then save to the settings' output path or return the result.
 * applyToObject handles live frames with the mask prepared and rotated by initLive, and chooses
 * between the fast and the live native routine. The mask, input and output bitmap fields carry
 * state across calls, and the three release methods free different parts of it.
 */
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
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class ImageFilterPinLight implements ImageFilter, BlendFilter
{
	/**
	 * Source of the mask path (getValue), the optional input and output paths, the colour code
	 * passed to native code, and the enabled2 and matOutput flags.
	 */
	private FilterLink settings;
	/**
	 * Target size used for resizing the mask and for the live output bitmap. The constructor, init
	 * and initLive all set it.
	 */
	int width;
	int height;
	Context context;

	public ImageFilterPinLight()
	{

	}

	public ImageFilterPinLight(int width, int height,FilterLink filterSettings, Context context)
	{
		filterName="PinLight";
		this.settings=filterSettings;
		this.width = width;
		this.height = height;
		this.context= context;

	}
	String filterName;
	@Override
	public Bitmap applyToBitmap(Bitmap bitmap)
	{
		// load the blend mask once, scaled to the output size
		if(mask == null || mask.empty()){
			mask = new Mat();
			// Paths beginning with "/" are read as given. Anything else is concatenated onto the
			// app storage path, so "masks/a.png" becomes the storage path followed by
			// "masks/a.png".
			if(settings.getValue().startsWith("/"))
				 Imgproc.resize(Imgcodecs.imread(settings.getValue(),Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width,height));
			else
				Imgproc.resize(Imgcodecs.imread(StoragePaths.getStoragePath(context)+ settings.getValue(),Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width,height));
			// If the mask could not be read the Mat is empty and null is returned. Because the
			// field stays empty, the next call retries the load.
			if(mask.empty())
				return null;
			// Reordered once from imread's BGR(A) into the RGBA layout that bitmaps use.
			Imgproc.cvtColor(mask,mask, Imgproc.COLOR_BGRA2RGBA);
		}

		// With no input path the bitmap is the source. Unpremultiplying alpha keeps the colour
		// values independent of transparency.
		if (settings.getInputPath()==null) {
			// convert the bitmap to a Mat:
			try {
				input = new Mat();
				Utils.bitmapToMat(bitmap, input, true);
			} catch (Exception e) {
				Log.e(logTag,"Unable to convert bitmap to Mat");
				return null;
			}
		}
		else
		{
			// The file is read as three-channel BGR and then expanded to RGBA, matching the
			// bitmap-sourced layout the native routine receives.
			input= Imgcodecs.imread(settings.getInputPath(),Imgcodecs.IMREAD_COLOR);
			Imgproc.cvtColor(input,input,Imgproc.COLOR_BGR2RGBA);
		}

		nativeApplyFilter(input.getNativeObjAddr(),mask.getNativeObjAddr(), settings.getSource().getValue());
		// On save, the Mat goes to BGR for imwrite. In this case the bitmap argument is returned
		// as it came in, since bitmapToMat made a copy.
		if(settings.getOutputPath()!=null)
		{
		 Imgproc.cvtColor(input,input,Imgproc.COLOR_RGBA2BGR);
		 Imgcodecs.imwrite(settings.getOutputPath(), input);
		 input.release();
		
		}
		else
		{
			// The bitmap must have the Mat's dimensions for matToBitmap. This matters when the
			// pixels were read from the input path instead.
			Utils.matToBitmap(input,bitmap);
			input.release();
		}
		return bitmap;
	}
	
	/**
	 * Created lazily at width by height and reused. Every applyToObject call overwrites the bitmap
	 * returned by the previous one.
	 */
	Bitmap outputBitmap = null;
	
	/**
	 * Live-frame path. The mask must already be loaded, normally by initLive, because nothing
	 * here loads it. The frame Mat is modified in place.
	 */
	@Override
	public Object applyToObject(Object theInput)
	{
		int colorCode=settings.getSource().getValue();

		// enabled2 picks nativeApplyFilterFast over nativeApplyFilterLive. Either one writes
		// directly into the frame.
		if(settings.enabled2)
			nativeApplyFilterFast(((Mat)theInput).getNativeObjAddr(), mask.getNativeObjAddr(),colorCode);
		else
			nativeApplyFilterLive(((Mat)theInput).getNativeObjAddr(),mask.getNativeObjAddr(), colorCode);
		
		// matToBitmap requires the frame to be exactly width by height to fill outputBitmap.
		if(!settings.matOutput)
		{
			if (outputBitmap == null) 
				 outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Utils.matToBitmap((Mat)theInput, outputBitmap);
			return outputBitmap;
		}
		return theInput;
	}

	/**
	 * Cached mask used by all apply methods. Only the bitmap and Mat paths reload it when it is
	 * null or empty.
	 */
	Mat mask;
	Mat input = new Mat();
	@Override
	public Mat applyToMat(Mat theFrame)
	{
		if (mask == null || mask.empty()) {
			mask = new Mat();
			if (settings.getValue().startsWith("/"))
				Imgproc.resize(Imgcodecs.imread(settings.getValue(), Imgcodecs.IMREAD_UNCHANGED),mask, new Size(width,height));
			else
				Imgproc.resize(Imgcodecs.imread(StoragePaths.getStoragePath(context)+ settings.getValue(),Imgcodecs.IMREAD_UNCHANGED),mask, new Size(width,height));
			if (mask.empty())
				return null;

			Imgproc.cvtColor(mask,mask, Imgproc.COLOR_BGRA2RGBA);
		}

		// Pixels from the input path replace the frame. Otherwise the frame is cloned so that the
		// caller's Mat is not modified.
		if (settings.getInputPath()!=null)
			input=Imgcodecs.imread(settings.getInputPath(),Imgcodecs.IMREAD_COLOR);

		else 
			input=theFrame.clone();
		if (mask.empty())
			return null;
		
		Imgproc.cvtColor(input,input,Imgproc.COLOR_BGRA2RGBA);
		nativeApplyFilter(input.getNativeObjAddr(),mask.getNativeObjAddr(), settings.getSource().getValue());

		// Returned or saved as three-channel BGR.
		Imgproc.cvtColor(input,input,Imgproc.COLOR_RGBA2BGR);
		// When saving, the original frame is returned untouched. Otherwise a fresh clone of the
		// result is returned. The working Mat is freed and nulled in both cases.
		if(settings.getOutputPath()!=null)
		{

			Imgcodecs.imwrite(settings.getOutputPath(), input);
			input.release();
			input =null;
		}
		else
		{
			theFrame=input.clone();
			input.release();
			input=null;

		}
		
		return theFrame;
	}
	static String logTag = "Image Filter PinLight";
	/**
	 * Frees the input and mask Mats but keeps outputBitmap, so bitmaps returned by applyToObject
	 * stay valid.
	 */
	@Override
	public boolean release()
	{
		if(input!=null)
		{
			input.release();
			input=null;
		}
		if(mask!=null)
		{
			mask.release();
			mask=null;
		}
		return true;
	}

	/**
	 * Only stores dimensions, settings and context. No mask is loaded here, so applyToObject needs
	 * initLive first.
	 */
	@Override
	public boolean init(int i_width, int i_height,FilterItem filterSettings, Context c)
	{
		
			filterName="PinLight";
			this.settings=(FilterLink) filterSettings;
			this.width = i_width;
			this.height= i_height;
			this.context = c;

		return true;
	
	}

	/**
	 * Also recycles outputBitmap and nulls every field, so any bitmap previously returned by
	 * applyToObject becomes unusable.
	 */
	@Override
	public boolean releaseAll() {
		// Nulling each Mat after freeing it lets a later release call skip it, and makes the
		// bitmap and Mat paths rebuild the mask from scratch.
		if(input!=null){

			input.release();
			input=null;
		}

		if(mask!=null){

			mask.release();
			mask=null;
		}

		if(outputBitmap!=null)
		{
			outputBitmap.recycle();
			outputBitmap=null;

		}
		return true;
	}

	/**
	 * Prepares the mask for applyToObject. Height and width are passed in swapped order, to match
	 * the orientation step below.
	 */
	@Override
	public boolean initLive(int i_width, int i_height,FilterItem filterSettings,Context c)
	{
		this.settings = (FilterLink) filterSettings;
		this.width = i_width;
		this.height = i_height;
		this.context = c;
		mask = new Mat();

		// Here the mask drops alpha and is three-channel RGB. Size takes width then height, so for
		// 1280 by 720 the mask is first 720 wide and 1280 tall, and the transpose below turns it
		// into 1280 by 720.
		if (settings.getValue().startsWith("/")) {
				Imgproc.resize(Imgcodecs.imread(settings.getValue(), Imgcodecs.IMREAD_COLOR), mask,
							new Size(this.height, this.width));
				Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);

		} else {
				Imgproc.resize(Imgcodecs.imread(StoragePaths.getStoragePath(c)+ settings.getValue(), Imgcodecs.IMREAD_COLOR), mask,
						new Size(this.height, this.width));
				Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
	   }
		// transpose and flip the mask to follow the camera orientation
		SharedPreferences preferences =c.getSharedPreferences("ArtisticCameraPrefFile", Context.MODE_PRIVATE);
		// An absent preference yields an empty string, which falls into the non-back branch.
		String cameraFacing = preferences.getString("Camera_Facing", "");
		// "back" in any letter case: transpose, then flip about the horizontal axis. Otherwise:
		// mirror horizontally, transpose, then mirror horizontally again.
		if(cameraFacing.equalsIgnoreCase("back"))
		  Core.flip(mask.t(), mask, 0);
		else
		{
			Core.flip(mask, mask, 1); 
		    Core.flip(mask.t(), mask, 1);
		}
		
		return true;
	}

	@Override
	public void releaseMask()
	{
		// Frees just the mask. applyToObject cannot run until initLive loads another one, whereas
		// applyToBitmap and applyToMat reload it themselves.
		if(mask!=null)
		{
			mask.release();
			mask=null;
		}
	}
	
 
	/**
	 * Native routines receive raw Mat addresses, so neither Mat may be released while a call is in
	 * progress.
	 */
	protected native void nativeApplyFilter(long inputImage,long maskImage, int colorCode);
	protected native void nativeApplyFilterLive(long inputImage,long maskImage, int colorCode);
	protected native void nativeApplyFilterFast(long inputImage,long maskImage, int colorCode);
}
