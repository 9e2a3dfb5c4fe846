/*
 * Wraps a started MediaCodec decoder in a non-blocking, polled queue. drainCodec gathers every
 * input index and every output that is ready now. feedInput fills one free input from a
 * MediaExtractor. getNextOutput and releaseNextOutput peek at and then return the oldest output.
 * Every dequeue uses a zero timeout, so a call only takes what is already available. The
 * constructor starts the codec and stopAndRelease ends it, after which codec is null.
 */
package app.decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import kotlin.jvm.internal.Intrinsics;

public final class CodecQueue {
    public static final int NO_FLAGS;
    /**
     * Scratch info reused by every output dequeue; each queued output gets its own copy.
     */
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public MediaCodec codec;
    /**
     * Refreshed when the codec reports that its output buffers changed.
     */
    public ByteBuffer[] outputBuffers;
    /**
     * Input slot indices, boxed as Integers, that the codec has handed out and feedInput has not
     * yet filled.
     */
    public final ArrayDeque freeInputIndices;
    /**
     * Ready outputs in dequeue order; the head is the one getNextOutput reports.
     */
    public final ArrayDeque pendingOutputs;

    static {
        NO_FLAGS = 0;
        new MediaCodec.CryptoInfo();
    }

    public CodecQueue(MediaCodec codec) {
        this.codec = codec;
        // The codec is started before its buffer arrays are read.
        codec.start();
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        this.outputBuffers = codec.getOutputBuffers();
        // These capacities are only starting sizes; both deques grow as needed.
        this.freeInputIndices = new ArrayDeque(this.outputBuffers.length);
        this.pendingOutputs = new ArrayDeque(inputBuffers.length);
    }

    /**
     * Polls the codec, then copies the head output's info into the caller's object without
     * removing it. Returns false when nothing is ready. releaseNextOutput consumes the reported
     * output.
     */
    public final boolean getNextOutput(MediaCodec.BufferInfo bufferInfo) {
        Intrinsics.checkNotNullParameter(bufferInfo, "out_bufferInfo");
        drainCodec();
        ArrayDeque outputs = this.pendingOutputs;
        if (outputs.isEmpty()) {
            return false;
        }
        OutputBuffer next = (OutputBuffer) outputs.peek();
        Intrinsics.checkNotNull(next);
        MediaCodec.BufferInfo info = next.info;
        bufferInfo.set(info.offset, info.size, info.presentationTimeUs, info.flags);
        return true;
    }

    /**
     * Hands the head output back to the codec, rendering it when render is true. Does nothing when
     * no output is queued, and unlike drainAndRelease it does not poll first.
     */
    public final void releaseNextOutput(boolean render) {
        ArrayDeque outputs = this.pendingOutputs;
        if (outputs.isEmpty()) {
            return;
        }
        OutputBuffer removed = (OutputBuffer) outputs.remove();
        MediaCodec decoder = this.codec;
        Intrinsics.checkNotNull(decoder);
        decoder.releaseOutputBuffer(removed.index, render);
    }

    /**
     * Polls first, so it can release an output that arrived since the last poll.
     */
    public final void drainAndRelease(boolean render) {
        drainCodec();
        ArrayDeque outputs = this.pendingOutputs;
        if (outputs.isEmpty()) {
            return;
        }
        OutputBuffer removed = (OutputBuffer) outputs.remove();
        MediaCodec decoder = this.codec;
        Intrinsics.checkNotNull(decoder);
        decoder.releaseOutputBuffer(removed.index, render);
    }

    /**
     * A failure in stop or release is printed and swallowed; codec is nulled only after release
     * succeeds.
     */
    public final void stopAndRelease() {
        try {
            MediaCodec decoder = this.codec;
            Intrinsics.checkNotNull(decoder);
            decoder.stop();
            MediaCodec decoder2 = this.codec;
            Intrinsics.checkNotNull(decoder2);
            decoder2.release();
            this.codec = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drainCodec() {
        // First loop: take every input slot that is available now; -1 means none is ready.
        while (true) {
            MediaCodec decoder = this.codec;
            Intrinsics.checkNotNull(decoder);
            int dequeueInputBuffer = decoder.dequeueInputBuffer(0L);
            if (dequeueInputBuffer == -1) {
                break;
            }
            this.freeInputIndices.add(dequeueInputBuffer);
        }
        // Second loop: -1 ends the poll and -2, a format change, is skipped. -3, an output buffers
        // change, refreshes outputBuffers and clears the queue. Any other negative value throws.
        while (true) {
            MediaCodec decoder = this.codec;
            Intrinsics.checkNotNull(decoder);
            MediaCodec.BufferInfo current = this.bufferInfo;
            int dequeueOutputBuffer = decoder.dequeueOutputBuffer(current, 0L);
            if (dequeueOutputBuffer == -1) {
                return;
            }
            ArrayDeque outputs = this.pendingOutputs;
            if (dequeueOutputBuffer != -3) {
                if (dequeueOutputBuffer != -2) {
                    if (dequeueOutputBuffer < 0) {
                        throw new IllegalStateException("Unknown status from dequeueOutputBuffer");
                    }
                    // A fresh BufferInfo is needed because bufferInfo is overwritten by the next
                    // dequeue.
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    info.set(current.offset, current.size, current.presentationTimeUs, current.flags);
                    outputs.add(new OutputBuffer(dequeueOutputBuffer, info));
                }
                continue;
            }
            MediaCodec decoder3 = this.codec;
            Intrinsics.checkNotNull(decoder3);
            this.outputBuffers = decoder3.getOutputBuffers();
            // Indices queued before the change are dropped without being released to the codec.
            outputs.clear();
        }
    }

    /**
     * Fills the oldest free input slot with the extractor's current sample and queues it with the
     * given time and flags. Returns false when no slot is free, so the caller should drain and
     * retry. The extractor is not advanced here.
     */
    public final boolean feedInput(MediaExtractor extractor, long presentationTimeUs, int flags) {
        Intrinsics.checkNotNullParameter(extractor, "extractor");
        ArrayDeque inputs = this.freeInputIndices;
        if (inputs.isEmpty()) {
            return false;
        }
        Object removed = inputs.remove();
        Intrinsics.checkNotNull(removed);
        int intValue = ((Number) removed).intValue();
        MediaCodec decoder = this.codec;
        Intrinsics.checkNotNull(decoder);
        ByteBuffer inputBuffer = decoder.getInputBuffer(intValue);
        Intrinsics.checkNotNull(inputBuffer);
        int readSampleData = extractor.readSampleData(inputBuffer, 0);
        // A read of zero or less, such as -1 at the end of the stream, queues an empty buffer with
        // flag 4, BUFFER_FLAG_END_OF_STREAM, added.
        if (readSampleData <= 0) {
            readSampleData = 0;
            flags |= 4;
        }
        MediaCodec decoder2 = this.codec;
        Intrinsics.checkNotNull(decoder2);
        decoder2.queueInputBuffer(intValue, 0, readSampleData, presentationTimeUs, flags);
        return true;
    }
}
