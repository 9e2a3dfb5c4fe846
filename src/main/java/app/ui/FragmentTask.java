/*
 * Runnable that carries a fragment and an integer kind. When run, it casts the fragment to the
 * type that the kind expects and performs one action on it. NewProjectFragment, for example, posts
 * it with kind 1.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import com.pellania.fragments.MyProjectsFragment;
import com.pellania.fragments.SoundFilesFragment;

import adapters.FileListAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentTask implements Runnable {
    public final Fragment target;
    public final int kind;

    public FragmentTask(Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // The kind selects which action is run on the target fragment.
    @Override
    public void run() {
        switch(this.kind) {
            // The target must match the kind, because pairing a kind with the wrong fragment type
            // ends in a ClassCastException.
            case 0: {
                 ((NativeAdDialogFragment) this.target).dismiss();
                return;
            }
            case 1: {
                ((NewProjectFragment)this.target).dismiss();
                return;
            }

            case 2:  {
                MyProjectsFragment.applyFilter((MyProjectsFragment)this.target);
                return;
            }
            default: {
                SoundFilesFragment fragment = (SoundFilesFragment)this.target;
                FileListAdapter adapter =  fragment.adapter;
                // A null adapter leads to Intrinsics.throwUninitializedPropertyAccessException followed by a NullPointerException, so this
                // branch needs the adapter to be set.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;

                }

                // Every row from 0 to the item count is marked as changed before e_2.showFinalAlertDialogText receives
                // the host activity and two strings.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                com.bumptech.glide.e_2.showFinalAlertDialogText(fragment.getMainActivity(), fragment.getString(2132017836), fragment.getString(2132017834), 4);
            }
        }

    }
}
