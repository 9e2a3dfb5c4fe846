package app.blur;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellania.calrodor.R;

public final class IconViewHolder extends androidx.recyclerview.widget.u0_2 {

    public final ImageView icon;

    public final TextView title;

    public final LinearLayout container;

    public IconViewHolder(View view) {
        super(view);
        View viewFindViewById = this.itemView.findViewById(R.id.icon);
        U3.i.d(viewFindViewById, "findViewById(...)");
        this.icon = (ImageView) viewFindViewById;
        View viewFindViewById2 = this.itemView.findViewById(R.id.title);
        U3.i.d(viewFindViewById2, "findViewById(...)");
        this.title = (TextView) viewFindViewById2;
        View viewFindViewById3 = this.itemView.findViewById(R.id.container);
        U3.i.d(viewFindViewById3, "findViewById(...)");
        this.container = (LinearLayout) viewFindViewById3;
    }
}
