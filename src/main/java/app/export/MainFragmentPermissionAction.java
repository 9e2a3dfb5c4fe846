/*
 * Runs a deferred MainFragment action chosen by kind, with requestCode as its argument. Kind 0
 * maps a menu item id to a navigation destination, asking for a media permission first where one
 * is needed. Kind 1 records which audio track to edit and then handles a menu item. Any other kind
 * launches removal of a sound track in the fragment's lifecycle scope. Every kind returns Unit.
 */
package app.export;

import android.os.Build;
import android.os.Bundle;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MainFragment;

import androidx.core.os.BundleKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavController;
import app.audio.FilterTimeline;

public final class MainFragmentPermissionAction implements Function0 {
    public final int kind;
    public final MainFragment fragment;
    public final int requestCode;

    /**
     * The second argument is stored as requestCode and the third as kind, so the parameter order
     * differs from the field order.
     */
    public MainFragmentPermissionAction(MainFragment mainFragment, int i, int i2) {
        this.kind = i2;
        this.fragment = mainFragment;
        this.requestCode = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MainFragment mainFragment = this.fragment;
        switch (i) {
            case 0:
                try {
                    NavController p = com.bumptech.glide.e_2.findNavController(mainFragment);
                    int i2 = this.requestCode;
                    // requestCode is matched against fixed ids; an id with no branch does nothing.
                    if (i2 == 2131362168) {
                        Bundle d = BundleKt.bundleOf(new Pair[0]);
                        p.getClass();
                        p.navigate(2131361888, d, null);
                    } else if (i2 == 2131362175) {
                        mainFragment.getMainActivity().pendingFlagQ = true;
                        EditorViewModel viewModel = mainFragment.getMainActivity().getViewModel();
                        // A trackToUpdate of 0 picks the voice track and any other value picks the
                        // music track. pendingTasks is cleared before that track's source filters
                        // are copied in, so it ends up holding exactly those filters.
                        FilterTimeline filterTimeline = EditorViewModel.trackToUpdate == 0 ? viewModel.voiceTrack : viewModel.musicTrack;
                        viewModel.pendingTasks.clear();
                        viewModel.pendingTasks.addAll(filterTimeline.sourceFilters);
                        p.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("goBackToMain", false);
                        p.navigate(2131361893, bundle, null);
                    } else if (i2 == 2131362165) {
                        // Navigation only happens once the permission is already granted.
                        if (mainFragment.getMainActivity().checkOrRequestPermission(50, Build.VERSION.SDK_INT < 33 ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_AUDIO")) {
                            Bundle d2 = BundleKt.bundleOf(new Pair[0]);
                            p.getClass();
                            p.navigate(2131361885, d2, null);
                        }
                    } else if (i2 == 2131362166) {
                        // From API 33 (Android 13) the video permission is READ_MEDIA_VIDEO; older
                        // versions ask for READ_EXTERNAL_STORAGE. Each permission branch in this
                        // chain passes a different request code.
                        if (mainFragment.getMainActivity().checkOrRequestPermission(60, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE")) {
                            Bundle d3 = BundleKt.bundleOf(new Pair[0]);
                            p.getClass();
                            p.navigate(2131361886, d3, null);
                        }
                    } else if (i2 == 2131362174) {
                        // Before API 33 this destination needs WRITE_EXTERNAL_STORAGE rather than
                        // read access; on API 33 and later it asks for READ_MEDIA_VIDEO.
                        if (mainFragment.getMainActivity().checkOrRequestPermission(70, Build.VERSION.SDK_INT < 33 ? "android.permission.WRITE_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_VIDEO")) {
                            Bundle d6 = BundleKt.bundleOf(new Pair[0]);
                            p.getClass();
                            p.navigate(2131361892, d6, null);
                        }
                    } else if (i2 == 2131362172) {
                        if (mainFragment.getMainActivity().checkOrRequestPermission(30, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE")) {
                            Bundle d7 = BundleKt.bundleOf(new Pair[0]);
                            p.getClass();
                            p.navigate(2131361890, d7, null);
                        }
                    } else if (i2 == 2131362171) {
                        if (mainFragment.getMainActivity().checkOrRequestPermission(40, Build.VERSION.SDK_INT < 33 ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_AUDIO")) {
                            Bundle d8 = BundleKt.bundleOf(new Pair[0]);
                            p.getClass();
                            p.navigate(2131361891, d8, null);
                        }
                    } else if (i2 == 2131362167) {
                        Bundle d9 = BundleKt.bundleOf(new Pair[0]);
                        p.getClass();
                        p.navigate(2131361887, d9, null);
                    } else if (i2 == 2131362170) {
                        Bundle d10 = BundleKt.bundleOf(new Pair[0]);
                        p.getClass();
                        p.navigate(2131361889, d10, null);
                    }
                } catch (Exception e) {
                    // Any exception, such as a navigation failure, is printed and swallowed, and
                    // Unit is still returned.
                    e.printStackTrace();
                }
                return unit;
            case 1:
                mainFragment.cancelEdit();
                // trackToUpdate is static, so setting it before handleMenuItem makes the track
                // choice visible to code that reads it later, such as the filter branch of kind 0,
                // where 0 means the voice track.
                EditorViewModel.trackToUpdate = this.requestCode;
                mainFragment.handleMenuItem(2131362175);
                return unit;
            default:
                // The coroutine runs in the fragment's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed; requestCode is passed through to
                // removeSoundTrackTask.
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) (scope, continuation) -> RemoveSoundTrackTaskKt.removeSoundTrackTask(mainFragment, this.requestCode, (kotlin.coroutines.Continuation) continuation));
                return unit;
        }
    }
}
