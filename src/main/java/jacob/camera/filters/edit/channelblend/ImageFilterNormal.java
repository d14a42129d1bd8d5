/*
 * Does a normal blend of a mask picture over images in native code, as a subclass of ImageFilter2.
 * The still path, through applyToBitmap and applyToMat, loads the mask lazily at width by height
 * in RGBA and uses params input and output paths when they are set. The live path needs initLive
 * first. initLive loads the mask with its alpha kept, rotates it for the camera facing stored in
 * shared preferences, and then lets applyToObject blend frames in place. Both paths share the
 * cached mask field, and releaseAll also frees the reused output Bitmap.
 */
package jacob.camera.filters.edit.channelblend;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralveno.filters.ImageFilter2;

import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.FilterLink;
import jacob.camera.utils.StoragePaths;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Normal blend built on ImageFilter2. The live path needs initLive to prepare the mask
 * first.
 */
public class ImageFilterNormal extends ImageFilter2 implements BlendFilter {

	/**
	 * Tag for this class's log messages.
	 */
	static String displayName = "Image Filter Divide";

	Mat result = new Mat();
	Mat mask;
	int width;
	int height;
	
	/**
	 * One Bitmap reused across live frames, created at width by height when first needed and
	 * recycled in releaseAll.
	 */
	Bitmap cachedBitmap = null;
	
	String blendName;
	private FilterLink params;
	Context context;

	public ImageFilterNormal(){};
	
	public ImageFilterNormal(int width, int height, FilterLink info, Context ctx)
	{
		this.blendName = "Normal";
		this.params = info;
		this.width = width;
		this.height = height;
		this.context = ctx;
		
	}

	@Override
	public Bitmap applyToBitmap(Bitmap bitmap) {

		// A null or empty mask is loaded again, so a failed read repeats on later calls and each
		// failure returns null.
		if(mask == null || mask.empty()){
			mask = new Mat();
			// Paths beginning with "/" are absolute; others are concatenated onto the base
			// directory string with nothing inserted between.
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
			Imgproc.cvtColor(mask,mask, Imgproc.COLOR_BGRA2RGBA);
		}
		if(params.getInputPath()==null){
			try{
				result = new Mat();
				// Un-premultiplying alpha gives the native code straight RGBA values.
				Utils.bitmapToMat(bitmap, result, true);
			}
			catch(Exception e)
			{
				Log.e(displayName, "Unable to convert bitmap to Mat");
				bitmap = null;
				return bitmap;
			}
		} else {
			// The input file supplies the pixels in place of the argument; BGR is turned into RGBA
			// so both sources reach the native call in one layout.
			result = Imgcodecs.imread(params.getInputPath(), Imgcodecs.IMREAD_COLOR);
			Imgproc.cvtColor(result, result, Imgproc.COLOR_BGR2RGBA);
		}
		nativeApplyFilter(result.getNativeObjAddr(), mask.getNativeObjAddr(), this.params.getSource().getValue());
		if(params.getOutputPath()!=null){
			Imgproc.cvtColor(result,result, Imgproc.COLOR_RGBA2BGR);
			Imgcodecs.imwrite(params.getOutputPath(), result);
			result.release();
		}
		else{
			// Copies back into the caller's bitmap, which must be the same size as result.
			Utils.matToBitmap(result, bitmap);
			result.release();
		}

		return bitmap;
	}

	@Override
	public Object applyToObject(Object src) {
		int filters = this.params.getSource().getValue();
		// The frame is blended in place; enabled2 chooses the fast native variant over the live
		// one, and both need the mask from initLive.
		if(this.params.enabled2) nativeApplyFilterFast(((Mat)src).getNativeObjAddr(), mask.getNativeObjAddr(), filters);
		else nativeApplyFilterLive(((Mat)src).getNativeObjAddr(), mask.getNativeObjAddr(), filters);
		if(!this.params.matOutput)
		{
			// The cached bitmap takes its size from initLive, so each frame must match it; later
			// calls overwrite the same returned object.
			if(cachedBitmap==null){
			cachedBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
			}
			Utils.matToBitmap((Mat)src, cachedBitmap);
			return cachedBitmap;
		}
		else {
			return src;
		}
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
			// The image is RGBA only for the native call; the Mat returned or written is
			// three-channel BGR.
			Imgproc.cvtColor(result,result, Imgproc.COLOR_BGRA2RGBA);
			nativeApplyFilter(result.getNativeObjAddr(), mask.getNativeObjAddr(), this.params.getSource().getValue());
			Imgproc.cvtColor(result,result, Imgproc.COLOR_RGBA2BGR);
			if(params.getOutputPath()!=null){
				Log.i(displayName,"cloning if   "+params.getSource().getValue());
				Imgcodecs.imwrite(params.getOutputPath(), result);
				result.release();
				result=null;
			}
			else{
				// Without an output path the argument is replaced by a copy of the blend; with
				// one, the argument is returned as given.
				imageIn = result.clone();
				result.release();
				result=null;
			}
		}
		return imageIn;
	}

	protected native void nativeApplyFilter(long matAddress, long maskAddress, int subFilters);
	protected native void nativeApplyFilterFast(long matAddress, long maskAddress, int subFilters);
	protected native void nativeApplyFilterLive(long matAddress, long maskAddress, int subFilters);
	
	@Override
	public boolean init(int loadWidth, int loadHeight, FilterItem item, Context context) {
		// Stores settings only; a mask cached by an earlier apply call is kept until releaseMask
		// or release.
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
		// Frees this class's Mats, then returns what the ImageFilter2 releaseAll reports, not this
		// class's override, so cachedBitmap is left alone.
		return  super.releaseAll();
	}

	@Override
	public boolean releaseAll() {
		if(result!=null){
			result.release();
			result=null;
		}
		if(mask!=null){
			mask.release();
			mask = null;
		}
		if(cachedBitmap!=null){
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		return true;
	}
	
	@Override
	public boolean initLive(int loadWidth, int loadHeight,FilterItem item, Context ctx) {
		params = (FilterLink) item;
		this.width = loadWidth;
		this.height = loadHeight;
		this.context = ctx;
		mask = new Mat();
		if(params.getValue().startsWith("/")){
			// IMREAD_UNCHANGED keeps the alpha channel, so the live mask is RGBA; Size takes
			// columns then rows, making it height wide until the transpose below.
			Imgproc.resize(Imgcodecs.imread(params.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(height, width)); 
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}
		else{
			Imgproc.resize(Imgcodecs.imread(StoragePaths.getBaseDir(ctx)+params.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(height, width)); 
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}
		// The facing value comes from shared preferences; anything but "back", including the empty
		// default, takes the front branch.
		SharedPreferences prefs = ctx.getSharedPreferences("ArtisticCameraPrefFile", ctx.MODE_PRIVATE);
		String camfacing = prefs.getString("Camera_Facing","");
		// orient the mask for the current camera facing
		if(camfacing.equalsIgnoreCase("back")){
			// Back camera: transpose then flip about the x-axis, a quarter turn counter-clockwise.
			Core.flip(mask.t(), mask, 0); 
		}
		else{
			// Front camera: mirror, transpose, mirror, which is the back branch's quarter turn
			// plus a left-right mirror.
			Core.flip(mask, mask, 1);
			Core.flip(mask.t(), mask, 1); 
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
	
}
