package app.blur;

import android.content.Context;
import android.net.Uri;

import com.pellania.calrodor.EditorViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class MediaCopyJob extends L3.f_2 implements Function2 {
    public final List items;

    public final EditorViewModel owner;

    public final U3.n_2 copyCounter;

    public MediaCopyJob(EditorViewModel editorViewModel, List list, U3.n_2 counter, J3.d_2 continuation) {
        super(2, continuation);
        this.owner = editorViewModel;
        this.items = list;
        this.copyCounter = counter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaCopyJob) i((J3.d_2) obj2, (e4.w_2) obj)).m(Unit.INSTANCE);
    }

    @Override
    public final J3.d_2 i(J3.d_2 continuation, Object obj) {
        return new MediaCopyJob(this.owner, this.items, this.copyCounter, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        int i = EditorViewModel.bgColor;
        EditorViewModel editorViewModel = this.owner;
        File file = new File(editorViewModel.getContext().getFilesDir(), "currProj/media");
        if (!file.exists()) {
            file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        Iterable iterable = this.items;
        int i2 = 0;
        for (Object obj2 : iterable) {
            int i3 = i2 + 1;
            if (i2 < 0) {
                G3.m_2.J0();
                throw null;
            }
            MediaItem mediaItem = (MediaItem) obj2;
            File file2 = new File(mediaItem.filePath);
            Intrinsics.checkNotNull(absolutePath);
            File file3 = new File(absolutePath, MediaFileUtils.findAvailableAudioName(absolutePath, mediaItem.album));
            if (file2.exists()) {
                if (file2.length() == 0) {
                    mediaItem.filePath = "";
                } else {
                    // Files already in the media folder are only counted, others are copied there
                    boolean sameFolder = file2.getParentFile() == null || file2.getParentFile().equals(file3.getParentFile());
                    U3.n_2 counter = this.copyCounter;
                    if (sameFolder) {
                        counter.b++;
                    } else {
                        Context context = editorViewModel.getContext();
                        Uri uri = mediaItem.buildMediaUri();
                        try {
                            InputStream inputStream = context.getContentResolver().openInputStream(uri);
                            FileOutputStream fileOutputStream = new FileOutputStream(file3);
                            if (inputStream != null) {
                                byte[] buffer = new byte[8192];
                                for (int read = inputStream.read(buffer); read >= 0; read = inputStream.read(buffer)) {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mediaItem.filePath = "";
                            editorViewModel.selectedTrack.i(new Integer((int) ((float) i3 / this.items.size() * 100)));
                            i2 = i3;
                            continue;
                        }
                        String absolutePath2 = file3.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath2, "getAbsolutePath(...)");
                        mediaItem.filePath = absolutePath2;
                        counter.b++;
                    }
                }
            } else {
                mediaItem.filePath = "";
            }
            editorViewModel.selectedTrack.i(new Integer((int) ((float) i3 / this.items.size() * 100)));
            i2 = i3;
        }
        return Unit.INSTANCE;
    }
}
