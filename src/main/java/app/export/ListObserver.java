/*
 * Receives a new list from a LiveData and shows it in one of three fragments, picked by mode: 0
 * for ChooseSongFragment, 1 for ChooseVideoFragment, and any other value for RecordingsFragment.
 * Each branch gives the list to the adapter's differ, hides the please-wait indicator, and shows
 * the fragment's empty-list message only when the list has no items. The fragment passed in must
 * match the mode, or the cast fails.
 */
package app.export;

import android.widget.TextView;

import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.fragments.RecordingsFragment;

import java.util.ArrayList;
import java.util.List;

import adapters.FileListAdapter;
import adapters.SongAdapter;
import app.videos.VideoBinding;
import databinding.ChooseSongBinding;
import databinding.FragmentRecordingsBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ListObserver implements androidx.lifecycle.Observer {
    /**
     * Selects both the fragment cast and the branch, so it must agree with the fragment type given
     * to the constructor.
     */
    public final int mode;
    public final BaseFragment fragment;

    public ListObserver(BaseFragment baseFragment, int mode) {
        this.mode = mode;
        this.fragment = baseFragment;
    }

    /**
     * Modes 0 and 1 cast the value to ArrayList, while the default branch accepts any List, and a
     * null value throws in all three.
     */
    @Override
    public final void onChanged(Object p0) {
        switch (this.mode) {
            case 0:
                {
                    ArrayList arrayList = (ArrayList) p0;
                    Intrinsics.checkNotNullParameter(arrayList, "arrayList");
                    ChooseSongFragment songFragment = (ChooseSongFragment) this.fragment;
                    SongAdapter songAdapter = songFragment.adapter;
                    // An observer that fires before the fragment has set its adapter throws
                    // UninitializedPropertyAccessException instead of dropping the list.
                    if (songAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    songAdapter.differ.submitList(arrayList);
                    songFragment.getMainActivity().hidePleaseWait();
                    boolean noResults = arrayList.isEmpty();
                    ChooseSongBinding songsBinding = songFragment.binding;
                    // The view binding must still exist, so this branch cannot run after the
                    // fragment's view is gone.
                    Intrinsics.checkNotNull(songsBinding);
                    TextView textView = songsBinding.noAudiosMessage;
                    Intrinsics.checkNotNullExpressionValue(textView, "noAudiosMessage");
                    // A true flag shows the message and false hides it, so an empty list of 0
                    // items shows it.
                    com.bumptech.glide.e_2.setViewShown(textView, noResults);
                    return;
                }
            case 1:
                {
                    ArrayList arrayList2 = (ArrayList) p0;
                    Intrinsics.checkNotNullParameter(arrayList2, "arrayList");
                    ChooseVideoFragment videoFragment = (ChooseVideoFragment) this.fragment;
                    FileListAdapter videoAdapter = videoFragment.adapter;
                    if (videoAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    ((androidx.recyclerview.widget.AsyncListDiffer) videoAdapter.soundFilesSorted).submitList(arrayList2);
                    videoFragment.getMainActivity().hidePleaseWait();
                    boolean noResults2 = arrayList2.isEmpty();
                    VideoBinding videoBinding = videoFragment.binding;
                    Intrinsics.checkNotNull(videoBinding);
                    TextView textView2 = videoBinding.noAudiosMessage;
                    Intrinsics.checkNotNullExpressionValue(textView2, "noAudiosMessage");
                    com.bumptech.glide.e_2.setViewShown(textView2, noResults2);
                    return;
                }
            default:
                {
                    List arrayList3 = (List) p0;
                    Intrinsics.checkNotNullParameter(arrayList3, "arrayList");
                    RecordingsFragment recordingsFragment = (RecordingsFragment) this.fragment;
                    AudioListAdapter audioListAdapter = recordingsFragment.adapter;
                    if (audioListAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    audioListAdapter.differ.submitList(arrayList3);
                    recordingsFragment.getMainActivity().hidePleaseWait();
                    boolean noResults3 = arrayList3.isEmpty();
                    FragmentRecordingsBinding recordingsBinding = recordingsFragment.binding;
                    Intrinsics.checkNotNull(recordingsBinding);
                    com.bumptech.glide.e_2.setViewShown(recordingsBinding.emptyMessage, noResults3);
                    // Only the recordings branch refreshes the menu afterwards.
                    recordingsFragment.updateMenuState();
                    return;
                }
        }
    }
}
