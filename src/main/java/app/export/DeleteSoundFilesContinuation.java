package app.export;

import com.pellania.fragments.SoundFilesFragment;

import java.io.File;

import app.blur.MediaFileUtils;
import F3.n_2;
import L3.f_2;
import T3.p_2;
import J3.d_2;
import e4.w_2;
import a.a_2;

public final class DeleteSoundFilesContinuation extends f_2 implements p_2 {
    public final SoundFilesFragment fragment;

    public DeleteSoundFilesContinuation(SoundFilesFragment soundFilesFragment, d_2 continuation) {
        super(2, continuation);
        this.fragment = soundFilesFragment;
    }

    @Override // T3.p_2
    public final Object h(Object coroutineScope, Object obj) {
        DeleteSoundFilesContinuation deleteSoundFilesContinuationCreateCoroutine = (DeleteSoundFilesContinuation) i((d_2) obj, (w_2) coroutineScope);
        n_2 unit = n_2.a;
        deleteSoundFilesContinuationCreateCoroutine.m(unit);
        return unit;
    }

    @Override // L3.f_2
    public final d_2 i(d_2 continuation, Object obj) {
        return new DeleteSoundFilesContinuation(this.fragment, continuation);
    }

    @Override // L3.f_2
    public final Object m(Object obj) {
        File[] fileArrListFiles;
        a_2.T(obj);
        File gainsDir = MediaFileUtils.getGainsDir(this.fragment.getMainActivity());
        if (gainsDir.exists() && (fileArrListFiles = gainsDir.listFiles(new ExistingNameFilter(this.fragment))) != null) {
            for (File file : fileArrListFiles) {
                file.delete();
            }
        }
        return n_2.a;
    }
}
