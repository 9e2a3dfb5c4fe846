/*
 * Renames one video item and reports the outcome in result.element, which the caller reads after
 * the job. An item with mediaId -1 is a plain file renamed in its own folder, with item.path
 * updated on success and result set to 1 or 0. Any other item has its display name changed in the
 * MediaStore video collection, and result holds the updated row count.
 */
package app.blur;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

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

public final class RenameVideoJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaItem2 item;
    public final String newName;
    public final Ref.IntRef result;
    public final MainActivity activity;

    public RenameVideoJob(MediaItem2 item, String newName, Ref.IntRef result, MainActivity activity, Continuation $completion) {
        super(2, $completion);
        this.item = item;
        this.newName = newName;
        this.result = result;
        this.activity = activity;
    }

    /**
     * Runs the body at once on a copy bound to the given continuation and returns Unit; the scope
     * argument is not used.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        ((RenameVideoJob) this.create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new RenameVideoJob(item, newName, result, activity, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure($result);
        MediaItem2 item = this.item;
        String extension = MediaFileUtils.getFileExtension(item.path);
        long id = item.mediaId;

        int rowsAffected;
        if (id == -1L) {
            File file = new File(this.item.path);
            File newfile = new File(file.getParentFile(), com.mbridge.msdk.playercommon.a_2.j(MediaFileUtils.stripExtension(this.newName, false), ".", extension));
            // renameTo returns false instead of throwing on failure; then result is 0 and
            // item.path keeps the old path.
            if (file.renameTo(newfile)) {
                Ref.IntRef counter = this.result;
                rowsAffected = 1;
                MediaItem2 renamed = this.item;
                counter.element = rowsAffected;
                renamed.path = newfile.getAbsolutePath();
            } else {
                this.result.element = 0;
            }
        } else {
            String newDisplayName = newName;
            // Under scoped storage the extension is added only when newName does not already end
            // with "." plus it, compared case-sensitively. Otherwise newName is stored as typed.
            if (MediaFileUtils.isScopedStorage() && !StringsKt.endsWith(this.newName, ".".concat(extension), false)) {
                newDisplayName = com.mbridge.msdk.playercommon.a_2.j(this.newName, ".", extension);
            }

            Context context = this.activity;
            long id_ = this.item.mediaId;
            ContentValues values = new ContentValues();
            values.put(MainActivity.DISPLAY_NAME_COLUMN, newDisplayName);
            // The row is addressed as the video collection URI with the item's id appended.
            Uri uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id_);
            rowsAffected = 0;

            // Any exception from update is swallowed without logging, leaving 0 in result just as
            // when no row matched.
            try {
                rowsAffected = context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {

            }

            this.result.element = rowsAffected;
        }
        return Unit.INSTANCE;
    }
}
