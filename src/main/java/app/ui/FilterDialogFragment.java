/*
 * Dialog with seven radio options and two buttons. onCreateView inflates the layout, requires
 * every listed child to exist and stores the buttons, the options and the radio group in a
 * FilterDialogBinding holder. onViewCreated gives both buttons the same ItemClickListener of
 * kind 15, then checks one option chosen by selectedIndex. The index-to-option mapping does not
 * follow field order, so the switch and the holder fields have to change together.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.export.SongFragmentClickHandler;
import app.ui.clicks.ItemClickListener;
import app.ui.holders.FilterDialogBinding;
import kotlin.jvm.internal.Intrinsics;

public final class FilterDialogFragment extends BaseDialogFragment {
    /**
     * Holder for the views; it is set in onCreateView and cleared in onDestroyView, and it is read
     * only in between.
     */
    public FilterDialogBinding binding;



    /**
     * Index of the option to check when the view is created; the default 6, and any value outside
     * 0 to 5, both check secondOption.
     */
    public int selectedIndex = 6;

    public SongFragmentClickHandler onOptionSelected;


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is inflated without being attached to container; the returned root is what the
        // dialog shows.
        View root = inflater.inflate(2131558471, container, false);

        int id = 2131362092;
        AppCompatButton okButton = (AppCompatButton) com.bumptech.glide.f_2.i(id, root);

        if (okButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }

        // This text view is required but not stored; the lookup only guards against a layout that
        // lacks it.
        int id1 = 2131362105;
        if ((TextView) com.bumptech.glide.f_2.i(id1, root) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id1)));
        }

        // The seven radio buttons are fetched in resource-id order and handed to the holder in
        // that same order, and each throws a NullPointerException naming its resource if it is
        // absent.
        int id2 = 2131362269;
        RadioButton rbGretAntiAlias = (RadioButton) com.bumptech.glide.f_2.i(id2, root);

        if (rbGretAntiAlias == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id2)));
        }

        int id3 = 2131362270;
        RadioButton rbHermite = (RadioButton) com.bumptech.glide.f_2.i(id3, root);

        if (rbHermite == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id3)));
        }

        int id4 = 2131362271;
        RadioButton rbLanczos2 = (RadioButton) com.bumptech.glide.f_2.i(id4, root);

        if (rbLanczos2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id4)));
        }

        int id5 = 2131362272;
        RadioButton rbLanczos3 = (RadioButton) com.bumptech.glide.f_2.i(id5, root);

        if (rbLanczos3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id5)));
        }

        int id6 = 2131362273;
        RadioButton rbLanczos5 = (RadioButton) com.bumptech.glide.f_2.i(id6, root);

        if (rbLanczos5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id6)));
        }

        int id7 = 2131362274;
        RadioButton rbLinear2 = (RadioButton) com.bumptech.glide.f_2.i(id7, root);

        if (rbLinear2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id7)));
        }

        int id8 = 2131362275;
        RadioButton rbSoxr = (RadioButton) com.bumptech.glide.f_2.i(id8, root);

        if (rbSoxr == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id8)));
        }

        int id9 = 2131362658;
        AppCompatButton cancelButton = (AppCompatButton) com.bumptech.glide.f_2.i(id9, root);

        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id9)));
        }

        // The radio group becomes the last argument of the holder.
        int id10 = 2131362744;
        RadioGroup resampleTypes = (RadioGroup) com.bumptech.glide.f_2.i(id10, root);

        if (resampleTypes == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id10)));
        }

        // Presence-only check; this container is not kept.
        int id11 = 2131362973;
        if ((LinearLayout) com.bumptech.glide.f_2.i(id11, root) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id11)));
        }



        // The cast requires a LinearLayout at the top of the layout. The holder takes the root,
        // okButton, the seven options, cancelButton and the group, in that order.
        LinearLayout linearLayout = (LinearLayout) root;
        binding = new FilterDialogBinding(
                linearLayout,
                okButton,
                rbGretAntiAlias,
                rbHermite,
                rbLanczos2,
                rbLanczos3,
                rbLanczos5,
                rbLinear2,
                rbSoxr,
                cancelButton,
                resampleTypes
        );

        Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
        return linearLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding here stops later code from reaching detached views through the holder.
        this.binding = null;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // One listener, built with this fragment and kind 15, serves both buttons.
        ItemClickListener listener = new ItemClickListener(this, 15);
        FilterDialogBinding views = this.binding;
        Intrinsics.checkNotNull(views);

        ((AppCompatButton)views.firstButton).setOnClickListener(listener);
        views = this.binding;
        Intrinsics.checkNotNull(views);

        ((AppCompatButton)views.secondButton).setOnClickListener(listener);
        // Check the option that belongs to the selected index.
        switch(this.selectedIndex) {
            // Index 0 checks seventhOption, and the mapping goes on with 1 to fifthOption, 2 to
            // firstOption, 3 to sixthOption, 4 to fourthOption and 5 to thirdOption.
            case 0:
                views = this.binding;
                Intrinsics.checkNotNull(views);

                ((RadioButton)views.seventhOption).setChecked(true);
                break;
            case 1:
                views = this.binding;
                Intrinsics.checkNotNull(views);

                ((RadioButton)views.fifthOption).setChecked(true);
                break;
            case 2:
                views = this.binding;
                Intrinsics.checkNotNull(views);

                ((RadioButton)views.firstOption).setChecked(true);
                break;
            case 3:
                views = this.binding;
                Intrinsics.checkNotNull(views);

                ((RadioButton)views.sixthOption).setChecked(true);
                break;
            case 4:
                views = this.binding;
                Intrinsics.checkNotNull(views);

                ((RadioButton)views.fourthOption).setChecked(true);
                break;
            case 5:
                views = this.binding;
                Intrinsics.checkNotNull(views);

                ((RadioButton)views.thirdOption).setChecked(true);
                break;
            // Reached for the default 6 and also for negative or larger values, so 9 checks
            // secondOption too.
            default:
                views = this.binding;
                Intrinsics.checkNotNull(views);

                ((RadioButton)views.secondOption).setChecked(true);
        }

    }

}
