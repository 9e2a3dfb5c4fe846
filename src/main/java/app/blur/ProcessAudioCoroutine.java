/*
 * Prepares the editor's sound files. It registers them as sources, drops clips whose source failed
 * to load, loads each clip's info and saves. Every clip that is not open then gets a sink and a
 * background thread that reads its waveform into a direct buffer. When no clip needs loading,
 * onDone runs through a ReleaseProcessingCoroutine. Otherwise onDone, inner and the shared counter
 * are handed to each clip's sink.
 */
package app.blur;

import com.pellania.audio.RawAudioInfo;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.JNI;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import app.audio.AudioClip;
import links.ClipLink;
import sessions.JniSession;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;

public final class ProcessAudioCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorViewModel blurState;
    public final Function0 onReady;
    public final Function2 inner;
    public final Function0 onDone;

    public ProcessAudioCoroutine(EditorViewModel blurState, Function0 onReady, Function2 inner, Function0 onDone, Continuation continuation) {
        super(2, continuation);
        this.blurState = blurState;
        this.onReady = onReady;
        this.inner = inner;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object object, Object obj) {
        return ((ProcessAudioCoroutine) create((CoroutineScope) object, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProcessAudioCoroutine(this.blurState, this.onReady, this.inner, this.onDone, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int bgColor = EditorViewModel.bgColor;
        EditorViewModel blurState = this.blurState;
        int loaded = ProjectUtils.setSoundFileSources(blurState.soundFiles);
        ArrayList soundFiles = blurState.soundFiles;
        if (loaded > 0) {
            boolean removed = false;
            // Walking backwards keeps the remaining indices valid while clips are removed from
            // soundFiles.
            for (int index = soundFiles.size() - 1; -1 < index; index--) {
                if (!JNI.companion.isSourceLoaded(((AudioClip) soundFiles.get(index)).path)) {
                    AudioClip clip = (AudioClip) soundFiles.remove(index);
                    // drop every occurrence of the clip from both tracks
                    while (blurState.voiceTrack.sourceFilters.remove(clip)) {
                    }
                    while (blurState.musicTrack.sourceFilters.remove(clip)) {
                    }
                    removed = true;
                }
            }
            // onReady runs once, and only if at least one clip was dropped.
            if (removed) {
                this.onReady.invoke();
            }
        }
        Iterator iterator = soundFiles.iterator();
        while (iterator.hasNext()) {
            ((AudioClip) iterator.next()).loadInfo();
        }
        blurState.saveChanges();
        // One counter, starting at -1, is shared by every sink created below.
        Ref.IntRef counter = new Ref.IntRef();
        counter.element = -1;
        Iterator clipIterator = soundFiles.iterator();
        boolean nothingToLoad = true;
        Function0 onDone = this.onDone;
        while (clipIterator.hasNext()) {
            AudioClip clip = (AudioClip) clipIterator.next();
            if (!clip.isOpen) {
                clip.sink = new ClipLink(counter, clip, this.inner, this.blurState, onDone);
                // sourceIndex is read before loadInfo runs again for this clip.
                int sourceIndex = clip.sourceIndex;
                clip.loadInfo();
                RawAudioInfo info = clip.info;
                if (info != null) {
                    clip.maxQueue = EditorViewModel.gainStep;
                    // There is one waveform point per maxQueue frames, at least 1, at 4 bytes
                    // each. For example, 441000 samples, frame size 4 and maxQueue 100 give 1102
                    // points and a 4408-byte buffer.
                    int points = info.getNSamples() / clip.info.getFrameSize() / clip.maxQueue;
                    if (points <= 0) {
                        points = 1;
                    }
                    clip.outBuffer = ByteBuffer.allocateDirect(points * 4);
                    JNI jni = new JNI();
                    ByteBuffer outBuffer = clip.outBuffer;
                    int maxQueue = clip.maxQueue;
                    jni.session = new JniSession(clip, sourceIndex);
                    // stopItJni(false, 0) is called before each new reader thread starts.
                    JNI.companion.stopItJni(false, 0);
                    // Reading runs off this thread; results reach the clip through the
                    // JniSession set as jni.session.
                    new Thread(() -> JNI.processFrameGains(jni, outBuffer, maxQueue, sourceIndex)).start();
                }
                // A clip with null info still counts here, so the final branch does not run.
                nothingToLoad = false;
            }
        }
        if (nothingToLoad) {
            blurState.updateSlotTime();
            blurState.roundThumbnailOffsets();
            CoroutineScope scope = ViewModelKt.getViewModelScope(blurState);
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ReleaseProcessingCoroutine(onDone, null));
        }
        return Unit.INSTANCE;
    }
}
