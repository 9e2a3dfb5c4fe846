/*
 * Safe-parcelable that pairs a title with a list. It writes the list as field 1 and the title as
 * field 2, and it is read back through ParcelCreator variant 1.
 */
package app.review;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NamedListParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NamedListParcel> CREATOR = new ParcelCreator(1);
    public final String title;
    public final ArrayList items;

    public NamedListParcel(String title, ArrayList items) {
        this.items = items;
        this.title = title;
    }

    @Override // app.safeparcel.ParcelableBase
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned start position lets finishObjectHeader fill in the object's total length. A
        // false writeNull flag omits null fields instead of writing them.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeList(parcel, 1, this.items, false);
        SafeParcelWriter.writeString(parcel, 2, this.title, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
