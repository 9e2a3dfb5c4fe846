/*
 * Row holder whose four view fields start null, since the constructor only passes the view to
 * super; code using them must assign them first.
 */
package adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public ImageButton actionButton;
    public View footerView;
    public View headerView;
    public ImageView iconView;

    public ActionViewHolder(View view) {
        super(view);
    }
}
