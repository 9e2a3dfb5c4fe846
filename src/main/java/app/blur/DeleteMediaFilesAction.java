/*
 * Deletes a batch of media items inside a coroutine body and counts how many were removed. Items
 * that carry a media store id are grouped by volume and deleted with one ContentResolver call per
 * volume against the video tables. Items without an id are deleted as files from their paths. The
 * combined count of deleted files and rows goes into the shared IntRef rather than being returned,
 * so the launching code reads it there.
 */
package app.blur;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pellania.calrodor.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteMediaFilesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Output slot that receives the total of deleted files plus deleted media store rows.
     */
    public final Ref.IntRef counter;
    public final MainActivity activity;
    public final ArrayList items;

    public DeleteMediaFilesAction(Ref.IntRef counter, MainActivity mainActivity, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.counter = counter;
        this.activity = mainActivity;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs its body at once; the
        // body has no suspension point, so Unit comes back directly.
        DeleteMediaFilesAction deleteMediaFilesAction = (DeleteMediaFilesAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deleteMediaFilesAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteMediaFilesAction(this.counter, this.activity, this.items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        ArrayList<MediaItem2> arrayList = this.items;
        ArrayList ids = new ArrayList(arrayList.size());
        ArrayList internalIds = new ArrayList();
        int i = 0;
        // Media store entries are deleted by id, plain files directly
        for (int j = arrayList.size() - 1; j >= 0; j += -1) {
            MediaItem2 item = (MediaItem2) arrayList.get(j);
            long mediaId = item.mediaId;
            // A mediaId of -1 sends the item down the plain-file path; any other id is queued by
            // the item's external flag.
            if (mediaId != -1) {
                (item.external ? ids : internalIds).add(String.valueOf(mediaId));
            }
            else {
                if (new File(item.path).delete()) {
                    i++;
                }
            }
        }
        // Each volume's ids are deleted from that volume's table
        ArrayList[] idLists = {ids, internalIds};
        Uri[] uris = {MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.INTERNAL_CONTENT_URI};
        for (int k = 0; k < idLists.length; k++) {
            String[] strArr = (String[]) idLists[k].toArray(new String[idLists[k].size()]);
            String str2 = "_id in (%s)";
            // Builds one placeholder per id, so three ids give "_id in (?,?,?)" and the ids
            // themselves travel as selection arguments.
            String format = String.format(Locale.ENGLISH, str2, Arrays.copyOf(new Object[]{TextUtils.join(",", Collections.nCopies(strArr.length, "?"))}, 1));
            // An empty list is skipped, since "_id in ()" is not a valid selection.
            if (strArr.length > 0) {
                i += mainActivity.getContentResolver().delete(uris[k], format, strArr);
            }
        }
        this.counter.element = i;
        return Unit.INSTANCE;
    }
}
