package app.blur;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.adapter.ItemAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ActionAdapterHolder extends ItemTouchHelper.Callback {
    public final ItemAdapter adapter;

    public ActionAdapterHolder(ItemAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
    }
}
