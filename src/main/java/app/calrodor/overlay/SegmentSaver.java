/*
 * A coroutine body that rewrites the target shape's center data on disk while holding Shape.lock.
 * It makes sure a file entry exists, then replaces the file for the cached entry with at most
 * maxItemsPerFile centers and records that chunk's first and last millis as the entry's range.
 * Centers beyond the chunk go to appendCenters, starting at the next entry. Otherwise the entries
 * after it are passed to trimCenters.
 */
package app.calrodor.overlay;

import overlay.Shape;

import app.blur.CenterPoint;

import com.pellania.calrodor.MainActivity;

import java.io.File;
import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SegmentSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity $activity;
    public final Shape $target;

    public SegmentSaver(Shape shape, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.$target = shape;
        this.$activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SegmentSaver(this.$target, this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each call runs on a fresh instance built by create. The body finishes without
        // suspending, so Unit is returned only after the files are written.
        SegmentSaver saver = (SegmentSaver) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        saver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value this coroutine resumed with is a failure.
        ResultKt.throwOnFailure(obj);
        synchronized (Shape.lock) {
            // With no entries yet, one range spanning every center is created. first and last
            // throw on an empty list, so centers must not be empty here.
            if (this.$target.getFileEntries().isEmpty()) {
                this.$target.getFileEntries().add(new Pair((Integer) ((CenterPoint) CollectionsKt.first(this.$target.getCenters())).millis, (Integer) ((CenterPoint) CollectionsKt.last(this.$target.getCenters())).millis));
                this.$target.cachedIndex = 0;
            }
            int i = this.$target.cachedIndex;
            if (i >= 0 && i < this.$target.getFileEntries().size()) {
                File centerFile = this.$target.getCenterFile(this.$activity, (Pair) this.$target.getFileEntries().get(this.$target.cachedIndex));
                if (centerFile.exists()) {
                    centerFile.delete();
                }
                // Example: with 250 centers and maxItemsPerFile 100, the first 100 go to this
                // entry's file. The other 150 are appended from index cachedIndex + 1.
                List firstChunk = CollectionsKt.take((Iterable) this.$target.getCenters(), this.$target.maxItemsPerFile);
                this.$target.saveCenters(this.$activity, firstChunk);
                this.$target.getFileEntries().set(this.$target.cachedIndex, new Pair((Integer) ((CenterPoint) CollectionsKt.first(firstChunk)).millis, (Integer) ((CenterPoint) CollectionsKt.last(firstChunk)).millis));
                if (this.$target.getCenters().size() > this.$target.maxItemsPerFile) {
                    this.$target.appendCenters(this.$activity, CollectionsKt.drop((Iterable) this.$target.getCenters(), this.$target.maxItemsPerFile), this.$target.cachedIndex + 1);
                    this.$target.nextCenterThreshold = 0;
                } else {
                    this.$target.trimCenters(this.$target.cachedIndex + 1, ((CenterPoint) CollectionsKt.last(firstChunk)).millis);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
