/*
 * Click listener that passes each clicked view to handleClick on the ResultCallback it was built
 * with; ConfirmDialogFragment creates two of them, with modes 0 and 1, around the same callback.
 */
package app.ui;

import android.view.View;

import app.decode.ResultCallback;

public final class ClickAdapterAlt implements View.OnClickListener {
    public final ResultCallback handler;
    public final int mode;

    public ClickAdapterAlt(ResultCallback handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                handler.invoke(view);
                return;
            }

            default: {

                handler.invoke(view);
                return;
            }
        }

    }
}
