// Host stand-in (Robolectric, not app code) for android.media.MediaCodec, synchronous mode: a decoder (libhostmedia,
// FFmpeg) whose rendered output buffers reach the configured Surface as ARGB frames (Frames.post), and an H.264
// encoder (libx264) fed by frames posted to its input surface (Frames.register), giving csd-0/csd-1 in its output
// format and Annex-B samples like a device's encoder.
package hostmedia;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

@Implements(MediaCodec.class)
public class ShadowMediaCodec {
    /**
     * A fixed four input and four output buffers here, while a device codec's buffer count varies
     * from codec to codec.
     */
    private static final int BUFFERS = 4;

    /** A decoded frame or an encoded sample waiting for its output buffer; data null with flag 4 ends the stream. */
    private static final class Output {
        final long timeUs;
        final int flags;
        final int[] argb;
        final int width, height;
        final byte[] data;

        Output(long timeUs, int flags, int[] argb, int width, int height, byte[] data) {
            this.timeUs = timeUs;
            this.flags = flags;
            this.argb = argb;
            this.width = width;
            this.height = height;
            this.data = data;
        }
    }

    private String type;
    private boolean encoder;
    private MediaFormat inputFormat;
    private MediaFormat outputFormat;
    private boolean formatReported;
    private Surface surface;
    private long handle;
    private boolean ended;
    private final ByteBuffer[] inputBuffers = new ByteBuffer[BUFFERS];
    private final ByteBuffer[] outputBuffers = new ByteBuffer[BUFFERS];
    private final Output[] held = new Output[BUFFERS];
    private final ArrayDeque<Integer> freeInputs = new ArrayDeque<>();
    private final ArrayDeque<Output> ready = new ArrayDeque<>();

    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        this.type = nameIsType ? name : name.contains("avc") || name.contains("264") ? "video/avc" : name;
        this.encoder = encoder || name.contains("encoder");
    }

    @Implementation
    protected void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        this.inputFormat = format;
        this.surface = surface;
        int width = format.getInteger(MediaFormat.KEY_WIDTH), height = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (encoder) {
            int fps = HostMedia.intOf(format, MediaFormat.KEY_FRAME_RATE, 30);
            handle = "video/avc".equals(type) ? HostMedia.encOpen(width, height, fps,
                    HostMedia.intOf(format, MediaFormat.KEY_BIT_RATE, 0), fps * HostMedia.intOf(format, MediaFormat.KEY_I_FRAME_INTERVAL, 1)) : 0;
        } else {
            handle = HostMedia.decOpen(type, HostMedia.csd(format), width, height);
        }
        if (handle == 0) throw new IllegalArgumentException("no host codec for " + type);
        outputFormat = MediaFormat.createVideoFormat(encoder ? type : "video/raw", width, height);
        int capacity = Math.max(HostMedia.intOf(format, MediaFormat.KEY_MAX_INPUT_SIZE, 0), width * height * 3 / 2 + 1024);
        for (int i = 0; i < BUFFERS; i++) {
            inputBuffers[i] = ByteBuffer.allocate(encoder ? 0 : capacity);
            outputBuffers[i] = ByteBuffer.allocate(0);
        }
    }

    @Implementation
    protected Surface createInputSurface() {
        // There is no state check here, whereas Android throws IllegalStateException unless this
        // is called after configure and before start.
        Surface input = new Surface(new SurfaceTexture(false));
        Frames.register(input, (argb, width, height, ptsNs) -> encode(argb, width, height, ptsNs / 1000));
        return input;
    }

    private synchronized void encode(int[] argb, int width, int height, long timeUs) {
        if (handle == 0 || ended) return;
        HostMedia.encSend(handle, argb, width, height, timeUs);
        collect();
    }

    @Implementation
    protected void start() {
        // Start only resets the queues here and never checks that configure came first, whereas
        // Android throws IllegalStateException for a codec that is not configured.
        flush();
    }

    @Implementation
    protected synchronized void flush() {
        if (!encoder && handle != 0) HostMedia.decFlush(handle);
        ready.clear();
        freeInputs.clear();
        for (int i = 0; i < BUFFERS; i++) {
            held[i] = null;
            if (!encoder) freeInputs.add(i);
        }
        ended = false;
    }

    @Implementation
    protected ByteBuffer[] getInputBuffers() {
        return inputBuffers;
    }

    @Implementation
    protected ByteBuffer[] getOutputBuffers() {
        return outputBuffers;
    }

    @Implementation
    protected ByteBuffer getInputBuffer(int index) {
        return inputBuffers[index];
    }

    @Implementation
    protected ByteBuffer getOutputBuffer(int index) {
        return outputBuffers[index];
    }

    /** -1 while the decoded frames already wait for every output buffer (the app has to release some first). */
    @Implementation
    protected synchronized int dequeueInputBuffer(long timeoutUs) {
        // The timeout is ignored here, so this answers at once, whereas Android waits up to
        // timeoutUs, or without limit for a negative value.
        if (freeInputs.isEmpty() || ready.size() >= BUFFERS) return MediaCodec.INFO_TRY_AGAIN_LATER;
        int index = freeInputs.remove();
        inputBuffers[index].clear();
        return index;
    }

    @Implementation
    protected synchronized void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        if (ended) { // input after the end of the stream waits for a flush
            freeInputs.add(index);
            return;
        }
        // Codec-config buffers are dropped here, so a decoder takes its csd only from the
        // configured format, unlike Android, which passes them on to the decoder.
        if (size > 0 && (flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            byte[] data = new byte[size];
            ByteBuffer b = inputBuffers[index].duplicate();
            b.clear();
            b.position(offset);
            b.get(data);
            HostMedia.decSend(handle, data, presentationTimeUs);
        }
        if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            HostMedia.decSend(handle, null, 0);
            ended = true;
        }
        freeInputs.add(index);
        collect();
    }

    @Implementation
    protected synchronized void signalEndOfInputStream() {
        if (ended) return;
        HostMedia.encSend(handle, null, 0, 0, 0);
        ended = true;
        collect();
    }

    /** Takes what the native codec has ready; after the end of the input, its end comes as an empty buffer with flag 4. */
    private void collect() {
        if (encoder) {
            long[] out = new long[3];
            for (byte[] data; (data = HostMedia.encReceive(handle, out)) != null; ) {
                ready.add(new Output(out[0], (int) out[1], null, 0, 0, data));
            }
            if (ended && out[2] == 1) ready.add(new Output(0, MediaCodec.BUFFER_FLAG_END_OF_STREAM, null, 0, 0, new byte[0]));
        } else {
            long[] out = new long[4];
            for (int[] argb; (argb = HostMedia.decReceive(handle, out)) != null; ) {
                ready.add(new Output(out[0], 0, argb, (int) out[1], (int) out[2], null));
            }
            if (ended && out[3] == 1) ready.add(new Output(0, MediaCodec.BUFFER_FLAG_END_OF_STREAM, null, 0, 0, null));
        }
    }

    /** -2 once before the first output (the encoder's format then carries csd-0/csd-1), -1 when nothing is ready. */
    @Implementation
    protected synchronized int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        Output next = ready.peek();
        // As with input, the timeout is ignored and nothing is waited for, unlike Android.
        if (next == null) return MediaCodec.INFO_TRY_AGAIN_LATER;
        if (!formatReported && (next.argb != null || next.data != null && next.data.length > 0)) {
            formatReported = true;
            if (encoder) {
                outputFormat.setByteBuffer("csd-0", ByteBuffer.wrap(HostMedia.encCsd(handle, 0)));
                outputFormat.setByteBuffer("csd-1", ByteBuffer.wrap(HostMedia.encCsd(handle, 1)));
                outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, HostMedia.intOf(inputFormat, MediaFormat.KEY_FRAME_RATE, 30));
                outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, HostMedia.intOf(inputFormat, MediaFormat.KEY_BIT_RATE, 0));
            } else {
                outputFormat.setInteger(MediaFormat.KEY_WIDTH, next.width);
                outputFormat.setInteger(MediaFormat.KEY_HEIGHT, next.height);
                outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 2130708361);
            }
            return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
        }
        int index = -1;
        for (int i = 0; i < BUFFERS && index < 0; i++) {
            if (held[i] == null) index = i;
        }
        if (index < 0) return MediaCodec.INFO_TRY_AGAIN_LATER;
        ready.remove();
        held[index] = next;
        int size = next.data != null ? next.data.length : next.argb != null ? next.width * next.height * 3 / 2 : 0;
        if (next.data != null) outputBuffers[index] = ByteBuffer.wrap(next.data);
        info.set(0, size, next.timeUs, next.flags);
        return index;
    }

    /** Rendering hands a decoded frame to the consumer of the configured Surface. */
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        Output out;
        synchronized (this) {
            out = held[index];
            held[index] = null;
        }
        if (render && out != null && out.argb != null && surface != null) {
            Frames.post(surface, out.argb, out.width, out.height, out.timeUs * 1000);
        }
    }

    @Implementation
    protected MediaFormat getOutputFormat() {
        return outputFormat;
    }

    @Implementation
    protected synchronized void stop() {
        close();
    }

    @Implementation
    protected synchronized void release() {
        close();
    }

    private void close() {
        if (handle == 0) return;
        if (encoder) HostMedia.encClose(handle);
        else HostMedia.decClose(handle);
        handle = 0;
        ready.clear();
    }
}
