/*
 * Coroutine body that publishes the fragment's recorded audio file to shared storage and returns
 * its Uri, or a Uri from a local fallback. Under scoped storage it inserts a MediaStore audio row
 * in the music recordings folder and copies the bytes into it. Otherwise it registers the existing
 * file path and keeps the row only if that path exists. Whenever finalUri ends null, the file is
 * placed in a local folder and named through renameToUnique.
 */
package app.export;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pellania.fragments.RecordVoiceFragment;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TimeZone;

import app.blur.MediaFileUtils;
import app.blur.RecordingsViewModel;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RecordingSaveTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecordVoiceFragment fragment;

    public RecordingSaveTask(RecordVoiceFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        // Each invoke builds a new instance through create and runs invokeSuspend directly; only
        // the fragment and the continuation carry over.
        return ((RecordingSaveTask) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RecordingSaveTask(fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure handed back in result is rethrown before any work starts.
        ResultKt.throwOnFailure(result);

        MediaFileUtils fileUtils = MediaFileUtils.INSTANCE;
        Context context = this.fragment.getMainActivity().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");

        File recordingFile = this.fragment.recordingFile;
        // An unset recordingFile throws, so neither branch runs without a source file.
        if (recordingFile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
            throw null;
        }

        String audioFolder = Environment.DIRECTORY_MUSIC + "/Blur Video/Recordings/";
        String audioTitle = this.fragment.recordingTitle;
        Intrinsics.checkNotNullParameter(audioFolder, "relativePath");
        Intrinsics.checkNotNullParameter(audioTitle, "audioTitle");

        Uri uri;
        Uri finalUri;

        if (MediaFileUtils.isScopedStorage()) {
            String extension = MediaFileUtils.getFileExtension(recordingFile.getAbsolutePath());
            // The extension keeps its dot, e.g. ".m4a", so the display name comes out unique in
            // the target folder with the right suffix.
            String displayName = MediaFileUtils.findAvailableVideoName(context, audioFolder, audioTitle, ".".concat(extension));

            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();

            values.put("_display_name", displayName);
            values.put("owner_package_name", context.getPackageName());
            // The MIME type is fixed at audio/x-m4a, whatever the file's extension.
            values.put("mime_type", "audio/x-m4a");
            values.put("relative_path", audioFolder);

            // The shared lock is held across insert, copy and deletion, so other work using the
            // same lock cannot interleave with this row.
            synchronized (RecordingsViewModel.lock) {
                uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                finalUri = uri;

                if (uri != null) {
                    OutputStream os = null;
                    InputStream input = null;
                    try {
                        os = (OutputStream) resolver.openOutputStream(uri);
                        input = resolver.openInputStream(Uri.fromFile(recordingFile));

                        MediaFileUtils.copyStream(input, os);

                        if (os != null) {
                            os.close();
                        }

                        if (input != null) {
                            input.close();
                        }
                        // The scan broadcast is sent, and the temporary file deleted, only after a
                        // full copy, so a failed copy keeps the file for the fallback.
                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                        recordingFile.delete();

                    } catch (Exception e) {
                        // Any exception removes the half-written row and clears finalUri, which
                        // sends control to the local fallback.
                        closeQuietly(os);
                        closeQuietly(input);
                        resolver.delete(uri, null, null);
                        finalUri = null;
                    }
                }
            }
        } else {
            String artist = context.getResources().getString(2132017267);

            Intrinsics.checkNotNullExpressionValue(artist, "getString(...)");
            java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            long timeInMillis = calendar.getTimeInMillis();
            long duration = MediaFileUtils.getMediaDuration(context, recordingFile);
            long size = recordingFile.length();

            ContentValues values = new ContentValues();
            values.put("title", audioTitle);
            values.put("artist", artist);
            values.put("album", "MJ Recordings");
            values.put("_size", size);
            values.put("duration", duration);
            values.put("mime_type", "audio/x-m4a");
            // date_added is stored in seconds; the UTC calendar does not change the epoch
            // millisecond value.
            values.put("date_added", timeInMillis / 1000);
            // This branch copies nothing; the row points at the file where it already lies.
            values.put("_data", recordingFile.getAbsolutePath());

            if (Build.VERSION.SDK_INT >= 29) {
                values.put("owner_package_name", context.getPackageName());
            }

            ContentResolver resolver = context.getContentResolver();
            uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null) {
                // Keeps the entry only if its file really exists
                String[] projection = {"_data"};
                // Reads back the path MediaStore stored, to confirm it names a real file.
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                String dataPath = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    dataPath = cursor.getString(columnIndex);
                    Intrinsics.checkNotNullExpressionValue(dataPath, "getString(...)");
                    cursor.close();
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // A missing path or missing file drops the row and clears uri, so the fallback
                // runs.
                if (dataPath == null || !new File(dataPath).exists()) {
                    resolver.delete(uri, null, null);
                    uri = null;
                } else {
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                }
            }

            finalUri = uri;
        }

        // Falls back to moving the file into a local folder when the MediaStore entry could not be made
        if (finalUri == null) {
            File outDir;

            // For the music recordings folder the target is MediaFileUtils' recordings directory.
            // Otherwise it is my_audios under the external files dir, or under the internal files
            // dir when external storage is unavailable.
            if (audioFolder.equals(Environment.DIRECTORY_MUSIC + "/Blur Video/Recordings/")) {
                outDir = MediaFileUtils.getRecordingsDir(context);

            } else {
                File extDir = context.getExternalFilesDir(null);
                if (extDir == null) {
                    extDir = context.getFilesDir();
                }
                outDir = new File(extDir, "my_audios");

                if (!outDir.exists()) {
                    // The mkdir result is not checked before the file is placed there.
                    outDir.mkdir();
                }
            }

            File outFile = new File(outDir, recordingFile.getName());
            // The target keeps the recording's file name inside outDir; renameToUnique then gets
            // the folder, the new path and the title to produce the returned Uri.
            MediaFileUtils.moveFileIfDifferentDir(recordingFile, outFile);
            String absPath = outFile.getAbsolutePath();
            finalUri = fileUtils.renameToUnique(context, audioFolder, absPath, audioTitle);
        }

        return finalUri;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
