package app.editor;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.Y_2;
import androidx.work.impl.WorkDatabase;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.AudioClip;
import app.audio.AudioPlayer;
import app.blur.BlurFrameRenderer;
import app.decode.DecodeWorker;

import w0.E_2;
import w0.G_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MultiRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SoundTrackLayout.launchCoroutine(((SoundTrackLayout) first), ((T3.a_2) second));
            }
            return;

            case 1: {
                T3.l_2 listener = ((DecodeWorker) first).frameListener;
                if (listener != null) {
                    listener.c(((Bitmap) second));
                }
            }
            return;
            case 2: {
                Typeface typeface = ((Typeface) second);
                ((G.m_2) first).onFontRetrieved(typeface);
            }
            return;
            case 3: {
                a1.j_2 spec = ((a1.j_2) second);
                S0.e_2 processor = ((S0.e_2) first);
                synchronized (processor.k) {
                    ArrayList listeners = processor.j;
                    int size = listeners.size();
                    int i = 0;
                    while (i < size) {
                        Object listener = listeners.get(i);
                        i++;
                        ((S0.b_2) listener).a(spec, false);
                    }
                }
            }
            return;

            case 4: {
                ((a1.e_2) ((T0.d_2) first).d).p((S0.k_2) second, 3);
            }
            return;
            case 5: {
                for (X0.a_2 listener : (List<X0.a_2>) first) {
                    listener.a(((U1.d_2) second).e);
                }
            }
            return;
            case 6: {
                androidx.lifecycle.h_2 queue = ((androidx.lifecycle.h_2) first);
                Runnable runnable = ((Runnable) second);
                if (!queue.d.offer(runnable)) {
                    throw new IllegalStateException("cannot enqueue any more runnables");
                }
                queue.a();
            }
            return;
            case 7: {
                UUID id = (UUID) second;

                String idText = id.toString();
                U3.i.d(idText, "id.toString()");
                com.bumptech.glide.c_2.e(((S0.s_2) first), idText);
            }
            return;
            case 8: {
                WorkDatabase database = (WorkDatabase) first;
                a1.t_2 dao = database.C();
                dao.getClass();
                G_2 statement = G_2.c(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)");
                statement.g(1, "offline_ping_sender_work");
                E_2 roomDatabase = dao.a_5;
                roomDatabase.b();
                int i = 0;
                Cursor cursor = a.a_2.G(roomDatabase, statement, false);

                ArrayList ids;
                try {
                    ids = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        ids.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    statement.i();
                }

                int size = ids.size();
                while (i < size) {
                    String workId = (String) ids.get(i);
                    i++;
                    com.bumptech.glide.c_2.e(((S0.s_2) second), workId);
                }
            }
            return;
            case 9: {
                Long value = ((Long) second);
                AppLovinFullscreenActivity.b(((AppLovinFullscreenActivity) first), value);
            }
            return;
            case 10: {
                AppLovinAd appLovinAd = (AppLovinAd) second;

                com.applovin.impl.adview.a_2.o(((com.applovin.impl.adview.a_2) first), appLovinAd);
            }
            return;
            case 11: {
                MotionEvent motionEvent = (MotionEvent) second;
                com.applovin.impl.adview.a_2.a(((com.applovin.impl.adview.a_2) first), motionEvent);
            }
            return;
            case 12: {
                WebView component = (WebView) second;
                com.applovin.impl.adview.a_2.t(((com.applovin.impl.adview.a_2) first), component);
            }
            return;
            case 13: {
                AppLovinNativeAdImpl ad = (AppLovinNativeAdImpl) second;
                com.applovin.impl.sdk.nativeAd.b_2.e(((com.applovin.impl.sdk.nativeAd.b_2) first), ad);
            }
            return;
            case 14: {
                ImageViewUtils.b(((ImageView) first), (Bitmap) second);
            }
            return;
            case 15: {
                AppLovinAd appLovinAd = (AppLovinAd) second;
                AppLovinAdapterAdViewListener.a(((AppLovinAdapterAdViewListener) first), appLovinAd);
            }
            return;
            case 16: {
                Runnable runnable = (Runnable) second;
                b1.i writeLock = (b1.i) first;
                writeLock.getClass();

                try {
                    runnable.run();
                } finally {
                    writeLock.d();
                }
            }
            return;
            case 17: {
                AudioPlayer player;
                while (true) {
                    player = (AudioPlayer) first;
                    AudioClip source = player.source;
                    boolean busy = source.busy;
                    if (!(source.waiting | busy)) {
                        break;
                    }
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                E.a_2 action = new E.a_2(((T3.a_2) second), 26);
                player.activity.runOnUiThread(action);
                return;
            }

            case 18: {
                Runnable runnable = (Runnable) first;
                b1.i writeLock = (b1.i) second;

                try {
                    runnable.run();
                } finally {
                    writeLock.d();
                }
            }

            return;
        }
        MainFragment fragment = (MainFragment) first;
        F3.g_2 res = fragment.getCanvasSize();
        fragment.getMainActivity();
        ((Number) res.b).intValue();
        ((Number) res.c).intValue();
        Y_2 size = (Y_2) second;
        MainActivity.computeScaledRect(size.a, size.b);
        EditorViewModel.selectionRect.setEmpty();
        EditorViewModel viewModel = fragment.getMainActivity().getViewModel();
        RectF previewRect = EditorViewModel.previewRect;
        float h = Math.min(previewRect.width(), previewRect.height());
        float iw = previewRect.width() / h;
        float ih = previewRect.height() / h;

        if (viewModel.playerController != null) {
            RectF normRect = BlurFrameRenderer.normRect;
            float dx = normRect.left - iw;
            float dy = normRect.top - ih;
            if (dx > 0.0F)
                normRect.offset(-(iw * 0.25F + dx), 0.0F);

            if (dy > 0.0F)
                normRect.offset(0.0F, -(ih * 0.25F + dy));

        }

        fragment.getMainActivity().prepareCanvas((int) previewRect.width(), (int) previewRect.height());
        fragment.getPlayer().getSurface().update();
        if (fragment.getMainActivity().cacheBitmap != null) {
            float minSide = Math.min(previewRect.width(), previewRect.height());
            float w = previewRect.width() / minSide;
            float heightRatio = previewRect.height() / minSide;
            Bitmap bitmap = fragment.getMainActivity().cacheBitmap;
            U3.i.b(bitmap);
            float wf = (float) bitmap.getWidth();
            bitmap = fragment.getMainActivity().cacheBitmap;
            U3.i.b(bitmap);
            float imAspect = wf / (float) bitmap.getHeight();
            float usedWidth = w;
            float usedHeight = w / imAspect;
            if (usedHeight < heightRatio) {
                usedHeight = heightRatio;
                usedWidth = heightRatio * imAspect;
            }

            float offset = (w - usedWidth) / 2;
            heightRatio = (heightRatio - usedHeight) / 2;
            BlurFrameRenderer.normRect.set(offset, heightRatio, offset + usedWidth, heightRatio + usedHeight);
        }
        fragment.getPlayer().redraw(true);
    }
}
