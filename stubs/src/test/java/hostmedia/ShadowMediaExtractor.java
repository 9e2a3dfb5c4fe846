// Host stand-in (Robolectric, not app code) for android.media.MediaExtractor: reads the real file through
// libhostmedia (HostMedia.Source) and steps through its samples in file order over the selected tracks.
package hostmedia;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

@Implements(MediaExtractor.class)
public class ShadowMediaExtractor {
    private HostMedia.Source source;
    private boolean[] selected = new boolean[0];
    /** Index in source.samples from which the current sample (the first of a selected track) is searched. */
    private int cursor;

    private void use(HostMedia.Source opened) {
        source = opened;
        selected = new boolean[opened.formats.size()];
        cursor = 0;
    }

    @Implementation
    protected void setDataSource(String path) throws IOException {
        use(HostMedia.open(path));
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // The headers are ignored here, whereas Android sends them with the request for an HTTP
        // source.
        use(HostMedia.open(context, uri));
    }

    @Implementation
    protected int getTrackCount() {
        return selected.length;
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return source.format(index);
    }

    @Implementation
    protected void selectTrack(int index) {
        selected[index] = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        selected[index] = false;
    }

    /** Index of the current sample, or -1 at the end. */
    private int current() {
        if (source == null) return -1;
        for (int i = cursor; i < source.samples.size(); i++) {
            if (selected[source.samples.get(i).track]) return i;
        }
        return -1;
    }

    private HostMedia.Sample sample() {
        int i = current();
        return i < 0 ? null : source.samples.get(i);
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        HostMedia.Sample s = sample();
        if (s == null) return -1;
        if (buffer.capacity() - offset < s.data.length) throw new IllegalArgumentException("sample does not fit the buffer");
        buffer.clear();
        buffer.position(offset);
        buffer.put(s.data);
        buffer.limit(offset + s.data.length);
        buffer.position(offset);
        return s.data.length;
    }

    @Implementation
    protected long getSampleTime() {
        HostMedia.Sample s = sample();
        return s == null ? -1 : s.timeUs;
    }

    @Implementation
    protected int getSampleFlags() {
        HostMedia.Sample s = sample();
        return s == null ? -1 : s.flags;
    }

    @Implementation
    protected int getSampleTrackIndex() {
        HostMedia.Sample s = sample();
        return s == null ? -1 : s.track;
    }

    @Implementation
    protected long getSampleSize() {
        HostMedia.Sample s = sample();
        return s == null ? -1 : s.data.length;
    }

    @Implementation
    protected boolean advance() {
        int i = current();
        if (i < 0) return false;
        cursor = i + 1;
        return current() >= 0;
    }

    /** Modes: 0 previous sync sample, 1 next sync sample, 2 closest sync sample, on the first selected video track. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        if (source == null) return;
        int track = -1;
        for (int t = 0; t < selected.length; t++) {
            if (selected[t] && (track < 0 || source.formats.get(t).getString(MediaFormat.KEY_MIME).startsWith("video/")
                    && !source.formats.get(track).getString(MediaFormat.KEY_MIME).startsWith("video/"))) {
                track = t;
            }
        }
        if (track < 0) return;
        int before = -1, after = -1, first = -1;
        for (int i = 0; i < source.samples.size(); i++) {
            HostMedia.Sample s = source.samples.get(i);
            if (s.track != track || (s.flags & MediaExtractor.SAMPLE_FLAG_SYNC) == 0) continue;
            if (first < 0) first = i;
            if (s.timeUs <= timeUs && (before < 0 || s.timeUs >= source.samples.get(before).timeUs)) before = i;
            if (s.timeUs >= timeUs && (after < 0 || s.timeUs < source.samples.get(after).timeUs)) after = i;
        }
        int target;
        if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC) {
            target = after;
        } else if (mode == MediaExtractor.SEEK_TO_CLOSEST_SYNC && after >= 0 && before >= 0) {
            target = timeUs - source.samples.get(before).timeUs <= source.samples.get(after).timeUs - timeUs ? before : after;
        } else {
            target = before >= 0 ? before : mode == MediaExtractor.SEEK_TO_CLOSEST_SYNC && after >= 0 ? after : first;
        }
        cursor = target < 0 ? source.samples.size() : target;
    }

    @Implementation
    protected void release() {
        source = null;
    }
}
