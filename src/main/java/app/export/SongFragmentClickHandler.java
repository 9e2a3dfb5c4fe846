/*
 * Click and menu callbacks for the song chooser, with the mode picking what is done with the int
 * argument. Mode 0 opens the player for the song at that list position, and mode 1 turns the
 * confirm button on when the count is above 0. Any other mode maps a font menu id to a setting
 * value, applies it as the view model's filter type, reloads, and saves it to preferences.
 */
package app.export;

import android.widget.ImageButton;

import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;
import com.pellania.fragments.ChooseSongFragment;

import adapters.SongAdapter;
import app.blur.MediaItem;
import app.blur.ListItem;
import databinding.ChooseSongBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SongFragmentClickHandler implements Function1 {
    public final int mode;
    public final ChooseSongFragment fragment;

    public SongFragmentClickHandler(ChooseSongFragment chooseSongFragment, int i) {
        this.mode = i;
        this.fragment = chooseSongFragment;
    }

    @Override
    public final Object invoke(Object p0) {
        int mode = this.mode;
        // Every mode reads the argument as an int: a position in mode 0, a count in mode 1, and a
        // menu item id otherwise.
        int itemId = (Integer) p0;
        ChooseSongFragment chooseSongFragment = this.fragment;
        switch (mode) {
            case 0:
                {
                    SongAdapter songAdapter = chooseSongFragment.adapter;
                    if (songAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The position is looked up in the differ's current list, so it has to be in
                    // range for the list the differ shows at that moment.
                    Object obj = songAdapter.differ.getCurrentList().get(itemId);
                    Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                    ListItem songItem = (ListItem) obj;
                    chooseSongFragment.getMainActivity();
                    MediaItem mediaItem = MainActivity.toMediaItem(songItem);
                    chooseSongFragment.getMainActivity().showPlayerDialog(mediaItem);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // A count of 0 or less disables the button, so nothing can be confirmed
                    // without a selection.
                    if (itemId > 0) {
                        ChooseSongBinding songsBinding = chooseSongFragment.binding;
                        Intrinsics.checkNotNull(songsBinding);
                        ImageButton imageButton = (ImageButton) songsBinding.fabCheck;
                        Intrinsics.checkNotNullExpressionValue(imageButton, "fabCheck");
                        com.bumptech.glide.e_2.enableView(imageButton);
                    } else {
                        ChooseSongBinding songsBinding2 = chooseSongFragment.binding;
                        Intrinsics.checkNotNull(songsBinding2);
                        ImageButton imageButton2 = (ImageButton) songsBinding2.fabCheck;
                        Intrinsics.checkNotNullExpressionValue(imageButton2, "fabCheck");
                        com.bumptech.glide.e_2.disableView(imageButton2);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The menu ids do not map in order: popup_font_2 gives 0 and popup_font_1
                    // gives 1, 3 and 4 give 3 and 2, 5 and 6 give 4 and 5, and any other id gives
                    // 6.
                    if (itemId == R.id.popup_font_1) {
                        chooseSongFragment.getMainActivity().fontSize = 1;
                    } else if (itemId == R.id.popup_font_2) {
                        chooseSongFragment.getMainActivity().fontSize = 0;
                    } else if (itemId == R.id.popup_font_3) {
                        chooseSongFragment.getMainActivity().fontSize = 3;
                    } else if (itemId == R.id.popup_font_4) {
                        chooseSongFragment.getMainActivity().fontSize = 2;
                    } else if (itemId == R.id.popup_font_5) {
                        chooseSongFragment.getMainActivity().fontSize = 4;
                    } else if (itemId == R.id.popup_font_6) {
                        chooseSongFragment.getMainActivity().fontSize = 5;
                    } else {
                        chooseSongFragment.getMainActivity().fontSize = 6;
                    }
                    SoundFilesViewModel songFragmentVM = chooseSongFragment.viewModel;
                    if (songFragmentVM == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    // The same value becomes the filter type before startLoading, so the reload
                    // uses the new setting.
                    songFragmentVM.filterType = chooseSongFragment.getMainActivity().fontSize;
                    songFragmentVM.startLoading();
                    // The value is saved under the preference key key_fst.
                    com.bumptech.glide.e_2.putIntPref(chooseSongFragment.getMainActivity(), chooseSongFragment.getMainActivity().fontSize, "key_fst");
                    return Unit.INSTANCE;
                }
        }
    }
}
