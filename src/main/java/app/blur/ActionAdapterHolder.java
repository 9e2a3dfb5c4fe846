package app.blur;

import app.adapter.ItemAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ActionAdapterHolder extends androidx.recyclerview.widget.F_2 {
    public final ItemAdapter adapter;

    public ActionAdapterHolder(ItemAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.a = -1;
        this.adapter = adapter;
    }
}
