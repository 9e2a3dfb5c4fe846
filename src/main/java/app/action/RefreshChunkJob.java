/*
 * Redo or undo of a chunk-list step: the video's chunks become the step's new or previous list
 * (ChunkAction kind 2, video cuts: splitting or restoring a chunk of the video). Runs in the
 * MainFragment's lifecycle scope: puts the list into the view model's thumbnails, reloads the
 * trims of the chunks and lays the thumbnails strip out again.
 */
package app.action;

import com.pellania.fragments.MainFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshChunkJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChunkAction action;
    public final MainFragment fragment;
    /** The list to apply: the step's newItem (redo) or prevItem (undo). */
    public final Object chunks;

    public RefreshChunkJob(ChunkAction chunkAction, MainFragment mainFragment, Object chunks, Continuation continuation) {
        super(2, continuation);
        this.action = chunkAction;
        this.fragment = mainFragment;
        this.chunks = chunks;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshChunkJob(this.action, this.fragment, this.chunks, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        RefreshChunkJob job = (RefreshChunkJob) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.action.applyChunks(this.fragment, this.chunks);
        return Unit.INSTANCE;
    }
}
