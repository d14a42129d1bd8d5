package jacob.camera.utils;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

import jacob.camera.filters.core.FilterItem;

/**
 * Turns what the camera hands a live filter into a Mat.
 */
public class FilterUtils {

    /**
     * A Mat passes through as it is; an NV21 preview frame of width x height becomes its
     * (height * 3 / 2) x width single-channel YUV Mat. The render handles are kept for the GL
     * path and not used here.
     */
    public static Object processFrame(FilterItem settings, int width, int height, int renderTarget, int shaderProgram, Object frame) {
        if (frame instanceof byte[]) {
            // An NV21 frame is the full Y plane followed by interleaved VU at half height. For
            // example, 640×480 gives a 720-row, 640-column Mat holding 460800 bytes.
            Mat yuv = new Mat(height * 3 / 2, width, CvType.CV_8UC1);
            yuv.put(0, 0, (byte[]) frame);
            return yuv;
        }
        return frame;
    }

    /**
     * Keeps a channel value in 0..255: −5 becomes 0 and 300 becomes 255.
     */
    public static int clampColor(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
