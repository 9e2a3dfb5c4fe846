/*
 * Deferred permission request for an EditAudioFragment, run through Function0.invoke. The kind
 * field chooses which permission the hosting MainActivity checks or requests under the stored
 * requestCode. Kind 0 asks for audio read access, kind 1 for microphone recording and every other
 * kind for posting notifications.
 */
package app.blur;

import android.os.Build;

import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionRequest implements Function0 {
    public final EditAudioFragment fragment;
    public final int kind;
    public final int requestCode;

    /**
     * Watch the argument order: the second argument is the request code and the third is the kind.
     */
    public PermissionRequest(EditAudioFragment editAudioFragment, int i, int i2) {
        this.kind = i2;
        this.fragment = editAudioFragment;
        this.requestCode = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                MainActivity mainActivity = editAudioFragment.getMainActivity();
                int i = Build.VERSION.SDK_INT;
                // The permission name depends on the SDK level. For example, SDK 34 gives
                // READ_MEDIA_AUDIO and SDK 30 gives READ_EXTERNAL_STORAGE.
                String str = i >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
                int i2 = this.requestCode;
                mainActivity.checkOrRequestPermission(i2, str);
                return Unit.INSTANCE;
            case 1:
                EditAudioFragment editAudioFragment2 = this.fragment;
                editAudioFragment2.getMainActivity().checkOrRequestPermission(this.requestCode, "android.permission.RECORD_AUDIO");
                return Unit.INSTANCE;
            default:
                // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that nothing
                // is requested and Unit is returned.
                if (Build.VERSION.SDK_INT >= 33) {
                    EditAudioFragment editAudioFragment3 = this.fragment;
                    editAudioFragment3.getMainActivity().checkOrRequestPermission(this.requestCode, "android.permission.POST_NOTIFICATIONS");
                }
                return Unit.INSTANCE;
        }
    }
}
