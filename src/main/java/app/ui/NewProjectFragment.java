/*
 * Dialog that asks for a project name. onCreateView inflates the layout into a NewProjectBinding
 * holder. onViewCreated prefills the name field and attaches one ActionClickListener to both
 * buttons. When the state is being restored, onViewCreated skips that setup and posts a kind 1
 * FragmentTask, which calls f(false, false) on this fragment. defaultName outlives view
 * recreation, so a name is generated at most once per instance.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Random;

import util.FileNameUtil;
import adapters.ActionClickListener;
import kotlin.jvm.functions.Function1;
import app.ui.holders.NewProjectBinding;
import kotlin.jvm.internal.Intrinsics;

public final class NewProjectFragment extends BaseDialogFragment {
    /**
     * Text placed in the name field; when it is null at view creation it is replaced by a
     * generated name, which is then kept.
     */
    public String defaultName;

    /**
     * When true, the label view is passed to e_2.showView during setup.
     */
    public boolean readOnly;

    public NewProjectBinding binding;
    public Function1 nameBinding;


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(2131558470, container, false);

        // Every required child is checked; a missing one throws a NullPointerException that names
        // the resource before binding is assigned.
        int id = 2131362092;
        AppCompatButton okButton = (AppCompatButton) com.bumptech.glide.f_2.i(id, root);

        if (okButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }

        int id1 = 2131362143;
        AppCompatButton cancelButton = (AppCompatButton) com.bumptech.glide.f_2.i(id1, root);

        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id1)));
        }

        int id2 = 2131362933;
        EditText nameField = (EditText) com.bumptech.glide.f_2.i(id2, root);

        if (nameField == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id2)));
        }

        int id3 = 2131362973;
        // This container must exist but is not kept in the holder.
        if ((LinearLayout) com.bumptech.glide.f_2.i(id3, root) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id3)));
        }

        int id4 = 2131362995;
        TextView labelView = (TextView) com.bumptech.glide.f_2.i(id4, root);

        if (labelView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id4)));
        }


        LinearLayout linearLayout = (LinearLayout) root;
        binding = new NewProjectBinding(
                linearLayout,
                okButton,
                cancelButton,
                nameField,
                labelView
        );

        Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
        return linearLayout;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding goes away with the view; nothing in this class reads it after onDestroyView.
        this.binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
    }

    // Marks the dialog so that it closes itself when it is restored.
    @Override
    public void onSaveInstanceState( Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("closeMeWhenRestoring", true);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Only bundles written by onSaveInstanceState carry the flag, and a first showing has no
        // bundle, so a first showing always reaches the setup branch.
        if(savedInstanceState != null && savedInstanceState.getBoolean("closeMeWhenRestoring", false)) {
            // Posting defers the call until onViewCreated has returned, and none of the field
            // setup below runs in this case.
            view.post(new FragmentTask(this, 1));
        }
         else {
             NewProjectBinding binding = this.binding;
             Intrinsics.checkNotNull(binding);

             TextView nameField = ((EditText)binding.nameInput);
             if ( this.defaultName == null) {

                 String value = "video_";

                 // The random draw lies between 0 and 999999 and is passed with the "video_"
                 // prefix to FileNameUtil.generateName; the result is stored so that later view
                 // creations reuse it.
                 Random random = new Random();
                 int randomNumber = random.nextInt(1000000);
                 this.defaultName = FileNameUtil.generateName(randomNumber, value);

             }

             nameField.setText(this.defaultName);
             // One kind 4 listener, which also holds the name field, is attached to both buttons,
             // so both clicks reach the same object.
             ActionClickListener listener = new ActionClickListener(this, 4, nameField);



             if(this.readOnly) {
                 NewProjectBinding binding1 = this.binding;
                 Intrinsics.checkNotNull(binding1);

                 com.bumptech.glide.e_2.showView((TextView)binding1.labelView);
             }


             NewProjectBinding binding2 = this.binding;
             Intrinsics.checkNotNull(binding2);

             ((AppCompatButton)binding2.firstButton).setOnClickListener(listener);
             NewProjectBinding binding3 = this.binding;
             Intrinsics.checkNotNull(binding3);

             ((AppCompatButton)binding3.secondButton).setOnClickListener(listener);
         }

    }

}
