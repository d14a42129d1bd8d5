/*
 * Runs channel-blend mask effects for one editing session. "Execute" without a seekbar name builds
 * an EffectRenderer from the JSON script and renders a preview. Later "Execute" calls with a
 * seekbar name pass the progress value to that renderer and render again. "Apply" loads the source
 * image through ImageUtils, moves the mask by the renderer's current Matrix, applies it and stores
 * the result with ImageUtils.saveMat rather than returning it.
 */
package jacob.camera.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.ralveno.filters.MaskFilter;

import jacob.camera.error.FilterException;
import jacob.camera.effect.presets.ChannelBlendLayerEffect;
import jacob.camera.json.JsonLoader;
import jacob.camera.pipeline.EffectRenderer;
import jacob.camera.filters.core.ChoiceFilter;
import jacob.camera.utils.ImageUtils;

import org.opencv.core.Mat;

public class MaskProcessor {

    private final String tag = "Mask";
    EffectRenderer maskAdapter;
    String maskName = null;

    public MaskProcessor() {
    }

    public Bitmap process(String event, int progress, String seekbar,
                          String jsonScript, Bitmap inp, Context context)
            throws FilterException {
        // Starting from the input means Apply and unknown events return the input bitmap
        // unchanged.
        Bitmap outputBitmap = inp;

        if (event.equalsIgnoreCase("Execute")) {

            Log.i("Mask", "execute inside Mask seekbar name = " + seekbar);
            if (seekbar == null) {
                // A new script Execute replaces the renderer, sizing it to the current input and
                // dropping earlier parameter changes.
                maskAdapter = new EffectRenderer(
                        new JsonLoader<ChannelBlendLayerEffect>().loadJson(jsonScript,
                                ChannelBlendLayerEffect.class), inp.getWidth(), inp.getHeight(), context, false);
                outputBitmap = maskAdapter.render(inp);

            } else {
                if (maskAdapter == null) {
                    FilterException e = new FilterException();
                    e.setMessage("maskAdapter is null.To use seekbar, initialize maskAdapter first");
                    e.setCode(1000);
                    throw e;
                }
                // The current input size is passed with the seekbar value so the parameter can be
                // applied at that size.
                maskAdapter.applyParam(inp.getWidth(), inp.getHeight(),
                        progress, seekbar);
                outputBitmap = maskAdapter.render(inp);
            }

        } else if (event.equalsIgnoreCase("Apply")) {
            Log.i("Mask", "Apply inside Mask ");
            // Code 1000 means Apply was called before any script Execute on this instance.
            if (maskAdapter == null) {
                FilterException e = new FilterException();
                e.setMessage("maskAdapter is null.To apply, initialize maskAdapter first");
                e.setCode(1000);
                throw e;
            }

            ChoiceFilter inpFilter = maskAdapter.getSource();

            Mat inpMat = ImageUtils.loadMat(inpFilter.applyLevel, context);

            // Using the renderer's current Matrix lets the full-size mask follow the same
            // transform as the preview.
            Matrix m = maskAdapter.getRenderer().getMatrix();

            //apply the mask now
            MaskFilter maskEngine = new MaskFilter(inpMat.cols(), inpMat.rows(), inpFilter, context);
            maskEngine.transformMask(m);

            Mat outMat = maskEngine.applyToMat(inpMat);

            boolean success = ImageUtils.saveMat(outMat, context);

            // A failed save is reported as code 1006, with no message set.
            if (!success) {
                FilterException e = new FilterException();
                e.setCode(1006);
                throw e;
            }
        }

        return outputBitmap;
    }
}
