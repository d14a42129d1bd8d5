/*
 * Combines a working image with a mask image in native code, reached through applyToBitmap for
 * Bitmaps or applyToMat for Mats. Both methods load the mask at width by height only while the
 * cached one is null or empty, then take the source from the caller or from the settings' input
 * path. The native routine changes the working Mat in place, and the result is saved to the output
 * path when set or returned otherwise. release frees the working Mat and mask; releaseAll,
 * initLive and applyToObject do no work here.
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

public class ImageFilterLighten implements ImageFilter, BlendFilter {
	static String FILTER_NAME = "Image Filter Lighten";
	String filterType;
	private FilterLink settings;
	int width,height;
	Context context;
	Mat workMat = new Mat();
	Mat mask;

	public ImageFilterLighten(){	}

	public ImageFilterLighten(int w, int h, FilterLink set, Context con) {
		filterType = "Lighten";
		settings = set;
		width = w;
		height = h;
		context = con;
	}



	@Override
	public Bitmap applyToBitmap(Bitmap bitmap) {

		// The mask is loaded once and reused until releaseMask or release sets it back to
		// null.
		if(mask == null || mask.empty()){
			mask = new Mat();

			// Values beginning with "/" are taken as absolute; others are joined to the storage
			// base path with no separator inserted.
			if(settings.getValue().startsWith("/"))
				Imgproc.resize(Imgcodecs.imread(settings.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));
			else
				Imgproc.resize(Imgcodecs.imread(StoragePaths.getBasePath(context) + settings.getValue(), Imgcodecs.IMREAD_UNCHANGED), mask, new Size(width, height));

			// A failed read gives null, and the next call reads the mask again.
			if (mask.empty()) {
				bitmap = null;
				return bitmap;
			}
			// This swap needs a four-channel mask, so a file without alpha makes cvtColor throw.
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_RGBA2BGRA);
		}

		if(settings.getInputPath()==null){
			try{
				workMat = new Mat();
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

		// The result is converted for imwrite and saved, and the bitmap passed in is returned with
		// its pixels untouched.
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
	@Override
	public Object applyToObject(Object input) {
		return null;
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

		// An input path replaces the mat argument as source; otherwise cloning keeps the caller's
		// mat untouched, since only the copy is converted and passed to native code.
		if(settings.getInputPath()!=null)
			workMat = Imgcodecs.imread(settings.getInputPath(), Imgcodecs.IMREAD_COLOR);
		else
			workMat = mat.clone();

		//check if the mask is loaded correctly
		if (mask.empty()) {
			mat = null;
			return mat;
		}

		// On the clone branch the caller's mat must have four channels for this conversion.
		Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_RGBA2BGRA);

		nativeApplyFilter(workMat.getNativeObjAddr(), mask.getNativeObjAddr(), settings.getSource().getValue());

		Imgproc.cvtColor(workMat, workMat, Imgproc.COLOR_RGBA2BGR);

		// With an output path the method returns the mat argument as it came in, not the blended
		// image.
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
		// Frees nothing and reports false; release is the method that frees the working Mat and
		// mask here.
		return false;
	}

	@Override
	public boolean initLive(int w, int h, FilterItem item, Context con) { return false; }

	@Override
	public void releaseMask() {
		if(mask!=null){
			mask.release();
			mask=null;
		}
	}

}
