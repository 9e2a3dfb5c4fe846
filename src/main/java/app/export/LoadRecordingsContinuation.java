/*
 * Coroutine body that gathers the view model's sound files into one list and publishes it through
 * the soundFiles LiveData. It queries two file sets with queryFiles arguments 2 and 1. It then
 * appends rows from the second query first, with the flag false, and rows from the first query
 * after, with the flag true. Each cursor is closed once read. postValue hands the list over
 * without requiring the main thread.
 */
package app.export;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LoadRecordingsContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundFilesViewModel loader;

    public LoadRecordingsContinuation(SoundFilesViewModel soundFilesViewModel, Continuation continuation) {
        super(2, continuation);
        this.loader = soundFilesViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadRecordingsContinuation(loader, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a copy bound to the given continuation and runs the body at once,
        // returning Unit.
        LoadRecordingsContinuation loadRecordingsContinuation = (LoadRecordingsContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loadRecordingsContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        SoundFilesViewModel soundFilesViewModel = this.loader;
        Cursor queryFiles = SoundFilesViewModel.queryFiles(soundFilesViewModel, 2);
        Cursor queryFiles2 = SoundFilesViewModel.queryFiles(soundFilesViewModel, 1);
        // A null cursor is skipped, so a failed query contributes no rows instead of aborting the
        // whole load.
        if (queryFiles2 != null) {
            SoundFilesViewModel.readCursorRows(soundFilesViewModel, queryFiles2, arrayList, false);
            queryFiles2.close();
        }
        if (queryFiles != null) {
            SoundFilesViewModel.readCursorRows(soundFilesViewModel, queryFiles, arrayList, true);
            queryFiles.close();
        }
        MutableLiveData files = soundFilesViewModel.soundFiles;
        Intrinsics.checkNotNull(files);
        files.postValue(arrayList);
        return Unit.INSTANCE;
    }
}
