/*
 * Bundles many small deferred UI and editor actions into one Kotlin Function0. The constructor
 * stores a kind code and two untyped operands, and invoke switches on kind, casts first and second
 * to the types that branch expects, and returns Unit. Kinds 0 to 10 each have their own branch.
 * Every other kind falls through to the final recordings branch, which either deletes an unindexed
 * file or loads the item into a session. Each caller must pair a kind with operands of the
 * matching types, or the casts throw ClassCastException when invoke runs.
 */
package app.editor;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.calrodor.databinding.FragmentMainBinding;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyVideosFragment;
import com.pellania.fragments.RecordingsFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.AudioClip;
import app.audio.FilterTimeline;
import app.blur.AppConfig;
import app.blur.MediaFileUtils;
import app.blur.MediaItem;
import app.blur.MediaItem2;
import app.blur.SessionLoadCoroutineKt;
import overlay.Shape;
import app.export.BaseFragment;
import app.export.DoneCallback;
import app.export.MediaProjections;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class MultiAction implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke; any value other than 0 to 10 runs the final recordings branch.
     */
    public final int kind;
    /**
     * Operand whose type depends on kind: a layout, clip, activity, view, fragment, list or media
     * item.
     */
    public final Object first;
    public final Object second;

    /**
     * Arguments come in the order first, kind, second, which differs from the field order.
     */
    public MultiAction(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                SoundTrackLayout layout = (SoundTrackLayout) first;
                // Fades out the progress indicator, then re-initialises the lane's views, then
                // notifies the optional listener; a null listener is skipped.
                com.bumptech.glide.e_2.fadeOut(layout.getProgress(), null);
                layout.initViews(true, false);
                TrackDoneListener listener = (TrackDoneListener) second;
                if (listener != null) {
                    listener.onDone();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // The cache file is resolved before the lock is taken. Only building the text and
                // writing it happen under the view model's lock, so concurrent writers are
                // serialised. A failed write is printed rather than rethrown, so invoke still
                // returns Unit.
                File file = ((AudioClip) first).cacheFile(((EditorViewModel) second).getContext());
                synchronized (((EditorViewModel) second).lock) {
                    String info = ((AudioClip) first).channelOffsetsText();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        byte[] bytes = info.getBytes(kotlin.text.Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        fileOutputStream.write(bytes);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                MediaItem mediaItem = ((MediaItem) second);
                int sizeParent = MainActivity.iconSizePx;
                MainActivity activity = ((MainActivity) first);
                activity.getClass();
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(mediaItem.resolveUri(activity), "audio/*");
                    intent.setFlags(1);

                    activity.startActivityForResult(intent, 0);
                } catch (Exception e) {
                    activity.showToast();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                int sizeParent = MainActivity.iconSizePx;
                View view = (View) first;
                // The view is detached only when it has a parent; a view that is already detached
                // is left alone.
                ViewGroup viewParent = (ViewGroup) view.getParent();
                if (viewParent != null) {
                    viewParent.removeView(view);
                }

                // The activity may have no current fragment, in which case no cleanup runs.
                BaseFragment baseFragment = ((MainActivity) second).currentFragment;
                if (baseFragment != null) {
                    baseFragment.onCleanup();
                }
                return kotlin.Unit.INSTANCE;
            }
            // The intent and the flag are both stored on the activity before the video picker
            // opens.
            case 4: {
                ((MainFragment) first).getMainActivity().pendingIntent = (Intent) second;
                ((MainFragment) first).getMainActivity().hasPendingIntent = true;
                ((MainFragment) first).openVideoPicker();
                return kotlin.Unit.INSTANCE;
            }
            // Resets the project and then runs the chained action, so second must itself be a
            // MultiAction.
            case 5: {
                ((MainFragment) first).resetProject();
                ((MultiAction) second).invoke();
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                BaseFragment fragment = (MainFragment) first;
                // Deletes the exported output file, then stores rating step 3 both in the
                // preference "rs" and in the activity field so the two stay equal, then runs the
                // completion callback.
                MediaFileUtils.deleteVideo(fragment.getMainActivity(), AppConfig.getOutputFileName());
                com.bumptech.glide.e_2.putIntPref(fragment.getMainActivity(), 3, "rs");
                fragment.getMainActivity().ratingStep = 3;
                ((DoneCallback) second).invoke();
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                // checkNotNull throws if the fragment's binding has already been cleared.
                FragmentMainBinding binding = ((MainFragment) first).binding;
                Intrinsics.checkNotNull(binding);
                binding.root.removeView(((RecyclerView) second));
                return kotlin.Unit.INSTANCE;
            }
            case 8: {
                // first is the lane being cleared. If it is the voice track, the voice lane is
                // cleared; any other lane is treated as the music track.
                if (((SoundTrackLayout) first) == ((MainFragment) second).getVoiceTrack()) {
                    float mx = 0.0F;
                    if (((MainFragment) second).getMusicTrack().getWaveformReady()) {
                        FilterTimeline soundTrack = ((MainFragment) second).getMusicTrack().getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack);
                        // The music lane's extraLength is converted from pixels to seconds before
                        // the voice lane is released, so the scroll position can be restored
                        // afterwards.
                        mx = soundTrack.pxToSeconds(((MainFragment) second).getMainActivity().getViewModel().musicTrack.extraLength);
                        ((MainFragment) second).getMainActivity().getViewModel().musicTrack.getClass();
                    }

                    SoundTrackLayout voiceTrack = ((MainFragment) second).getVoiceTrack();
                    ((MainFragment) second).refreshTrack(voiceTrack);
                    ((MainFragment) second).getVoiceTrack().clearListeners();
                    ((MainFragment) second).getVoiceTrack().setSoundTrack(null);
                    ((MainFragment) second).getMainActivity().getViewModel().voiceTrack.release();
                    ((MainFragment) second).getVoiceTrack().resetWaveform();
                    if (((MainFragment) second).getMusicTrack().getWaveformReady()) {
                        // The two trims are folded into the extra offset, and the plain offset is
                        // reset to zero. For example, leftOffset 40 and rightOffset 60 give an
                        // extra offset of 100; the lane then scrolls back to mx seconds.
                        int offset = ((MainFragment) second).getMainActivity().getViewModel().musicTrack.leftOffset + ((MainFragment) second).getMainActivity().getViewModel().musicTrack.rightOffset;
                        int sizeParent = MainActivity.iconSizePx;
                        MediaFileUtils.setSizeOverride(0);
                        ((MainFragment) second).getMusicTrack().setOffset(0);
                        ((MainFragment) second).getMusicTrack().setExtraOffset(offset);
                        ((MainFragment) second).getMusicTrack().scrollToPosition(mx);
                        ((MainFragment) second).getMusicTrack().updateZoomBounds();
                    }

                    ((MainFragment) second).getMusicTrack().forceRedraw();
                } else {
                    // The music lane is cleared in the same steps as the voice lane, with no
                    // scroll position to restore.
                    SoundTrackLayout musicTrack = ((MainFragment) second).getMusicTrack();
                    ((MainFragment) second).refreshTrack(musicTrack);
                    ((MainFragment) second).getMusicTrack().clearListeners();
                    ((MainFragment) second).getMusicTrack().setSoundTrack(null);
                    ((MainFragment) second).getMainActivity().getViewModel().musicTrack.release();
                    ((MainFragment) second).getMusicTrack().resetWaveform();
                }

                ((MainFragment) second).getMainActivity().getViewModel().deleteUnusedSounds();
                // Whichever lane was cleared, the source lists are republished after the unused
                // sounds are deleted. The recompute then works on the reduced set, and the save
                // flag marks the project as changed.
                ProjectUtils.setSoundFileSources(((MainFragment) second).getMainActivity().getViewModel().soundFiles);
                ProjectUtils.setReelSources(((MainFragment) second).getMainActivity().getViewModel().voiceTrack.sourceFilters, ((MainFragment) second).getMainActivity().getViewModel().musicTrack.sourceFilters);
                ((MainFragment) second).getMainActivity().getViewModel().recomputeAll();
                EditorViewModel.saveChanges = true;
                return kotlin.Unit.INSTANCE;
            }
            case 9: {
                ((MainFragment) first).selectedElement = (Shape) second;
                ((MainFragment) first).getCanvas().copy(true);
                ((MainFragment) first).editState = 0;
                ((MainFragment) first).setSelectedElement(null, false);
                return kotlin.Unit.INSTANCE;
            }
            case 10: {
                ArrayList listSelected = ((ArrayList) first);
                // An empty selection does nothing, not even the view model check.
                if (!listSelected.isEmpty()) {
                    MyVideosFragment fragment = (MyVideosFragment) second;
                    MediaProjections viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        // Throws if the fragment's view model was never assigned.
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }

                    // The initial capacity equals the selection size, because the selection is a
                    // collection.
                    ArrayList uriSelected = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(listSelected, 10));

                    for (int i = 0; i < listSelected.size(); i++) {
                        MediaItem2 mediaItem = (MediaItem2) listSelected.get(i);
                        uriSelected.add(mediaItem.getContentUri());
                    }

                    // All the content URIs go out in a single delete request.
                    viewModel.requestDelete(uriSelected);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        // Reached for every kind not handled above.
        MediaItem mediaItem = (MediaItem) first;
        RecordingsFragment fragment = (RecordingsFragment) second;
        // A mediaId of -1 marks an item with no media-store id. Its file is deleted straight from
        // its path, the result of delete is ignored, and the list is rebound.
        if (mediaItem.mediaId == -1L) {
            File file = new File(mediaItem.filePath);
            file.delete();
            fragment.onBind();
        } else {
            MainActivity activity = fragment.getMainActivity();
            int requestCode = 150;
            // The permission depends on the SDK: READ_MEDIA_AUDIO from API 33 on,
            // WRITE_EXTERNAL_STORAGE below that. Both use request code 150.
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            if (Build.VERSION.SDK_INT >= 33)
                permission = "android.permission.READ_MEDIA_AUDIO";

            // If the permission is already held, a wait dialog is shown and the session load runs
            // in the activity's lifecycle scope, which cancels it when the activity is destroyed.
            // Otherwise the item is kept in currentSong.
            if (activity.checkOrRequestPermission(requestCode, permission)) {
                activity.showPleaseWait(null, null);
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> SessionLoadCoroutineKt.sessionLoadCoroutine(activity, mediaItem, continuation));
            } else {
                activity.currentSong = mediaItem;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
