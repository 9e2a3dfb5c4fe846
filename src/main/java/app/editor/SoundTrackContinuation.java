package app.editor;

import com.pellania.myviews.SoundTrackLayout;

public final class SoundTrackContinuation extends L3.b_2 {
    public Object result;
    public int label;
    public SoundTrackLayout track;
    public final SoundTrackLayout trackLayout;

    public SoundTrackContinuation(SoundTrackLayout layout, L3.b_2 completion) {
        super(completion);
        this.trackLayout = layout;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        boolean flag = com.pellania.myviews.SoundTrackLayout.sharedFlag;
        return this.trackLayout.finishComposition(this);
    }
}
