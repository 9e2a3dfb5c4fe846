/*
 * Deletes the files in the activity's gains directory that an ExistingNameFilter built from the
 * fragment accepts, as a coroutine body. invoke makes a fresh copy through create and runs
 * invokeSuspend on it straight away with Unit, so the body runs to the end without suspending. The
 * fragment is the only state, and it is passed on to every copy.
 */
package app.export;

import com.pellania.fragments.SoundFilesFragment;

import java.io.File;

import app.blur.MediaFileUtils;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DeleteSoundFilesContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundFilesFragment fragment;

    public DeleteSoundFilesContinuation(SoundFilesFragment soundFilesFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = soundFilesFragment;
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object obj) {
        // create ignores the scope argument and keeps the fragment, so the work runs on a new
        // instance bound to the given continuation.
        DeleteSoundFilesContinuation deleteSoundFilesContinuationCreateCoroutine = (DeleteSoundFilesContinuation) create((CoroutineScope) coroutineScope, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        deleteSoundFilesContinuationCreateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteSoundFilesContinuation(this.fragment, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        File[] fileArrListFiles;
        // Rethrows if the incoming result is a failure; otherwise the value is ignored.
        ResultKt.throwOnFailure(obj);
        File gainsDir = MediaFileUtils.getGainsDir(this.fragment.getMainActivity());
        // A missing directory skips all work. listFiles returns null when the path is not a
        // readable directory, and the null check stops the loop in that case too.
        if (gainsDir.exists() && (fileArrListFiles = gainsDir.listFiles(new ExistingNameFilter(this.fragment))) != null) {
            for (File file : fileArrListFiles) {
                file.delete();
            }
        }
        return Unit.INSTANCE;
    }
}
