/*
 * Click listener that passes every clicked view to handleClick on its ResultCallback; the mode
 * stored at construction does not change which call is made.
 */
package app.ui;

import android.view.View;

import app.decode.ResultCallback;

public final class ClickAdapter implements View.OnClickListener {
    public final ResultCallback handler;
    public final int mode;

    public ClickAdapter(ResultCallback handler, int mode) {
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
