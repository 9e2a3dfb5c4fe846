/*
 * Holds one media entry read from a MediaStore cursor row, with its size and duration already
 * formatted as text, and turns it into a Uri. Entries with a MediaStore id resolve to a Video
 * content URI in the external or internal collection. Entries with id -1 resolve to their file
 * path, through FileProvider where the platform release calls for it.
 */
package app.blur;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.pellania.calrodor.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class MediaItem2 {

    public final String name;
    public final String sizeText;
    public final String mimeType;
    public final String folder;
    public String path;
    public final long mediaId;
    public final boolean external;
    public boolean checked;

    public MediaItem2(String name, String size, String mimeType, String folder, String path, long mediaId, boolean external) {
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(path, "path");
        this.name = name;
        this.sizeText = size;
        this.mimeType = mimeType;
        this.folder = folder;
        this.path = path;
        this.mediaId = mediaId;
        this.external = external;
    }

    // One row of a MediaProjections.PROJECTION query (_id, _size, duration, display name, artist,
    // album, _data); null when the row can't be read.
    public static MediaItem2 fromCursor(Context context, Cursor cursor, boolean external) {
        try {
            long id = cursor.getLong(0);
            long size = cursor.getLong(1);
            long duration = cursor.getLong(2);
            String displayName = cursor.getString(3);
            String album = cursor.getString(5);
            String path = cursor.getString(6);
            if (path == null) {
                path = "";
            }
            // Prefers the display name without its extension and falls back to the base name of
            // the path. Column 4 is not read, the formatted duration is stored as mimeType and the
            // album as folder.
            String name = displayName != null ? MediaFileUtils.stripExtension(displayName, false) : MediaFileUtils.getFileBaseName(path);
            return new MediaItem2(name, MediaFileUtils.formatFileSize(size), MediaFileUtils.formatDuration(duration), album, path, id, external);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: an item with mediaId 42 returns the content URI for 42 without checking the file.
     */
    public final Uri getUri(MainActivity activity) {
        Uri uri;
        if (this.mediaId != -1) {
            return getContentUri();
        }
        if (MediaFileUtils.isAccessibleFile(activity, new File(this.path))) {
            if (!MediaFileUtils.isAccessibleFile(activity, new File(this.path))) {
                return getContentUri();
            }
            if (Build.VERSION.SDK_INT <= 23) {
                Uri uri2 = Uri.fromFile(new File(this.path));
                Intrinsics.checkNotNull(uri2);
                return uri2;
            }
            try {
                String str = activity.getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(activity, str, new File(this.path));
                Intrinsics.checkNotNull(uri);
            } catch (Exception e) {
                uri = getContentUri();
            }
            return uri;
        }
        return getContentUri();
    }

    public final Uri getContentUri() {
        Uri baseUri;
        long id = this.mediaId;
        if (id == -1) {
            Uri uri = Uri.fromFile(new File(this.path));
            Intrinsics.checkNotNullExpressionValue(uri, "fromFile(...)");
            return uri;
        }
        if (this.external) {
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            baseUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        }
        Uri uriWithAppendedId = ContentUris.withAppendedId(baseUri, id);
        Intrinsics.checkNotNull(uriWithAppendedId);
        return uriWithAppendedId;
    }
}
