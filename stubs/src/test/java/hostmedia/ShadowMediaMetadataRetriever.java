// Host stand-in (Robolectric, not app code) for android.media.MediaMetadataRetriever: metadata of the real file
// and frames decoded from it through libhostmedia.
package hostmedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever {
    private HostMedia.Source source;

    @Implementation
    protected void setDataSource(String path) {
        try {
            source = HostMedia.open(path);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        try {
            source = HostMedia.open(context, uri);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Keys 9 (duration ms), 18/19 (video width/height), 24 (rotation), 25 (capture frame rate). */
    @Implementation
    protected String extractMetadata(int key) {
        if (source == null) throw new IllegalStateException("no data source");
        int video = source.videoTrack();
        MediaFormat f = video < 0 ? null : source.formats.get(video);
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(source.durationUs / 1000);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return f == null ? null : String.valueOf(f.getInteger(MediaFormat.KEY_WIDTH));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return f == null ? null : String.valueOf(f.getInteger(MediaFormat.KEY_HEIGHT));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return f == null ? null : String.valueOf(HostMedia.intOf(f, MediaFormat.KEY_ROTATION, 0));
            case MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE:
                return source.captureFps;
            default:
                // Every other key gives null here, whereas Android answers many more, such as the
                // MIME type or whether the file has audio or video.
                return null;
        }
    }

    /**
     * The frame at timeUs, rotated upright: options 0-2 the previous/next/closest sync frame, 3 the closest frame.
     * null without a video track or a decodable frame.
     */
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        int track = source == null ? -1 : source.videoTrack();
        if (track < 0) return null;
        MediaFormat f = source.formats.get(track);
        int before = -1, after = -1;
        for (int i = 0; i < source.samples.size(); i++) {
            HostMedia.Sample s = source.samples.get(i);
            if (s.track != track || (s.flags & MediaExtractor.SAMPLE_FLAG_SYNC) == 0) continue;
            if (before < 0 || s.timeUs <= timeUs) before = i;
            if (after < 0 && s.timeUs >= timeUs) after = i;
        }
        int start = before;
        if (option == MediaMetadataRetriever.OPTION_NEXT_SYNC && after >= 0) start = after;
        if (option == MediaMetadataRetriever.OPTION_CLOSEST_SYNC && after >= 0 && before >= 0
                && source.samples.get(after).timeUs - timeUs < timeUs - source.samples.get(before).timeUs) start = after;
        if (start < 0) return null;
        long want = option == MediaMetadataRetriever.OPTION_CLOSEST ? Math.max(timeUs, 0) : source.samples.get(start).timeUs;
        long h = HostMedia.decOpen(f.getString(MediaFormat.KEY_MIME), HostMedia.csd(f), f.getInteger(MediaFormat.KEY_WIDTH),
                f.getInteger(MediaFormat.KEY_HEIGHT));
        if (h == 0) return null;
        int[] best = null;
        long[] out = new long[4], bestOut = null;
        try {
            for (int i = start; i <= source.samples.size() && (bestOut == null || bestOut[0] < want); i++) {
                if (i < source.samples.size()) {
                    HostMedia.Sample s = source.samples.get(i);
                    if (s.track != track) continue;
                    HostMedia.decSend(h, s.data, s.timeUs);
                } else {
                    HostMedia.decSend(h, null, 0);
                }
                for (int[] px; (px = HostMedia.decReceive(h, out)) != null; ) {
                    if (bestOut == null || Math.abs(out[0] - want) < Math.abs(bestOut[0] - want)) {
                        best = px;
                        bestOut = out.clone();
                    }
                }
            }
        } finally {
            HostMedia.decClose(h);
        }
        if (best == null) return null;
        Bitmap frame = Bitmap.createBitmap(best, (int) bestOut[1], (int) bestOut[2], Bitmap.Config.ARGB_8888);
        int rotation = HostMedia.intOf(f, MediaFormat.KEY_ROTATION, 0);
        if (rotation == 0) return frame;
        Matrix m = new Matrix();
        m.postRotate(rotation);
        return Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), m, true);
    }

    @Implementation
    protected void release() {
        source = null;
    }
}
