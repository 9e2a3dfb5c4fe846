/*
 * Coroutine body that writes the Projects folder as a zip into a content URI and stores the value
 * returned by SettingsHolder.zip in a shared LongRef. The folder lives under the app's external
 * files directory, falling back to internal files when that is null, and is created if absent. The
 * return value follows kotlin.Result conventions: Unit on success, null when the output stream
 * cannot be opened, and a failure object for any thrown error. invoke passes that value back to
 * its caller.
 */
package app.export;

import android.content.Context;
import android.net.Uri;

import com.pellania.fragments.MainFragment;

import java.io.File;
import java.io.OutputStream;

import app.blur.SettingsHolder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class SaveProjectContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;
    public final Uri uri;
    public final Ref.LongRef result;

    public SaveProjectContinuation(MainFragment mainFragment, Uri uri, Ref.LongRef resultHolder, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
        this.uri = uri;
        this.result = resultHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Uri uri = this.uri;
        Ref.LongRef resultHolder = this.result;
        return new SaveProjectContinuation(fragment, uri, resultHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveProjectContinuation saveProjectContinuation = (SaveProjectContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        return saveProjectContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object outcome;
        ResultKt.throwOnFailure(obj);
        MainFragment mainFragment = fragment;
        Uri uri = this.uri;
        Ref.LongRef resultHolder = this.result;
        try {
            Context mainActivity = mainFragment.getMainActivity();
            File filesDir = mainActivity.getExternalFilesDir(null);
            if (filesDir == null) {
                filesDir = mainActivity.getFilesDir();
            }
            File file = new File(filesDir, "Projects");
            if (!file.exists()) {
                file.mkdir();
            }
            OutputStream openOutputStream = mainFragment.getMainActivity().getContentResolver().openOutputStream(uri);
            if (openOutputStream != null) {
                try {
                    SettingsHolder settingsHolder = new SettingsHolder();
                    String absolutePath = file.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    // The LongRef is written instead of returned, so the caller reads it after the
                    // coroutine completes; a FragmentActionHandler with mode 10 is passed to zip.
                    resultHolder.element = settingsHolder.zip(absolutePath, openOutputStream, new FragmentActionHandler(mainFragment, 10));
                } catch (Throwable th) {
                    // close the stream, keeping the original failure
                    kotlin.io.CloseableKt.closeFinally(openOutputStream, th);
                    throw th;
                }
                // On success the stream is closed here; an exception from close itself is caught
                // by the outer handler.
                openOutputStream.close();
                outcome = Unit.INSTANCE;
            } else {
                outcome = null;
            }
        } catch (Throwable th) {
            // Catching Throwable turns every error, including I/O failures, into a failure result
            // instead of letting it escape the coroutine.
            outcome = ResultKt.createFailure(th);
        }
        return outcome;
    }
}
