// Host stand-in (Robolectric, not app code): the device's media provider (authority "media", MediaStore) with the
// audio, video, images, downloads and files collections of the internal and external volumes, on SQLite and files
// under the emulated external storage; it scans the files it lists (size, duration, folder flags) and answers
// MediaStore.createWriteRequest/createDeleteRequest with the PendingIntent of a confirmation screen.
package hostmedia;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {
    /** Action of the confirmation screen a write or delete request starts; extra "uris", extra "method". */
    public static final String ACTION_CONFIRM = "hostmedia.action.CONFIRM_MEDIA_REQUEST";
    private static final String[] COLLECTIONS = {"images", "audio", "video", "downloads", "file"};
    private static final String[] FOLDERS = {"Pictures/", "Music/", "Movies/", "Download/", "Download/"};
    private static final String[] FLAGS = {"Music/", "is_music", "Ringtones/", "is_ringtone", "Alarms/", "is_alarm",
            "Notifications/", "is_notification"};
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives only in memory, so every row is lost when the provider is created
        // again, unlike the device's provider, which keeps its database on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " artist TEXT, album TEXT, relative_path TEXT, mime_type TEXT, media_type INTEGER, volume_name TEXT,"
                + " is_download INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0,"
                + " is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0, _size INTEGER DEFAULT 0, duration INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, owner_package_name TEXT, width INTEGER, height INTEGER)");
        return true;
    }

    /** [collection index, row id or -1]; null for a uri outside the collections. */
    private static long[] parse(Uri uri) {
        List<String> seg = uri.getPathSegments();
        if (seg.size() < 2) return null;
        int kind = java.util.Arrays.asList(COLLECTIONS).indexOf(seg.get(1));
        if (kind < 0) return null;
        int idAt = kind >= 3 ? 2 : 3;
        // Only the media, downloads and files tables are routed, so uris of tables the real
        // provider also serves, such as audio albums, artists, playlists or genres, give null
        // here.
        if (kind < 3 && (seg.size() < 3 || !"media".equals(seg.get(2)))) return null;
        return new long[]{kind, seg.size() > idAt ? Long.parseLong(seg.get(idAt)) : -1};
    }

    private static String scope(Uri uri, long[] at, String selection, List<String> args) {
        // Trashed rows are always hidden and pending rows are never filtered out here, while the
        // real provider hides pending rows by default and lets query arguments include either
        // kind.
        StringBuilder where = new StringBuilder("is_trashed = 0 AND volume_name ")
                .append("internal".equals(uri.getPathSegments().get(0)) ? "= 'internal'" : "<> 'internal'");
        if (at[0] < 3) where.append(" AND media_type = ").append(at[0] + 1);
        if (at[0] == 3) where.append(" AND is_download = 1");
        if (at[1] >= 0) {
            where.append(" AND _id = ?");
            args.add(0, String.valueOf(at[1]));
        }
        if (selection != null && !selection.isEmpty()) where.append(" AND (").append(selection).append(')');
        return where.toString();
    }

    private static List<String> list(String[] args) {
        List<String> out = new ArrayList<>();
        if (args != null) out.addAll(java.util.Arrays.asList(args));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long[] at = parse(uri);
        if (at == null) return null;
        // Rows are refreshed here on each query, and only for files whose length differs from the
        // stored _size; the device updates these columns through its media scanner.
        scan();
        List<String> args = list(selectionArgs);
        String where = scope(uri, at, selection, args);
        Cursor cursor = db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** What the media scanner keeps up to date: size, duration, title and the folder flags of each listed file. */
    private void scan() {
        try (Cursor c = db.query("files", new String[]{"_id", "_data", "_size", "relative_path", "_display_name"},
                "_data IS NOT NULL", null, null, null, null)) {
            while (c.moveToNext()) {
                File file = new File(c.getString(1));
                if (!file.isFile() || file.length() == c.getLong(2)) continue;
                ContentValues values = new ContentValues();
                values.put("_size", file.length());
                values.put("date_modified", file.lastModified() / 1000);
                long us = HostAudio.durationUs(file.getPath());
                if (us >= 0) values.put("duration", us / 1000);
                String name = c.getString(4), folder = c.getString(3) == null ? "" : c.getString(3);
                values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                for (int i = 0; i < FLAGS.length; i += 2) values.put(FLAGS[i + 1], folder.startsWith(FLAGS[i]) ? 1 : 0);
                db.update("files", values, "_id = ?", new String[]{c.getString(0)});
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        long[] at = parse(uri);
        if (at == null || at[1] >= 0) return null;
        ContentValues values = new ContentValues(initial);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String data = values.getAsString("_data");
        if (data != null && data.startsWith(root)) {
            File file = new File(data);
            values.put("relative_path", file.getParent().substring(root.length() - 1).replaceFirst("^/", "") + "/");
            values.put("_display_name", file.getName());
        } else if (data == null) {
            String folder = values.getAsString("relative_path");
            // Any folder is taken as given here, while the real provider rejects a relative_path
            // outside the top-level folders allowed for the collection and derives mime_type from
            // the display name.
            folder = folder == null ? FOLDERS[(int) at[0]] : folder.endsWith("/") ? folder : folder + "/";
            String name = values.getAsString("_display_name");
            if (name == null) name = values.getAsString("title");
            if (name == null) name = String.valueOf(System.currentTimeMillis());
            values.put("relative_path", folder);
            values.put("_display_name", name);
            values.put("_data", root + folder + name);
        }
        values.put("media_type", at[0] < 3 ? at[0] + 1 : 0);
        values.put("is_download", at[0] == 3 ? 1 : 0);
        values.put("volume_name", uri.getPathSegments().get(0).equals("internal") ? "internal" : "external_primary");
        if (!values.containsKey("date_added")) values.put("date_added", System.currentTimeMillis() / 1000);
        // owner_package_name is left as the caller passed it, unlike the real provider, which
        // records the calling package itself.
        long id = db.insert("files", null, values);
        if (id < 0) return null;
        Uri item = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues initial, String selection, String[] selectionArgs) {
        long[] at = parse(uri);
        if (at == null) return 0;
        List<String> args = list(selectionArgs);
        String where = scope(uri, at, selection, args);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        int count = 0;
        // No ownership check is made here or in delete, so any caller can change or remove any
        // row, where the real provider throws RecoverableSecurityException for items of other
        // apps.
        try (Cursor c = db.query("files", new String[]{"_id", "_data", "relative_path", "_display_name"}, where,
                args.toArray(new String[0]), null, null, null)) {
            while (c.moveToNext()) {
                ContentValues values = new ContentValues(initial);
                // a new name or folder moves the file, as on a device
                if (!values.containsKey("_data") && (values.containsKey("_display_name") || values.containsKey("relative_path"))) {
                    String folder = values.containsKey("relative_path") ? values.getAsString("relative_path") : c.getString(2);
                    String name = values.containsKey("_display_name") ? values.getAsString("_display_name") : c.getString(3);
                    File to = new File(root + folder, name);
                    to.getParentFile().mkdirs();
                    if (c.getString(1) != null) new File(c.getString(1)).renameTo(to);
                    values.put("_data", to.getAbsolutePath());
                }
                count += db.update("files", values, "_id = ?", new String[]{c.getString(0)});
            }
        }
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long[] at = parse(uri);
        if (at == null) return 0;
        List<String> args = list(selectionArgs);
        String where = scope(uri, at, selection, args);
        String[] whereArgs = args.toArray(new String[0]);
        try (Cursor c = db.query("files", new String[]{"_data"}, where, whereArgs, null, null, null)) {
            while (c.moveToNext()) if (c.getString(0) != null) new File(c.getString(0)).delete();
        }
        int count = db.delete("files", where, whereArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // A collection uri also yields the first row's mime type here, whereas the real provider
        // answers a directory type for it.
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (c != null && c.moveToFirst()) path = c.getString(0);
        }
        if (path == null) throw new FileNotFoundException(uri.toString());
        File file = new File(path);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** MediaStore.createWriteRequest/createDeleteRequest: the PendingIntent of the screen where the user confirms. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Every other method gives null here, while the real provider answers many more.
        if (!"create_write_request".equals(method) && !"create_delete_request".equals(method)) return null;
        ClipData clip = extras.getParcelable("clip_data");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        Intent confirm = new Intent(ACTION_CONFIRM).putExtra("method", method).putParcelableArrayListExtra("uris", uris);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), (method + uris).hashCode(), confirm,
                PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The user allows the request on the confirmation screen: a delete request removes its items. */
    public static void confirm(android.content.Context context, Intent request) {
        // Allowing a write request changes nothing here because this provider checks no access,
        // whereas on a device it grants the caller write access to the items.
        if (!"create_delete_request".equals(request.getStringExtra("method"))) return;
        for (Uri uri : request.<Uri>getParcelableArrayListExtra("uris")) context.getContentResolver().delete(uri, null, null);
    }
}
