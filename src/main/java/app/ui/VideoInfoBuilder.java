package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/** Reads what the import needs to know about a picked document (its size in bytes). */
public final class VideoInfoBuilder {
    public Context context;
    public Uri uri;

    // Size of the document at uri in bytes, or 0 when the provider does not tell it.
    public final long getDuration() {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor == null) {
            return 0L;
        }
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return 0L;
        } finally {
            cursor.close();
        }
    }
}
