/*
 * A Function2 dispatched on type. Type 0 takes two Integers and posts a SoundFileRefreshRunnable
 * to the UI thread. The other types take the tapped View and its position: they record the
 * position as the fragment's selection and build a four-entry contextual menu. The menu is placed
 * relative to the fragment's root layout and that View. A SoundFileActionHandler of type 2 is
 * installed as the activity's pendingCallback, so the chosen ActionItem is later routed back to
 * the fragment at the recorded position.
 */
package app.export;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.SoundFilesFragment;

import java.util.ArrayList;

import app.blur.ActionItem;
import app.blur.SoundFileRefreshRunnable;
import databinding.SoundFilesBinding;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SoundFilesClickHandler implements Function2 {
   public final int type;
   public final SoundFilesFragment fragment;

   public SoundFilesClickHandler(SoundFilesFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object t1, Object t2) {
      switch(this.type) {
      case 0: {
         int first = (Integer) t1;
         int second = (Integer) t2;
         SoundFilesFragment fragment = this.fragment;
         // The runnable receives the second argument before the first, which is the reverse of the
         // invoke order.
         fragment.getMainActivity().runOnUiThread(new SoundFileRefreshRunnable(second, first, 1, fragment));
         return Unit.INSTANCE;
      }
      default: {
         View view = (View) t1;
         int position = (Integer) t2;
         SoundFilesFragment fragment = this.fragment;
         // Must be stored before the menu is shown, because the handler installed below acts on
         // selectedPosition rather than on a position it is given.
         fragment.selectedPosition = position;
         fragment.getMainActivity().setupRecycler();
         // contextual menu entries: id, icon, label
         ArrayList list = new ArrayList<>(4);
         // Index 0 builds 2131362124 (duplicate in the handler), 1 builds 2131362126, 2 builds
         // 2131362125, and 3 builds 2131362128, which falls to the handler's remove branch.
         for (int i = 0; i < 4; i++) {
            list.add(i != 0
                    ? i != 1
                    ? i != 2 ? new ActionItem(2131362128, 2131231135, 2132017383)
                    : new ActionItem(2131362125, 2131231104, 2132017620)
                    : new ActionItem(2131362126, 2131231107, 2132017623)
                    : new ActionItem(2131362124, 2131231073, 2132017402));
         }
         fragment.getMainActivity().setToolbarVerItems(list);
         MainActivity activity = fragment.getMainActivity();
         SoundFilesBinding binding = fragment.binding;
         // Requires the view binding to still exist; a null binding throws here, before any menu
         // layout.
         Intrinsics.checkNotNull(binding);
         CoordinatorLayout root = (CoordinatorLayout) binding.root;
         // The item count is passed so the returned triple can be fed unchanged, in order, into
         // layoutContextualMenu.
         Triple<Integer, Integer, Integer> menuPosition = activity.computeMenuPosition(root, view, list.size());
         fragment.getMainActivity().layoutContextualMenu(menuPosition.getFirst().intValue(), menuPosition.getSecond().intValue(), menuPosition.getThird().intValue());
         // Replaces any earlier pendingCallback; type 2 lands in SoundFileActionHandler's
         // ActionItem branch.
         fragment.getMainActivity().pendingCallback = new SoundFileActionHandler(fragment, 2);
         return Unit.INSTANCE;
      }
      }
   }
}
