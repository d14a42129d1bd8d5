/*
 * Copies files out of the app's bundled assets into the file system, either a single asset or a
 * whole asset folder tree. copyDirectory walks a folder listing and sends each entry to copyFile
 * or back into itself, and copyFile streams the bytes through copyStream. The stored context is
 * not read by any of these methods.
 */
package jacob.camera.asset;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    Context context;

    public AssetCopier(Context context) {

        this.context = context;
    }

    /**
     * Moves the data through a 1024-byte buffer until read returns -1, then closes both streams
     * itself, so callers must not reuse either stream afterwards.
     */
    public void copyStream(InputStream from, OutputStream to)
            throws IOException {
        int read = 0;
        byte[] bytes = new byte[1024];
        while ((read = from.read(bytes)) != -1) {
            to.write(bytes, 0, read);
        }
        from.close();
        to.flush();
        to.close();
    }

    /**
     * Returns true only if every nested copy succeeded; a failed entry clears the result but the
     * loop keeps copying the remaining entries.
     */
    public boolean copyDirectory(AssetManager asset_manager,
            String assetPath, String pathToExport) {
        boolean ret = true;
        try {
            String[] fileList = asset_manager.list(assetPath);
            (new File(pathToExport)).mkdirs();
            for (String fileName : fileList) {

                // entries with a dot are treated as files, the rest as directories
                if (fileName.contains(".")) {
                    // For example, entry "a.png" under asset path "filters" is copied to
                    // pathToExport + "/a.png".
                    ret &= copyFile(asset_manager, assetPath + "/" + fileName,
                            pathToExport + "/" + fileName);
                } else {
                    ret &= copyDirectory(asset_manager, assetPath + "/"
                            + fileName, pathToExport + "/" + fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A listing or I/O failure anywhere in this call reports false for the whole tree.
            ret = false;
        }
        return ret;
    }

    /**
     * Returns true only when copyStream finished without throwing; any failure is printed and
     * reported as false.
     */
    public boolean copyFile(AssetManager asset_manager, String assetFullPath,
            String copyToFullPath) {
        boolean ret = false;
        try {

            InputStream in = asset_manager.open(assetFullPath);
            (new File(copyToFullPath)).createNewFile();

            OutputStream out = new FileOutputStream(copyToFullPath);

            try {
                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
