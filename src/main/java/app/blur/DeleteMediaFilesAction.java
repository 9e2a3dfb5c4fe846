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

public final class DeleteMediaFilesAction extends L3.f_2 implements T3.p_2 {
    public final U3.n_2 counter;
    public final MainActivity activity;
    public final ArrayList items;

    public DeleteMediaFilesAction(U3.n_2 counter, MainActivity mainActivity, ArrayList arrayList, J3.d_2 continuation) {
        super(2, continuation);
        this.counter = counter;
        this.activity = mainActivity;
        this.items = arrayList;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        DeleteMediaFilesAction deleteMediaFilesAction = (DeleteMediaFilesAction) i((J3.d_2) obj2, (e4.w_2) obj);
        F3.n_2 unit = F3.n_2.a;
        deleteMediaFilesAction.m(unit);
        return unit;
    }

    @Override
    public final J3.d_2 i(J3.d_2 continuation, Object obj) {
        return new DeleteMediaFilesAction(this.counter, this.activity, this.items, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        MainActivity mainActivity = this.activity;
        ArrayList<MediaItem2> arrayList = this.items;
        ArrayList ids = new ArrayList(arrayList.size());
        int i = 0;
        // Media store entries are deleted by id, plain files directly
        for (int j = arrayList.size() - 1; j >= 0; j += -1) {
            MediaItem2 item = (MediaItem2) arrayList.get(j);
            long mediaId = item.mediaId;
            if (mediaId != -1) {
                ids.add(String.valueOf(mediaId));
            }
            else {
                if (new File(item.path).delete()) {
                    i++;
                }
            }
        }
        String[] strArr = (String[]) ids.toArray(new String[ids.size()]);
        String str2 = "_id in (%s)";
        String format = String.format(Locale.ENGLISH, str2, Arrays.copyOf(new Object[]{TextUtils.join(",", Collections.nCopies(strArr.length, "?"))}, 1));
        Uri uri = ((MediaItem2) arrayList.get(0)).external ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        i += mainActivity.getContentResolver().delete(uri, format, strArr);
        this.counter.b = i;
        return F3.n_2.a;
    }
}
