// Host stand-in (Robolectric, not app code): a device's AudioTrack output of 16-bit and float sample arrays. Robolectric's
// ShadowAudioTrack takes only byte writes; here write(short[]) and write(float[]) pass their samples on as little-endian
// bytes to the same byte path, so ShadowAudioTrack's OnAudioDataWrittenListeners hear what the app plays; a track whose
// playback params were never set answers normal speed and pitch, as a device's does.
package hostmedia;

import android.media.AudioTrack;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Implements(AudioTrack.class)
public class ShadowPcmAudioTrack extends ShadowAudioTrack {

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        PlaybackParams params = super.getPlaybackParams();
        return params != null ? params : new PlaybackParams().setSpeed(1f).setPitch(1f);
    }

    @Implementation
    protected int native_write_short(short[] data, int offset, int count, int format, boolean blocking) {
        ByteBuffer bytes = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(data, offset, count);
        int written = native_write_byte(bytes.array(), 0, count * 2, format, blocking);
        return written < 0 ? written : written / 2;
    }

    @Implementation
    protected int native_write_float(float[] data, int offset, int count, int format, boolean blocking) {
        ByteBuffer bytes = ByteBuffer.allocate(count * 4).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asFloatBuffer().put(data, offset, count);
        int written = native_write_byte(bytes.array(), 0, count * 4, format, blocking);
        return written < 0 ? written : written / 4;
    }
}
