/*
 * One Parcelable creator for many saved-state classes: the type given to the constructor picks
 * which class createFromParcel builds and which array newArray allocates. The two createFromParcel
 * variants differ only in passing the supplied class loader or null. All three switches must map
 * each type to the same class, and any type outside 0 to 11 falls to the default entry.
 */
package androidx.coordinatorlayout.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.D_2;
import androidx.recyclerview.widget.o0_2;

import button.ButtonSavedState;
import button.ToggleSavedState;
import drawer.DrawerSavedState;
import navigation.NavigationSavedState;
import panel.PanelSavedState;
import savedstate.AbstractSavedState;
import sheet.SheetSavedState;
import textfield.TextFieldSavedState;
import toolbar.ToolbarSavedState;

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
            case 0:
                return new SparseSavedState(parcel, classLoader);
            case 1:
                return new PanelSavedState(parcel, classLoader);
            case 2:
                return new SheetSavedState(parcel, classLoader);
            case 3:
                return new ButtonSavedState(parcel, classLoader);
            case 4:
                return new ToggleSavedState(parcel, classLoader);
            case 5:
                return new NavigationSavedState(parcel, classLoader);
            case 6:
                // For type 6 the parcel must hold a null parcelable, which yields the shared
                // AbstractSavedState.EMPTY_STATE; anything else throws IllegalStateException.
                Parcelable superState = parcel.readParcelable(classLoader);
                if (superState == null) {
                    return AbstractSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 7:
                return new DrawerSavedState(parcel, classLoader);
            case 8:
                return new ToolbarSavedState(parcel, classLoader);
            case 9:
                return new TextFieldSavedState(parcel, classLoader);
            case 10:
                return new D_2(parcel, classLoader);
            case 11:
                return new o0_2(parcel, classLoader);
            // Reached for every type not listed, negative ones included, such as 12 or -1.
            default:
                return new androidx.viewpager.widget.i(parcel, classLoader);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new SparseSavedState(parcel, null);
            case 1:
                return new PanelSavedState(parcel, null);
            case 2:
                return new SheetSavedState(parcel, null);
            case 3:
                return new ButtonSavedState(parcel, null);
            case 4:
                return new ToggleSavedState(parcel, null);
            case 5:
                return new NavigationSavedState(parcel, null);
            case 6:
                // Same rule as the class-loader variant: a non-null parcelable here throws.
                Parcelable superState = parcel.readParcelable(null);
                if (superState == null) {
                    return AbstractSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 7:
                return new DrawerSavedState(parcel, null);
            case 8:
                return new ToolbarSavedState(parcel, null);
            case 9:
                return new TextFieldSavedState(parcel, null);
            case 10:
                return new D_2(parcel, null);
            case 11:
                return new o0_2(parcel, null);
            default:
                return new androidx.viewpager.widget.i(parcel, null);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new SparseSavedState[i];
            case 1:
                return new PanelSavedState[i];
            case 2:
                return new SheetSavedState[i];
            case 3:
                return new ButtonSavedState[i];
            case 4:
                return new ToggleSavedState[i];
            case 5:
                return new NavigationSavedState[i];
            case 6:
                return new AbstractSavedState[i];
            case 7:
                return new DrawerSavedState[i];
            case 8:
                return new ToolbarSavedState[i];
            case 9:
                return new TextFieldSavedState[i];
            case 10:
                return new D_2[i];
            case 11:
                return new o0_2[i];
            default:
                return new androidx.viewpager.widget.i[i];
        }
    }
}
