// Host stand-in (Robolectric, not app code): a device's AudioTrack output of 16-bit and float sample arrays. Robolectric's
// ShadowAudioTrack takes only byte writes; here write(short[]) and write(float[]) pass their samples on as little-endian
// bytes to the same byte path, so ShadowAudioTrack's OnAudioDataWrittenListeners hear what the app plays; a track whose
// playback params were never set answers normal speed and pitch, and the notification marker fires once the frames
// written since the last flush reach it, as a device's does.
package hostmedia;

import android.media.AudioTrack;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Implements(AudioTrack.class)
public class ShadowPcmAudioTrack extends ShadowAudioTrack {
    private static final int EVENT_MARKER = 3;   // AudioTrack.NATIVE_EVENT_MARKER

    @RealObject
    private AudioTrack track;
    private int marker;
    private long frames;

    @Implementation
    protected int native_set_marker_pos(int marker) {
        this.marker = marker;
        return AudioTrack.SUCCESS;
    }

    @Implementation
    protected int native_get_marker_pos() {
        return marker;
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        frames = 0;
    }

    /** Counts the frames of a write and posts the marker event to the track's listener when they pass the marker. */
    private int played(int written, int bytesPerSample) {
        if (written <= 0) {
            return written;
        }
        long before = frames;
        frames += written / bytesPerSample / Math.max(1, track.getChannelCount());
        if (marker > 0 && before < marker && frames >= marker) {
            ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                    ClassParameter.from(Object.class, new WeakReference<>(track)), ClassParameter.from(int.class, EVENT_MARKER),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
        }
        return written / bytesPerSample;
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        PlaybackParams params = super.getPlaybackParams();
        return params != null ? params : new PlaybackParams().setSpeed(1f).setPitch(1f);
    }

    @Implementation
    protected int native_write_short(short[] data, int offset, int count, int format, boolean blocking) {
        ByteBuffer bytes = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(data, offset, count);
        return played(native_write_byte(bytes.array(), 0, count * 2, format, blocking), 2);
    }

    @Implementation
    protected int native_write_float(float[] data, int offset, int count, int format, boolean blocking) {
        ByteBuffer bytes = ByteBuffer.allocate(count * 4).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asFloatBuffer().put(data, offset, count);
        return played(native_write_byte(bytes.array(), 0, count * 4, format, blocking), 4);
    }
}
