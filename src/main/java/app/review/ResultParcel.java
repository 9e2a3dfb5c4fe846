package app.review;

import android.os.Parcel;
import android.os.Parcelable;

import app.result.ResultData;
import app.safeparcel.ParcelableBase;
import app.signin.SignInOptions;
import app.util.ParcelWriter;

public final class ResultParcel extends ParcelableBase {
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
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.statusCode);
        ParcelWriter.writeParcelable(parcel, 2, this.account, i);
        ParcelWriter.writeParcelable(parcel, 3, this.result, i);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
