/*
 * Action for the voice recording screen. Kind 0 deletes the recording file if it exists and leaves
 * the screen; any other kind hands off to discardRecording. Both return Unit.
 */
package app.export;

import com.pellania.calrodor.R;
import com.pellania.fragments.RecordVoiceFragment;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavController;

public final class RecordingAction implements Function0 {

    public final int kind;
    public final RecordVoiceFragment fragment;

    public RecordingAction(RecordVoiceFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {

        RecordVoiceFragment fragment;


        switch (this.kind) {
            case 0:
                fragment = this.fragment;
                File file;
                // An unset recordingFile throws before anything is deleted or any navigation
                // happens.
                if ((file = fragment.recordingFile) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                    throw null;
                }

                if (file.exists()) {
                    File file2;
                    if ((file2 = fragment.recordingFile) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                        throw null;
                    }
                    // The delete result is ignored, so navigation goes ahead even if the file
                    // remains.
                    file2.delete();
                }

                NavController viewBinder = fragment.getMainActivity().navController;
                // navigateUp runs only when popBackStack for the recording destination reports
                // true; otherwise the screen stays.
                if (viewBinder.popBackStack(R.id.recordVoiceFragment, false, false)) {
                    viewBinder.navigateUp();
                }

                break;
            default:
                fragment = this.fragment;
                fragment.discardRecording();
        }


        return Unit.INSTANCE;
    }
}
