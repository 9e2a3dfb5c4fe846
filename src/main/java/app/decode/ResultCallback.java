package app.decode;

import R0.F_2;
import R0.H_2;

import a1.s_2;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.internal.ads.qd;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.VideoRendererWorker;
import com.pellania.fragments.VideoRendererFragment;

import java.util.Arrays;
import java.util.Locale;

import app.blur.AppConfig;
import app.blur.BlurFrameRenderer;
import app.blur.CallbackWrapper;
import app.blur.RecordingsViewModel;

import dialogs.CheckboxDialog;
import dialogs.ConfirmDialog;

import app.editor.MultiRunnable;
import app.editor.PostLayoutAction;

import app.export.DoneCallback;
import app.export.FragmentActionHandler;
import export.MediaFilesViewModel;
import app.export.RendererTaskAction;
import app.export.SoundFilesViewModel;

import w0.E_2;

import U3.Intrinsics;

import F3.Unit;

public final class ResultCallback implements T3.l_2 {
    public final int kind;
    public final Object target;

    public ResultCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                Intrinsics.e(bitmap, "bitmap");
                DecodeWorker decodeWorker = (DecodeWorker) this.target;
                decodeWorker.mainHandler.post(new MultiRunnable(decodeWorker, 1, bitmap));
                return Unit.a;
            case 1:
                G3.a_2 collection = (G3.a_2) this.target;
                return obj == collection ? "(this Collection)" : String.valueOf(obj);
            case 2:
                int intValue = ((Integer) obj).intValue();
                return ((c4.e_2) this.target).b(intValue);
            case 3:
                j0.i entry = (j0.i) obj;
                Intrinsics.e(entry, "entry");
                return new P.o_2((l0.h_2) this.target, 2, entry);
            case 4:
                ((Boolean) obj).booleanValue();
                String[] strArr = RecordingsViewModel.PROJECTION;
                ((RecordingsViewModel) this.target).startLoading();
                return Unit.a;
            case 5:
                Intrinsics.e((F0.a_2) obj, "it");
                return ((s_2) this.target).call();
            case 6:
                G0.b_2 db = (G0.b_2) obj;
                Intrinsics.e(db, "db");
                ((R1.m_2) this.target).g = db;
                return Unit.a;
            case 7:
                w0.a_2 config = (w0.a_2) obj;
                Intrinsics.e(config, "config");
                return ((E_2) this.target).g(config);
            case 8:
                View view = (View) obj;
                Intrinsics.e(view, "it");
                int id = view.getId();
                ConfirmDialog dialog = (ConfirmDialog) this.target;
                if (id == 2131362658) {
                    dialog.f(false, false);
                    DoneCallback doneCallback = dialog.onConfirm;
                    if (doneCallback != null) {
                        doneCallback.a();
                    }
                } else if (id == 2131362092) {
                    dialog.f(false, false);
                }
                return Unit.a;
            case 9:
                View view2 = (View) obj;
                Intrinsics.e(view2, "it");
                int id2 = view2.getId();
                CheckboxDialog checkboxDialog = (CheckboxDialog) this.target;
                if (id2 == 2131362658) {
                    checkboxDialog.f(false, false);
                    T3.l_2 bitmapCallback = checkboxDialog.onConfirm;
                    if (bitmapCallback != null) {
                        O1.o_2 dialogBinding = checkboxDialog.binding;
                        Intrinsics.b(dialogBinding);
                        bitmapCallback.c(((CheckBox) dialogBinding.d).isChecked());
                    }
                } else if (id2 == 2131362092) {
                    checkboxDialog.f(false, false);
                    CallbackWrapper callbackWrapper = checkboxDialog.onCancel;
                    if (callbackWrapper != null) {
                        callbackWrapper.a();
                    }
                }
                return Unit.a;
            case 10:
                Integer num = (Integer) obj;
                num.getClass();
                ((j0.l_2) this.target).c(num);
                return Unit.a;
            case 11:
                ((FragmentActionHandler) this.target).c((DecodeWorker) obj);
                return Unit.a;
            case 12:
                ((Boolean) obj).booleanValue();
                String[] strArr2 = MediaFilesViewModel.PROJECTION;
                ((MediaFilesViewModel) this.target).startLoading();
                return Unit.a;
            case 13:
                ((Boolean) obj).booleanValue();
                String[] strArr3 = SoundFilesViewModel.PROJECTION;
                ((SoundFilesViewModel) this.target).startLoading();
                return Unit.a;
            default:
                VideoRendererFragment videoRendererFragment = (VideoRendererFragment) this.target;
                H_2 workInfo = (H_2) obj;
                if (workInfo != null) {
                    if (A.d_2.c(workInfo.l)) {
                        boolean wasFailed = VideoRendererWorker.failed;
                        MainActivity mainActivity = videoRendererFragment.mainActivity();
                        VideoRendererWorker.failed = true;
                        JNI.companion.stopIt(true);
                        com.bumptech.glide.e_2.P(mainActivity, "key_rr", false);
                        S0.s_2 workManager = S0.s_2.D(mainActivity);
                        F_2 operation = workManager.d.m;
                        String cancelTag = "CancelWorkByName_".concat("key_rr");
                        b1.i executor = (b1.i) ((qd) workManager.f).c;
                        Intrinsics.d(executor, "workManagerImpl.workTask…ecutor.serialTaskExecutor");
                        a1.f_2.u(operation, cancelTag, executor, new W0.d_2("key_rr", 3, workManager));
                        RectF rectF = BlurFrameRenderer.normRect;
                        if (!wasFailed) {
                            Uri uri = VideoRendererWorker.outputUri;
                            if (uri != null) {
                                videoRendererFragment.showThumbnail(uri);
                            } else {
                                EditorViewModel.hasChanges = true;
                                videoRendererFragment.requestStoragePermission(2131362172);
                            }
                        } else {
                            videoRendererFragment.mainActivity().ratingStep = 3;
                            RendererTaskAction rendererTaskAction = new RendererTaskAction(videoRendererFragment, 2);
                            if (VideoRendererWorker.fallbackRequested) {
                                com.bumptech.glide.e_2.X(videoRendererFragment.mainActivity(), 2132017872, 2132017789, 2132017788, null, new RendererTaskAction(videoRendererFragment, 3), new PostLayoutAction(rendererTaskAction, 20), null, 200);
                            } else {
                                rendererTaskAction.a();
                            }
                        }
                    }
                    R0.j_2 data = workInfo.d;
                    videoRendererFragment.getClass();
                    Locale locale = Locale.getDefault();
                    int progressType = data.b("work_progress_type", -1);
                    if (progressType == 0) {
                        int progress = data.b("work_progress", 0);
                        int total = AppConfig.countA;
                        if (progress > total) {
                            progress = total;
                        }
                        int percent = (int) ((progress / (total * 1.0f)) * 100);
                        String string = String.format(locale, "%d/%d", Arrays.copyOf(new Object[]{Integer.valueOf(progress), Integer.valueOf(AppConfig.countA)}, 2));
                        if (percent != videoRendererFragment.lastState) {
                            videoRendererFragment.lastState = percent;
                            videoRendererFragment.updateProgress(String.format(locale, "1/3: %s", Arrays.copyOf(new Object[]{videoRendererFragment.getResources().getString(2132017753)}, 1)), String.format(locale, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(percent)}, 1)), string, percent);
                        } else {
                            W2.j_2 binding = videoRendererFragment.binding;
                            Intrinsics.b(binding);
                            ((TextView) binding.i).setText(string);
                        }
                    } else if (progressType != 1) {
                        if (progressType == 2) {
                            int progress3 = data.b("work_progress", 0);
                            if (progress3 != videoRendererFragment.lastState) {
                                videoRendererFragment.lastState = progress3;
                                videoRendererFragment.updateProgress(String.format(locale, "3/3: %s", Arrays.copyOf(new Object[]{videoRendererFragment.getResources().getString(2132017376)}, 1)), String.format(locale, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(progress3)}, 1)), "", progress3);
                            }
                        }
                    } else {
                        int progress2 = data.b("work_progress", 0);
                        if (progress2 != videoRendererFragment.lastState) {
                            videoRendererFragment.lastState = progress2;
                            videoRendererFragment.updateProgress(String.format(locale, "2/3: %s", Arrays.copyOf(new Object[]{videoRendererFragment.getResources().getString(2132017752)}, 1)), String.format(locale, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(progress2)}, 1)), "", progress2);
                        }
                    }
                }
                return Unit.a;
        }
    }
}
