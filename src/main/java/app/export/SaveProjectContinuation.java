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
import kotlinx.coroutines.CoroutineScope;

public final class SaveProjectContinuation extends L3.f_2 implements Function2 {
    public final MainFragment fragment;
    public final Uri uri;
    public final U3.o_2 result;

    public SaveProjectContinuation(MainFragment mainFragment, Uri uri, U3.o_2 resultHolder, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
        this.uri = uri;
        this.result = resultHolder;
    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
        Uri uri = this.uri;
        U3.o_2 resultHolder = this.result;
        return new SaveProjectContinuation(fragment, uri, resultHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveProjectContinuation saveProjectContinuation = (SaveProjectContinuation) i((Continuation) obj2, (CoroutineScope) obj);
        return saveProjectContinuation.m(Unit.INSTANCE);
    }

    @Override
    public final Object m(Object obj) {
        Object outcome;
        ResultKt.throwOnFailure(obj);
        MainFragment mainFragment = fragment;
        Uri uri = this.uri;
        U3.o_2 resultHolder = this.result;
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
                    resultHolder.b = settingsHolder.writeProject(absolutePath, openOutputStream, new FragmentCallback(mainFragment, 10));
                } catch (Throwable th) {
                    // close the stream, keeping the original failure
                    com.bumptech.glide.f_2.f(openOutputStream, th);
                    throw th;
                }
                openOutputStream.close();
                outcome = Unit.INSTANCE;
            } else {
                outcome = null;
            }
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        return new F3.i(outcome);
    }
}
