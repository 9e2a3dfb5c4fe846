/*
 * Binder base whose onTransact behavior is picked by the variant int fixed in the constructor.
 * Variant 0 reads typed parcelables for codes 3, 4, 6, 7, 8 and 9; code 8 posts a DeliveryRunnable
 * on the handler of the s_2 subclass. Variant 1 answers code 2 by finishing a review-flow request,
 * and variant 2 hands the call to handleTransact for subclasses. Any other variant passes the
 * Bundle sent with code 1 to CallbackStub.onResult. Codes above 16777215, the end of the user call
 * range, go to Binder's own handling. Each branch casts this to a subclass, so a subclass must be
 * built with the matching variant.
 */
package app.review;

import app.binder.ParcelUtil;
import app.callback.CallbackStub;
import app.decode.DeliveryRunnable;
import app.reviewflow.ReviewCallbacks;
import app.reviewflow.ReviewFlowInfo;
import app.reviewservice.ReviewManager;
import app.reviewservice.TaskRunnable;
import app.signin.SignInOptions;
import app.text.StringUtil;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.s_2;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class BinderStub extends Binder implements IInterface {
    public final int variant;
    /**
     * Used by subclasses. Unlike the String constructor, this one does not attach a descriptor.
     */
    public BinderStub(int a) {
        this.variant = a;
    }

    @Override
    public final IBinder asBinder(){
        int a = this.variant;
        return this;
    }

    /**
     * The default rejects every code; variant 2 subclasses override it to handle calls after the
     * interface check.
     */
    public boolean handleTransact(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        int a = this.variant;
        switch (a){
            case 0:{
                if (i > 16777215) {
                    if (!super.onTransact(i, parcel, parcel2, i2)) {
                        return false;
                    }
                    return true;
                }
                // Throws SecurityException when the caller's interface token differs from this
                // binder's descriptor, before any payload is read.
                parcel.enforceInterface(getInterfaceDescriptor());
                switch (i) {
                    case 4: {
                        Status status = (Status) ParcelUtil.readTypedObject(parcel, Status.CREATOR);
                        break;
                    }
                    case 6: {
                        Status status = (Status) ParcelUtil.readTypedObject(parcel, Status.CREATOR);
                        break;
                    }
                    case 7: {
                        Status status = (Status) ParcelUtil.readTypedObject(parcel, Status.CREATOR);
                        GoogleSignInAccount gsa = (GoogleSignInAccount) ParcelUtil.readTypedObject(parcel, GoogleSignInAccount.CREATOR);
                        break;
                    }
                    case 8: {
                        ResultParcel resultParcel = (ResultParcel) ParcelUtil.readTypedObject(parcel, ResultParcel.CREATOR);
                        // Requires the subclass to be s_2. The result is delivered on that
                        // handler's thread, not the binder thread.
                        s_2 handlerStub = (s_2) this;
                        DeliveryRunnable deliveryRunnable = new DeliveryRunnable(23, handlerStub, resultParcel, false);
                        handlerStub.d.post(deliveryRunnable);
                        break;
                    }
                    case 9: {
                        NamedListParcel namedListParcel = (NamedListParcel) ParcelUtil.readTypedObject(parcel, NamedListParcel.CREATOR);
                        break;
                    }
                    case 3: {
                        SignInOptions signInOptions = (SignInOptions) ParcelUtil.readTypedObject(parcel, SignInOptions.CREATOR);
                        ReviewInfo reviewInfo = (ReviewInfo) ParcelUtil.readTypedObject(parcel, ReviewInfo.CREATOR);
                        break;
                    }
                    // Unknown codes return false without writing a reply.
                    default:
                        return false;
                }
                // Writes the no-exception header so the caller's readException succeeds.
                parcel2.writeNoException();
                return true;
            }
            case 1:{
                if (i > 16777215) {
                    if (!super.onTransact(i, parcel, parcel2, i2)) {
                        return false;
                    }
                    return true;
                }
                parcel.enforceInterface(getInterfaceDescriptor());
                ReviewCallbacks reviewCallbacks = (ReviewCallbacks) this;
                if (i != 2) {
                    return false;
                }
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                // A leading int marks presence: 0 means no Bundle follows, and null is used.
                Bundle bundle = parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
                int dataAvail = parcel.dataAvail();
                // Leftover bytes mean the sender wrote more than expected, so the call fails
                // rather than ignoring them.
                if (dataAvail > 0) {
                    throw new BadParcelableException(StringUtil.append(dataAvail,
                            "Parcel data not fully consumed, unread size: "));
                }
                ReviewManager reviewManager = reviewCallbacks.reviewClient.manager;
                // Removes the finished task from the manager's pending set under its lock, then
                // posts the TaskRunnable. With no manager, this step is skipped.
                if (reviewManager != null) {
                    TaskCompletionSource<?> taskSource = reviewCallbacks.taskSource;
                    synchronized (reviewManager.lock) {
                        reviewManager.pendingTasks.remove(taskSource);
                    }
                    TaskRunnable reviewServiceRunnable = new TaskRunnable(reviewManager, 0);
                    reviewManager.getHandler().post(reviewServiceRunnable);
                }
                reviewCallbacks.logger.log("onGetLaunchReviewFlowInfo");
                PendingIntent pendingIntent = (PendingIntent) bundle.get("confirmation_intent");
                boolean boolean1 = bundle.getBoolean("is_review_no_op");
                ReviewFlowInfo reviewInfo = new ReviewFlowInfo(pendingIntent, boolean1);
                // trySetResult leaves an already completed task unchanged instead of throwing.
                reviewCallbacks.taskSource.trySetResult(reviewInfo);
                return true;
            }
            case 2:{
                if (i > 16777215) {
                    // Codes that Binder does not claim still reach handleTransact, but without the
                    // interface check.
                    if (super.onTransact(i, parcel, parcel2, i2)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return handleTransact(i, parcel, parcel2);
            }
        }
        if (i > 16777215) {
            if (!super.onTransact(i, parcel, parcel2, i2)) {
                return false;
            }
            return true;
        }
        parcel.enforceInterface(getInterfaceDescriptor());
        CallbackStub callbackStub = (CallbackStub) this;
        if (i != 1) {
            return false;
        }
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        // Same presence flag and full-consumption check as variant 1. For example, 8 unread bytes
        // fail with "Parcel data not fully consumed, unread size: 8".
        Bundle bundle = parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        int dataAvail = parcel.dataAvail();
        if (dataAvail > 0) {
            throw new BadParcelableException(new StringBuilder(56)
                    .append("Parcel data not fully consumed, unread size: ").append(dataAvail)
                    .toString());
        }
        // The reply header is written only after onResult returns, so an exception thrown there
        // skips it.
        callbackStub.onResult(bundle);
        parcel2.writeNoException();
        return true;
    }

    /**
     * Fixes the variant at 2 and registers this object for the descriptor, so queryLocalInterface
     * in the same process returns it directly.
     */
    public BinderStub(String descriptor) {
        this.variant = 2;
        attachInterface(this, descriptor);
    }
}
