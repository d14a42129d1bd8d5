package jacob.camera.config;

/**
 * Sizes shared by the screens: the screen size the activities store, and the limits for the
 * images the editor and the camera work on.
 */
public class AppConfig {
    /**
     * The activities store the screen size here. Until they do, both values are 0.
     */
    public static int screenWidth, screenHeight;
    // 0 lets the loading dialog use its own size.
    public static int screenSize = 0;
    // The editor's working image keeps at most this many pixels squared.
    public static int maxImageSize = 2048;
    // Camera picture widths are chosen strictly between these two.
    public static int minPictureWidth = 1000, maxPictureWidth = 4000;
    // The longest side of a saved camera photo.
    public static int maxImageDimension = 4096;
}
