package app.review;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.safeparcel.ParcelableBase;
import app.util.ParcelWriter;

public final class NamedListParcel extends ParcelableBase {
    public static final Parcelable.Creator<NamedListParcel> CREATOR = new ParcelCreator(1);
    public final String title;
    public final ArrayList items;

    public NamedListParcel(String title, ArrayList items) {
        this.items = items;
        this.title = title;
    }

    @Override // app.safeparcel.ParcelableBase
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeList(parcel, 1, this.items);
        ParcelWriter.writeString(parcel, 2, this.title);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
