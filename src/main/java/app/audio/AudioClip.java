/*
 * Holds one audio source's format, sample counts, playback buffers and seek flags, along with file
 * details for a clip on disk. The RawAudioInfo constructor reads format data and allocates two
 * direct buffers sized for playback. The path constructor only stores file details and leaves info
 * null for loadInfo to fill from native code. The seek fields are reset together by ActionTask
 * under lock and are read or cleared by AudioPlayer and PlaybackTask. Helpers derive a .txt cache
 * file name and a semicolon-joined text form of channelOffsets.
 */
package app.audio;

import app.blur.MediaFileUtils;
import app.editor.PostLayoutAction;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import links.ClipLink;

import com.pellania.audio.RawAudioInfo;
import com.pellania.calrodor.JNI;
import util.FileNameUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

import android.content.Context;
import android.media.AudioTrack;

public final class AudioClip {
    public final Function0 task = new PostLayoutAction(this, 11);
    public RawAudioInfo info;
    public int channels;
    public int sampleCount;
    public int frameCount;
    public int loopSamples;
    public int totalSamples;
    public int sampleRate;
    public int bufferSize;
    public int directBufferSize;
    public ByteBuffer bufferA;
    public ByteBuffer bufferB;
    public ByteBuffer outBuffer;
    public ByteBuffer activeBuffer;
    public boolean waiting;
    public boolean busy;
    public int playStart;
    public int pendingSeek;
    public int lastSeek;
    public int currentPos;
    /**
     * Monitor held by ActionTask while it resets lastSeek, activeBuffer, pendingSeek, waiting and
     * busy together.
     */
    public final Object lock;
    public boolean isOpen;
    public String displayName;
    public boolean enabled;
    public int maxQueue;
    public String path;
    public int fileIndex;
    public int sampleOffset;
    public int[] channelOffsets;
    public int sampleCursor;
    public long timestamp;
    public ClipLink sink;
    public int progress;
    public int sourceIndex;

    public AudioClip() {
        this.enabled = true;
        this.maxQueue = 4;
        // -1 marks fileIndex, timestamp, lastSeek and currentPos as not yet set.
        this.fileIndex = -1;
        this.timestamp = -1L;
        this.lastSeek = -1;
        this.currentPos = -1;
        this.lock = new Object();
    }

    public AudioClip(RawAudioInfo rawAudioInfo) {
        this();
        this.info = rawAudioInfo;
        this.sourceIndex = -1;
        this.channels = rawAudioInfo.getNChannels();
        this.sampleCount = rawAudioInfo.getNSamples();
        this.frameCount = rawAudioInfo.getNSamples();
        this.loopSamples = rawAudioInfo.getNSamples();
        this.totalSamples = rawAudioInfo.getNSamples();
        this.sampleRate = rawAudioInfo.getSampleRate();
        rawAudioInfo.getFrameSize();
        // Minimum AudioTrack buffer in bytes for 16-bit PCM, with channel mask 4 for mono and 12
        // for stereo.
        int n2 = AudioTrack.getMinBufferSize((int)this.sampleRate, (int)(this.channels == 1 ? 4 : 12), (int)2);
        this.bufferSize = n2;
        int n3 = this.channels * this.sampleRate * 2;
        // Raised to at least one second of audio, which is channels × rate × 2 bytes; 44100 Hz
        // stereo gives 176400.
        if (n2 < n3) {
            this.bufferSize = n3;
        }
        // The RawAudioInfo recommendation replaces the computed size. AudioPlayer repeats the same
        // calculation, so both agree for the same info.
        this.bufferSize = n2 = rawAudioInfo.getRecommendedPlayerBufferSize(this.bufferSize);
        this.directBufferSize = n2 * 4;
        this.bufferA = ByteBuffer.allocateDirect(this.directBufferSize);
        this.bufferB = ByteBuffer.allocateDirect(this.directBufferSize);
        this.activeBuffer = this.bufferA;
    }

    /**
     * Does nothing once info is set. Otherwise it fetches info from native code by sourceIndex and
     * copies the same counts as the info constructor, but allocates no buffers.
     */
    public final void loadInfo() {
        if (this.info == null) {
            RawAudioInfo rawAudioInfo;
            this.info = rawAudioInfo = JNI.companion.getRawAudioInfo(this.sourceIndex);
            this.channels = rawAudioInfo.getNChannels();
            rawAudioInfo = this.info;
            this.sampleCount = rawAudioInfo.getNSamples();
            rawAudioInfo = this.info;
            this.frameCount = rawAudioInfo.getNSamples();
            rawAudioInfo = this.info;
            this.loopSamples = rawAudioInfo.getNSamples();
            rawAudioInfo = this.info;
            this.totalSamples = rawAudioInfo.getNSamples();
            rawAudioInfo = this.info;
            this.sampleRate = rawAudioInfo.getSampleRate();
            rawAudioInfo = this.info;
            rawAudioInfo.getFrameSize();
        }
    }

    // Name of the sound's file, without its folder.
    public final String getFileName() {
        return new File(this.path).getName();
    }

    /**
     * Keeps the name up to its last dot, or the whole name if there is no dot. It appends
     * removeSuffix of the full name and then joins .txt through FileNameUtil.concat. path must be
     * non-null.
     */
    public final String cacheFileName() {
        String string = this.path;
        File file = new File(string);
        String string2 = file.getName();
        int n = StringsKt.lastIndexOf(string2, ".", StringsKt.getLastIndex(string2), false);
        if (n != -1) {
            string2 = string2.substring(0, n);
        }
        string = file.getName();
        String string3 = "";
        String string4 = string2.concat(StringsKt.removeSuffix(string, string3));
        string4 = FileNameUtil.concat(string4, ".txt");
        return string4;
    }

    public final File cacheFile(Context context) {
        File file = MediaFileUtils.getGainsDir(context);
        return new File(file, this.cacheFileName());
    }

    public final String channelOffsetsText() {
        // channelOffsets must be set. For {3, 7, 9} the text goes from "[3, 7, 9]" to "[3;7;9]"
        // and then to 3;7;9. An empty array gives an empty string.
        String string = Arrays.toString((int[])this.channelOffsets);
        string = StringsKt.replace(string, ", ", ";", false);
        // Strip the surrounding brackets
        String result = string.substring(1, string.length() - 1);
        return result;
    }

    /**
     * Leaves info null and the buffers unallocated; loadInfo can fill the format fields later.
     */
    public AudioClip(String string, String string2, long l, boolean bl) {
        this();
        this.path = string;
        this.displayName = string2;
        this.timestamp = l;
        this.enabled = bl;
    }

}
