package com.ralveno.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import jacob.camera.filters.core.ChoiceFilter;
import jacob.camera.filters.core.FilterItem;
import jacob.camera.filters.settings.FilterLink;
import jacob.camera.filters.edit.channelblend.ChannelBlend;
import jacob.camera.filters.edit.channelblend.BlendFilter;
import jacob.camera.utils.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.opencv.core.Mat;

/**
 * Blends a user-chosen mask image over the frame by delegating to a ChannelBlend whose
 * overlay file is a copy of the mask, rewritten whenever the mask is rotated, flipped or
 * transformed.
 */
public class MaskFilter implements ImageFilter {

	Mat maskMat = new Mat();
	Mat overlayMat = new Mat();

	FilterLink channelBlend; // channel blend settings
	ChannelBlend channelBlendFilter; // channel blend filter

	private ChoiceFilter settings; // settings
	boolean alpha; // alpha flag passed to the channel blend settings

	private Matrix matrix = new Matrix();
	Context context;
	
	String extension, overlayName, imageName;

	static String logTag = "Image Filter Mask";

	String filterName = "Mask";

	public MaskFilter(int w, int h, ChoiceFilter setting, Context c) 
	{

		this.settings = setting;

		// Select mask as per orientation
		if (h >= w)
			imageName = setting.getStartValue();
		else
			imageName = setting.getEndValue();

		// The extension keeps its dot, e.g. "frame.png" gives ".png" and an overlay of
		// "mask_overlay.png". A name without a dot makes lastIndexOf return -1 and substring
		// throw.
		extension = imageName.substring(imageName.lastIndexOf('.'));

		// Create new overlay name
		overlayName = "mask_overlay" + extension;

		// Delete already existing overlay
		File temp = new File(StoragePaths.getOutputPath(c) + overlayName);

		if (temp.exists())
			temp.delete();

		// On an I/O failure the exception is only printed; the blend filter is made all the same
		// and reads the overlay once a turn, flip or placement writes it.
		try {

			// copy mask image to the overlay location
			StoragePaths.copyStream(
					new FileInputStream(new File(StoragePaths.getSourcePath(c) + imageName)),
					new FileOutputStream(new File(StoragePaths.basePath + overlayName)));

		} catch (FileNotFoundException e) {e.printStackTrace();}
		catch(IOException e){e.printStackTrace();}

		// create filter
		channelBlend = new FilterLink("ChannelBlend",
				setting.getHint(), StoragePaths.basePath + overlayName,
				setting.getParam(), alpha);

		// The blend filter reads the overlay copied just above, so the copy must finish first.
		channelBlendFilter = new ChannelBlend(w, h, channelBlend, c);

		context = c;
	}

	// Apply filter on Bitmap
	@Override
	public Bitmap applyToBitmap(Bitmap bitmap) {
		return channelBlendFilter.applyToBitmap(bitmap);
	}

	// Object input is not supported
	@Override
	public Object applyToObject(Object object) {
		return null;
	}

	// Apply filter on Mat
	@Override
	public Mat applyToMat(Mat matobject) {
		return channelBlendFilter.applyToMat(matobject);
	}

	// Change mask to selected mask
	public void setMaskPath(int w, int h, String path) {
		// Updates the stored hint as well, so a later init() builds its FilterLink with this path.
		settings.setHint(path);
		channelBlendFilter.changeBlendMode(w, h, path);
	}

	// Rotate mask by 90 degrees
	public void rotateMask(String direction) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// Always starts from the untouched source mask, so results never pile up rounding from
		// earlier saved overlays.
		Bitmap mask = BitmapFactory.decodeFile(StoragePaths.getSourcePath(context) + imageName, opts);

		Log.i(logTag, "mask rotation height and width = " + mask.getHeight() + "  " + mask.getWidth());
		
		Bitmap bitmap = null;
		if (direction.equalsIgnoreCase("clock")) {
			// The shared matrix keeps every earlier rotate and flip, so each call adds to the
			// total: two "clock" calls on the source give 180 degrees. Any direction other than
			// "clock" turns counter-clockwise.
			matrix.postRotate(90);
			bitmap = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(),
					mask.getHeight(), matrix, true);
		} 
		else {
			matrix.postRotate(-90);
			bitmap = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(),
					mask.getHeight(), matrix, true);
		}

		// Writing bitmap to file
		OutputStream stream;
		try {

			stream = new FileOutputStream(new File(StoragePaths.getOutputPath(context) + overlayName));

			// Select image format on the fly
			if (extension.equalsIgnoreCase(".png"))
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			else if (extension.equalsIgnoreCase(".webp"))
				bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
			else
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

			try {
				stream.flush();
				stream.close();
				Log.i(logTag, "bitmap rotation successful");
				// Recycled only after compress has finished with the pixels.
				bitmap.recycle();
				// reload overlay in channel blend filter
				((BlendFilter) channelBlendFilter.getDelegate()).releaseMask();

			} catch (IOException e) {e.printStackTrace();bitmap.recycle();}
		}
		catch (FileNotFoundException e) {e.printStackTrace();bitmap.recycle();}
	}

	/**
	 * Frees the native OpenCV memory of both Mats; nulling them lets repeated calls skip the
	 * release.
	 */
	@Override
	public boolean release() {

		if (maskMat != null) {
			maskMat.release();
			maskMat = null;
		}

		if (overlayMat != null) {
			overlayMat.release();
			overlayMat = null;
		}

		return true;
	}

	@Override
	public boolean init(int width, int height, FilterItem filter, Context c) {
		filterName = "Mask"; // filter name
		
		// Throws ClassCastException unless the item is a ChoiceFilter.
		settings = (ChoiceFilter)filter; // casting and storing settings of type choice

		// Reuses the overlay name set in the constructor, so init() expects the constructor to
		// have run.
		channelBlend = new FilterLink("ChannelBlend",
				settings.getHint(), StoragePaths.basePath + overlayName,
				settings.getParam(), alpha);

		channelBlendFilter = new ChannelBlend(width, height,
				channelBlend, c);
		
		context = c;
		
		return true;
	}

	// Flip mask along the given axis
	public void flipMask(String direction) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap mask = BitmapFactory.decodeFile(StoragePaths.getSourcePath(context) + imageName, opts);

		Log.i(logTag,"mask flip height and width = " + mask.getHeight() + "  " + mask.getWidth());
		
		Bitmap bitmap = null;
		
		// Any direction other than "x" flips vertically; like rotation, the flip adds to the
		// shared matrix.
		if (direction.equalsIgnoreCase("x"))
		{
			matrix.postScale(-1, 1);
			bitmap = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(), mask.getHeight(), matrix, true);
		} 
		else 
		{
			matrix.postScale(1, -1);
			bitmap = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(), mask.getHeight(), matrix, true);
		}
		
		// Writing bitmap to file
		OutputStream stream;
		
		try {

			stream = new FileOutputStream(new File(StoragePaths.getOutputPath(context) + overlayName));

			// Select image format on the fly
			if (extension.equalsIgnoreCase(".png"))
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			else if (extension.equalsIgnoreCase(".webp"))
				bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
			else
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

			try {
				stream.flush();
				stream.close();
				Log.i(logTag, "bitmap flip successful");
				bitmap.recycle();
				// reload overlay in channel blend filter
				((BlendFilter) channelBlendFilter.getDelegate()).releaseMask();

			} catch (IOException e) {e.printStackTrace();bitmap.recycle();}
		}
		catch (FileNotFoundException e) {e.printStackTrace();bitmap.recycle();}
	}

	@Override
	public boolean releaseAll() {
		    return false;
	}
	
	/**
	 * Returns the live matrix, so changes made by the caller affect later rotate and flip calls.
	 */
	public Matrix getMatrix()
	{
		return matrix;
	}

	// Transform mask with the given matrix
	public void transformMask(Matrix m) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap mask = BitmapFactory.decodeFile(StoragePaths.getSourcePath(context) + imageName, opts);

		Log.i(logTag, "mask tranform height and width = " + mask.getHeight() + "  " + mask.getWidth());
		
		// Uses only the given matrix, not the shared one, so earlier rotations and flips are not
		// applied here.
		Bitmap bitmap = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(),
				mask.getHeight(), m, true);
		
		// Writing bitmap to file
		OutputStream stream;
		try {

			stream = new FileOutputStream(new File(StoragePaths.getOutputPath(context) + overlayName));

			// Select image format on the fly
			if (extension.equalsIgnoreCase(".png"))
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			else if (extension.equalsIgnoreCase(".webp"))
				bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
			else
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

			try {
				stream.flush();
				stream.close();
				Log.i(logTag, "bitmap transform successful");
				bitmap.recycle();
				// reload overlay in channel blend filter
				((BlendFilter) channelBlendFilter.getDelegate()).releaseMask();

			} catch (IOException e) {e.printStackTrace();bitmap.recycle();}
		}
		catch (FileNotFoundException e) {e.printStackTrace();bitmap.recycle();}
	}

	@Override
	public boolean initLive(int width, int height, FilterItem filter, Context context) {
		return false;
	}

}
