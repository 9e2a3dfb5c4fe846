/*
 * Gives every subclass a plain Dialog styled with R.style.SearchDialog, returned from its g
 * override.
 */
package app.ui;

import android.app.Dialog;

import com.pellania.calrodor.R;

import h.E_2;

public class BaseDialogFragment extends E_2 {
    @Override
    public final Dialog g() {
        return new Dialog(requireContext(), R.style.SearchDialog);
    }
}
