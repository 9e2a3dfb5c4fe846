package app.export;

import android.database.Cursor;

import androidx.lifecycle.I_2;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LoadRecordingsContinuation extends L3.f_2 implements Function2 {
    public final SoundFilesViewModel loader;

    public LoadRecordingsContinuation(SoundFilesViewModel soundFilesViewModel, Continuation continuation) {
        super(2, continuation);
        this.loader = soundFilesViewModel;
    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
        return new LoadRecordingsContinuation(loader, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadRecordingsContinuation loadRecordingsContinuation = (LoadRecordingsContinuation) i((Continuation) obj2, (CoroutineScope) obj);
        Unit unit = Unit.INSTANCE;
        loadRecordingsContinuation.m(unit);
        return unit;
    }

    @Override
    public final Object m(Object obj) {
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        SoundFilesViewModel soundFilesViewModel = this.loader;
        Cursor queryFiles = SoundFilesViewModel.queryFiles(soundFilesViewModel, 2);
        Cursor queryFiles2 = SoundFilesViewModel.queryFiles(soundFilesViewModel, 1);
        if (queryFiles2 != null) {
            SoundFilesViewModel.readCursorRows(soundFilesViewModel, queryFiles2, arrayList, true);
        }
        if (queryFiles != null) {
            SoundFilesViewModel.readCursorRows(soundFilesViewModel, queryFiles, arrayList, false);
        }
        I_2 files = soundFilesViewModel.soundFiles;
        Intrinsics.checkNotNull(files);
        files.i(arrayList);
        return Unit.INSTANCE;
    }
}
