/*
 * Holds the ImageButton found by id in an inflated row so the adapter can bind it without repeated
 * lookups; the constructor throws if the layout lacks that view.
 */
package app.blur;

import android.view.View;
import android.widget.ImageButton;

import com.pellania.calrodor.R;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {

    public final ImageButton button;

    public ButtonViewHolder(View view) {
        super(view);
        View viewFindViewById = this.itemView.findViewById(R.id.button);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.button = (ImageButton) viewFindViewById;
    }
}
