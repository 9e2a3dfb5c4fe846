/*
 * Routes clicks from list rows and dialog buttons to the right callback, with kind fixed at
 * construction choosing the branch and target and extra holding the objects that branch casts to.
 * Row branches read the holder's current layout position and hand a position or item to the
 * adapter's callback field when it is set. Dialog branches switch on the clicked view's id: the
 * confirm button dismisses the fragment and then passes on a color or text, cancel only dismisses,
 * and any other id does nothing.
 */
package adapters;

import com.pellania.calrodor.R;
import android.view.View;
import android.widget.EditText;

import app.blur.ButtonViewHolder;
import app.blur.IconAdapter;
import app.blur.IconViewHolder;
import app.blur.ToolAdapter;
import app.blur.ActivityCallback;

import app.export.FontSelectCallback;
import app.export.ResultHandler;

import app.ui.ColorPickerFragment;
import app.ui.NewProjectFragment;
import app.ui.NameInputFragment;

import com.larswerkman.holocolorpicker.ColorPicker;

import kotlin.jvm.internal.Intrinsics;


import kotlin.jvm.functions.Function1;

/**
 * Click listener shared by several adapters and dialogs; {@code kind} selects the handler.
 */
public final class ActionClickListener implements View.OnClickListener {

    // -------------------------------------------------------------------------
    // kind values; any other value handles the name input dialog buttons
    // -------------------------------------------------------------------------

    /** Font row click: target=TypefaceListAdapter, extra=ActionViewHolder. */
    static final int  TYPEFACE_ACTION  = 0;

    /** Tool row click: target=ToolAdapter, extra=ButtonViewHolder. */
    static final int  TOOL_ACTION      = 1;

    /** Icon row click: target=IconAdapter, extra=IconViewHolder. */
    static final int  ICON_ACTION      = 2;

    /** Color picker dialog buttons: target=ColorPickerFragment, extra=ColorPicker. */
    static final int  COLOR_PICKER_BTN = 3;

    /** New project dialog buttons: target=NewProjectFragment, extra=EditText. */
    static final int  PROJECT_BTN      = 4;

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    public final int    kind;
    /**
     * Both fields are held as Object and cast per kind, so pairing a kind with the wrong objects
     * fails with a ClassCastException only once a click arrives.
     */
    public final Object target;
    public final Object extra;

    public ActionClickListener(Object target, int kind, Object extra) {
        this.kind   = kind;
        this.target = target;
        this.extra  = extra;
    }

    // -------------------------------------------------------------------------
    // View.OnClickListener
    // -------------------------------------------------------------------------

    @Override
    public void onClick(View view) {
        switch (this.kind) {

            case TYPEFACE_ACTION: {
                TypefaceListAdapter adapter = (TypefaceListAdapter) this.target;
                ActionViewHolder holder = (ActionViewHolder) this.extra;
                // Only custom fonts reach selectionListener, which gets the FontItem and its
                // position; a position outside fonts (a row not laid out) is dropped.
                int pos = holder.getLayoutPosition();
                if (pos >= 0 && pos < adapter.fonts.size()
                        && ((FontItem) adapter.fonts.get(pos)).custom) {
                    FontSelectCallback cb = adapter.selectionListener;
                    if (cb != null) {
                        cb.invoke(adapter.fonts.get(pos), pos);
                    }
                }
                break;
            }

            case TOOL_ACTION: {
                ButtonViewHolder holder = (ButtonViewHolder) this.extra;
                ToolAdapter adapter = (ToolAdapter) this.target;
                int pos = holder.getLayoutPosition();
                // Positions outside the item list are dropped, for example -1 for a holder not
                // laid out or 3 in a three-item list, so the callback never gets an index it
                // cannot use.
                Integer valid = (pos >= 0 && pos < adapter.getItems().size()) ? pos : null;
                if (valid != null) {
                    int p = valid;
                    ActivityCallback cb = adapter.callback;
                    if (cb != null) {
                        cb.invoke(p);
                    }
                }
                break;
            }

            case ICON_ACTION: {
                IconViewHolder holder = (IconViewHolder) this.extra;
                IconAdapter adapter = (IconAdapter) this.target;
                int pos = holder.getLayoutPosition();
                Integer valid = (pos >= 0 && pos < adapter.getItems().size()) ? pos : null;
                if (valid != null) {
                    int p = valid;
                    Function1 cb = adapter.callback;
                    if (cb != null) {
                        // Unlike the tool branch, which passes the index, this one passes the item
                        // found at that index.
                        cb.invoke(adapter.getItems().get(p));
                    }
                }
                break;
            }

            case COLOR_PICKER_BTN: {
                Intrinsics.checkNotNullParameter(view, "view12");
                int id = view.getId();
                ColorPickerFragment fragment = (ColorPickerFragment) this.target;
                if (id == R.id.color_ok_button) {
                    // The dialog is dismissed before the color is delivered, and colorModel
                    // receives the picker's color boxed as an Integer.
                    fragment.dismiss();
                    ResultHandler handler = fragment.colorModel;
                    if (handler != null) {
                        ColorPicker picker = (ColorPicker) this.extra;
                        handler.invoke(Integer.valueOf(picker.getColor()));
                    }
                } else if (id == R.id.cancel_button) {
                    fragment.dismiss();
                }
                break;
            }

            case PROJECT_BTN: {
                Intrinsics.checkNotNullParameter(view, "v");
                int id = view.getId();
                NewProjectFragment fragment = (NewProjectFragment) this.target;
                if (id == R.id.dialogButtonNegative) {
                    EditText edit = (EditText) this.extra;
                    // defaultName is overwritten with the typed text before the check, so an empty
                    // entry still leaves defaultName empty while the dialog stays open.
                    fragment.defaultName = edit.getText().toString();
                    String name = fragment.defaultName;
                    Intrinsics.checkNotNull(name);
                    // An empty name only sets an error on the field and keeps the dialog open, so
                    // nameBinding only ever receives a non-empty string.
                    if (name.length() == 0) {
                        edit.setError(fragment.getString(R.string.mandatory_field_error));
                        break;
                    }
                    fragment.dismiss();
                    Function1 binding = fragment.nameBinding;
                    if (binding != null) {
                        String s = fragment.defaultName;
                        Intrinsics.checkNotNull(s);
                        binding.invoke(s);
                    }
                } else if (id == R.id.dialog_button_cancel) {
                    fragment.dismiss();
                }
                break;
            }

            // Name input dialog buttons: target=EditText, extra=NameInputFragment
            default: {
                Intrinsics.checkNotNullParameter(view, "v");
                int id = view.getId();
                NameInputFragment fragment = (NameInputFragment) this.extra;
                if (id == R.id.name_ok_button) {
                    EditText edit = (EditText) this.target;
                    String text = edit.getText().toString();
                    // As in the project branch, an empty entry only marks the field; the text goes
                    // to listener untrimmed, so a name made only of spaces passes.
                    if (text.length() == 0) {
                        edit.setError(fragment.getString(R.string.mandatory_field_error));
                        break;
                    }
                    fragment.dismiss();
                    Function1 listener = fragment.listener;
                    if (listener != null) {
                        listener.invoke(text);
                    }
                } else if (id == R.id.cancel_button) {
                    fragment.dismiss();
                }
                break;
            }
        }
    }
}
