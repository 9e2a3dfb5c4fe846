/*
 * Bridges the app to the native audio library, loaded once when the class initializes. Most
 * operations are native methods on the Companion (audio sources, sample reads, rendering, joining
 * streams, filters), reached statically, while getInstance lazily provides one JNI object whose
 * session links native work to an AudioClip. Rendering and joining report through the static
 * progressListener, which createSongSync and joinAudioVideoStreams set before calling native code;
 * per-clip progress goes through updateJniWorkProgress. For result codes other than -1024 and
 * -100, processFrameGains turns a clip's gain results into channel offsets and marks the clip
 * open. Once every sound file in the view model is open, it starts the clip link's onReady.
 */
package com.pellania.calrodor;

import links.ClipLink;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.ViewModelKt;

import com.pellania.audio.RawAudioInfo;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;

import app.audio.AudioClip;

import app.blur.ReleaseProcessingCoroutine;

import sessions.JniSession;

public final class JNI {
    /**
     * Created on the first getInstance and cleared by release, so a getInstance after a release
     * builds a fresh object.
     */
    public static JNI instance = null;
    /**
     * Stays set after a call returns and is replaced by the next createSongSync or
     * joinAudioVideoStreams call; updateProgress does nothing while it is null.
     */
    public static Function1 progressListener = null;
    public static final Companion companion = new Companion(null);
    /**
     * Held around each getRawSamplesJni call so native sample reads do not overlap.
     */
    public static final Object lock = new Object();
    static {
        // The library must load before initialize runs, since initialize is itself native and
        // would throw UnsatisfiedLinkError otherwise.
        System.loadLibrary("native");
        companion.initialize();
    }
    /**
     * Read by updateJniWorkProgress and processFrameGains; processFrameGains requires it non-null
     * for every result code.
     */
    public JniSession session;
public final void flagAudioAlreadyConverted() {
    }
    
    public static final class Companion {
    
    
        
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    
        public final JNI getInstance() {
            if (instance == null) {
                instance = new JNI();
            }
            JNI instance = JNI.instance;
            Intrinsics.checkNotNull(instance);
            return instance;
        }
        
        public final void release() {
            releaseSamplesProvider();
            setAudioSources(null);
            JNI.instance = null;
        }
        
        /**
         * Stops running native work first (source 0), then reads under lock. An exception from the
         * read returns without calling onSamplesGotten, and so does any result other than 0; the
         * caller sees no error either way.
         */
        public final void getRawSamples(ByteBuffer samples, int pos, int len, Function0 onSamplesGotten) {
            Intrinsics.checkNotNullParameter(samples, "samples");
            Intrinsics.checkNotNullParameter(onSamplesGotten, "onSamplesGotten");
            stopItJni(false, 0);
            int result;
            synchronized (lock) {
                try {
                    result = companion.getRawSamplesJni(samples, pos, len);
                } catch (Exception e) {
                    return;
                }
            }
            switch (result) {
                case 0:
                    onSamplesGotten.invoke();
                    break;
            }
        }
        
        /**
         * Always targets source 0; onlyClose is passed straight through.
         */
        public final void stopIt(boolean onlyClose) {
            Companion companion = JNI.companion;
            stopItJni(onlyClose, 0);
        }
        
        public final void updateProgress(int progress) {
            Function1 it = JNI.progressListener;
            if (it != null) {
                it.invoke(progress);
            }
        }
        
        /**
         * Returns renderAudio's result code once the native call returns, with onProgress left
         * installed as the progress listener.
         */
        public final int createSongSync(final String dstAudioPath, final Function1 onProgress) {
            Intrinsics.checkNotNullParameter(dstAudioPath, "dstAudioPath");
            Intrinsics.checkNotNullParameter(onProgress, "onProgress");
            progressListener = onProgress;
            return renderAudio(dstAudioPath);
        }
        
        public final int joinAudioVideoStreams(final String audioStreamPath, final String videoStreamPath, final String dstVideoPath, final Function1 onProgress) {
            Intrinsics.checkNotNullParameter(videoStreamPath, "videoStreamPath");
            Intrinsics.checkNotNullParameter(dstVideoPath, "dstVideoPath");
            Intrinsics.checkNotNullParameter(onProgress, "onProgress");
            progressListener = onProgress;
            return joinAudioVideoStreamsJni(audioStreamPath, videoStreamPath, dstVideoPath);
        }
        
        public final native void initialize();
        public final native void releaseSamplesProvider();
        public final native int setAudioSources(final String[] audioFiles);
        public final native int setupSamplesProvider(final String audioFilePath);
        public final native boolean videoCanBeOpened(final String path);
        public final native void setReelSources(int i, final int[] sources);
        public final native float[] getNormFactors();
        public final native void setNormFactors(final float[] normFactors);
        public final native float getVideoFrameRate();
        public final native int getVideoBitrate();
        public final native boolean sourcesAreLoaded();
        public final native boolean isSourceLoaded(final String source);
        public final native void setTotalSamples(int samples);
        public final native boolean isVideoStreamValidForMp4(final String videoFilePath);
        public final native void updateFiltersArray(final float[] envArray, final int envCount, int index);
        public final native void updateGlobalVolume(final float[] vol, int source);
        public final native void updateSplitsArray(final int[] splitsArray, final int splCount, int trackCount);
        public final native void updateTrimsArray(final int[] trimsArray, final int trmCount, int trackCount);
        public final native void setBitrate(int bitrate);
        public final native long getAudioDurationUsecs();
        public final native void releaseAudioSource(final String audioFilePath);
        public final native boolean seekAudioSample(int toSample, int sampleCount, int[] isLoaded);
        public final native boolean audioHasFilters();
        public final native RawAudioInfo getRawAudioInfo(int size);
        private final native int getRawSamplesJni(ByteBuffer buffer, int toSample, int bytes2processCount);
        public final native void stopItJni(boolean onlyClose, int source);
        public final native int renderAudio(final String dstAudioPath);
        public final native long getVideoDurationUsecs(final String videoPath);
        private final native int joinAudioVideoStreamsJni(final String audioStreamPath, final String videoStreamPath, final String dstVideoPath);
    }
    public final native int convertAudioJni(final String srcAudioPath, final String dstAudioPath, float tStart, float duration);
    private final native int getFrameGainsJni(ByteBuffer gainsBufferInput, int frameSize, int channelOffsetsBufferInputCount);
    private final native int convertFilteredAudioJni(final String sourceAudioPath);
    
    public final int[] getFrame(int frameIndex, int offsetsSize) {
        return null;
    }
    
    /**
     * Walks session → source → sink and stops where any link is null. A value equal to the last
     * reported one is dropped, so 40 then 40 reports once; a new value is stored in lastProgress
     * and in the clip's progress before onMainProgressChanged gets (progress, session total).
     */
    public final void updateJniWorkProgress(int progress) {
        JniSession sess = this.session;
        if (sess != null) {
            ClipLink jniWorkListener = sess.source.sink;
            if (jniWorkListener != null) {
                Ref.IntRef lastProgress = (Ref.IntRef) jniWorkListener.lastProgress;
                if (progress != lastProgress.element) {
                    lastProgress.element = progress;
                    ((AudioClip) jniWorkListener.clip).progress = progress;
                    Function2 action = (Function2) jniWorkListener.onMainProgressChanged;
                    if (action != null) {
                        action.invoke(progress, sess.total);
                    }
                }
            }
        }
    }
    
    
    
    /**
     * Result codes -1024 and -100 only check that a session exists; any other code reads the
     * clip's outBuffer as 4-byte ints.
     */
    public static void processFrameGains(JNI jni, ByteBuffer gainsBuffer, int offsetsSize, int pos) {
        int ret = jni.getFrameGainsJni(gainsBuffer, offsetsSize, pos);
        switch (ret) {
        case -1024:
            Intrinsics.checkNotNull(jni.session);
            break;
        case -100:
            Intrinsics.checkNotNull(jni.session);
            break;
        default:
            Intrinsics.checkNotNull(jni.session);
            AudioClip source = jni.session.source;
            Intrinsics.checkNotNull(source.outBuffer);
            // One int per 4 bytes of capacity, so a 4096-byte buffer yields 1024 channel offsets;
            // the buffer is then cleared and the clip's reference to it set to null.
            source.channelOffsets = new int[source.outBuffer.capacity() / 4];
            source.outBuffer.asIntBuffer().get(source.channelOffsets);
            ((Buffer) source.outBuffer).clear();
            source.outBuffer = null;
            ClipLink clipLink = source.sink;
            if (clipLink != null) {
                // The sound task starts for this clip before the open check, whatever state the
                // other files are in.
                EditorViewModel.startSoundTask((EditorViewModel) clipLink.viewModel, source);
                EditorViewModel viewModel = (EditorViewModel) clipLink.viewModel;
                boolean allOpen;
                synchronized (viewModel.soundFiles) {
                    allOpen = true;
                    // isOpen is set and the list scanned under one lock on soundFiles; the scan
                    // stops at the first clip not yet open.
                    source.isOpen = true;
                    Iterator it = viewModel.soundFiles.iterator();
                    Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
                    while (it.hasNext()) {
                        Object next = it.next();
                        Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                        if (!((AudioClip) next).isOpen) {
                            allOpen = false;
                            break;
                        }
                    }
                }
                // once every audio file is open, run the ready callback on the view model's scope
                if (allOpen) {
                    kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                    kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                    // viewModelScope ties the launch to the view model's lifetime; onReady is
                    // handed to ReleaseProcessingCoroutine on the main dispatcher.
                    BuildersKt.launch(scope, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ReleaseProcessingCoroutine((Function0) clipLink.onReady, null));
                }
            }
            break;
        }
        
    }


}
