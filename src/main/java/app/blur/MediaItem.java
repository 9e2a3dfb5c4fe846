/*
 * Describes an audio item by title, album, file path, media id and an external flag, and turns it
 * into a Uri. A media id other than -1 gives a MediaStore audio content Uri. Otherwise an
 * accessible file gives a file Uri up to API 23, or a FileProvider Uri above it. The remaining
 * cases fall back to a file Uri built from the path.
 */
package app.blur;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class MediaItem {
    public final String title;
    public final String album;
    public String filePath;
    public final long mediaId;
    public final boolean isExternal;
    public boolean inUse;

    public MediaItem(String title, String album, String path, long mediaId, boolean isExternal) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(path, "path");
        this.title = title;
        this.album = album;
        this.filePath = path;
        this.mediaId = mediaId;
        this.isExternal = isExternal;
    }

    public final Uri resolveUri(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // -1 marks an item without a media id; any other value goes straight to the MediaStore
        // Uri.
        if (this.mediaId != -1) {
            return buildMediaUri();
        }
        if (MediaFileUtils.isAccessibleFile(context, new File(this.filePath))) {
            Uri uri;
            if (MediaFileUtils.isAccessibleFile(context, new File(this.filePath))) {
                if (Build.VERSION.SDK_INT <= 23) {
                    uri = Uri.fromFile(new File(this.filePath));
                } else {
                    // Newer devices get a content URI from the app's FileProvider
                    try {
                        // The authority is the package name plus ".provider", and the file must be
                        // covered by that provider's configured paths.
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(this.filePath));
                    } catch (Exception e) {
                        // mediaId is known to be -1 here, so this fallback always yields a plain
                        // file Uri from filePath.
                        uri = buildMediaUri();
                    }
                }
            } else {
                uri = buildMediaUri();
            }
            return uri;
        }
        return buildMediaUri();
    }

    public final Uri buildMediaUri() {
        if (this.mediaId != -1) {
            // Picks the external or internal audio collection and appends the id. Example:
            // external id 42 gives the external content Uri followed by "/42".
            return ContentUris.withAppendedId(
                this.isExternal ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                this.mediaId);
        }
        Uri uri = Uri.fromFile(new File(this.filePath));
        Intrinsics.checkNotNullExpressionValue(uri, "fromFile(...)");
        return uri;
    }
}
