package jacob.camera.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jacob.camera.asset.AssetCopier;

/**
 * The one working folder of the app (with a trailing slash), known under the names its callers
 * use: the assets and effect files are copied there and the working images live there.
 */
public class StoragePaths {
    /**
     * All six fields are set once to the same folder. Assigning one of them later leaves the
     * others as they are, and every getter reads basePath only.
     */
    public static String basePath, baseDir, dataPath, workDir, cacheDir, dataFolder;

    static {
        // The folder on external storage has a leading dot in its name.
        basePath = baseDir = dataPath = workDir = cacheDir = dataFolder =
                Environment.getExternalStorageDirectory() + "/.blurcamera/";
    }

    /**
     * None of these getters uses its context argument.
     */
    public static String getBasePath(Context context) { return basePath; }
    public static String getBaseDir(Context context) { return basePath; }
    public static String getStoragePath(Context context) { return basePath; }
    public static String getDataPath(Context context) { return basePath; }
    public static String getWorkingDir(Context context) { return basePath; }
    public static String getWorkingDirectory(Context context) { return basePath; }
    public static String getTempDirectory(Context context) { return basePath; }
    public static String getSourcePath(Context context) { return basePath; }
    public static String getOutputPath(Context context) { return basePath; }
    public static String getMaskDirectory(Context context) { return basePath; }
    public static String getImageDirectory(Context context) { return basePath; }

    public static void copyStream(InputStream from, OutputStream to) throws IOException {
        // The copier is built with a null argument, and only its stream copy is used.
        new AssetCopier(null).copyStream(from, to);
    }

    /** Hands a saved file to the media scanner, so that it shows in the gallery and the album. */
    public static void scanFile(String path, Context context) {
        // A null MIME type lets the scanner go by the file extension. There is no callback, so
        // this returns before the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void addToGallery(String path, Context context) {
        scanFile(path, context);
    }
}
