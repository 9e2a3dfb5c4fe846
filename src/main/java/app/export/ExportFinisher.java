/*
 * Finishes an export by building thumbnails from the decode worker's player time ranges and the
 * collected paths, refreshing the activity UI, setting the shared flag to true and then running
 * the done callback.
 */
package app.export;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MainFragment;

import app.decode.DecodeWorker;
import app.decode.Player;

import java.util.ArrayList;

public final class ExportFinisher implements kotlin.jvm.functions.Function0 {

    public final MainFragment fragment;
    public final DecodeWorker host;
    public final ArrayList paths;
    public final kotlin.jvm.internal.Ref.BooleanRef cancelled;
    public final DoneCallback onDone;

    public ExportFinisher(MainFragment mainFragment, DecodeWorker decodeWorker, ArrayList arrayList, kotlin.jvm.internal.Ref.BooleanRef boolRef, DoneCallback deferredAction) {
        this.fragment = mainFragment;
        this.host = decodeWorker;
        this.paths = arrayList;
        this.cancelled = boolRef;
        this.onDone = deferredAction;
    }

    @Override // Function0
    public final Object invoke() {
        MainFragment mainFragment = this.fragment;
        EditorViewModel viewModel = mainFragment.getMainActivity().getViewModel();
        Player itemListener = this.host.player;
        // The worker's player must already be set, because this check throws if it is null.
        kotlin.jvm.internal.Intrinsics.checkNotNull(itemListener);
        viewModel.createThumbnails(itemListener.timeRanges, this.paths);
        mainFragment.getMainActivity().refreshUi();
        // Any other holder of this same BooleanRef sees true before the callback runs.
        this.cancelled.element = true;
        this.onDone.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
