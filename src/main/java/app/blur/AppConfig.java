/*
 * Static, mutable media-output settings shared across the program, with a helper that joins the
 * file name and its extension.
 */
package app.blur;

import kotlin.text.StringsKt;

abstract public class AppConfig {
    public static int sampleRate = 44100;
    public static int frameRate = 30;
    public static int videoWidth = 360;
    public static int videoHeight = 640;
    public static String mediaType = "video";
    public static String fileName = "kestrel.mp4";
    public static String fileExtension = ".mp4";
    public static String filePrefix = "";
    public static boolean flagA = false;

    static {
        // Float 1/30*1000 is 33.33, cast down to 33; frameRate is not read here. The initializers
        // declared below run after this block and assign their fields again.
        frameIntervalMs = (int)((float)1 / 30 * 1000);
        flagB = false;
        countA = 0;
        maxDimension = 360;
    }

    /**
     * With the defaults, "clip" becomes "clip.mp4", "clip.mp4" stays, and "clip.MP4" becomes
     * "clip.MP4.mp4" because the check is case-sensitive.
     */
    public static String getOutputFileName() {
        return StringsKt.endsWith(fileName, fileExtension, false) ? fileName : fileName.concat(fileExtension);
    }
    public static boolean flagB = false;
    public static int countA = 0;
    public static int countB = 0;
    public static int maxDimension = 360;
    public static final int frameIntervalMs;
}
