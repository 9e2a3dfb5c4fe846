// Host stand-in (Robolectric, not app code) for android.media.MediaMuxer: keeps the tracks and samples it is given
// and writes them as a real MP4 (libhostmedia, libavformat) on stop, with decoding times derived from the
// presentation times as a device's muxer does.
package hostmedia;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@Implements(MediaMuxer.class)
public class ShadowMediaMuxer {
    private String path;
    private final List<MediaFormat> tracks = new ArrayList<>();
    private final List<HostMedia.Sample> samples = new ArrayList<>();
    private int rotation;
    private boolean started, stopped;

    /**
     * The output format argument is ignored here and stop always writes MP4, whereas Android also
     * writes WebM, 3GP and the other formats it offers.
     */
    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        if (path == null) throw new IllegalArgumentException("path must not be null");
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent == null || !parent.isDirectory()) throw new IOException("Cannot write " + path);
        this.path = path;
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
        if (started) throw new IllegalStateException("Muxer is not initialized.");
        tracks.add(format);
        return tracks.size() - 1;
    }

    @Implementation
    protected void setOrientationHint(int degrees) {
        if (degrees % 90 != 0) throw new IllegalArgumentException("Unsupported angle: " + degrees);
        // Any multiple of 90 is folded into 0 to 359 here, so -90 becomes 270, whereas Android
        // accepts only 0, 90, 180 and 270 and throws IllegalArgumentException otherwise. Android
        // also throws IllegalStateException once started, and this stub does not check for that.
        rotation = (degrees % 360 + 360) % 360;
    }

    @Implementation
    protected void start() {
        if (tracks.isEmpty() || started) throw new IllegalStateException("Can't start due to wrong state.");
        started = true;
    }

    @Implementation
    protected void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo info) {
        if (!started || stopped) throw new IllegalStateException("Can't write, muxer is not started");
        if (trackIndex < 0 || trackIndex >= tracks.size()) throw new IllegalArgumentException("trackIndex is invalid");
        byte[] data = new byte[info.size];
        ByteBuffer b = byteBuf.duplicate();
        b.clear();
        b.position(info.offset);
        b.get(data);
        samples.add(new HostMedia.Sample(trackIndex, info.presentationTimeUs, info.flags, data));
    }

    @Implementation
    protected void stop() {
        if (!started || stopped) throw new IllegalStateException("Can't stop due to wrong state.");
        stopped = true;
        long h = HostMedia.muxOpen(path);
        if (h == 0) throw new IllegalStateException("Failed to stop the muxer");
        boolean ok = true;
        for (MediaFormat f : tracks) {
            String mime = f.getString(MediaFormat.KEY_MIME);
            boolean video = mime.startsWith("video/");
            long[] params = {HostMedia.intOf(f, MediaFormat.KEY_WIDTH, 0), HostMedia.intOf(f, MediaFormat.KEY_HEIGHT, 0),
                    HostMedia.intOf(f, MediaFormat.KEY_SAMPLE_RATE, 0), HostMedia.intOf(f, MediaFormat.KEY_CHANNEL_COUNT, 0),
                    HostMedia.intOf(f, MediaFormat.KEY_BIT_RATE, 0), video ? rotation : 0};
            ok &= HostMedia.muxAddTrack(h, mime, params, HostMedia.csd(f)) >= 0;
        }
        ok = ok && HostMedia.muxStart(h);
        if (ok) {
            long[][] dts = new long[tracks.size()][];
            int[] next = new int[tracks.size()];
            for (int t = 0; t < tracks.size(); t++) dts[t] = decodingTimes(t);
            List<long[]> order = new ArrayList<>(); // {dts, sample index, duration}
            for (int i = 0; i < samples.size(); i++) {
                long[] times = dts[samples.get(i).track];
                int n = next[samples.get(i).track]++;
                // a sample lasts until the next one starts; the last one as long as the one before it
                long duration = n + 1 < times.length ? times[n + 1] - times[n] : n > 0 ? times[n] - times[n - 1] : 0;
                order.add(new long[] {times[n], i, duration});
            }
            order.sort(Comparator.comparingLong((long[] o) -> o[0]).thenComparingLong(o -> o[1]));
            for (long[] o : order) {
                HostMedia.Sample s = samples.get((int) o[1]);
                ok &= HostMedia.muxWrite(h, s.track, s.data, s.timeUs, o[0], o[2], s.flags);
            }
        }
        ok &= HostMedia.muxClose(h, ok);
        samples.clear();
        if (!ok) throw new IllegalStateException("Failed to stop the muxer");
    }

    /** The track's presentation times sorted, shifted back so that none comes after its sample's own time. */
    private long[] decodingTimes(int track) {
        long[] pts = samples.stream().filter(s -> s.track == track).mapToLong(s -> s.timeUs).toArray();
        long[] sorted = pts.clone();
        Arrays.sort(sorted);
        long shift = 0;
        for (int i = 0; i < pts.length; i++) shift = Math.max(shift, sorted[i] - pts[i]);
        for (int i = 0; i < sorted.length; i++) sorted[i] -= shift;
        return sorted;
    }

    @Implementation
    protected void release() {
        samples.clear();
    }
}
