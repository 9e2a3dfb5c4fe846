package callbacks;

import com.pellania.fragments.MyVideosFragment;

import java.io.File;
import java.util.List;

import app.blur.MediaItem2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Positive answer of the My videos delete confirmation (kind 4): deletes the checked videos that
 * are plain files (no media-store row), then runs the deletion of the media-store videos.
 */
public final class ConfirmDeleteAction implements Function0 {
    public final List items;
    public final MyVideosFragment fragment;
    public final Function0 next;
    public final int kind;

    public ConfirmDeleteAction(List items, MyVideosFragment fragment, Function0 next, int kind) {
        this.items = items;
        this.fragment = fragment;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        for (Object element : items) {
            MediaItem2 item = (MediaItem2) element;
            if (item.checked && item.mediaId == -1L) {
                new File(item.path).delete();
            }
        }
        next.invoke();
        fragment.onBind();
        return Unit.INSTANCE;
    }
}
