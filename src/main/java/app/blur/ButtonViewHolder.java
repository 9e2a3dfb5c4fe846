package app.blur;

import android.view.View;
import android.widget.ImageButton;

import com.pellania.calrodor.R;

public final class ButtonViewHolder extends androidx.recyclerview.widget.u0_2 {

    public final ImageButton button;

    public ButtonViewHolder(View view) {
        super(view);
        View viewFindViewById = this.itemView.findViewById(R.id.button);
        U3.i.d(viewFindViewById, "findViewById(...)");
        this.button = (ImageButton) viewFindViewById;
    }
}
