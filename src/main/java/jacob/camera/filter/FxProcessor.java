/*
 * Runs shader-based FX effects for one editing session. "Execute" without a seekbar name builds a
 * FilterPipeline from the JSON script and renders a preview, and later "Execute" calls with a
 * seekbar name adjust one layer and render again. "Apply" runs the pipeline's root filter group
 * over an image loaded by ImageUtils, and "Save" copies the high-resolution input file to public
 * storage. The pipeline is kept in a field, so the seekbar and Apply paths need an earlier script
 * Execute on this instance.
 */
package jacob.camera.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.ralveno.filters.ShaderProgram;

import jacob.camera.error.FilterException;
import jacob.camera.effects.EffectBuilder;
import jacob.camera.json.JsonLoader;
import jacob.camera.pipeline.FilterPipeline;
import jacob.camera.filters.core.GroupFilter;
import jacob.camera.utils.ImageUtils;
import jacob.camera.utils.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class FxProcessor {

    FilterPipeline adapter;
    private String tag = "Fx";

    public FxProcessor() {
    }

    /**
     * Returns the rendered bitmap for Execute and Apply, and null for Save and for any other
     * event.
     */
    public Bitmap process(String event, int progress, String seekbar,
                          String jsonScript, Bitmap inp, Context context)
            throws FilterException {
        Bitmap res = null;

        if (event.equalsIgnoreCase("Execute")) {
            if (seekbar == null) {
                Log.i(tag, "Inside Fx , Execute called, seekbar name == null");
                // Each script Execute replaces the pipeline, sizing it to the current input bitmap
                // and dropping earlier seekbar changes.
                adapter = new FilterPipeline(new JsonLoader<EffectBuilder>().loadJson(jsonScript, EffectBuilder.class), inp.getWidth(), inp.getHeight(), context, false);
                res = adapter.apply(inp);
            } else {
                Log.i(tag, "Inside Fx , Execute called, seekbar name == null");
                if (adapter == null) {
                    FilterException e = new FilterException();
                    e.setMessage("fxAdapter is null.To use seekbar, initialize sketchAdapter first");
                    e.setCode(1000);
                    throw e;
                }
                // The seekbar name selects which layer value receives progress before the preview
                // is rendered again.
                adapter.setLayerValue(progress, seekbar);
                res = adapter.apply(inp);
            }
        } else if (event.equalsIgnoreCase("Apply")) {

            // Code 1000 means the call came before any script Execute on this instance.
            if (adapter == null) {
                FilterException e = new FilterException();
                e.setMessage("fxAdapter is null.To use seekbar, initialize sketchAdapter first");
                e.setCode(1000);
                throw e;
            }

            GroupFilter group = adapter.getRoot();
            // The source image comes from the root group's applyLevel rather than from the inp
            // argument.
            Mat inpMat = ImageUtils.loadMat(group.applyLevel, context);
            // The shader program is sized to the loaded image so its output matches the input
            // dimensions.
            ShaderProgram prog = new ShaderProgram(inpMat.cols(), inpMat.rows(), group, context);
            Mat outMat = prog.applyToMat(inpMat);

            // swap the red and blue channels
            Imgproc.cvtColor(outMat, outMat, Imgproc.COLOR_BGR2RGB);

            // ARGB_8888 matches the four-channel layout that matToBitmap expects for the converted
            // Mat.
            res = Bitmap.createBitmap(outMat.cols(), outMat.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(outMat, res);

            // outMat is native OpenCV memory, so it is released once its pixels are in the bitmap.
            outMat.release();

        } else if (event.equalsIgnoreCase("Save")) {
            File dstPath = new File(Environment.getExternalStorageDirectory(), "BlurCamera");

            if (!dstPath.exists() && !dstPath.mkdirs()) {// If the directory creation fails
                Log.i(tag, "failed to create directory");
            } else {
                // The name is "IMG_" followed by the current time in the yyyyMMdd_HHmmss pattern
                // and ".jpg"; the bytes are copied unchanged.
                String imageName = "IMG_"
                        + new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date()) + ".jpg";
                File input = new File(StoragePaths.dataPath + "input_hd.png");
                String imgPath = dstPath.getPath() + File.separator
                        + imageName;
                try {
                    FileInputStream inputStream = new FileInputStream(input);
                    FileOutputStream outputStream = new FileOutputStream(
                            new File(imgPath));
                    StoragePaths.copyStream(inputStream, outputStream);
                    StoragePaths.scanFile(imgPath, context);
                } catch (FileNotFoundException e1) {
                    // A missing input or an unopenable target becomes code 1005, and other I/O
                    // errors become code 1003.
                    FilterException ee = new FilterException();
                    ee.setMessage(e1.getMessage());
                    ee.setCode(1005);
                    throw ee;
                } catch (IOException e1) {
                    FilterException ee = new FilterException();
                    ee.setMessage(e1.getMessage());
                    ee.setCode(1003);
                    throw ee;
                }
            }
        }

        return res;
    }
}
