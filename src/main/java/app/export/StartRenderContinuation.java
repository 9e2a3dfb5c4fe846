package app.export;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.VideoRendererWorker;
import com.pellania.fragments.VideoRendererFragment;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import app.decode.AudioEngine;
import app.decode.DecodeTask;
import app.decode.ItemListener;
import F3.n_2;
import L3.f_2;
import T3.p_2;
import J3.d_2;
import e4.w_2;
import a.a_2;

public final class StartRenderContinuation extends f_2 implements p_2 {
    public final VideoRendererFragment fragment;

    public StartRenderContinuation(VideoRendererFragment videoRendererFragment, d_2 continuation) {
        super(2, continuation);
        this.fragment = videoRendererFragment;
    }

    @Override // T3.p_2
    public final Object h(Object coroutineScope, Object obj) {
        StartRenderContinuation startRenderContinuationCreateCoroutine = (StartRenderContinuation) i((d_2) obj, (w_2) coroutineScope);
        n_2 unit = n_2.a;
        startRenderContinuationCreateCoroutine.m(unit);
        return unit;
    }

    @Override // L3.f_2
    public final d_2 i(d_2 continuation, Object obj) {
        return new StartRenderContinuation(this.fragment, continuation);
    }

    @Override // L3.f_2
    public final Object m(Object obj) {
        a_2.T(obj);
        VideoRendererFragment videoRendererFragment = this.fragment;
        MainActivity mainActivity = videoRendererFragment.getMainActivity();
        ItemListener.stopping = true;
        AudioEngine engine = mainActivity.getViewModel().playerController;
        if (engine != null) {
            engine.workerHandler.post(new DecodeTask(engine, 5));
            engine.requestHandler.post(new DecodeTask(engine, 6));
        }
        mainActivity.getViewModel().playerController = null;
        JNI.companion.setAudioSources(null);
        v.g_2 future = S0.s_2.D(videoRendererFragment.getMainActivity()).E().c;
        Object workInfos = future.get();
        U3.i.d(workInfos, "get(...)");
        UUID id = (!((Collection) workInfos).isEmpty() && ((R0.H_2) ((List) future.get()).get(0)).l == 2) ? ((R0.H_2) ((List) future.get()).get(0)).a : null;
        if (id != null) {
            VideoRendererFragment.observeWorkById(videoRendererFragment, S0.s_2.D(videoRendererFragment.getMainActivity()), id);
        } else {
            r2.e_2 builder = new r2.e_2(VideoRendererWorker.class);
            ((LinkedHashSet) builder.f).add("videoRenderedWorker");
            R0.A_2 request = builder.l();
            S0.s_2 workManager = S0.s_2.D(videoRendererFragment.getMainActivity());
            VideoRendererFragment.observeWorkById(videoRendererFragment, workManager, request.a);
            e_2.P(videoRendererFragment.getMainActivity(), "key_rr", true);
            new S0.p_2(workManager, "videoRenderedWorker", 1, e_2.E(request)).F();
        }
        videoRendererFragment.getMainActivity().hidePleaseWait();
        return n_2.a;
    }
}
