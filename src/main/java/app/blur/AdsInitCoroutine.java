/*
 * Coroutine body that configures the mobile ads SDK and then starts it. A request configuration
 * holding a fixed list of test device ids is set before MobileAds.initialize, so the configuration
 * is already in place when the SDK starts. The completion callback is an AdsInitConfig, which runs
 * the supplied listener once the SDK reports ready, unless the activity is finishing.
 */
package app.blur;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.pellania.calrodor.MainActivity;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AdsInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ActionRunner listener;

    /**
     * Arity 2 matches the (scope, continuation) pair that the coroutine builder passes to invoke.
     */
    public AdsInitCoroutine(MainActivity mainActivity, ActionRunner actionRunner, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.listener = actionRunner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdsInitCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AdsInitCoroutine(this.activity, this.listener, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure result passed in on resumption. The body has no suspension points, so
        // one invokeSuspend call runs it to the end.
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        arrayList.add("B3EEABB8EE11C2BE770B684D95219ECB");
        arrayList.add("475B5F42D5F82DDDB665223AD652169C");
        arrayList.add("9259E40314B2FCAE74449166544C552E");
        arrayList.add("AE00EF789AE31B845E58063DAF7FB30A");
        arrayList.add("74AFE6713D8B1870303B84D341087844");
        arrayList.add("A18A5DBA666F65E7868AD0CA40B662BA");
        arrayList.add("622D1D2C07A75B3AA7CC79DDCBA915C7");
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(arrayList).build());
        MainActivity mainActivity = this.activity;
        MobileAds.initialize(mainActivity, new AdsInitConfig(mainActivity, this.listener));
        return Unit.INSTANCE;
    }
}
