/*
 * Shows a track's metadata in a dialog. A caller fills the seven public string fields.
 * onCreateView inflates the layout and gathers its child views into a TrackDetailsBinding, and
 * onViewCreated copies the strings into those views. The fields are read only in onViewCreated, so
 * they must be set before the view is created; later changes are not shown. The binding exists
 * only from onCreateView until onDestroyView clears it.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;

import app.binding.TrackDetailsBinding;
import kotlin.jvm.internal.Intrinsics;

public final class TrackDetailsFragment extends BaseDialogFragment {
    /**
     * Each text field goes straight to setText, and a TextView shows null as empty text.
     */
    public String title;
    /**
     * Decides whether the artist row is shown at all: null, the empty string and the exact text
     * "<unknown>" all count as no artist.
     */
    public String artist;
    public String album;
    public String genre;
    public String duration;
    public String size;
    public String date;
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window gives
     * null.
     */
    public TrackDetailsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131558463, container, false);
        // missingId is set to each ID just before its lookup, so when any lookup returns null the
        // nesting falls through with that ID for the error below.
        int missingId = 2131362046;
        // The artist row's container is kept in the binding so onViewCreated can pass the whole
        // row to e_2.hideView or e_2.showView, not just its text view.
        LinearLayout artistContainer = (LinearLayout) f_2.i(2131362046, view);
        if (artistContainer != null) {
            missingId = 2131362177;
            TextView textView1 = (TextView) f_2.i(2131362177, view);
            if (textView1 != null) {
                missingId = 2131362178;
                TextView textView2 = (TextView) f_2.i(2131362178, view);
                if (textView2 != null) {
                    missingId = 2131362179;
                    TextView textView3 = (TextView) f_2.i(2131362179, view);
                    if (textView3 != null) {
                        missingId = 2131362180;
                        TextView textView4 = (TextView) f_2.i(2131362180, view);
                        if (textView4 != null) {
                            missingId = 2131362181;
                            TextView textView5 = (TextView) f_2.i(2131362181, view);
                            if (textView5 != null) {
                                missingId = 2131362182;
                                TextView textView6 = (TextView) f_2.i(2131362182, view);
                                if (textView6 != null) {
                                    missingId = 2131362183;
                                    TextView textView7 = (TextView) f_2.i(2131362183, view);
                                    if (textView7 != null) {
                                        // Every lookup succeeded, so the inflated root itself
                                        // becomes both the binding's root and the view this
                                        // fragment returns.
                                        LinearLayout root = (LinearLayout) view;
                                        binding = new TrackDetailsBinding(root, artistContainer, textView1, textView2,
                                                textView3, textView4, textView5, textView6, textView7);
                                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of that last attempted ID
        // makes the exception message point at the exact view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // may still be kept.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TrackDetailsBinding trackDetailsBinding = binding;
        Intrinsics.checkNotNull(trackDetailsBinding);
        ((TextView) trackDetailsBinding.titleView).setText(title);
        // For example, null, "" or "<unknown>" send the row to e_2.hideView, while "Queen" sends it to
        // e_2.showView and is then written into the artist view; that view is filled only on the second
        // branch.
        if (artist == null || artist.length() == 0 || Intrinsics.areEqual(artist, "<unknown>")) {
            TrackDetailsBinding trackDetailsBinding2 = binding;
            Intrinsics.checkNotNull(trackDetailsBinding2);
            LinearLayout artistContainer = (LinearLayout) trackDetailsBinding2.artistContainer;
            Intrinsics.checkNotNullExpressionValue(artistContainer, "artistContainer");
            e_2.hideView(artistContainer);
        } else {
            TrackDetailsBinding trackDetailsBinding3 = binding;
            Intrinsics.checkNotNull(trackDetailsBinding3);
            LinearLayout artistContainer2 = (LinearLayout) trackDetailsBinding3.artistContainer;
            Intrinsics.checkNotNullExpressionValue(artistContainer2, "artistContainer");
            e_2.showView(artistContainer2);
            TrackDetailsBinding trackDetailsBinding4 = binding;
            Intrinsics.checkNotNull(trackDetailsBinding4);
            ((TextView) trackDetailsBinding4.artistView).setText(artist);
        }
        // The remaining fields are written unconditionally in binding order, even when a value is
        // null or empty.
        TrackDetailsBinding trackDetailsBinding5 = binding;
        Intrinsics.checkNotNull(trackDetailsBinding5);
        ((TextView) trackDetailsBinding5.albumView).setText(album);
        TrackDetailsBinding trackDetailsBinding6 = binding;
        Intrinsics.checkNotNull(trackDetailsBinding6);
        ((TextView) trackDetailsBinding6.genreView).setText(genre);
        TrackDetailsBinding trackDetailsBinding7 = binding;
        Intrinsics.checkNotNull(trackDetailsBinding7);
        ((TextView) trackDetailsBinding7.durationView).setText(duration);
        TrackDetailsBinding trackDetailsBinding8 = binding;
        Intrinsics.checkNotNull(trackDetailsBinding8);
        ((TextView) trackDetailsBinding8.sizeView).setText(size);
        TrackDetailsBinding trackDetailsBinding9 = binding;
        Intrinsics.checkNotNull(trackDetailsBinding9);
        ((TextView) trackDetailsBinding9.dateView).setText(date);
    }
}
