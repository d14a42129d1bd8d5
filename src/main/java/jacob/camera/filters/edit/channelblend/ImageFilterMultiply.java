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
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Blend filter with a still-image path and a live path; the live path needs initWithCameraFacing
 * to prepare the mask first.
 */
public class ImageFilterMultiply implements ImageFilter, BlendFilter {

	static String displayName = "Image Filter Multiply";

	Mat result = new Mat();
	Mat mask;
	int width;
	int height;
	int maxValue = 255;
	int offset = -1000;
	/**
	 * Shared output for the live path; the same Bitmap instance comes back on every call, so
	 * callers must not recycle it.
	 */
	Bitmap cachedBitmap = null;

	String blendName;
	private FilterLink params;
	Context context;

	public ImageFilterMultiply(){};
	
	public ImageFilterMultiply(int width, int height, FilterLink info, Context ctx)
	{
		this.blendName = "Multiply";
		this.params = info;
		this.width = width;
		this.height = height;
		this.context = ctx;
		
	}

	@Override
	public Bitmap applyToBitmap(Bitmap bitmap) {

		// The mask is loaded once, scaled to width x height, and kept until releaseMask.
		if(mask == null){
			Log.i(displayName, "loading a new Mask");
			mask = new Mat();
			// A value starting with "/" is used as a full path; any other value is taken relative
			// to the base directory.
			if(params.getValue().startsWith("/")){
				Imgproc.a(Highgui.a(params.getValue(), Highgui.CV_LOAD_IMAGE_UNCHANGED), mask, new Size(width, height)); 
			}
			else{
				Imgproc.a(Highgui.a(StoragePaths.getBaseDir(context)+params.getValue(), Highgui.CV_LOAD_IMAGE_UNCHANGED), mask, new Size(width, height)); 
			}
			// Callers get null back when this check on the mask fails.
			if(mask.d()){
				bitmap = null;
				return bitmap;
			}
			Imgproc.a(mask,mask, Imgproc.COLOR_BGRA2RGBA);
		}
		if(StoragePaths.baseDir+"input_hd.png"==null){
			try{
				Utils.a(bitmap, result, true);
			}
			catch(Exception e)
			{
				Log.e(displayName, "Unable to convert bitmap to Mat");
				bitmap = null;
				return bitmap;
			}
		}
		result = Highgui.a(StoragePaths.baseDir+"input_hd.png", Highgui.CV_LOAD_IMAGE_COLOR); 
		Imgproc.a(result, result, Imgproc.COLOR_BGR2RGBA);
		nativeApplyFilter(result.m(), mask.m(), this.params.getSource().getSubFilters());
		if(params.getOutputPath()!=null){
			Imgproc.a(result,result, Imgproc.COLOR_BGRA2RGBA);
			Highgui.a(params.getOutputPath(), result);
			result.g();
		}
		else{
			Utils.a(result, bitmap);
			result.g();
		}

		return bitmap;
	}

	@Override
	public Object applyToObject(Object src) {
		// Live path: src must be a Mat and mask must already be set, otherwise this throws. The
		// Mat is processed in place.
		int filters = this.params.getSource().getSubFilters();
		// The enabled2 flag selects the native variant.
		if(this.params.enabled2) nativeApplyFilterFast(((Mat)src).m(), mask.m(), filters);
		else nativeApplyFilterLive(((Mat)src).m(), mask.m(), filters);
		if(!this.params.asMat)
		{
			// Created once at width x height ARGB_8888, so the frame size must match for the whole
			// session.
			if(cachedBitmap==null){
			cachedBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
			}
			Utils.a((Mat)src, cachedBitmap);
			return cachedBitmap;
		}
		else {
			return src;
		}
	}
	
	@Override
	public Mat applyToMat(Mat imageIn) {

		// Same lazy mask load as applyToBitmap, except no colour conversion happens here; it
		// happens later, on every call.
		if(mask == null){
			mask = new Mat();
			if(params.getValue().startsWith("/")){
				Imgproc.a(Highgui.a(params.getValue(), Highgui.CV_LOAD_IMAGE_UNCHANGED), mask, new Size(width, height)); 
			}
			else{
				Imgproc.a(Highgui.a(StoragePaths.getBaseDir(context)+params.getValue(), Highgui.CV_LOAD_IMAGE_UNCHANGED), mask, new Size(width, height)); 
			}
			if(mask.d()){
				imageIn = null;
				return imageIn;
			}
		}
		if(params.getInputPath()!=null){
			result = Highgui.a(params.getInputPath(), Highgui.CV_LOAD_IMAGE_COLOR); 
		}
		else{
			result = imageIn.a();
		}
		if(mask.d()){
			imageIn = null;
		}
		else{
			Imgproc.a(mask,mask, Imgproc.COLOR_BGRA2RGBA);
			Imgproc.a(result,result, Imgproc.COLOR_BGRA2RGBA);
			nativeApplyFilter(result.m(), mask.m(), this.params.getSource().getSubFilters());
			Imgproc.a(result,result, Imgproc.COLOR_RGBA2BGR);
			if(params.getOutputPath()!=null){
				Highgui.a(params.getOutputPath(), result);
				result.g();
				result=null;
			}
			else{
				imageIn = result.a();
				result.g();
				result=null;
			}
		}
		return imageIn;
	}

	protected native void nativeApplyFilter(long matAddress, long maskAddress, int subFilters);
	protected native void nativeApplyFilterFast(long matAddress, long maskAddress, int subFilters);
	/**
	 * All three native variants take matrix addresses, so the Mats must stay alive during each
	 * call.
	 */
	protected native void nativeApplyFilterLive(long matAddress, long maskAddress, int subFilters);
	
	@Override
	public boolean initialize(int loadWidth, int loadHeight, FilterItem item, Context context) {
		params = (FilterLink) item;
		this.width = loadWidth;
		this.height = loadHeight;
		this.context = context;
		return true;
	}

	@Override
	public boolean releaseResources() {
		if(result!=null){
			result.g();
			result=null;
		}
		if(mask!=null){
			mask.g();
			mask = null;
		}
		return true;
	}

	@Override
	public boolean releaseAll() {
		// Unlike releaseResources, this also recycles the cached live Bitmap.
		if(result!=null){
			result.g();
			result=null;
		}
		if(mask!=null){
			mask.g();
			mask = null;
		}
		if(cachedBitmap!=null){
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		return true;
	}
	
	@Override
	public boolean initWithCameraFacing(int w, int h,FilterItem item, Context ctx) {
		params = (FilterLink) item;
		this.width = w;
		this.height = h;
		this.context = ctx;
		// Any mask already held is replaced here without being released first.
		mask = new Mat();
		if(params.getValue().startsWith("/")){
			Imgproc.a(Highgui.a(params.getValue(), Highgui.CV_LOAD_IMAGE_COLOR), mask, new Size(height, width)); 
			Imgproc.a(mask, mask, Imgproc.COLOR_BGR2RGB);
		}
		else{
			Imgproc.a(Highgui.a(StoragePaths.getBaseDir(ctx)+params.getValue(), Highgui.CV_LOAD_IMAGE_COLOR), mask, new Size(height, width)); 
			Imgproc.a(mask, mask, Imgproc.COLOR_BGR2RGB);
		}
		SharedPreferences prefs = ctx.getSharedPreferences("ArtisticCameraPrefFile", ctx.MODE_PRIVATE);
		// A missing preference gives "", which takes the non-back branch.
		String camfacing = prefs.getString("Camera_Facing","");
		// orient the mask for the current camera facing
		if(camfacing.equalsIgnoreCase("back")){
			Core.a(mask.i(), mask, 0); 
		}
		else{
			Core.a(mask, mask, 1);
			Core.a(mask.i(), mask, 1); 
		}
		return true;
	}
	
	@Override
	public void releaseMask() {
		if(mask!=null){
			mask.g();
			mask = null;
		}
	}
	
}
