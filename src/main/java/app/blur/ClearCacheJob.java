package app.blur;

import android.graphics.RectF;

import com.pellania.calrodor.EditorViewModel;

public final class ClearCacheJob extends L3.f_2 implements T3.p_2 {
    public final EditorViewModel service;

    public ClearCacheJob(EditorViewModel editorViewModel, J3.d_2 completion) {
        super(2, completion);
        this.service = editorViewModel;
    }

    @Override
    public final J3.d_2 i(J3.d_2 completion, Object obj) {
        return new ClearCacheJob(this.service, completion);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        ClearCacheJob job = (ClearCacheJob) i((J3.d_2) obj2, (e4.w_2) obj);
        F3.n_2 unit = F3.n_2.a;
        job.m(unit);
        return unit;
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        try {
            RectF frameRect = BlurFrameRenderer.frameRect;
            synchronized (BlurFrameRenderer.drawLock) {
                this.service.saveState();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return F3.n_2.a;
    }
}
