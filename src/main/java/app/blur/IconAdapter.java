package app.blur;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;

import java.util.List;

import app.ui.ItemClickListener;
import app.ui.SongDiffCallback;

public final class IconAdapter extends androidx.recyclerview.widget.T_2 {
    public T3.l_2 callback;
    public final MainActivity activity;
    public final androidx.recyclerview.widget.g_2 differ;

    public IconAdapter(MainActivity mainActivity) {
        U3.i.e(mainActivity, "activity");
        this.activity = mainActivity;
        this.differ = new androidx.recyclerview.widget.g_2(this, new SongDiffCallback(5));
    }

    public final List<ActionItem> getItems() {
        List<ActionItem> list = this.differ.f;
        U3.i.d(list, "getCurrentList(...)");
        return list;
    }

    @Override
    public final int getItemCount() {
        return getItems().size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.u0_2 holder, int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        U3.i.e(iconViewHolder, "holder");
        ActionItem actionItem = (ActionItem) getItems().get(position);
        ImageView icon = iconViewHolder.icon;
        if (actionItem.imageResId != -1) {
            icon.setImageResource(actionItem.imageResId);
        } else {
            icon.setImageDrawable(null);
        }
        iconViewHolder.title.setText(actionItem.textResId);
    }

    @Override
    public final androidx.recyclerview.widget.u0_2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        U3.i.e(viewGroup, "parent");
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.action_icon, viewGroup, false);
        U3.i.b(viewInflate);
        IconViewHolder iconViewHolder = new IconViewHolder(viewInflate);
        ItemClickListener clickListener = new ItemClickListener(this, 2, iconViewHolder);
        LinearLayout container = iconViewHolder.container;
        container.setOnClickListener(clickListener);
        container.setOnLongClickListener(new ItemLongClickListener(this, iconViewHolder, 1));
        return iconViewHolder;
    }
}
