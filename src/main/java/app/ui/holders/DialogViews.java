/*
 * Holds a dialog's positive and negative buttons and text input; the root view given to the
 * constructor is not kept.
 */
package app.ui.holders;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

public final class DialogViews {
	
	public final AppCompatButton positiveButton;
	public final AppCompatButton negativeButton;
	public final EditText input;

    public DialogViews(ViewGroup rootView, AppCompatButton positiveButton, AppCompatButton negativeButton, EditText input) {
		this.positiveButton = positiveButton;
		this.negativeButton = negativeButton;
		this.input = input;
    }
}
