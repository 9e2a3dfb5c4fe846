/*
 * Holds audio format values (sample count, channels, rate, bytes per sample and two frame sizes)
 * as mutable fields, and sizes player buffers to whole frames of frameSize samples.
 */
package com.pellania.audio;

import kotlin.jvm.internal.Intrinsics;

public final class RawAudioInfo {

    private int nSamples;
    private int nChannels;
    private int sampleRate;
    private int bytesPerSample;
    private int realFrameSize;
    private int frameSize;

    /**
     * frameSize starts at 1024 regardless of realFrameSize; only setFrameSize or the copy
     * constructor changes it afterwards.
     */
    public RawAudioInfo(int nSamples, int nChannels, int sampleRate, int bytesPerSample, int realFrameSize) {
        this.nSamples = nSamples;
        this.nChannels = nChannels;
        this.sampleRate = sampleRate;
        this.bytesPerSample = bytesPerSample;
        this.realFrameSize = realFrameSize;
        this.frameSize = 1024;
    }

    /**
     * Copies all six fields, including a frameSize changed after construction.
     */
    public RawAudioInfo(RawAudioInfo rawAudioInfo) {
        Intrinsics.checkNotNullParameter(rawAudioInfo, "rawAudioInfo");
        nSamples = rawAudioInfo.nSamples;
        nChannels = rawAudioInfo.nChannels;
        sampleRate = rawAudioInfo.sampleRate;
        bytesPerSample = rawAudioInfo.bytesPerSample;
        realFrameSize = rawAudioInfo.realFrameSize;
        frameSize = rawAudioInfo.frameSize;
    }

    public final int getBytesPerSample() {
        return bytesPerSample;
    }

    public final int getFrameSize() {
        return frameSize;
    }

    public final int getNChannels() {
        return nChannels;
    }

    public final int getNSamples() {
        return nSamples;
    }

    public final int getRealFrameSize() {
        return realFrameSize;
    }

    /**
     * Rounds a byte count up to whole frames, counting 2 bytes per channel per sample regardless
     * of bytesPerSample. With 2 channels and frameSize 1024, size 10000 gives n 2500, rounded up
     * to 3072 and returned as 12288, while 8192 gives n 2048 and returns 8192 unchanged. Bytes
     * short of one sample (size 10002) are dropped before rounding, and nChannels or frameSize of
     * 0 throws ArithmeticException.
     */
    public final int getRecommendedPlayerBufferSize(int size) {
        int n = size / (nChannels * 2);
        if ((n % frameSize) == 0) {
            return (nChannels * 2) * n;
        } else {
            return (nChannels * 2) * ((n / frameSize) * frameSize + frameSize);
        }
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    public final void setBytesPerSample(int i) {
        bytesPerSample = i;
    }

    public final void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public final void setNChannels(int i) {
        nChannels = i;
    }

    public final void setNSamples(int i) {
        nSamples = i;
    }

    public final void setRealFrameSize(int i) {
        realFrameSize = i;
    }

    public final void setSampleRate(int i) {
        sampleRate = i;
    }
}
