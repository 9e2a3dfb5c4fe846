/*
 * Adapts many unrelated callback and wrapper interfaces onto one class: each instance holds an
 * untyped delegate and a kind code, and each interface method casts the delegate to the one type
 * that method expects. Constructors fix the kind and build or accept the matching delegate, for
 * example a ContentInfo builder, ad request parameters, a gesture detector or a WebView boundary
 * proxy. WebView message-listener calls are turned from raw invocation handlers into typed proxies
 * before reaching the delegate. Calling a method meant for another kind fails with a
 * ClassCastException at the cast.
 */
package app.drataren;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import adoverlay.OverlayEventReporter;

import adsclient.AdsConfig;
import adsclient.RequestParams;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.audio.FilterTimeline;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.gms.internal.ads.C3_2;
import com.google.android.gms.internal.ads.E3_2;
import com.google.android.gms.internal.ads.E7;
import com.google.android.gms.internal.ads.J7;
import com.google.android.gms.internal.ads.Tt;
import com.google.android.gms.internal.ads.Vd;
import com.google.android.gms.internal.ads.W9;
import com.google.android.gms.internal.ads.cf;
import com.google.android.gms.internal.ads.gu;
import com.google.android.gms.internal.ads.tf;
import com.google.android.gms.internal.ads.vt;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.navigation.NavigationView;
import com.pellania.myviews.SoundTrackLayout;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.SDKInitStatusListener;

import app.editor.PositionListener;

import fallback.InputContentFallback;

import inputcontent.PlatformInputContent;

import java.lang.reflect.InvocationHandler;
import java.util.HashMap;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.view.ViewCompat;

import navmenu.IntegerCallback;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import audio.segment.AttenuatorFilter;
import audio.segment.FadeFilter;
import audio.segment.FadeOutFilter;
import audio.segment.Filter;
import audio.segment.SmoothAttenuatorFilter;

import viewsupport.ContentBuilder;
import viewsupport.ContentSource;
import viewsupport.InsetsImpl;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public class RulerPositionAdapter implements WebMessageListenerBoundaryInterface, PositionListener, OnApplyWindowInsetsListener, SDKInitStatusListener, AccessibilityViewCommand, callbacks.FrameInfo, listeners.RenderSettingsLoader, vt, ContentBuilder, ContentSource, ChooseSongBinding, tf, C3_2 {
    /**
     * Its runtime type depends on kind; the constructors and onPostMessage are the only places
     * shown that set it.
     */
    public Object delegate;
    // Selects which of the wrapped roles this instance serves.
    public final int kind;

    /**
     * Takes an already built delegate, so the caller must pass the type matching the kind it
     * chooses.
     */
    public RulerPositionAdapter(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Leaves delegate null; the caller must assign it, as onPostMessage does for kind 22 ports.
     */
    public RulerPositionAdapter(int kind, boolean ignored) {
        this.kind = kind;
    }

    /**
     * Wraps the platform collection item info in a kind 20 adapter; the six arguments pass
     * straight to AccessibilityNodeInfo.CollectionItemInfo.obtain.
     */
    public static RulerPositionAdapter obtainCollectionItem(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
        return new RulerPositionAdapter(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected), 20);
    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) delegate).getClip();
    }

    @Override
    public final void setExtras(Bundle extras) {
        // Used by the kind 14 builder; the static helper applies the extras to the platform
        // ContentInfo.Builder.
        contentinfo.RenderSettingsLoader.setExtras((ContentInfo.Builder) delegate, extras);
    }

    @Override
    public final viewsupport.Shape build() {
        // Builds the platform ContentInfo and wraps it in a fresh kind 15 adapter, so the result
        // answers getClip, getFlags and getSource.
        return new viewsupport.Shape(new RulerPositionAdapter(((ContentInfo.Builder) delegate).build()));
    }

    /**
     * The second argument is subtracted from the current time, so callers pass a start timestamp
     * in milliseconds: a start 1200 ms ago records 1200.
     */
    @Override
    public final void reportSuccess(int score, long elapsed) {
        ((adsruntime.ReadSongsTask) delegate).tracker.recordSuccess(score, System.currentTimeMillis() - elapsed);
    }

    @Override
    public final WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The factory returns a raw handler; it is wrapped through CursorMapper.createProxy so
        // callers get a typed WebViewProviderBoundaryInterface.
        return (WebViewProviderBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) delegate).createWebView(webView));
    }

    @Override
    public final void setLinkUri(Uri uri) {
        contentinfo.RenderSettingsLoader.setLinkUri((ContentInfo.Builder) delegate, uri);
    }

    /**
     * Like reportSuccess, the duration is now minus the passed start time; both extra fields are
     * sent as null.
     */
    @Override
    public final void reportFailure(int score, long elapsed, String reason) {
        ((adsruntime.ReadSongsTask) delegate).tracker.recordFailure(score, System.currentTimeMillis() - elapsed, null, null, reason);
    }

    @Override
    public final boolean perform(View child, AccessibilityViewCommand.CommandArguments arguments) {
        int offset;
        // Only the swipe-dismiss kind reaches here; the view is moved only when the behavior's v
        // check accepts it, otherwise nothing changes and false is returned.
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) delegate;
        if (swipeDismissBehavior.canSwipeDismissView(child)) {
            boolean towardsStart = true;
            boolean rtl = child.getLayoutDirection() == 1;
            int direction = swipeDismissBehavior.swipeDirection;
            // towardsStart stays true only when f is 0 on a right-to-left layout or f is 1 on a
            // left-to-right one; every other case moves the view right.
            if (!(direction == 0 && rtl) && (direction != 1 || rtl)) {
                towardsStart = false;
            }
            if (towardsStart) {
                // A 320-pixel-wide view on a left-to-right layout with f equal to 1 gets an offset
                // of -320, sliding it fully off to the left.
                offset = -child.getWidth();
            } else {
                offset = child.getWidth();
            }
            // Translating by a full width and clearing alpha hides the view at once; returning
            // true reports the action as handled.
            ViewCompat.offsetLeftAndRight(child, offset);
            child.setAlpha(0.0f);
            if (swipeDismissBehavior.listener != null) {
                swipeDismissBehavior.listener.onDismiss(child);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void g(E3_2 event) {
        ((Vd) delegate).c(event);
    }

    @Override
    public final int getAmount() {
        try {
            // The reward amount arrives as a string: "10" gives 10, while a non-numeric or missing
            // value is logged and gives 0.
            return Integer.parseInt(((RewardInfo) delegate).getRewardAmount());
        } catch (Exception e) {
            Log.w(MintegralMediationAdapter.TAG, "Failed to get reward amount.", e);
            return 0;
        }
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) delegate).getStatics());
    }

    @Override
    public final String[] getSupportedFeatures() {
        // A fixed list, independent of the delegate, so every instance advertises the same two
        // listener features.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public final String getType() {
        return ((RewardInfo) delegate).getRewardName();
    }

    /**
     * Kind 2 handles a coordinator layout and leaves the insets unconsumed; every other kind
     * treats the delegate as a navigation view and consumes them.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View host, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 2:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) delegate;
                // Equal insets skip the whole update, so repeated dispatch of the same values does
                // not trigger another layout pass.
                if (!Objects.equals(coordinatorLayout.mLastInsets, insets)) {
                    coordinatorLayout.mLastInsets = insets;
                    boolean willNotDraw = false;
                    boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
                    coordinatorLayout.mDrawStatusBarBackground = hasTopInset;
                    // The layout skips drawing only when there is no top inset to draw behind and
                    // no background; a 24-pixel top inset keeps drawing on.
                    if (!hasTopInset && coordinatorLayout.getBackground() == null) {
                        willNotDraw = true;
                    }
                    coordinatorLayout.setWillNotDraw(willNotDraw);
                    InsetsImpl impl = insets.impl;
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            View childAt = coordinatorLayout.getChildAt(index);
                            if (childAt.getFitsSystemWindows() && ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior() != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    // A layout request follows every change so children are measured again against
                    // the new insets.
                    coordinatorLayout.requestLayout();
                }
                return insets;
            default:
                NavigationView navigationView = (NavigationView) delegate;
                // The rectangle is created lazily on first use and then reused, overwritten with
                // the latest four inset values.
                if (navigationView.insets == null) {
                    navigationView.insets = new Rect();
                }
                navigationView.insets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                IntegerCallback integerCallback = navigationView.k;
                integerCallback.getClass();
                int top = insets.getSystemWindowInsetTop();
                // Header top padding is recomputed only when the top inset changes, so a repeated
                // top value leaves it alone.
                if (integerCallback.topInset != top) {
                    integerCallback.topInset = top;
                    // With a top inset of 48, an empty menu view and applyTopInset set, the header
                    // gets 48 pixels of top padding; once the menu view has children it gets 0.
                    int paddingTop = (integerCallback.menuView.getChildCount() <= 0 && integerCallback.applyTopInset) ? integerCallback.topInset : 0;
                    View view = integerCallback.headerView;
                    view.setPadding(0, paddingTop, 0, view.getPaddingBottom());
                }
                View view2 = integerCallback.headerView;
                // Bottom padding tracks the bottom inset on every call, unlike the top padding
                // above.
                view2.setPadding(0, view2.getPaddingTop(), 0, insets.getSystemWindowInsetBottom());
                ViewCompat.dispatchApplyWindowInsets(integerCallback.menuView, insets);
                InsetsImpl insetsImpl = insets.impl;
                // Drawing is skipped when the system insets equal the empty value or when b is
                // null.
                navigationView.setWillNotDraw(insetsImpl.getSystemInsets().equals(androidx.core.graphics.Insets.NONE) || navigationView.insetForeground == null);
                navigationView.postInvalidateOnAnimation();
                // The insets are returned consumed, so later views in the dispatch see them
                // already used.
                return insetsImpl.consume();
        }
    }

    @Override
    public final void setFlags(int flags) {
        contentinfo.RenderSettingsLoader.setFlags((ContentInfo.Builder) delegate, flags);
    }

    @Override
    public final void j(int error, String description, String detail, boolean flag) {
        // The error arguments are ignored; only the presence of a listener decides whether it is
        // notified.
        cf listener = ((adoverlay.ProjectsBinding) delegate).adListener;
        if (listener != null) {
            listener.f2();
        }
    }

    @Override
    public final String[] getFactoryFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) delegate).getSupportedFeatures();
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) delegate).getFlags();
    }

    @Override
    public final ContentInfo getWrapped() {
        return (ContentInfo) delegate;
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) delegate).getSource();
    }

    /**
     * Only for the kind 12 adapter, whose delegate is the RequestParams built in the int
     * constructor.
     */
    public void putAdMobExtras(Bundle extras) {
        RequestParams params = (RequestParams) this.delegate;
        params.getClass();
        // The extras are stored under the adapter's class name, so a later lookup must use the
        // same class name as its key.
        String name = AdMobAdapter.class.getName();
        params.networkExtras.putBundle(name, extras);
        // Live ads on the emulator: the emulator no longer counts as a test device.
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && extras.getBoolean("_emulatorLiveAds")) {
            params.testDeviceIds.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    @Override
    public final void onInitFail(String message) {
        // The failure is wrapped as an error with code 105 and the message; its details go to the
        // callback and its text to the log.
        adserror.RenderSettingsLoader error = com.bumptech.glide.e_2.createMintegralAdapterInfo(105, message);
        ((Tt) ((mediation.FrameInfo) delegate)).b(error.details);
        Log.w(MintegralMediationAdapter.TAG, error.toString());
    }

    @Override
    public final void onInitSuccess() {
        Tt callback = (Tt) ((mediation.FrameInfo) delegate);
        callback.getClass();
        // A RemoteException from the callback is logged and not rethrown, so the SDK's init path
        // carries on.
        try {
            ((W9) callback.c).F1();
        } catch (RemoteException e) {
            adlog.GradientFill.logError("", e);
        }
    }

    /**
     * Turns the raw invocation handlers from WebView into typed boundary proxies and hands a
     * decoded message to the delegate listener.
     */
    @Override
    public final void onPostMessage(WebView webView, InvocationHandler messageHandler, Uri uri, boolean isMainFrame, InvocationHandler replyHandler) {
        androidx.webkit.WebMessageCompat codecWrapper;
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, messageHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        // Each incoming port handler is wrapped in its own kind 22 adapter whose delegate is the
        // port proxy.
        RulerPositionAdapter[] webMessagePorts = new RulerPositionAdapter[ports.length];
        for (int index = 0; index < ports.length; index++) {
            InvocationHandler portHandler = ports[index];
            RulerPositionAdapter rulerPositionAdapter = new RulerPositionAdapter(22, false);
            rulerPositionAdapter.delegate = (WebMessagePortBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface.class, portHandler);
            webMessagePorts[index] = rulerPositionAdapter;
        }
        // With the payload feature on, the message carries a typed payload; without it only the
        // string data is read.
        if (androidx.webkit.internal.WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            // Payload type 0 is read as a string and type 1 as an array buffer.
            if (type == 0) {
                codecWrapper = new androidx.webkit.WebMessageCompat(webMessagePayloadBoundaryInterface.getAsString());
            } else {
                // Any other payload type leaves the wrapper null, and the message is then dropped
                // without reaching the delegate.
                codecWrapper = type != 1 ? null : new androidx.webkit.WebMessageCompat(webMessagePayloadBoundaryInterface.getAsArrayBuffer());
            }
        } else {
            codecWrapper = new androidx.webkit.WebMessageCompat(webMessageBoundaryInterface.getData());
        }
        if (codecWrapper == null) {
            return;
        }
        // The reply proxy's peer is requested with a DeferredAction able to build a JsReplyPeer,
        // and that peer goes to the listener so it can reply.
        JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, replyHandler);
        ((androidx.webkit.WebViewCompat.WebMessageListener) this.delegate).onPostMessage(webView, codecWrapper, uri, isMainFrame, (JsReplyPeer) jsReplyProxyBoundaryInterface.getOrCreatePeer(new adsruntime.DeferredAction(jsReplyProxyBoundaryInterface, 1)));
    }

    /**
     * Returns null for every virtual view id.
     */
    public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId) {
        return null;
    }

    /**
     * Maps a drag position to a gain on the selected filter; pointer 0 sets the start value and
     * any other pointer the end value.
     */
    public void onHandleMoved(int pointer, int y) {
        SoundTrackLayout soundTrackLayout = (SoundTrackLayout) delegate;
        // The waveform is centered inside the envelope view, so half the height difference is the
        // top margin; with heights 300 and 200, y = 150 gives an offset of 100.
        float offset = y - ((soundTrackLayout.getEnvolvente().getHeight() - soundTrackLayout.getWaveform().getHeight()) / 2.0f);
        // The offset is measured in half-waveform heights: an offset of 100 over a 200-pixel
        // waveform gives 1.0, and 50 gives 0.5.
        float ratio = offset / (soundTrackLayout.getWaveform().getHeight() / 2.0f);
        // Clamping keeps level in [0, 1], so the gain 1 - level never leaves that range; a drag
        // above the margin gives gain 1.
        float level = ratio < 0.0f ? 0.0f : ratio > 1.0f ? 1.0f : ratio;
        FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
        Filter filter = soundTrack.selectedFilter;
        if (filter instanceof FadeFilter) {
            // For this filter the start or end gain is written directly, then the waveform
            // reselects and reapplies it so the envelope and drawing reflect the new value.
            if (pointer == 0) {
                ((FadeFilter) filter).startGain = 1.0f - level;
            } else {
                ((FadeFilter) filter).endGain = 1.0f - level;
            }
            soundTrackLayout.getWaveform().selectFilter(filter);
            soundTrackLayout.getWaveform().applyFilter(filter);
            soundTrackLayout.updateEnvelopePath();
            soundTrackLayout.getWaveform().invalidate();
            return;
        }
        if (filter instanceof AttenuatorFilter) {
            ((AttenuatorFilter) filter).gain = 1.0f - level;
            soundTrackLayout.getWaveform().selectFilter(filter);
            soundTrackLayout.getWaveform().applyFilter(filter);
            soundTrackLayout.updateEnvelopePath();
            soundTrackLayout.getWaveform().invalidate();
            return;
        }
        // This filter does not take a field write; its value goes through the layout's
        // setSelectedEnvelopeValue, whose flag is true for the end pointer.
        if (filter instanceof SmoothAttenuatorFilter) {
            float value = 1.0f - level;
            if (pointer == 0) {
                soundTrackLayout.setSelectedEnvelopeValue(value, false);
                return;
            } else {
                soundTrackLayout.setSelectedEnvelopeValue(value, true);
                return;
            }
        }
        if (filter instanceof FadeOutFilter) {
            if (pointer == 0) {
                ((FadeOutFilter) filter).startGain = 1.0f - level;
            } else {
                ((FadeOutFilter) filter).endGain = 1.0f - level;
            }
            soundTrackLayout.getWaveform().selectFilter(filter);
            soundTrackLayout.getWaveform().applyFilter(filter);
            soundTrackLayout.updateEnvelopePath();
            soundTrackLayout.getWaveform().invalidate();
        }
    }

    public AccessibilityNodeInfoCompat findFocusedNode(int focus) {
        return null;
    }

    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Only the kind 15 wrapper prints its ContentInfo; other kinds use Object's default text.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 15:
                return "ContentInfoCompat{" + ((ContentInfo) this.delegate) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * A non-empty token from the event is kept for later use unless the config flag is set; empty
     * or null tokens leave the stored one unchanged.
     */
    public final void u(gu event) {
        OverlayEventReporter reporter = (OverlayEventReporter) this.delegate;
        reporter.getClass();
        String token = event.b;
        if (!TextUtils.isEmpty(token)) {
            E7 flag = J7.db;
            if (!((Boolean) AdsConfig.instance.flags.a(flag)).booleanValue()) {
                reporter.overlayToken = token;
            }
        }
        // Known codes become named overlay events for the reporter; unknown codes do nothing.
        int code = event.a;
        switch (code) {
            case 8152:
                reporter.dispatchEvent("onLMDOverlayOpened", new HashMap());
                break;
            case 8153:
                reporter.dispatchEvent("onLMDOverlayClicked", new HashMap());
                break;
            case 8155:
                reporter.dispatchEvent("onLMDOverlayClose", new HashMap());
                break;
            case 8157:
                // This code clears the stored token and data and marks the overlay not shown,
                // without dispatching any event.
                reporter.overlayToken = null;
                reporter.overlayData = null;
                reporter.overlayShown = false;
                break;
            case 8160:
            case 8161:
            case 8162:
                // The three failure codes share one event, carrying the numeric code as a string
                // under "error".
                HashMap map = new HashMap();
                map.put("error", String.valueOf(code));
                reporter.dispatchEvent("onLMDOverlayFailedToOpen", map);
                break;
            default:
                break;
        }
    }

    /**
     * Kind 14: the delegate is a platform ContentInfo.Builder created from the clip and flags,
     * used by the setters and build.
     */
    public RulerPositionAdapter(ClipData clip, int flags) {
        this.kind = 14;
        this.delegate = contentinfo.RenderSettingsLoader.createBuilder(clip, flags);
    }

    /**
     * Kind 15 wraps an existing ContentInfo; the getClass call makes a null argument fail here
     * rather than later.
     */
    public RulerPositionAdapter(ContentInfo contentInfo) {
        this.kind = 15;
        contentInfo.getClass();
        this.delegate = contentInfo;
    }

    /**
     * The mode becomes the kind; only modes 12, 21 and 29 build a delegate, and every other mode
     * leaves it null.
     */
    public RulerPositionAdapter(int mode) {
        this.kind = mode;
        switch (mode) {
            // Mode 12 starts a RequestParams with one fixed entry in testDeviceIds, which
            // putAdMobExtras may later remove.
            case 12:
                RequestParams params = new RequestParams();
                this.delegate = params;
                params.testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                break;
            case 21:
                // From API 26 one provider class is used, older levels get the other; both receive
                // this adapter.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.delegate = new accessibility.Shape(this);
                } else {
                    this.delegate = new accessibility.ReadSongsTask(this);
                }
                break;
            case 29:
                this.delegate = new ConcurrentHashMap();
                new AtomicInteger(0);
                break;
            default:
                this.delegate = null;
                break;
        }
    }

    /**
     * Kind 16 wraps a GestureDetector built with a null handler.
     */
    public RulerPositionAdapter(Context context, GestureDetector.OnGestureListener listener) {
        this.kind = 16;
        this.delegate = new GestureDetector(context, listener, null);
    }

    public RulerPositionAdapter(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 27;
        // From API 25 the platform-backed input content is used; older levels use the fallback
        // with the same content URI, description and link URI.
        if (Build.VERSION.SDK_INT >= 25) {
            this.delegate = new PlatformInputContent(contentUri, description, linkUri);
        } else {
            this.delegate = new InputContentFallback(contentUri, description, linkUri, 5);
        }
    }
}
