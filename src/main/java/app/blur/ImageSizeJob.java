/*
 * Coroutine body that fills in the pixel size of each ThumbnailSegment not yet measured, reading
 * only image headers and the EXIF orientation. Results are written into each segment's own Point
 * and its isMeasured flag, so the list is updated in place and a rerun skips finished entries.
 */
package app.blur;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ImageSizeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList<ThumbnailSegment> items;

    public ImageSizeJob(ArrayList<ThumbnailSegment> arrayList, Continuation completion) {
        super(2, completion);
        this.items = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ImageSizeJob(this.items, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ImageSizeJob job = (ImageSizeJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        for (ThumbnailSegment thumbnailSegment : this.items) {
            if (!thumbnailSegment.isMeasured) {
                // A missing file is recorded as 0 by 0 and still marked measured, so it is not
                // checked again.
                if (new File(thumbnailSegment.path).exists()) {
                    Point size = thumbnailSegment.size;
                    String path = thumbnailSegment.path;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding fills outWidth and outHeight without allocating the
                    // bitmap's pixels, which keeps measuring large photos cheap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    try {
                        Intrinsics.checkNotNull(path);
                        ExifInterface exif = new ExifInterface(path);
                        // A missing tag defaults to 1, normal orientation; if reading EXIF fails,
                        // the header size is kept unswapped.
                        int orientation = exif.getAttributeInt("Orientation", 1);
                        // Orientations 5 to 8 are rotated by 90 degrees, so width and height swap
                        if (orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8) {
                            // For example, a 4000 by 3000 header with orientation 6 is stored as
                            // 3000 by 4000.
                            int swap = width;
                            width = height;
                            height = swap;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    size.set(width, height);
                } else {
                    thumbnailSegment.size.set(0, 0);
                }
                // Set after either branch, so each segment is processed at most once.
                thumbnailSegment.isMeasured = true;
            }
        }
        return Unit.INSTANCE;
    }
}
