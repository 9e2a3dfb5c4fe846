// Host stand-in (Robolectric, not app code): the device's sound encoder and media length probe behind the
// MediaRecorder and MediaPlayer stand-ins, on FFmpeg (stubs/cpp/hostaudio.c, built into target/native).
package hostmedia;

final class HostAudio {
    static {
        System.loadLibrary("hostaudio");
    }

    private HostAudio() {}

    /** Writes interleaved 16-bit PCM as AAC in an MPEG-4 file; false when FFmpeg fails. */
    static native boolean encodeM4a(String path, short[] pcm, int rate, int channels, int bitrate);

    /** The length of a media file in microseconds, -1 when it can't be read. */
    static native long durationUs(String path);
}
