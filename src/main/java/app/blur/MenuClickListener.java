/*
 * Click handler shared by two buttons on the main player screen, with kind choosing the behaviour;
 * PlayerController's constructor binds kind 0 to the play button and kind 1 to the speed button.
 * The play branch halts any fling on the sound track lane and then toggles playback. The speed
 * branch builds a five-entry contextual menu and asks MainActivity to place it against the speed
 * button inside the main layout. It then stores a FragmentActionHandler on the activity as its
 * pendingCallback.
 */
package app.blur;

import android.view.View;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.calrodor.databinding.FragmentMainBinding;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import app.export.FragmentActionHandler;

import java.util.ArrayList;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayerController owner;

    public MenuClickListener(PlayerController playerController, int i) {
        this.kind = i;
        this.owner = playerController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ConstraintLayout constraintLayout;
        // Any kind other than 0 takes the default branch, so every non-zero kind opens the speed
        // menu.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "v");
                PlayerController playerController = this.owner;
                playerController.getClass();
                // The id check leaves clicks from any view other than the play button without
                // effect.
                if (view.getId() == R.id.play) {
                    // Clearing pendingSave on a manual play press stops applyPosition from
                    // auto-pausing at the fragment's zoomScale mark.
                    playerController.fragment.pendingSave = false;
                    SoundTrackLayout soundTrackLayout = playerController.soundTrack;
                    if (soundTrackLayout != null) {
                        OverScroller overScroller = soundTrackLayout.mScroller;
                        if (overScroller == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                            throw null;
                        }
                        // Forcing the scroller to finish first keeps a fling that is still running
                        // from moving the lane while playback switches.
                        overScroller.forceFinished(true);
                    }
                    playerController.togglePlayback();
                    return;
                }
                return;
            default:
                MainFragment mainFragment = this.owner.fragment;
                mainFragment.getMainActivity().setupRecycler();
                // Five contextual menu entries: view id, unused icon slot, title string
                ArrayList arrayList = new ArrayList(5);
                // Entries are added in index order, so the menu lists them from 0 to 4.
                for (int i = 0; i < 5; i++) {
                    arrayList.add(i != 0 ? i != 1 ? i != 2 ? i != 3 ? i != 4 ? new ActionItem(-1, -1, -1) : new ActionItem(2131361938, -1, 2132017893) : new ActionItem(2131361937, -1, 2132017891) : new ActionItem(2131361936, -1, 2132017889) : new ActionItem(2131361935, -1, 2132017887) : new ActionItem(2131361934, -1, 2132017886));
                }
                mainFragment.getMainActivity().setToolbarVerItems(arrayList);
                MainActivity mainActivity = mainFragment.getMainActivity();
                FragmentMainBinding pi2 = mainFragment.binding;
                Intrinsics.checkNotNull(pi2);
                constraintLayout = pi2.mainLayout;
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "mainLayout");
                FragmentMainBinding pi3 = mainFragment.binding;
                Intrinsics.checkNotNull(pi3);
                // The entry count is passed along, so the placement depends on how many entries
                // the menu has. The three values of the returned triple go to layoutContextualMenu
                // in the same order.
                Triple<Integer, Integer, Integer> computeMenuPosition = mainActivity.computeMenuPosition(constraintLayout, pi3.speed, arrayList.size());
                mainFragment.getMainActivity().layoutContextualMenu(computeMenuPosition.getFirst().intValue(), computeMenuPosition.getSecond().intValue(), computeMenuPosition.getThird().intValue());
                // The handler is stored only after the menu has been laid out.
                mainFragment.getMainActivity().pendingCallback = new FragmentActionHandler(mainFragment, 7);
                return;
        }
    }
}
