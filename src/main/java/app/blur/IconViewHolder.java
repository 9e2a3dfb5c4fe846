/*
 * Caches the icon, title and container views of one action row, looked up by id once when the
 * holder is created so binding does not search the view tree again. Each lookup is checked, so a
 * layout missing any of the three views throws during construction rather than later when binding.
 */
package app.blur;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellania.calrodor.R;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class IconViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;

    public final TextView title;

    public final LinearLayout container;

    public IconViewHolder(View view) {
        super(view);
        View viewFindViewById = this.itemView.findViewById(R.id.icon);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.icon = (ImageView) viewFindViewById;
        View viewFindViewById2 = this.itemView.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.title = (TextView) viewFindViewById2;
        View viewFindViewById3 = this.itemView.findViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.container = (LinearLayout) viewFindViewById3;
    }
}
