/*
 * Blends an image with a mask image in native code along two routes that share one cached mask.
 * The still-image route, applyToBitmap and applyToMat, reads the mask on first use at width by
 * height, takes the source from a Bitmap, a Mat or an input file, and hands the result back or
 * writes it to the output path. The live route needs initLive first: it reads the mask and orients
 * it for the camera, after which applyToObject processes each frame Mat in place and may copy it
 * into one reused Bitmap. releaseAll frees the mask, the working Mat and that Bitmap, while
 * release and releaseMask free less.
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

/**
 * Blend filter with both still-image paths and a live path that applies the mask to camera frames
 * passed to applyToObject.
 */
public class ImageFilterHardLight implements ImageFilter, BlendFilter {
	static String FILTER_NAME = "Image Filter HardLight";
	String filterType;
	private FilterLink settings;
	int width,height;

	Context context;
	Mat workMat = new Mat();
	Mat mask;

	public ImageFilterHardLight(){	}

	public ImageFilterHardLight(int w, int h, FilterLink set, Context con) {
		filterType = "HardLight";
		settings = set;
		width = w;
		height = h;
		context = con;
	}

	@Override
	public Bitmap applyToBitmap(Bitmap bitmap) {

		// A mask set up by initLive is not empty, so the still-image paths then reuse that
		// oriented three-channel mask rather than reading the file again.
		if(mask == null || mask.empty()){
			mask = new Mat();

			if(settings.getValue().startsWith("/"))
				Imgproc.resize(Imgcodecs.imread(settings.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));
			else
				Imgproc.resize(Imgcodecs.imread(StoragePaths.getBasePath(context) + settings.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));

			if (mask.empty()) {
				bitmap = null;
				return bitmap;
			}
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_RGBA2BGRA);
		}

		if(settings.getInputPath()==null){
			try{
				workMat = new Mat();
				// The true flag un-premultiplies alpha, so the native code receives straight RGBA
				// values in a four-channel Mat.
				Utils.bitmapToMat(bitmap, workMat, true);
			}catch(Exception e){
				Log.e(FILTER_NAME,"Unable to convert bitmap to Mat");
				bitmap = null;
				return bitmap;
			}
		}else{
			workMat = Imgcodecs.imread(settings.getInputPath(), Imgcodecs.IMREAD_COLOR);
			Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_BGR2RGBA);
		}

		nativeApplyFilter(workMat.getNativeObjAddr(), mask.getNativeObjAddr(), settings.getSource().getValue());

		// imwrite takes BGR order, so the result is converted and its alpha dropped; the passed
		// bitmap comes back unchanged in this branch.
		if(settings.getOutputPath()!=null){
			// save to the output path
			Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_RGBA2BGR);
			Imgcodecs.imwrite(settings.getOutputPath(), workMat);

			workMat.release();
		}else{

			Utils.matToBitmap(workMat, bitmap);
			workMat.release();
		}

		return bitmap;
	}

	protected native void nativeApplyFilter(long nSourceAddress,
			long nMaskAddress, int nSubfilter);

	@Override
	public Mat applyToMat(Mat mat) {

		//generate only if needed- once
		if(mask == null || mask.empty()){
			mask = new Mat();

			if(settings.getValue().startsWith("/")){
				Imgproc.resize(Imgcodecs.imread(settings.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));
			} else {
				Imgproc.resize(Imgcodecs.imread(StoragePaths.getBasePath(context) + settings.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));
			}

			if (mask.empty()) {
				mat = null;
				return mat;
			}
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_RGBA2BGRA);
		}

		if(settings.getInputPath()!=null)
			workMat = Imgcodecs.imread(settings.getInputPath(), Imgcodecs.IMREAD_COLOR);
		else
			workMat = mat.clone();

		//check if the mask is loaded correctly
		if (mask.empty()) {
			mat = null;
			return mat;
		}

		Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_RGBA2BGRA);

		nativeApplyFilter(workMat.getNativeObjAddr(), mask.getNativeObjAddr(), settings.getSource().getValue());

		Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_RGBA2BGR);

		if(settings.getOutputPath()!=null){
			// save to the output path
			Imgcodecs.imwrite(settings.getOutputPath(), workMat);
			workMat.release();
			workMat=null;
		}else{
			mat = workMat.clone();
			workMat.release();
			workMat=null;

		}

		return mat;
	}

	@Override
	public boolean release() {
		if(workMat!=null){
			workMat.release();
			workMat=null;
		}
		if(mask!=null){
			mask.release();
			mask=null;
		}
		return true;
	}

	/**
	 * Live output, created on first need at width by height and freed only by releaseAll; every
	 * call with matOutput off returns this same instance, overwritten by the next frame.
	 */
	Bitmap outputBitmap = null;
	@Override
	public Object applyToObject(Object input) {

		// The mask must already be loaded, normally by initLive, or mask.getNativeObjAddr() fails on null.
		int nSubfilter = settings.getSource().getValue();

		// enabled2 picks between the two native live routines; both change the frame in place
		// using the same mask and subfilter.
		if(settings.enabled2) {
			nativeApplyFilterFast(((Mat) input).getNativeObjAddr(), mask.getNativeObjAddr(), nSubfilter);
		} else {
			nativeApplyFilterLive(((Mat) input).getNativeObjAddr(), mask.getNativeObjAddr(), nSubfilter);
		}

		// convert to a bitmap unless a Mat is expected as output
		if (!settings.matOutput) {
			if(outputBitmap == null) {
				outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}

			Utils.matToBitmap((Mat) input, outputBitmap);
			return outputBitmap;
		}

		return input;
	}

	@Override
	public boolean init(int w, int h, FilterItem item, Context con) {
		settings = (FilterLink) item;
		width = w;
		height = h;
		context = con;
		return true;
	}

	@Override
	public boolean releaseAll() {

		if(workMat!=null){
			workMat.release();
			workMat=null;
		}
		if(mask!=null){
			mask.release();
			mask=null;
		}
		if(outputBitmap!=null) {
			// Once recycled, a Bitmap that a caller kept from applyToObject must no longer be
			// used.
			outputBitmap.recycle();
			outputBitmap = null;
		}

		return true;
	}

	/**  start of live stuff here **/
	@Override
	public boolean initLive(int w, int h, FilterItem fi, Context con) {

		settings = (FilterLink) fi;
		width = w;
		height = h;
		context = con;
		mask = new Mat();

		if(settings.getValue().startsWith("/")){
			// Size takes columns first, so swapping height and width here and transposing below
			// gives a width-by-height mask; for w 640 and h 480 the mask is resized to 480 columns
			// by 640 rows, then becomes 640 columns by 480 rows.
			Imgproc.resize(Imgcodecs.imread(settings.getValue(), Imgcodecs.IMREAD_COLOR), mask, new Size(this.height, this.width));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		} else {
			Imgproc.resize(Imgcodecs.imread(StoragePaths.getBasePath(con)+settings.getValue(), Imgcodecs.IMREAD_COLOR), mask, new Size(this.height, this.width));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		}

		// orient the mask to the camera in use
		SharedPreferences camSetting = con.getSharedPreferences("ArtisticCameraPrefFile", Context.MODE_PRIVATE);
		// A missing preference yields an empty string, which takes the else branch and orients the
		// mask as for the front camera.
		String camera_facing = camSetting.getString("Camera_Facing", "");
		if (camera_facing.equalsIgnoreCase("back")) {
			// Transposing and then flipping around the x-axis turns the mask a quarter turn
			// counter-clockwise for the back camera.
			Core.flip(mask.t(), mask, 0);
		} else {
			// For the front camera the mask is mirrored left to right, then transposed and
			// mirrored again, a clockwise quarter turn of the mirrored mask.
			Core.flip(mask, mask, 1);
			Core.flip(mask.t(), mask, 1);
		}

		return true;
	}

	@Override
	public void releaseMask() {
		if(mask!=null){
			mask.release();
			mask=null;
		}
	}

	protected native void nativeApplyFilterLive(long nSourceAddress, long nMaskAddress, int nSubfilter);
	protected native void nativeApplyFilterFast(long nSourceAddress, long nMaskAddress, int nSubfilter);

}
