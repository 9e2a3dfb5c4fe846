/*
 * Delete actions for the selected video in MyVideosFragment. The default kind builds a
 * confirmation message with the video's name and passes a kind 1 action as the confirm callback.
 * Kind 1 marks the selected item as checked and deletes the checked items. Kind 0 deletes whatever
 * is already checked.
 */
package app.export;

import com.pellania.calrodor.R;
import com.pellania.fragments.MyVideosFragment;

import adapters.MyVideosAdapter;
import app.blur.MediaItem2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MyVideosAction implements Function0 {
    public final int kind;
    public final MyVideosFragment fragment;

    public MyVideosAction(MyVideosFragment myVideosFragment, int i) {
        this.kind = i;
        this.fragment = myVideosFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MyVideosFragment myVideosFragment = this.fragment;
        switch (i) {
            case 0:
                myVideosFragment.deleteSelected();
                return unit;
            case 1: {
                MyVideosAdapter adapter = myVideosFragment.adapter;
                if (adapter == null) {
                    // adapter is set later, so using it before then throws
                    // UninitializedPropertyAccessException; the throw null after it is never
                    // reached.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // selectedIndex must be a valid position in the adapter's list, or get throws.
                int index = myVideosFragment.selectedIndex;
                // Mark the current item so that it is included in the deletion.
                ((MediaItem2) adapter.getItems().get(index)).checked = true;
                myVideosFragment.deleteSelected();
                return unit;
            }
            default: {
                MyVideosAdapter adapter2 = myVideosFragment.adapter;
                if (adapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                int index = myVideosFragment.selectedIndex;
                String string = myVideosFragment.getString(R.string.delete_video_message, ((MediaItem2) adapter2.getItems().get(index)).name);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // Nothing is deleted here; the kind 1 action passed along does the deletion when
                // it is invoked.
                com.bumptech.glide.e_2.showConfirmationMessage(myVideosFragment.getMainActivity(), string, new MyVideosAction(myVideosFragment, 1));
                return unit;
            }
        }
    }
}
