/*
 * A single Function1 whose meaning is picked by type. Type 0 removes the sound at a position. Type
 * 1 opens the player dialog for the sorted clip at a position, but only if that clip is open. Any
 * other type treats its argument as an ActionItem chosen from the contextual menu. It hides the
 * menu and then duplicates, moves one way, moves the other way, or removes the sound at
 * fragment.selectedPosition. SoundFilesClickHandler installs type 2 as the activity's
 * pendingCallback, and the ids it puts in its menu match the branches here.
 */
package app.export;

import com.pellania.fragments.SoundFilesFragment;

import java.util.ArrayList;

import adapters.FileListAdapter;
import app.audio.AudioClip;
import app.blur.ActionItem;
import app.blur.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SoundFileActionHandler implements Function1 {
   public final int type;
   public final SoundFilesFragment fragment;

   public SoundFileActionHandler(SoundFilesFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      switch(this.type) {
      case 0: {
         // The argument must be an Integer here; any other type fails the cast.
         int position = (Integer) p1;
         this.fragment.removeSound(position);
         return Unit.INSTANCE;
      }
      case 1: {
         int position = (Integer) p1;
         SoundFilesFragment fragment = this.fragment;
         ArrayList soundFilesSorted = fragment.soundFilesSorted;
         // soundFilesSorted is a late-initialised list; reading it before it is set throws instead
         // of returning null.
         if (soundFilesSorted == null) {
            Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
            throw null;
         }
         if (((AudioClip) soundFilesSorted.get(position)).isOpen) {
            ArrayList sorted = fragment.soundFilesSorted;
            if (sorted == null) {
               Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
               throw null;
            }
            AudioClip clip = (AudioClip) sorted.get(position);
            String path = clip.path;
            Intrinsics.checkNotNull(path);
            String title = clip.displayName;
            Intrinsics.checkNotNull(title);
            long id = clip.timestamp;
            boolean isInternal = clip.enabled;
            // Built with an empty second field. The last flag is the inverse of the clip's enabled
            // field.
            MediaItem item = new MediaItem(title, "", path, id, !isInternal);
            fragment.getMainActivity().showPlayerDialog(item);
         }
         return Unit.INSTANCE;
      }
      default: {
         ActionItem item = (ActionItem) p1;
         SoundFilesFragment fragment = this.fragment;
         fragment.getMainActivity().hideContextualMenu();
         int id = item.actionId;
         // This id is the first of the four items that SoundFilesClickHandler builds.
         if (id == 2131362124) {
            // duplicate the selected sound
            ArrayList soundFilesSorted = fragment.soundFilesSorted;
            if (soundFilesSorted == null) {
               Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
               throw null;
            }
            int position = fragment.selectedPosition;
            // Inserts the same AudioClip object again at selectedPosition, so the list then holds
            // that object at two adjacent positions. The adapter is told about one insertion at
            // that index.
            soundFilesSorted.add(position, soundFilesSorted.get(position));
            FileListAdapter adapter = fragment.adapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }
            adapter.notifyItemInserted(fragment.selectedPosition);
         } else if (id == 2131362126) {
            // 2131362126 passes true and 2131362125 passes false to moveSound; both act on the
            // current selectedPosition.
            fragment.moveSound(fragment.selectedPosition, true);
         } else if (id == 2131362125) {
            fragment.moveSound(fragment.selectedPosition, false);
         } else {
            FileListAdapter adapter = fragment.adapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }
            int position = fragment.selectedPosition;
            kotlin.jvm.functions.Function1 listener = adapter.removeListener;
            if (listener != null) {
               listener.invoke(position);
            }
            // The row removal is announced to the adapter even when no removeListener is set.
            adapter.notifyItemRemoved(position);
         }
         return Unit.INSTANCE;
      }
      }
   }
}
