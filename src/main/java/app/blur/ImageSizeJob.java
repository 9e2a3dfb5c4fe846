package app.blur;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;
import java.util.ArrayList;

public final class ImageSizeJob extends L3.f_2 implements T3.p_2 {
    public final ArrayList<ThumbnailSegment> items;

    public ImageSizeJob(ArrayList<ThumbnailSegment> arrayList, J3.d_2 completion) {
        super(2, completion);
        this.items = arrayList;
    }

    @Override
    public final J3.d_2 i(J3.d_2 completion, Object obj) {
        return new ImageSizeJob(this.items, completion);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        ImageSizeJob job = (ImageSizeJob) i((J3.d_2) obj2, (e4.w_2) obj);
        F3.n_2 unit = F3.n_2.a;
        job.m(unit);
        return unit;
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        for (ThumbnailSegment thumbnailSegment : this.items) {
            if (!thumbnailSegment.isMeasured) {
                if (new File(thumbnailSegment.path).exists()) {
                    Point size = thumbnailSegment.size;
                    String path = thumbnailSegment.path;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    try {
                        boolean exifFlag = b0.g_2.o;
                        U3.i.b(path);
                        b0.g_2 exif = new b0.g_2(path);
                        b0.c_2 attribute = exif.c("Orientation");
                        int orientation = 1;
                        if (attribute != null) {
                            try {
                                orientation = attribute.e(exif.h);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        // Orientations 5 to 8 are rotated by 90 degrees, so width and height swap
                        if (orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8) {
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
            }
        }
        return F3.n_2.a;
    }
}
