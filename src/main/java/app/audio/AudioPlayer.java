/*
 * Plays an AudioClip through a streaming 16-bit PCM AudioTrack and tracks a sample position and a
 * completion callback. The constructor sizes the buffer the same way AudioClip does, builds the
 * track and attaches a MarkerListener. seek moves native playback and places the end marker. stop
 * halts the track, joins the playback thread and flushes. The finished flag is set true at
 * construction and by seek, and MarkerListener consumes it, so callback runs at most once per
 * arming.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;

import kotlin.jvm.functions.Function0;
import app.playback.PlaybackThread;

import com.pellania.audio.RawAudioInfo;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;

import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioPlayer {
    public final AudioClip source;
    public Function0 callback;
    public volatile boolean running;
    public final int sampleRate;
    public final int channels;
    public final MainActivity activity;
    public final android.os.Handler handler;
    public final AtomicBoolean finished;
    public final short[] samples;
    public final ShortBuffer sampleBuffer;
    public AudioTrack track;
    public PlaybackThread thread;
    public int position;
    public int bufferSize;
    public static float speed = 1.0f;

    public AudioPlayer(MainActivity mainActivity, AudioClip audiosource) {
        this.activity = mainActivity;
        this.source = audiosource;
        this.sampleRate = audiosource.sampleRate;
        this.channels = audiosource.channels;
        android.os.Handler handler = new android.os.Handler(mainActivity.getMainLooper());
        this.handler = handler;
        // Starts true so the first marker can run callback even when no seek has happened.
        AtomicBoolean atomicBoolean = new AtomicBoolean(true);
        this.finished = atomicBoolean;
        this.position = 0;
        int n = AudioTrack.getMinBufferSize((int)this.sampleRate, (int)(this.channels == 1 ? 4 : 12), (int)2);
        this.bufferSize = n;
        int n2 = this.channels * this.sampleRate * 2;
        if (n < n2) {
            this.bufferSize = n2;
        }
        // source.info must be set, as it is after the RawAudioInfo constructor or loadInfo.
        RawAudioInfo rawAudioInfo = this.source.info;
        this.bufferSize = rawAudioInfo.getRecommendedPlayerBufferSize(this.bufferSize);
        // Each 16-bit sample takes two bytes, so the short arrays hold bufferSize / 2 entries.
        int shortCount = this.bufferSize / 2;
        this.sampleBuffer = ShortBuffer.allocate(shortCount);
        this.samples = new short[shortCount];
        AudioTrack audioTrack = this.track;
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                AudioTrack audioTrack2 = this.track;
                audioTrack2.release();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        int n3 = this.channels == 1 ? 4 : 12;
        // AudioTrack.Builder needs API 23. If it throws, the older constructor is used with stream
        // type 3 (music) and mode 1 (streaming).
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                this.track = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(2).setSampleRate(this.sampleRate).setChannelMask(n3).build()).setBufferSizeInBytes(this.bufferSize).build();
            }
            catch (Exception exception) {
                this.track = new AudioTrack(3, this.sampleRate, n3, 2, this.bufferSize, 1);
            }
        } else {
            this.track = new AudioTrack(3, this.sampleRate, n3, 2, this.bufferSize, 1);
        }
        audioTrack = this.track;
        audioTrack.flush();
        audioTrack = this.track;
        audioTrack.setPlaybackPositionUpdateListener(new MarkerListener(this));
        this.thread = null;
        this.running = true;
    }

    public final boolean isPlaying() {
        return this.track != null && this.track.getPlayState() == 3;
    }

    public final void seek(int n) {
        JNI.companion.seekAudioSample(n, EditorViewModel.trackCount, EditorViewModel.reelOffsets);
        this.position = n;
        AudioClip audiosource = this.source;
        // Position is clamped to the clip's sample count unless EditorViewModel.pendingCheck is
        // set.
        if (n > audiosource.sampleCount && !EditorViewModel.pendingCheck) {
            this.position = this.source.sampleCount;
        }
        audiosource.waiting = false;
        this.source.lastSeek = -1;
        // The marker counts frames of the track's head position. For sampleCount 1000 and position
        // 400 it goes at 599, the frames left up to the last sample. With pendingCheck it goes at
        // 0.
        if (EditorViewModel.pendingCheck) {
            AudioTrack audioTrack = this.track;
            audioTrack.setNotificationMarkerPosition(0);
        } else {
            AudioTrack audioTrack = this.track;
            audioTrack.setNotificationMarkerPosition(this.source.sampleCount - 1 - this.position);
        }
        // Re-arms MarkerListener so the next marker runs callback once.
        this.finished.set(true);
    }

    public final void stop() {
        AudioTrack audioTrack;
        // Shutdown runs when the track is playing (state 3), paused (state 2) or missing. The
        // flush below runs whenever a track exists.
        if (this.isPlaying() || this.track == null || this.track.getPlayState() == 2) {
            this.running = false;
            audioTrack = this.track;
            if (audioTrack != null) {
                audioTrack.pause();
            }
            if ((audioTrack = this.track) != null) {
                audioTrack.stop();
            }
            Thread playbackThread = this.thread;
            if (playbackThread != null) {
                try {
                    // Blocks the caller until the playback thread ends; running was already
                    // cleared before the join.
                    playbackThread.join();
                }
                catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                this.thread = null;
            }
        }
        if ((audioTrack = this.track) != null) {
            audioTrack.flush();
        }
    }
}
