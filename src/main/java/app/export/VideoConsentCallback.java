package app.export;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.pellania.fragments.MyVideosFragment;

/**
 * Result of the system consent (IntentSender) that My videos asks for on Android 11 and later:
 * a granted rename consent renames the video now; a granted delete consent has already deleted the
 * videos, so the list is reloaded.
 */
public final class VideoConsentCallback implements ActivityResultCallback<ActivityResult> {
    public final MyVideosFragment fragment;

    public VideoConsentCallback(MyVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        MediaProjections vm = fragment.viewModel;
        if (vm == null || result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        int action = vm.pendingAction;
        vm.pendingAction = 0;
        if (action == 2) {
            fragment.onTabSelected(20);
        } else {
            fragment.onBind();
        }
    }
}
