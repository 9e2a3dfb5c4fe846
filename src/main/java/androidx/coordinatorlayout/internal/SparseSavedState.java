/*
 * Saved state holding a SparseArray of Parcelable states keyed by int. After the base state it
 * writes a count, an int key array and a Parcelable array, and reads them back in that same order.
 */
package androidx.coordinatorlayout.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.customview.view.AbsSavedState;

public final class SparseSavedState extends AbsSavedState {
    public static final Parcelable.Creator<SparseSavedState> CREATOR = new SavedStateCreator(0);
    public SparseArray sparseStates;

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        SparseArray sparseArray = this.sparseStates;
        // A null array is written as count 0, so it reads back as an empty SparseArray, not null.
        int size = sparseArray != null ? sparseArray.size() : 0;
        parcel.writeInt(size);
        int[] iArr = new int[size];
        Parcelable[] parcelableArr = new Parcelable[size];
        for (int i2 = 0; i2 < size; i2++) {
            iArr[i2] = this.sparseStates.keyAt(i2);
            parcelableArr[i2] = (Parcelable) this.sparseStates.valueAt(i2);
        }
        parcel.writeIntArray(iArr);
        parcel.writeParcelableArray(parcelableArr, i);
    }

    public SparseSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int readInt = parcel.readInt();
        int[] iArr = new int[readInt];
        parcel.readIntArray(iArr);
        Parcelable[] readParcelableArray = parcel.readParcelableArray(classLoader);
        this.sparseStates = new SparseArray(readInt);
        for (int i = 0; i < readInt; i++) {
            // Keys were written in keyAt order, which is ascending, so each append adds at the
            // end.
            this.sparseStates.append(iArr[i], readParcelableArray[i]);
        }
    }

    public SparseSavedState(Parcelable parcelable) {
        // sparseStates stays null until the caller sets it.
        super(parcelable);
    }
}
