package app.playback;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.audio.AudioClip;
import app.audio.AudioPlayer;
import com.pellania.calrodor.JNI;
import kotlin.Unit;

/**
 * The playback loop of an AudioPlayer (PlaybackCallback starts kind 1 after AudioTrack.play()):
 * from the player's position it reads the mixed 16-bit samples from the native engine, one buffer
 * at a time, and writes them to the AudioTrack until the clip ends or AudioPlayer.stop() clears
 * running. The end is reported by the track's notification marker (MarkerListener).
 */
public final class PlaybackThread extends Thread {
    public final AudioPlayer player;
    public final int kind;

    public PlaybackThread(AudioPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AudioPlayer player = this.player;
        AudioClip clip = player.source;
        int channels = Math.max(1, player.channels);
        short[] samples = player.samples;
        ByteBuffer bytes = ByteBuffer.allocateDirect(samples.length * 2).order(ByteOrder.nativeOrder());
        int position = player.position;
        while (player.running && position < clip.sampleCount) {
            int frames = Math.min(samples.length / channels, clip.sampleCount - position);
            if (frames <= 0) {
                break;
            }
            int count = frames * channels;
            bytes.clear();
            JNI.companion.getRawSamples(bytes, position, count * 2, () -> Unit.INSTANCE);
            bytes.rewind();
            bytes.asShortBuffer().get(samples, 0, count);
            AudioTrack track = player.track;
            if (track == null) {
                break;
            }
            track.write(samples, 0, count);
            position += frames;
        }
    }
}
