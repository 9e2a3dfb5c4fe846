// Host stand-in (Robolectric, not app code): the device's MediaRecorder. It "hears" a plain 440 Hz tone from the
// microphone while recording (start to stop, less the paused time on the Robolectric clock) and on stop() writes it
// to the output file, AAC in MPEG-4 at the set rate, channels and bit rate.
package hostmedia;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaRecorder.class)
public class ShadowRecorder {
    private String path;
    private int rate = 8000, channels = 1, bitrate = 128000;
    private long startedAt = -1, recordedMs;
    private boolean prepared;

    @Implementation
    protected void __constructor__() {}

    /**
     * Source, format and encoder are ignored, so call order goes unchecked, unlike Android, which
     * throws IllegalStateException when they come out of order.
     */
    @Implementation
    protected void setAudioSource(int source) {}

    @Implementation
    protected void setOutputFormat(int format) {}

    @Implementation
    protected void setAudioEncoder(int encoder) {}

    @Implementation
    protected void setAudioSamplingRate(int rate) {
        this.rate = rate;
    }

    @Implementation
    protected void setAudioChannels(int channels) {
        this.channels = channels;
    }

    @Implementation
    protected void setAudioEncodingBitRate(int bitrate) {
        this.bitrate = bitrate;
    }

    @Implementation
    protected void setOutputFile(String path) {
        this.path = path;
    }

    @Implementation
    protected void setOutputFile(File file) {
        this.path = file.getAbsolutePath();
    }

    @Implementation
    protected void prepare() {
        if (path == null) throw new IllegalStateException("no output file");
        prepared = true;
    }

    @Implementation
    protected void start() {
        if (!prepared) throw new IllegalStateException("start before prepare");
        recordedMs = 0;
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void pause() {
        if (startedAt < 0) throw new IllegalStateException("pause while not recording");
        recordedMs += SystemClock.uptimeMillis() - startedAt;
        startedAt = -1;
    }

    @Implementation
    protected void resume() {
        if (!prepared || startedAt >= 0) throw new IllegalStateException("resume while not paused");
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void stop() {
        if (!prepared) throw new IllegalStateException("stop while not recording");
        if (startedAt >= 0) recordedMs += SystemClock.uptimeMillis() - startedAt;
        prepared = false;
        startedAt = -1;
        int frames = (int) (recordedMs * rate / 1000);
        // a device throws when stop() comes before any sound was recorded
        if (frames == 0) throw new RuntimeException("stop failed: nothing recorded");
        short[] pcm = new short[frames * channels];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i / channels) / rate));
        }
        if (!HostAudio.encodeM4a(path, pcm, rate, channels, bitrate)) throw new RuntimeException("stop failed: " + path);
    }

    @Implementation
    protected void reset() {
        // Rate, channels and bit rate survive here, unlike Android's reset.
        prepared = false;
        startedAt = -1;
        path = null;
    }

    @Implementation
    protected void release() {
        reset();
    }

    @Implementation
    protected int getMaxAmplitude() {
        // A fixed 8000 while recording, 0 otherwise; Android instead returns the peak since the
        // previous call, 0 on the first.
        return startedAt >= 0 ? 8000 : 0;
    }
}
