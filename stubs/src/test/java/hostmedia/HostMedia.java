// Host stand-in (Robolectric, not app code): the bridge to libhostmedia.so (stubs/cpp, FFmpeg) that does the real
// demuxing, decoding, encoding and MP4 muxing behind the media shadows of this package, and a media file read
// whole into tracks and samples as a device's MediaExtractor presents them.
package hostmedia;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges to a native library that demuxes, decodes, encodes and muxes media, and reads a media
 * file into tracks and samples the way MediaExtractor presents them. Unlike MediaExtractor, which
 * reads one sample at a time on demand, open demuxes the whole file into memory and closes the
 * native handle before it returns. Later reads then come from the returned Source's lists.
 */
public final class HostMedia {
    static {
        try {
            System.loadLibrary("hostmedia");
        } catch (UnsatisfiedLinkError e) {
            // Already bound to another Robolectric sandbox's class loader: bind a copy of the file to this one.
            loadCopy(e);
        }
    }

    private HostMedia() {}

    private static void loadCopy(UnsatisfiedLinkError cause) {
        String name = System.mapLibraryName("hostmedia");
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File lib = new File(dir, name);
            if (!lib.isFile()) continue;
            try {
                File copy = File.createTempFile("hostmedia", ".so");
                copy.deleteOnExit();
                Files.copy(lib.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getAbsolutePath());
                return;
            } catch (IOException io) {
                break;
            }
        }
        throw cause;
    }

    static native long dmxOpen(String path);
    static native int dmxTracks(long h);
    static native String dmxMime(long h, int track);
    static native long[] dmxInfo(long h, int track);
    static native byte[] dmxCsd(long h, int track, int n);
    static native String dmxTag(long h, String key);
    static native byte[] dmxRead(long h, long[] out);
    static native void dmxClose(long h);

    static native long decOpen(String mime, byte[] csd, int width, int height);
    static native boolean decSend(long h, byte[] data, long ptsUs);
    static native int[] decReceive(long h, long[] out);
    static native void decFlush(long h);
    static native void decClose(long h);

    static native long encOpen(int width, int height, int fps, int bitrate, int gop);
    static native byte[] encCsd(long h, int n);
    static native boolean encSend(long h, int[] argb, int width, int height, long ptsUs);
    static native byte[] encReceive(long h, long[] out);
    static native void encClose(long h);

    static native long muxOpen(String path);
    static native int muxAddTrack(long h, String mime, long[] params, byte[] csd);
    static native boolean muxStart(long h);
    static native boolean muxWrite(long h, int track, byte[] data, long ptsUs, long dtsUs, long durationUs, int flags);
    static native boolean muxClose(long h, boolean started);

    /** One sample: its track, presentation time, flags (1 = sync) and bytes. */
    static final class Sample {
        final int track;
        final long timeUs;
        final int flags;
        final byte[] data;

        Sample(int track, long timeUs, int flags, byte[] data) {
            this.track = track;
            this.timeUs = timeUs;
            this.flags = flags;
            this.data = data;
        }
    }

    /** A media file: its track formats and all its samples in file order. */
    static final class Source {
        final List<MediaFormat> formats = new ArrayList<>();
        final List<Sample> samples = new ArrayList<>();
        long durationUs;
        String captureFps;

        MediaFormat format(int track) {
            return new MediaFormat(formats.get(track));
        }

        int videoTrack() {
            for (int t = 0; t < formats.size(); t++) {
                if (formats.get(t).getString(MediaFormat.KEY_MIME).startsWith("video/")) return t;
            }
            return -1;
        }
    }

    /** Reads a media file; IOException when it cannot be opened as one. */
    static Source open(String path) throws IOException {
        long h = path == null ? 0 : dmxOpen(path);
        if (h == 0) throw new IOException("Failed to instantiate extractor: " + path);
        try {
            Source source = new Source();
            int count = dmxTracks(h);
            int[] maxSize = new int[count];
            long[] out = new long[3];
            // Every sample of every track is held in memory before any track format is built, so
            // memory use grows with the file's size, unlike MediaExtractor's on-demand reads.
            for (byte[] data; (data = dmxRead(h, out)) != null; ) {
                source.samples.add(new Sample((int) out[0], out[1], (int) out[2], data));
                maxSize[(int) out[0]] = Math.max(maxSize[(int) out[0]], data.length);
            }
            for (int t = 0; t < count; t++) {
                String mime = dmxMime(h, t);
                long[] info = dmxInfo(h, t);
                MediaFormat f = new MediaFormat();
                f.setString(MediaFormat.KEY_MIME, mime);
                if (mime.startsWith("video/")) {
                    f.setInteger(MediaFormat.KEY_WIDTH, (int) info[0]);
                    f.setInteger(MediaFormat.KEY_HEIGHT, (int) info[1]);
                    if (info[3] > 0) f.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(info[3] / 1000.0));
                    if (info[5] != 0) f.setInteger(MediaFormat.KEY_ROTATION, (int) info[5]);
                } else if (mime.startsWith("audio/")) {
                    f.setInteger(MediaFormat.KEY_SAMPLE_RATE, (int) info[6]);
                    f.setInteger(MediaFormat.KEY_CHANNEL_COUNT, (int) info[7]);
                }
                if (info[2] > 0) f.setLong(MediaFormat.KEY_DURATION, info[2]);
                if (info[4] > 0) f.setInteger(MediaFormat.KEY_BIT_RATE, (int) info[4]);
                if (maxSize[t] > 0) f.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxSize[t]);
                for (int n = 0; n < 2; n++) {
                    byte[] csd = dmxCsd(h, t, n);
                    if (csd != null) f.setByteBuffer("csd-" + n, ByteBuffer.wrap(csd));
                }
                source.formats.add(f);
                source.durationUs = Math.max(source.durationUs, Math.max(info[2], info[8]));
            }
            source.captureFps = dmxTag(h, "com.android.capture.fps");
            return source;
        } finally {
            dmxClose(h);
        }
    }

    /** Opens a file: path, a file: URI, or a content: URI through the resolver (its descriptor, else its _data). */
    static Source open(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return open(uri.getPath());
        ContentResolver resolver = context.getContentResolver();
        ParcelFileDescriptor pfd = null;
        try {
            pfd = resolver.openFileDescriptor(uri, "r");
        } catch (Exception e) {
            // no provider hands out a descriptor: try the row's file path below
        }
        if (pfd != null) {
            // closed through the JDK's own stream: ParcelFileDescriptor.close needs java.io opened to Robolectric
            try (FileInputStream open = new FileInputStream(pfd.getFileDescriptor())) {
                return open("/proc/self/fd/" + pfd.getFd());
            }
        }
        try (Cursor c = resolver.query(uri, new String[] {"_data"}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) return open(c.getString(0));
        }
        throw new IOException("Cannot open " + uri);
    }

    /** The bytes of a format's csd-0 and csd-1, joined; null when it has none. */
    static byte[] csd(MediaFormat format) {
        byte[] joined = new byte[0];
        for (int n = 0; n < 2; n++) {
            ByteBuffer b = format.containsKey("csd-" + n) ? format.getByteBuffer("csd-" + n) : null;
            if (b == null) continue;
            ByteBuffer d = b.duplicate();
            d.rewind();
            byte[] part = new byte[d.remaining()];
            d.get(part);
            byte[] next = new byte[joined.length + part.length];
            System.arraycopy(joined, 0, next, 0, joined.length);
            System.arraycopy(part, 0, next, joined.length, part.length);
            joined = next;
        }
        return joined.length == 0 ? null : joined;
    }

    static int intOf(MediaFormat format, String key, int fallback) {
        return format.containsKey(key) ? format.getInteger(key) : fallback;
    }
}
