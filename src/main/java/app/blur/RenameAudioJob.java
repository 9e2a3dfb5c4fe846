/*
 * Renames one audio item and reports the outcome in result.element, which the caller reads after
 * the job. An item with mediaId -1 is a plain file: it is renamed in its own folder and keeps its
 * old extension, item.filePath follows on success, and result is 1 or 0. Any other item is renamed
 * by updating its display name in the MediaStore audio collection, and result holds the updated
 * row count.
 */
package app.blur;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.pellania.calrodor.MainActivity;

import java.io.File;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class RenameAudioJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaItem item;
    public final String newName;
    public final Ref.IntRef result;
    public final MainActivity activity;

    public RenameAudioJob(MediaItem item, String newName, Ref.IntRef result, MainActivity activity, Continuation $completion) {
        super(2, $completion);
        this.item = item;
        this.newName = newName;
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        ((RenameAudioJob) this.create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new RenameAudioJob(item, newName, result, activity, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);

        MediaItem item = this.item;
        String extension = MediaFileUtils.getFileExtension(item.filePath);
        int rowsAffected;
        if (item.mediaId == -1L) {
            File file = new File(item.filePath);
            // The new name goes through stripExtension, and the old extension is then appended, so
            // the file always ends with its previous extension.
            File newfile = new File(file.getParentFile(), MediaFileUtils.stripExtension(this.newName, false) + "." + extension);
            // renameTo reports failure by returning false, not by throwing, and the item then
            // keeps its old path.
            if (file.renameTo(newfile)) {
                MediaItem renamed = this.item;
                rowsAffected = 1;
                Ref.IntRef counter = this.result;
                renamed.filePath = newfile.getAbsolutePath();
                counter.element = rowsAffected;
            } else {
                this.result.element = 0;
            }
        } else {

            Context context = this.activity;
            long id = item.mediaId;
            String newDisplayName = newName;
            // Under scoped storage the extension is appended unless already present, compared
            // case-sensitively: "demo" with m4a becomes "demo.m4a", and "demo.m4a" stays.
            // Otherwise the name is stored as typed.
            if (MediaFileUtils.isScopedStorage() && !StringsKt.endsWith(this.newName, ".".concat(extension), false)) {
                newDisplayName = this.newName + "." + extension;
            }


            ContentValues values = new ContentValues();
            values.put(MainActivity.DISPLAY_NAME_COLUMN, newDisplayName);
            Uri uri = ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            rowsAffected = 0;

            // A failing update is logged and leaves 0, so the caller sees the same result as when
            // no row matched. The item itself is not modified in this branch.
            try {
                rowsAffected = context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {
                Log.w("RenameAudioJob", "Audio rename failed", e);
            }

            this.result.element = rowsAffected;
        }

        return Unit.INSTANCE;
    }
}
