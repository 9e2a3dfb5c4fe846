/*
 * Dialog that shows an optional message and optional detail text, with a confirm button and a
 * cancel button. onCreateView builds a ConfirmDialogBinding holder from the inflated views.
 * onViewCreated fills in the texts and attaches listeners only when positiveText is set. Both
 * buttons go through one ResultCallback of kind 9, wrapped in ClickAdapterAlt with modes 0 and 1.
 * On every dismissal, onCancel runs if one was supplied.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import app.blur.CallbackWrapper;
import app.decode.ResultCallback;
import app.ui.holders.ConfirmDialogBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogFragment extends BaseDialogFragment {
    /**
     * Shown in sixthView; when it is null, that view is handed to e_2.hideView instead.
     */
    public String title;

    /**
     * Shown in fourthView; when it is null, that view goes to e_2.hideView.
     */
    public String message;

    /**
     * Label for the button in firstView; when it is null, that button goes to e_2.hideView.
     */
    public String negativeText;



    public ConfirmDialogBinding binding;
    public CallbackWrapper onNegative;
    /**
     * Called from onDismiss whenever it is non-null.
     */
    public CallbackWrapper onCancel;

    public Function1 onPositive;

    /**
     * Label for the button in fifthView; a null value makes onViewCreated call f(false, false) and
     * skip all setup.
     */
    public String positiveText;


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(2131558472, container, false);

        int id = 2131362092;
        Button okButton = (Button) com.bumptech.glide.f_2.i(id, root);

        // Each required child is checked; a missing one throws a NullPointerException that names
        // the resource before binding is assigned.
        if (okButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }

        int id1 = 2131362102;
        CheckBox avoidCheckBox = (CheckBox) com.bumptech.glide.f_2.i(id1, root);

        if (avoidCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id1)));
        }

        // The root must be a LinearLayout; it becomes the third argument of the holder and is also
        // the returned view.
        LinearLayout v = (LinearLayout)root;

        int id2 = 2131362567;
        TextView danceMoveView = (TextView) com.bumptech.glide.f_2.i(id2, root);

        if (danceMoveView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id2)));
        }

        int id3 = 2131362658;
        Button cancelButton = (Button) com.bumptech.glide.f_2.i(id3, root);

        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id3)));
        }

        int id4 = 2131362930;
        TextView descriptionText = (TextView) com.bumptech.glide.f_2.i(id4, root);

        if (descriptionText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id4)));
        }


        // The argument order fixes the holder fields that later code reads: fifthView and
        // firstView as the two buttons, secondView as the checkbox, and fourthView and sixthView
        // as the two texts.
        binding = new ConfirmDialogBinding(
                okButton,
                avoidCheckBox,
                v,
                danceMoveView,
                cancelButton,
                descriptionText
        );


        Intrinsics.checkNotNullExpressionValue(v, "mainLayout");
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onDismiss( DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        // onCancel runs after super.onDismiss, once for each dismissal.
        CallbackWrapper action = this.onCancel;
        if(action != null) {
            action.invoke();
        }

    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if(this.positiveText == null) {
            this.dismiss();
        } else {
            // One callback of kind 9 handles both buttons; the adapter modes 0 and 1 are the only
            // difference between the two listeners.
            ResultCallback callback = new ResultCallback(this, 9);
            ConfirmDialogBinding views = this.binding;
            Intrinsics.checkNotNull(views);

            Button button = (Button) views.fifthView;
            ClickAdapterAlt confirmListener = new ClickAdapterAlt(callback, 0);
            button.setOnClickListener(confirmListener);
            views = this.binding;
            Intrinsics.checkNotNull(views);



            ClickAdapterAlt cancelListener = new ClickAdapterAlt(callback, 1);
            ((Button) views.firstView).setOnClickListener(cancelListener);




            // A null message sends the view to e_2.hideView; otherwise e_2.showView is applied before the text
            // is set, a step that the detail branch below does not take.
            if (title == null) {
                views = this.binding;
                Intrinsics.checkNotNull(views);
                com.bumptech.glide.e_2.hideView((TextView)views.sixthView);

            }
            else {
                views = this.binding;
                Intrinsics.checkNotNull(views);
                com.bumptech.glide.e_2.showView((TextView)views.sixthView);


                views = this.binding;
                Intrinsics.checkNotNull(views);
                TextView title = (TextView)views.sixthView;
                title.setText(this.title);
            }
            if (message == null) {
                 views = this.binding;
                 Intrinsics.checkNotNull(views);
                 com.bumptech.glide.e_2.hideView((TextView)views.fourthView);

            }
            else {
                views = this.binding;
                Intrinsics.checkNotNull(views);

                TextView detailTextView = (TextView)views.fourthView;
                detailTextView.setText(this.message);
            }

            ConfirmDialogBinding checkBoxViews = this.binding;
            Intrinsics.checkNotNull(checkBoxViews);

            // The checkbox goes to e_2.hideView on every setup, whatever the texts are.
            com.bumptech.glide.e_2.hideView((CheckBox)checkBoxViews.secondView);

            // Each button gets its label when one is given and goes to e_2.hideView otherwise.
            if (positiveText != null) {
                views = this.binding;
                Intrinsics.checkNotNull(views);
                button = (Button)views.fifthView;
                button.setText(this.positiveText);

            }
            else {
                views = this.binding;
                Intrinsics.checkNotNull(views);
                button = (Button)views.fifthView;

                com.bumptech.glide.e_2.hideView(button);
            }

            if (negativeText != null) {
                 views = this.binding;
                 Intrinsics.checkNotNull(views);
                 button = (Button)views.firstView;
                 button.setText(this.negativeText);
            }
            else {
                views = this.binding;
                Intrinsics.checkNotNull(views);
                button = (Button)views.firstView;

                com.bumptech.glide.e_2.hideView(button);
            }
        }

    }
}
