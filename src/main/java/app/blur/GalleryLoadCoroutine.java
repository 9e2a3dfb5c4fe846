package app.blur;

import com.pellania.calrodor.MainActivity;

import java.util.ArrayList;

import e4.CoroutineScope;
import F3.Unit;
import J3.Continuation;
import U3.n_2;

public final class GalleryLoadCoroutine extends L3.f_2 implements T3.p_2 {
    public final MainActivity activity;
    public final MediaItem item;
    public final n_2 resultHolder;

    public GalleryLoadCoroutine(n_2 counter, MainActivity mainActivity, MediaItem mediaItem, Continuation continuation) {
        super(2, continuation);
        this.resultHolder = counter;
        this.activity = mainActivity;
        this.item = mediaItem;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((GalleryLoadCoroutine) i((Continuation) obj2, (CoroutineScope) obj)).m(Unit.INSTANCE);
    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
        return new GalleryLoadCoroutine(this.resultHolder, this.activity, this.item, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.item);
        int deleteAudioFiles = MediaFileUtils.deleteAudioFiles(this.activity, arrayList);
        this.resultHolder.b = deleteAudioFiles;
        return Unit.INSTANCE;
    }
}
