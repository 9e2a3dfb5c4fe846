/*
 * Runs one of three deferred actions, chosen by kind, as a Kotlin Function0 that always returns
 * Unit. Kind 0 resets an AudioClip's seek and buffer state under its lock. Kind 1 asks the
 * activity behind a ChooseVideoFragment for video read permission. Any other kind deletes a stored
 * font and removes it from a TypefaceListAdapter. The owner is cast to the type its kind expects,
 * so a mismatched owner and kind throws ClassCastException on invoke.
 */
package app.audio;

import android.content.Context;
import android.os.Build;

import adapters.TypefaceListAdapter;
import adapters.FontItem;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.ChooseVideoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ActionTask implements Function0 {
    public final Object owner;
    public final int index;
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                AudioClip audioFile = (AudioClip)this.owner;
                audioFile.playStart = audioFile.currentPos + this.index;
                synchronized (audioFile.lock) {
                    // bufferSize is in bytes and each frame takes two bytes per channel, so this
                    // subtracts the buffer length in frames; with 8820 bytes in stereo, lastSeek
                    // becomes currentPos minus 2205.
                    audioFile.lastSeek = audioFile.currentPos - audioFile.bufferSize / (audioFile.channels * 2);
                    audioFile.activeBuffer = audioFile.bufferA;
                    audioFile.pendingSeek = -1;
                    audioFile.waiting = false;
                    // Clearing waiting and busy lets the mode 0 loop in PlaybackTask stop polling
                    // and post playback.
                    audioFile.busy = false;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ChooseVideoFragment videoFragment = (ChooseVideoFragment)this.owner;
                MainActivity mainActivity = videoFragment.getMainActivity();
                // API 33 and later use the media-specific permission; older releases use the
                // storage permission.
                String PERMISSION = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE";
                mainActivity.checkOrRequestPermission(this.index, PERMISSION);
                return Unit.INSTANCE;
            }
            default: {
                TypefaceListAdapter adapter = (TypefaceListAdapter)this.owner;
                List fonts = adapter.fonts;
                int position = this.index;
                String fontName = ((FontItem)fonts.get(position)).name;
                Context context = adapter.fragment.requireContext();
                File filesDir = context.getFilesDir();
                File fontsDir = new File(filesDir, "fonts");
                if (!fontsDir.exists()) {
                    fontsDir.mkdir();
                }
                // The name was read before the list changes, so it matches position; deleting a
                // file that is absent returns false without throwing.
                new File(fontsDir, fontName).delete();
                ArrayList list = new ArrayList<>((Collection)adapter.fonts);
                list.remove(position);
                adapter.setFonts(list);
                adapter.notifyItemRemoved(position);
                // Keep the selection on the same font after the removal
                if (adapter.selectedIndex > position) {
                    // For example, removing position 2 with selectedIndex 5 leaves 4; an index at
                    // or before position is left as it is.
                    adapter.selectedIndex--;
                }
                return Unit.INSTANCE;
            }
        }
    }

    public ActionTask(int n, int n2, Object object) {
        this.kind = n2;
        this.owner = object;
        this.index = n;
    }

}
