/*
 * Safe-parcelable carrying an int status code, a SignInOptions value and a ResultData value as
 * fields 1 to 3. It is read back through ParcelCreator variant 2.
 */
package app.review;

import android.os.Parcel;
import android.os.Parcelable;

import app.result.ResultData;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import app.signin.SignInOptions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResultParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultParcel> CREATOR = new ParcelCreator(2);
    public final int statusCode;
    public final SignInOptions account;
    public final ResultData result;

    public ResultParcel(int i, SignInOptions gsa, ResultData resultData) {
        this.statusCode = i;
        this.account = gsa;
        this.result = resultData;
    }

    @Override // app.safeparcel.ParcelableBase
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        // The write flags are passed on to both nested parcelables. Because writeNull is false,
        // either one is left out of the parcel when null.
        SafeParcelWriter.writeParcelable(parcel, 2, this.account, i, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.result, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
