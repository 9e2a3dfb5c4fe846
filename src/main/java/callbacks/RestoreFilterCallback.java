/*
 * Positive button of the message that tells where a silence was removed: selects that filter on
 * its lane so it can be edited or restored.
 */
package callbacks;

import audio.segment.Filter;
import com.pellania.calrodor.EditAudioFragment;
import com.pellania.myviews.SoundTrackLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RestoreFilterCallback implements Function0<Object> {
    public final SoundTrackLayout layout;
    public final Filter filter;
    public final EditAudioFragment fragment;
    public final int kind;

    public RestoreFilterCallback(SoundTrackLayout layout, Filter filter, EditAudioFragment fragment, int kind) {
        this.layout = layout;
        this.filter = filter;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        EditAudioFragment.selectFilter(this.fragment, this.layout, this.filter);
        return Unit.INSTANCE;
    }
}
