/*
 * String building the app does in many places (file and folder names, SQL LIKE patterns, messages),
 * one class for what the build had outlined into shared helpers. Helpers that take a number first
 * put it between or after the text parts: buildFrameName(5, "t", ".webp") is "t5.webp",
 * buildName(3, "recording_") is "recording_3", resolvePath(7, "currProj/centers/") is
 * "currProj/centers/7".
 */
package util;

public final class FileNameUtil {
    private FileNameUtil() {
    }

    public static String concat(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String concat(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    /** The number between the two parts: concat(2, "%.", "f") is "%.2f". */
    public static String concat(int n, String before, String after) {
        return before + n + after;
    }

    /** prefix + n + extension, the name of the n-th frame file. */
    public static String buildFrameName(int n, String prefix, String extension) {
        return prefix + n + extension;
    }

    /** prefix + n, e.g. the default name of the n-th recording. */
    public static String buildName(int n, String prefix) {
        return prefix + n;
    }

    /** prefix + n, a default name with a random number. */
    public static String generateName(int n, String prefix) {
        return prefix + n;
    }

    /** The folder of project id under dir (relative to the files dir): dir + id. */
    public static String resolvePath(int id, String dir) {
        return dir + id;
    }

    /** The text between an opening and a closing part, e.g. a link's tags. */
    public static String wrap(String open, String text, String close) {
        return open + text + close;
    }
}
