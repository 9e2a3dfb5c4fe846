package links;

import app.audio.AudioClip;
import com.pellania.calrodor.EditorViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Progress sink of one sound source (AudioClip.sink): the native reader reports its progress here
 * (JNI.updateJniWorkProgress), and once the clip's gains are read the view model starts the clip's
 * sound task and, when every clip is open, runs onReady.
 */
public final class ClipLink {
    public final Ref.IntRef lastProgress;
    public final AudioClip clip;
    public final Function2 onMainProgressChanged;
    public final EditorViewModel viewModel;
    public final Function0 onReady;

    public ClipLink(Ref.IntRef lastProgress, AudioClip clip, Function2 onMainProgressChanged, EditorViewModel viewModel, Function0 onReady) {
        this.lastProgress = lastProgress;
        this.clip = clip;
        this.onMainProgressChanged = onMainProgressChanged;
        this.viewModel = viewModel;
        this.onReady = onReady;
    }
}
