/*
 * Coroutine job that gathers media items into currProj/media under the app's files directory. For
 * each item it copies the source there through the content resolver when it lives elsewhere and
 * points filePath at the copy. It clears filePath to an empty string when the source is missing,
 * empty or fails to copy. The shared counter grows for each item that ends up in the folder, and
 * the percentage done is posted to the owner's selectedTrack after every item.
 */
package app.blur;

import android.content.Context;
import android.net.Uri;

import com.pellania.calrodor.EditorViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class MediaCopyJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;

    public final EditorViewModel owner;

    /**
     * The counter is shared with the caller, which reads how many items were counted in place or
     * copied.
     */
    public final Ref.IntRef copyCounter;

    public MediaCopyJob(EditorViewModel editorViewModel, List list, Ref.IntRef counter, Continuation continuation) {
        super(2, continuation);
        this.owner = editorViewModel;
        this.items = list;
        this.copyCounter = counter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs a new instance made by create, so the fields are shared but the suspend
        // state is not.
        return ((MediaCopyJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MediaCopyJob(this.owner, this.items, this.copyCounter, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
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
            // This check catches the int index wrapping past Integer.MAX_VALUE.
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            MediaItem mediaItem = (MediaItem) obj2;
            File file2 = new File(mediaItem.filePath);
            Intrinsics.checkNotNull(absolutePath);
            // findAvailableAudioName picks a target name from the folder and the item's album, for
            // every item, including those later cleared or only counted.
            File file3 = new File(absolutePath, MediaFileUtils.findAvailableAudioName(absolutePath, mediaItem.album));
            if (file2.exists()) {
                // A zero-length source is handled like a missing one and cleared.
                if (file2.length() == 0) {
                    mediaItem.filePath = "";
                } else {
                    // Files already in the media folder are only counted, others are copied there
                    boolean sameFolder = file2.getParentFile() == null || file2.getParentFile().equals(file3.getParentFile());
                    Ref.IntRef counter = this.copyCounter;
                    // A source file with no parent directory is also counted in place rather than
                    // copied.
                    if (sameFolder) {
                        counter.element++;
                    } else {
                        Context context = editorViewModel.getContext();
                        // The copy reads from the item's media URI, not from filePath.
                        Uri uri = mediaItem.buildMediaUri();
                        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                             FileOutputStream fileOutputStream = new FileOutputStream(file3)) {
                            if (inputStream != null) {
                                // Data moves in 8 KB chunks until read returns -1.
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
                            // After any copy error the item is cleared and not counted, but
                            // progress is still posted before the next item.
                            mediaItem.filePath = "";
                            editorViewModel.selectedTrack.postValue(new Integer((int) ((float) i3 / this.items.size() * 100)));
                            i2 = i3;
                            continue;
                        }
                        String absolutePath2 = file3.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath2, "getAbsolutePath(...)");
                        mediaItem.filePath = absolutePath2;
                        counter.element++;
                    }
                }
            } else {
                mediaItem.filePath = "";
            }
            // Progress is the share of items handled, cut to an int. For example, item 3 of 8
            // gives (int)(3f/8*100) = 37.
            editorViewModel.selectedTrack.postValue(new Integer((int) ((float) i3 / this.items.size() * 100)));
            i2 = i3;
        }
        return Unit.INSTANCE;
    }
}
