/*
 * Stand-in for OpenCV's Android loader org.opencv.android.OpenCVLoader, which Debian's OpenCV for
 * Java does not ship. initDebug() loads Debian's OpenCV JNI library and tells whether it loaded.
 */
package org.opencv.android;

import org.opencv.core.Core;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
