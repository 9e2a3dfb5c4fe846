/*
 * Packs many single-argument callbacks into one Function1, whose kind, fixed at construction,
 * decides how target is cast and what happens to the argument. Kinds cover sending a bitmap to the
 * main thread, collection and regex helpers, starting loads on view models and routing dialog
 * button clicks. Any kind without its own case applies background render progress from a WorkInfo
 * to a VideoRendererFragment. Every case returns Unit except kinds 1 and 2, which return a string
 * and a match group.
 */
package app.decode;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.VideoRendererWorker;
import com.pellania.calrodor.databinding.RendererViewBinding;
import com.pellania.fragments.VideoRendererFragment;

import java.util.Arrays;
import java.util.Locale;

import app.blur.AppConfig;
import app.blur.BlurFrameRenderer;
import app.blur.CallbackWrapper;
import app.blur.RecordingsViewModel;

import dialogs.ConfirmDialog;

import app.editor.MultiRunnable;
import app.editor.PostLayoutAction;

import app.export.DoneCallback;
import app.ui.ConfirmDialogFragment;
import app.export.FragmentActionHandler;
import app.export.RendererTaskAction;
import app.export.SoundFilesViewModel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ResultCallback implements kotlin.jvm.functions.Function1 {
    /**
     * Any value without a case, such as 3, 5, 6, 7 or 10, takes the default branch and casts
     * target to VideoRendererFragment.
     */
    public final int kind;
    public final Object target;

    public ResultCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                DecodeWorker decodeWorker = (DecodeWorker) this.target;
                // Posting hands the bitmap to the main looper, so MultiRunnable kind 1 runs on the
                // main thread whichever thread invoked this callback.
                decodeWorker.mainHandler.post(new MultiRunnable(decodeWorker, 1, bitmap));
                return Unit.INSTANCE;
            case 1:
                kotlin.collections.AbstractCollection collection = (kotlin.collections.AbstractCollection) this.target;
                // Compares by identity so a collection that contains itself prints a placeholder
                // instead of recursing without end.
                return obj == collection ? "(this Collection)" : String.valueOf(obj);
            case 2:
                int intValue = ((Integer) obj).intValue();
                // Returns the group at that index from the collection held as target; a null
                // argument fails on unboxing.
                return ((kotlin.text.MatchGroupCollection) this.target).get(intValue);
            // The Boolean is only unboxed, so a null argument throws NullPointerException; its
            // value is ignored and loading always starts.
            case 4:
                ((Boolean) obj).booleanValue();
                ((RecordingsViewModel) this.target).startLoading();
                return Unit.INSTANCE;
            case 8:
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                int id = view.getId();
                ConfirmDialog dialog = (ConfirmDialog) this.target;
                // Of the two recognised view ids, the first dismisses and then runs onConfirm if
                // it is set, the second only dismisses, and any other id does nothing.
                if (id == 2131362658) {
                    dialog.dismiss();
                    DoneCallback doneCallback = dialog.onConfirm;
                    if (doneCallback != null) {
                        doneCallback.invoke();
                    }
                } else if (id == 2131362092) {
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
            case 9:
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                int id2 = view2.getId();
                // The checkbox dialog is ConfirmDialogFragment (it creates this callback with kind 9).
                ConfirmDialogFragment checkboxDialog = (ConfirmDialogFragment) this.target;
                // The first id dismisses and passes the checkbox state to onPositive, the second
                // dismisses and runs onNegative; binding must still be non-null after dismiss or
                // checkNotNull throws.
                if (id2 == 2131362658) {
                    checkboxDialog.dismiss();
                    kotlin.jvm.functions.Function1 bitmapCallback = checkboxDialog.onPositive;
                    if (bitmapCallback != null) {
                        var dialogBinding = checkboxDialog.binding;
                        Intrinsics.checkNotNull(dialogBinding);
                        bitmapCallback.invoke(((CheckBox) dialogBinding.secondView).isChecked());
                    }
                } else if (id2 == 2131362092) {
                    checkboxDialog.dismiss();
                    CallbackWrapper callbackWrapper = checkboxDialog.onNegative;
                    if (callbackWrapper != null) {
                        callbackWrapper.invoke();
                    }
                }
                return Unit.INSTANCE;
            // Passes the argument, cast to DecodeWorker, to the handler held as target.
            case 11:
                ((FragmentActionHandler) this.target).invoke((DecodeWorker) obj);
                return Unit.INSTANCE;
            // Same pattern as kind 4: the Boolean value is ignored.
            case 12:
                ((Boolean) obj).booleanValue();
                ((app.export.MediaProjections) this.target).startObserving();
                return Unit.INSTANCE;
            case 13:
                ((Boolean) obj).booleanValue();
                ((SoundFilesViewModel) this.target).startLoading();
                return Unit.INSTANCE;
            default:
                VideoRendererFragment videoRendererFragment = (VideoRendererFragment) this.target;
                WorkInfo workInfo = (WorkInfo) obj;
                // A null WorkInfo is ignored.
                if (workInfo != null) {
                    // The previous failed value is read before failed is forced to true, so any
                    // later finished update sees failed set and takes the failure branch.
                    if (workInfo.getState().isFinished()) {
                        boolean wasFailed = VideoRendererWorker.failed;
                        MainActivity mainActivity = videoRendererFragment.getMainActivity();
                        VideoRendererWorker.failed = true;
                        // Stopping, clearing the stored preference and cancelling the unique work
                        // happen whether the run succeeded or not.
                        JNI.companion.stopIt(true);
                        com.bumptech.glide.e_2.putBooleanPref(mainActivity, "key_rr", false);
                        WorkManager.getInstance(mainActivity).cancelUniqueWork("videoRenderedWorker");
                        RectF rectF = BlurFrameRenderer.normRect;
                        if (!wasFailed) {
                            // Success: with an output Uri the thumbnail is shown; without one,
                            // changes are marked and storage permission is requested.
                            Uri uri = VideoRendererWorker.outputUri;
                            if (uri != null) {
                                videoRendererFragment.showThumbnail(uri);
                            } else {
                                EditorViewModel.hasChanges = true;
                                videoRendererFragment.requestStoragePermission(2131362172);
                            }
                        } else {
                            videoRendererFragment.getMainActivity().ratingStep = 3;
                            RendererTaskAction rendererTaskAction = new RendererTaskAction(videoRendererFragment, 2);
                            // Failure: when a fallback was requested, a confirmation dialog offers
                            // RendererTaskAction kind 3 or kind 2 wrapped in a PostLayoutAction;
                            // otherwise kind 2 runs at once.
                            if (VideoRendererWorker.fallbackRequested) {
                                com.bumptech.glide.e_2.showConfirmationDialogDefault(videoRendererFragment.getMainActivity(), 2132017872, 2132017789, 2132017788, null, new RendererTaskAction(videoRendererFragment, 3), new PostLayoutAction(rendererTaskAction, 20), null, 200);
                            } else {
                                rendererTaskAction.invoke();
                            }
                        }
                    }
                    // Progress is read on every update, finished or not; work_progress_type picks
                    // the stage, and a missing key gives -1, which no branch handles.
                    androidx.work.Data data = workInfo.getProgress();
                    videoRendererFragment.getClass();
                    Locale locale = Locale.getDefault();
                    int progressType = data.getInt("work_progress_type", -1);
                    if (progressType == 0) {
                        int progress = data.getInt("work_progress", 0);
                        int total = AppConfig.countA;
                        // Clamps to AppConfig.countA before taking a whole percent: 30 of 120 is
                        // 0.25 * 100 = 25, and 150 of 120 clamps to 120, giving 100. With countA
                        // 0, progress becomes 0 and 0 / 0.0f is NaN, which the int cast turns into
                        // 0.
                        if (progress > total) {
                            progress = total;
                        }
                        int percent = (int) ((progress / (total * 1.0f)) * 100);
                        String string = String.format(locale, "%d/%d", Arrays.copyOf(new Object[]{Integer.valueOf(progress), Integer.valueOf(AppConfig.countA)}, 2));
                        // The stage label, percent and bar are updated only when the percent
                        // changes; otherwise only the counter text, such as 31/120, is refreshed.
                        if (percent != videoRendererFragment.getLastState()) {
                            videoRendererFragment.setLastState(percent);
                            videoRendererFragment.updateProgress(String.format(locale, "1/3: %s", Arrays.copyOf(new Object[]{videoRendererFragment.getResources().getString(2132017753)}, 1)), String.format(locale, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(percent)}, 1)), string, percent);
                        } else {
                            RendererViewBinding binding = videoRendererFragment.getBinding();
                            Intrinsics.checkNotNull(binding);
                            ((TextView) binding.fileNameText).setText(string);
                        }
                    } else if (progressType != 1) {
                        // Type 2 is the third stage and type 1, in the else below, the second;
                        // both take work_progress as the percent without clamping and skip the
                        // update when it equals the last state.
                        if (progressType == 2) {
                            int progress3 = data.getInt("work_progress", 0);
                            if (progress3 != videoRendererFragment.getLastState()) {
                                videoRendererFragment.setLastState(progress3);
                                videoRendererFragment.updateProgress(String.format(locale, "3/3: %s", Arrays.copyOf(new Object[]{videoRendererFragment.getResources().getString(2132017376)}, 1)), String.format(locale, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(progress3)}, 1)), "", progress3);
                            }
                        }
                    } else {
                        int progress2 = data.getInt("work_progress", 0);
                        if (progress2 != videoRendererFragment.getLastState()) {
                            videoRendererFragment.setLastState(progress2);
                            videoRendererFragment.updateProgress(String.format(locale, "2/3: %s", Arrays.copyOf(new Object[]{videoRendererFragment.getResources().getString(2132017752)}, 1)), String.format(locale, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(progress2)}, 1)), "", progress2);
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
