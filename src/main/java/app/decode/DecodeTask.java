/*
 * Runs one job for a DecodeWorker, chosen by kind when the task is posted to a handler. The jobs
 * are firing a listener field, decoding forward until one frame is ready, tearing down the player
 * and the worker threads, capturing the current frame, or reporting true or false to
 * resultCallback. The decode job (kind 4) works on the same Player extractor, CodecQueue and
 * timing fields as SeekTask and SeekJob, and leaves its outcome in owner.hasSamples. Kind 5 sets
 * the static Player.stopRequested flag that SeekJob's loop checks, and then stops the codec and
 * releases the extractor that decoding needs.
 */
package app.decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import java.util.ArrayDeque;

import app.blur.ActionRunner;
import app.blur.ActivityCallback;

import kotlin.jvm.internal.Intrinsics;

public final class DecodeTask implements Runnable {
    /**
     * Selects the job in run(): 0 to 3 fire listeners, 4 decodes, 5 and 6 quit threads, 7 captures
     * a frame, 8 reports true, and any value no case matches reports false.
     */
    public final int kind;
    public final DecodeWorker owner;

    public DecodeTask(DecodeWorker decodeWorker, int kind) {
        this.kind = kind;
        this.owner = decodeWorker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Stays 0 until the decode loop judges a frame far enough past the previous one, or
        // reaches end of stream; it is the loop's exit signal.
        int frameReady = 0;
        switch (this.kind) {
            case 0:
                // A listener that has not been set is skipped silently; the same holds for every
                // listener case below.
                kotlin.jvm.functions.Function0 action = this.owner.readyListener;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            case 1:
                kotlin.jvm.functions.Function0 action2 = this.owner.endListener;
                if (action2 != null) {
                    action2.invoke();
                    return;
                }
                return;
            // Same action as kind 0: both kinds run readyListener.
            case 2:
                kotlin.jvm.functions.Function0 action3 = this.owner.readyListener;
                if (action3 != null) {
                    action3.invoke();
                    return;
                }
                return;
            case 3:
                ActionRunner actionRunner = this.owner.startListener;
                if (actionRunner != null) {
                    actionRunner.invoke();
                    return;
                }
                return;
            case 4:
                // Kind 4: checkNotNull throws if the worker has no player yet.
                DecodeWorker decodeWorker = this.owner;
                Player decoder = decodeWorker.player;
                Intrinsics.checkNotNull(decoder);
                MediaExtractor mediaExtractor = decoder.extractor;
                if (mediaExtractor == null) {
                    // throwUninitializedPropertyAccessException always throws, so the throw null
                    // after it never runs; the same Kotlin lateinit check guards every later read
                    // of extractor and codecWrapper.
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                // getSampleTime returns -1 once the extractor has no sample left, so this records
                // whether input remained before decoding; it is cleared on end of stream and
                // stored into owner.hasSamples at the end.
                boolean hasSamples = mediaExtractor.getSampleTime() != -1;
                MediaExtractor mediaExtractor2 = decoder.extractor;
                if (mediaExtractor2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                long sampleTime = mediaExtractor2.getSampleTime();
                // Holds segmentStartUs; once the extractor reaches it, decoding jumps to
                // segmentStartUs + segmentLengthUs, e.g. 2000000 + 1000000 seeks to 3000000.
                long segmentEnd = decoder.segmentStartUs;
                // Past the segment end: flush the codec and restart
                if (sampleTime >= segmentEnd) {
                    long restartTime = decoder.segmentLengthUs + segmentEnd;
                    CodecQueue codecWrapper = decoder.codecWrapper;
                    if (codecWrapper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                        throw null;
                    }
                    MediaCodec mediaCodec = codecWrapper.codec;
                    Intrinsics.checkNotNull(mediaCodec);
                    // flush invalidates every input and output index the codec handed out, so the
                    // cached free inputs and pending outputs are dropped with it; keeping them
                    // would later queue or release indices the codec no longer owns.
                    mediaCodec.flush();
                    codecWrapper.freeInputIndices.clear();
                    codecWrapper.pendingOutputs.clear();
                    decoder.seekToKeyFrame(restartTime);
                    // Placing the last frame time one frame duration below zero lets the first
                    // frame pass the spacing test: with frameDurationUs 33333, a frame at 0 has a
                    // gap of 33333, above the threshold of 11111.
                    decoder.startOffsetUs = -decoder.frameDurationUs;
                    decoder.nextTimeRange();
                }
                // Each pass collects free input slots, offers the current sample to feedInput,
                // drains the outputs ready now and judges the oldest; it ends when a frame is
                // ready or drained is set.
                while (frameReady == 0 && !decoder.drained) {
                    CodecQueue codecWrapper2 = decoder.codecWrapper;
                    if (codecWrapper2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                        throw null;
                    }
                    while (true) {
                        MediaCodec mediaCodec2 = codecWrapper2.codec;
                        Intrinsics.checkNotNull(mediaCodec2);
                        // Polls with a zero timeout so the worker never blocks; -1 (try again
                        // later) means no input buffer is free now, and every other index is kept
                        // for feedInput.
                        int dequeueInputBuffer = mediaCodec2.dequeueInputBuffer(0L);
                        if (dequeueInputBuffer == -1) {
                            break;
                        } else {
                            codecWrapper2.freeInputIndices.add(Integer.valueOf(dequeueInputBuffer));
                        }
                    }
                    MediaExtractor mediaExtractor3 = decoder.extractor;
                    if (mediaExtractor3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    // 4 is kept when the extractor has no current sample (time below 0) or when
                    // its flags carry both bit 4 and bit 32; otherwise the extractor's own flags
                    // go to feedInput.
                    int sampleFlags = 4;
                    if (mediaExtractor3.getSampleTime() >= 0) {
                        MediaExtractor mediaExtractor4 = decoder.extractor;
                        if (mediaExtractor4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        boolean partialEnd = false;
                        if ((mediaExtractor4.getSampleFlags() & 4) != 0) {
                            MediaExtractor mediaExtractor5 = decoder.extractor;
                            if (mediaExtractor5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                                throw null;
                            }
                            partialEnd = (mediaExtractor5.getSampleFlags() & 32) != 0;
                        }
                        if (!partialEnd) {
                            MediaExtractor mediaExtractor6 = decoder.extractor;
                            if (mediaExtractor6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                                throw null;
                            }
                            sampleFlags = mediaExtractor6.getSampleFlags();
                        }
                    }
                    CodecQueue codecWrapper3 = decoder.codecWrapper;
                    if (codecWrapper3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                        throw null;
                    }
                    MediaExtractor mediaExtractor7 = decoder.extractor;
                    if (mediaExtractor7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    // queued decides below whether the extractor advances, so a sample that
                    // feedInput did not take is offered again on the next pass.
                    boolean queued = codecWrapper3.feedInput(mediaExtractor7, mediaExtractor7.getSampleTime(), sampleFlags);
                    CodecQueue codecWrapper4 = decoder.codecWrapper;
                    if (codecWrapper4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                        throw null;
                    }
                    ArrayDeque arrayDeque;
                    // Drains every ready output without waiting: -3 (output buffers changed)
                    // refreshes the buffer array and drops pending entries, -2 (format changed) is
                    // ignored, any other negative status throws, and each index from 0 up is
                    // queued.
                    while (true) {
                        MediaCodec mediaCodec3 = codecWrapper4.codec;
                        Intrinsics.checkNotNull(mediaCodec3);
                        MediaCodec.BufferInfo bufferInfo = codecWrapper4.bufferInfo;
                        int dequeueOutputBuffer = mediaCodec3.dequeueOutputBuffer(bufferInfo, 0L);
                        arrayDeque = codecWrapper4.pendingOutputs;
                        if (dequeueOutputBuffer == -1) {
                            break;
                        } else if (dequeueOutputBuffer != -3) {
                            if (dequeueOutputBuffer != -2) {
                                if (dequeueOutputBuffer >= 0) {
                                    // A copy is needed because codecWrapper4.bufferInfo is
                                    // refilled by every dequeueOutputBuffer call and would
                                    // overwrite the entries queued earlier.
                                    MediaCodec.BufferInfo bufferInfo2 = new MediaCodec.BufferInfo();
                                    bufferInfo2.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                                    arrayDeque.add(new OutputBuffer(dequeueOutputBuffer, bufferInfo2));
                                } else {
                                    throw new IllegalStateException("Unknown status from dequeueOutputBuffer");
                                }
                            }
                        } else {
                            MediaCodec mediaCodec4 = codecWrapper4.codec;
                            Intrinsics.checkNotNull(mediaCodec4);
                            codecWrapper4.outputBuffers = mediaCodec4.getOutputBuffers();
                            arrayDeque.clear();
                        }
                    }
                    // Only the oldest pending output is judged per pass; its info is copied into
                    // the player's bufferInfo after the fields are zeroed.
                    if (!arrayDeque.isEmpty()) {
                        MediaCodec.BufferInfo bufferInfo3 = decoder.bufferInfo;
                        bufferInfo3.presentationTimeUs = 0;
                        bufferInfo3.flags = 0;
                        bufferInfo3.size = 0;
                        CodecQueue codecWrapper5 = decoder.codecWrapper;
                        if (codecWrapper5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                            throw null;
                        }
                        ArrayDeque arrayDeque2 = codecWrapper5.pendingOutputs;
                        if (!arrayDeque2.isEmpty()) {
                            Object peek = arrayDeque2.peek();
                            Intrinsics.checkNotNull(peek);
                            MediaCodec.BufferInfo bufferInfo4 = ((OutputBuffer) peek).info;
                            bufferInfo3.set(bufferInfo4.offset, bufferInfo4.size, bufferInfo4.presentationTimeUs, bufferInfo4.flags);
                        }
                        boolean endOfStream = (bufferInfo3.flags & 4) != 0;
                        long presentationTime = bufferInfo3.presentationTimeUs;
                        // Frames stamped before segmentBaseUs are not renderable and can never set
                        // frameReady to 1.
                        boolean renderable = presentationTime >= decoder.segmentBaseUs;
                        // End of stream ends the outer loop both ways, since drained becomes true
                        // and frameReady 1, and hasSamples is cleared for the caller.
                        if (endOfStream) {
                            decoder.drained = true;
                            CodecQueue codecWrapper6 = decoder.codecWrapper;
                            if (codecWrapper6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                                throw null;
                            }
                            codecWrapper6.releaseNextOutput(renderable);
                            hasSamples = false;
                            frameReady = 1;
                        } else {
                            // Threshold is a third of a frame, using integer division: with
                            // frameDurationUs 33333 it is 11111, so after a frame at 100000 one at
                            // 120000 (gap 20000) is ready, while one at 105000 (gap 5000) is not
                            // and the loop goes on.
                            long lastTime = decoder.startOffsetUs;
                            long interval = decoder.frameDurationUs;
                            // A frame counts once it is far enough past the last one
                            frameReady = (presentationTime - lastTime <= interval / 3 || !renderable) ? 0 : 1;
                            CodecQueue codecWrapper7 = decoder.codecWrapper;
                            if (codecWrapper7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                                throw null;
                            }
                            codecWrapper7.releaseNextOutput(renderable);
                            // Every judged frame, ready or not, becomes the new reference time, so
                            // spacing is measured from the previous output rather than from the
                            // last ready one.
                            decoder.startOffsetUs = bufferInfo3.presentationTimeUs;
                        }
                    }
                    // Advancing only after a successful queue keeps the extractor on the same
                    // sample until the codec takes it.
                    if (queued) {
                        MediaExtractor mediaExtractor8 = decoder.extractor;
                        if (mediaExtractor8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        mediaExtractor8.advance();
                    }
                }
                // Ends true unless the extractor started with no sample or end of stream was
                // reached.
                decodeWorker.hasSamples = hasSamples;
                return;
            case 5:
                // Kind 5: set first so a SeekJob loop checking this flag exits before its next
                // decodeFrame.
                Player.stopRequested = true;
                DecodeWorker decodeWorker2 = this.owner;
                Player player = decodeWorker2.player;
                if (player != null) {
                    // An exception from stopAndRelease or either release is printed and swallowed,
                    // skipping the releases after it but still quitting the worker thread below.
                    try {
                        CodecQueue codecWrapper9 = player.codecWrapper;
                        if (codecWrapper9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                            throw null;
                        }
                        codecWrapper9.stopAndRelease();
                        MediaExtractor mediaExtractor9 = player.extractor;
                        if (mediaExtractor9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        mediaExtractor9.release();
                        player.getCodecOutputSurface().release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // quitSafely lets messages already due run before the looper stops; posts to
                // workerHandler after that are refused.
                decodeWorker2.workerThread.quitSafely();
                return;
            case 6:
                // Kind 6 stops only the request thread and leaves the player untouched.
                this.owner.requestThread.quitSafely();
                return;
            case 7:
                // Kind 7 captures the current frame from the output surface and passes it to the
                // surface's callback; nothing happens without a player or a callback.
                Player player2 = this.owner.player;
                if (player2 != null) {
                    EglFrameReader settingsLoader = player2.getCodecOutputSurface();
                    ResultCallback bitmapCallback = settingsLoader.getCallback();
                    if (bitmapCallback != null) {
                        bitmapCallback.invoke(settingsLoader.captureFrame());
                        return;
                    }
                    return;
                }
                return;
            case 8:
                // SeekJob posts kind 8 before its decode loop and kind 9 after it, so
                // resultCallback sees true and then false around a seek.
                ActivityCallback activityCallback = this.owner.resultCallback;
                if (activityCallback != null) {
                    activityCallback.invoke(Boolean.TRUE);
                    return;
                }
                return;
            default:
                ActivityCallback activityCallback2 = this.owner.resultCallback;
                if (activityCallback2 != null) {
                    activityCallback2.invoke(Boolean.FALSE);
                    return;
                }
                return;
        }
    }
}
