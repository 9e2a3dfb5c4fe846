/*
 * Positive button of the dialog that explains why the audio editor needs a permission: asks for it
 * again. Kind 0 reads audio files, kind 1 records audio, kind 2 posts notifications.
 */
package blur;

import android.Manifest;
import android.os.Build;

import com.pellania.calrodor.EditAudioFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionDialogListener implements Function0<Object> {
    public final EditAudioFragment fragment;
    public final int requestCode;
    public final int kind;

    public PermissionDialogListener(EditAudioFragment fragment, int requestCode, int kind) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        String permission;
        switch (this.kind) {
            case 2:
                permission = Manifest.permission.POST_NOTIFICATIONS;
                break;
            case 1:
                permission = Manifest.permission.RECORD_AUDIO;
                break;
            default:
                permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
        }
        this.fragment.getMainActivity().checkOrRequestPermission(this.requestCode, permission);
        return Unit.INSTANCE;
    }
}
