/*
 * Coroutine body that deletes a single media item through MediaFileUtils.deleteAudioFiles. It
 * writes the int that call returns into a shared IntRef, so the code holding that IntRef can read
 * the result once the coroutine completes.
 */
package app.blur;

import com.pellania.calrodor.MainActivity;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class GalleryLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final MediaItem item;
    public final IntRef resultHolder;

    public GalleryLoadCoroutine(IntRef counter, MainActivity mainActivity, MediaItem mediaItem, Continuation continuation) {
        super(2, continuation);
        this.resultHolder = counter;
        this.activity = mainActivity;
        this.item = mediaItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GalleryLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The IntRef reference itself is handed to the new instance, so the copy writes into the
        // same holder the launcher owns.
        return new GalleryLoadCoroutine(this.resultHolder, this.activity, this.item, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The utility takes a list, so the single item is wrapped in a one-element list.
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.item);
        int deleteAudioFiles = MediaFileUtils.deleteAudioFiles(this.activity, arrayList);
        this.resultHolder.element = deleteAudioFiles;
        return Unit.INSTANCE;
    }
}
