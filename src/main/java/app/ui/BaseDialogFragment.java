/*
 * Gives every subclass a plain Dialog styled with R.style.SearchDialog, returned from its g
 * override.
 */
package app.ui;

import android.app.Dialog;

import com.pellania.calrodor.R;

import androidx.appcompat.app.AppCompatDialogFragment;

public class BaseDialogFragment extends AppCompatDialogFragment {
    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        return new Dialog(requireContext(), R.style.SearchDialog);
    }
}
