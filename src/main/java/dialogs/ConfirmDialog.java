package dialogs;

import androidx.fragment.app.DialogFragment;

import app.export.DoneCallback;

/**
 * A confirmation dialog whose buttons (ok 2131362658, cancel 2131362092) are handled by ResultCallback kind 8:
 * ok dismisses it and runs onConfirm, cancel only dismisses it.
 */
public class ConfirmDialog extends DialogFragment {
    public DoneCallback onConfirm;
}
