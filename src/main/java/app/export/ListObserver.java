package app.export;

import android.widget.TextView;

import com.google.android.gms.internal.ads.qd;
import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.fragments.RecordingsFragment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SongAdapter;
import app.adapter.VideoAdapter;
import app.songs.SongsBinding;
import app.videos.VideoBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ListObserver implements androidx.lifecycle.Observer {
    public final int mode;
    public final BaseFragment fragment;

    public ListObserver(BaseFragment baseFragment, int mode) {
        this.mode = mode;
        this.fragment = baseFragment;
    }

    @Override
    public final void onChanged(Object p0) {
        switch (this.mode) {
            case 0:
                {
                    ArrayList arrayList = (ArrayList) p0;
                    Intrinsics.checkNotNullParameter(arrayList, "arrayList");
                    ChooseSongFragment songFragment = (ChooseSongFragment) this.fragment;
                    SongAdapter songAdapter = songFragment.songAdapter;
                    if (songAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    songAdapter.songList.submitList(arrayList);
                    songFragment.getMainActivity().hidePleaseWait();
                    boolean noResults = arrayList.isEmpty();
                    SongsBinding songsBinding = songFragment.binding;
                    Intrinsics.checkNotNull(songsBinding);
                    TextView textView = (TextView) songsBinding.noAudiosMessage;
                    Intrinsics.checkNotNullExpressionValue(textView, "noAudiosMessage");
                    com.bumptech.glide.e_2.setViewShown(textView, noResults);
                    return;
                }
            case 1:
                {
                    ArrayList arrayList2 = (ArrayList) p0;
                    Intrinsics.checkNotNullParameter(arrayList2, "arrayList");
                    ChooseVideoFragment videoFragment = (ChooseVideoFragment) this.fragment;
                    VideoAdapter videoAdapter = videoFragment.adapter;
                    if (videoAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    ((androidx.recyclerview.widget.AsyncListDiffer) videoAdapter.differ).submitList(arrayList2);
                    videoFragment.getMainActivity().hidePleaseWait();
                    boolean noResults2 = arrayList2.isEmpty();
                    VideoBinding videoBinding = videoFragment.binding;
                    Intrinsics.checkNotNull(videoBinding);
                    TextView textView2 = (TextView) videoBinding.noAudiosMessage;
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
                    qd qdVar = recordingsFragment.binding;
                    Intrinsics.checkNotNull(qdVar);
                    com.bumptech.glide.e_2.setViewShown((TextView) qdVar.f, noResults3);
                    recordingsFragment.updateMenuState();
                    return;
                }
        }
    }
}
