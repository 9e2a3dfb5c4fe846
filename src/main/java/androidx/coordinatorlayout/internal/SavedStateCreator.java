/*
 * One Parcelable creator for many saved-state classes: the type given to the constructor picks
 * which class createFromParcel builds and which array newArray allocates. The two createFromParcel
 * variants differ only in passing the supplied class loader or null. All three switches must map
 * each type to the same class, and any type other than 5, 6 and 8 falls to the default entry.
 */
package androidx.coordinatorlayout.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.navigation.NavigationView;
import androidx.customview.view.AbsSavedState;
import androidx.appcompat.widget.Toolbar;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Fixed at construction; SparseSavedState uses 0 for its CREATOR.
     */
    public final int type;

    public SavedStateCreator(int i) {
        this.type = i;
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // Each case hands the parcel and loader to that class's constructor, which reads its own
        // fields from the parcel.
        switch (this.type) {
            default:
                return new SparseSavedState(parcel, classLoader);
            case 5:
                return new NavigationView.SavedState(parcel, classLoader);
            case 6:
                // For type 6 the parcel must hold a null parcelable, which yields the shared
                // AbsSavedState.EMPTY_STATE; anything else throws IllegalStateException.
                Parcelable superState = parcel.readParcelable(classLoader);
                if (superState == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 8:
                return new Toolbar.SavedState(parcel, classLoader);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            default:
                return new SparseSavedState(parcel, null);
            case 5:
                return new NavigationView.SavedState(parcel, null);
            case 6:
                // Same rule as the class-loader variant: a non-null parcelable here throws.
                Parcelable superState = parcel.readParcelable(null);
                if (superState == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 8:
                return new Toolbar.SavedState(parcel, null);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            default:
                return new SparseSavedState[i];
            case 5:
                return new NavigationView.SavedState[i];
            case 6:
                return new AbsSavedState[i];
            case 8:
                return new Toolbar.SavedState[i];
        }
    }
}
