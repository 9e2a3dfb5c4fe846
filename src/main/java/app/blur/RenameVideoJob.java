package app.blur;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.pellania.calrodor.MainActivity;

import java.io.File;

public final class RenameVideoJob extends L3.f_2 implements T3.p_2 {
    public final MediaItem2 item;
    public final String newName;
    public final U3.n_2 result;
    public final MainActivity activity;

    public RenameVideoJob(MediaItem2 item, String newName, U3.n_2 result, MainActivity activity, J3.d_2 $completion) {
        super(2, $completion);
        this.item = item;
        this.newName = newName;
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final Object h(Object first, Object second) {
        F3.n_2 unit = F3.n_2.a;
        ((RenameVideoJob) this.i((J3.d_2) second, (e4.w_2) first)).m(unit);
        return unit;
    }

    @Override
    public final J3.d_2 i(J3.d_2 $completion, Object value) {
        return new RenameVideoJob(item, newName, result, activity, $completion);
    }

    @Override
    public final Object m(Object $result) {
        a.a_2.T($result);
        MediaItem2 item = this.item;
        String extension = MediaFileUtils.getFileExtension(item.path);
        long id = item.mediaId;

        int rowsAffected;
        if (id == -1L) {
            File file = new File(this.item.path);
            File newfile = new File(file.getParentFile(), com.mbridge.msdk.playercommon.a_2.j(MediaFileUtils.stripExtension(this.newName, false), ".", extension));
            if (file.renameTo(newfile)) {
                U3.n_2 counter = this.result;
                rowsAffected = 1;
                MediaItem2 renamed = this.item;
                counter.b = rowsAffected;
                renamed.path = newfile.getAbsolutePath();
            } else {
                this.result.b = 0;
            }
        } else {
            String newDisplayName = newName;
            if (MediaFileUtils.isScopedStorage() && !c4.n_2.I(this.newName, ".".concat(extension), false)) {
                newDisplayName = com.mbridge.msdk.playercommon.a_2.j(this.newName, ".", extension);
            }

            Context context = this.activity;
            long id_ = this.item.mediaId;
            ContentValues values = new ContentValues();
            values.put(MainActivity.displayNameColumn, newDisplayName);
            Uri uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id_);
            rowsAffected = 0;

            try {
                rowsAffected = context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {

            }

            this.result.b = rowsAffected;
        }
        return F3.n_2.a;
    }
}
