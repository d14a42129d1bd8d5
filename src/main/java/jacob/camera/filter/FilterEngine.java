/*
 * Drives one editing session through repeated applyFilter calls, keeping the parsed script, the
 * decoded input bitmap and the last output in fields between calls. An "Execute" call loads the
 * working input image, and a "Save" call writes the high-resolution input to public storage. Any
 * other event is routed by the script's filter type to a lazily created FxProcessor or
 * MaskProcessor, and the same processor is reused later, so it can keep state from an earlier
 * Execute. The native OpenCV and EditFilters libraries are loaded once, when the class is first
 * used.
 */
package jacob.camera.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import jacob.camera.error.FilterException;
import jacob.camera.effects.EffectSettings;
import jacob.camera.json.JsonLoader;
import jacob.camera.utils.ImageUtils;
import jacob.camera.utils.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.SneakyThrows;

import org.opencv.android.OpenCVLoader;

@SuppressLint("NewApi")
public class FilterEngine {
    EffectSettings script;
    int filterSubtype;
    int filterType;
    int state = 0;
    FxProcessor fxProcessor;
    MaskProcessor maskProcessor;
    public static int engineVersion = 2;
    String tag = "Master";
    Bitmap inputBitmap = null;
    Bitmap outputBitmap = null;

    static {
        if (OpenCVLoader.initDebug()) {
            try {
                // The native library is loaded only after OpenCV initialization reports success.
                System.loadLibrary("EditFilters");
                Log.i("", "Successfully Loaded Libraries");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * SneakyThrows lets the checked FilterException thrown below escape even though the method
     * does not declare it.
     */
    @SneakyThrows
    public Bitmap applyFilter(int progress, String seekbar, String json,
                              Context context, String progressEvent, String event) {
        Bitmap res = null;
        // A null json keeps the type, subtype and state parsed on an earlier call, so follow-up
        // calls may omit the script.
        if (json != null) {
            script = new JsonLoader<EffectSettings>().loadJson(json,
                    EffectSettings.class);

            // Get the 3 signals-filterType,filterSubType,state from script
            filterType = script.getParamMin();
            filterSubtype = script.getParamMax();
            state = script.getParamDefault();
            Log.i(tag, "scriptAddress Not Null");

        }
        // Progress-change events are ignored and return null while state is 0, so the caller
        // receives no new image.
        if (progressEvent != null && state == 0
                && progressEvent.equalsIgnoreCase("progressChange")) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;

        if (event.equalsIgnoreCase("Execute")) {
            Log.i(tag, "loaded a new input");
            // The bitmap is decoded as mutable, and it stays in inputBitmap for later events that
            // do not reload it.
            inputBitmap = BitmapFactory.decodeFile(StoragePaths.getWorkingDir(context) + "input.png", options);

            if (inputBitmap == null) {
                // A missing or undecodable input file is reported as code 1005.
                FilterException exe = new FilterException();
                exe.setCode(1005);
                throw exe;
            }
        }


        if (event.equalsIgnoreCase("Save")) {
            File dstPath = new File(Environment.getExternalStorageDirectory(),
                    "BlurCamera");

            if (!dstPath.exists() && !dstPath.mkdirs()) {// If the directory creation fails
                Log.i(tag, "failed to create directory");
            } else {


                // The file name is "BlurCamera_" followed by the current time in the
                // yyyyMMdd_HHmmss pattern and ".jpg".
                final String imageName = "BlurCamera" + "_"
                        + new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date()) + ".jpg";
                final String imgPath = dstPath.getPath() + File.separator
                        + imageName;// Creating a jpg file in the following
                // directory

                BitmapFactory.Options optionsHD = new BitmapFactory.Options();
                optionsHD.inPreferredConfig = Bitmap.Config.ARGB_8888;// for higher quality

                //load the hd image
                Bitmap hdBitmap = BitmapFactory.decodeFile(StoragePaths.dataPath + "input_hd.png", optionsHD);
                if (hdBitmap == null) {
                    FilterException exe = new FilterException();
                    exe.setCode(1005);
                    throw exe;
                }

                //save the hd img
                ImageUtils.saveBitmap(hdBitmap, imgPath, context, true);

                // The saved file is scanned so it shows up in media listings.
                StoragePaths.scanFile(imgPath, context);

                // The high-resolution bitmap is only needed for the save, so its memory is
                // released right away; this branch returns null.
                hdBitmap.recycle();


            }

        } else {
            // A type of 2000 goes to the FX path and 3000 or 4000 to the mask path; any other type
            // leaves outputBitmap unchanged.
            switch (filterType) {
                case 2000: // fx effect
                    if (fxProcessor == null) {
                        fxProcessor = new FxProcessor();
                    }
                    try {

                        Log.i(tag, "calling FX");
                        outputBitmap = fxProcessor.process(event, progress,
                                seekbar, json, inputBitmap, context);
                    } catch (FilterException e) {
                        // A processor error is only logged, so outputBitmap keeps its previous
                        // value and that earlier image is returned.
                        Log.e(tag, String.valueOf(e.getMessage()));
                    }
                    break;
                case 3000: // mask effects
                case 4000:
                    if (maskProcessor == null) {
                        maskProcessor = new MaskProcessor();
                    }
                    try {
                        outputBitmap = maskProcessor.process(event, progress,
                                seekbar, json, inputBitmap, context);
                    } catch (FilterException e) {
                        Log.e(tag, String.valueOf(e.getMessage()));
                    }
                    break;
                default:
                    break;
            }

            if (outputBitmap != null) {
                outputBitmap.setHasAlpha(true);
            }

            res = outputBitmap;
        }

        return res;
    }

}
