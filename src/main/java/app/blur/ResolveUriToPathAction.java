package app.blur;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.media.MediaImporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ResolveUriToPathAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Output slot for the final path; null means the Uri could not be resolved or copied.
     */
    public final Ref.ObjectRef result;
    public final MediaImporter holder;
    public final Uri uri;
    /**
     * Receives copy progress as an Int percentage, but only when the size is known and the value
     * has changed.
     */
    public final Function1 listener;

    public ResolveUriToPathAction(Ref.ObjectRef objectRef, MediaImporter flagHolder, Uri uri, Function1 actionListener, Continuation continuation) {
        super(2, continuation);
        this.result = objectRef;
        this.holder = flagHolder;
        this.uri = uri;
        this.listener = actionListener;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResolveUriToPathAction resolveUriToPathAction = (ResolveUriToPathAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resolveUriToPathAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResolveUriToPathAction(this.result, this.holder, this.uri, this.listener, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Function1 actionListener = this.listener;
        MediaImporter flagHolder = this.holder;
        // The static cancel flag is cleared first, so a cancel left over from an earlier import
        // does not stop this copy at once.
        MediaImporter.cancelled = false;
        Uri uri = this.uri;
        String path = uri.toString();
        Intrinsics.checkNotNullExpressionValue(path, "toString(...)");
        // A string starting with / is taken as a path as it is, and none of the lookups below run.
        boolean isAbsolute = StringsKt.startsWith(path, "/", false);
        Context context = flagHolder.context;
        resolved:
        {
            if (!isAbsolute) {
                if (StringsKt.startsWith(path, "file://", false)) {
                    path = path.substring(7);
                    Intrinsics.checkNotNullExpressionValue(path, "substring(...)");
                }
                else {
                    try {
                        String authority = uri.getAuthority();
                        // For an authority with a fixed package prefix and a path containing
                        // Movie/, the last path segment is looked up in the video directory; a hit
                        // ends resolution with that absolute path.
                        if (authority != null && StringsKt.contains(authority, "com.pellania", false)) {
                            String uriPath = uri.getPath();
                            if (uriPath != null && StringsKt.contains(uriPath, "Movie/", false)) {
                                String fileName = uriPath.substring(StringsKt.lastIndexOf(uriPath, "/", StringsKt.getLastIndex(uriPath), false) + 1);
                                Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
                                Intrinsics.checkNotNullParameter(context, "context");
                                File videoDir = MediaFileUtils.getVideoDir(context);
                                File videoFile = new File(videoDir, fileName);
                                if (videoFile.exists()) {
                                    path = videoFile.getAbsolutePath();
                                    break resolved;
                                }
                            }
                        }
                        // A null from the resolver helper falls back to the provider's _data
                        // column.
                        path = UriPathResolver.resolvePath(context, uri);
                        if (path == null) {
                            String[] projection = {"_data"};
                            Cursor query = context.getContentResolver().query(uri, projection, null, null, null);
                            if (query != null) {
                                query.moveToFirst();
                                int columnIndex = query.getColumnIndex(projection[0]);
                                if (columnIndex >= 0) {
                                    try {
                                        // On an empty cursor this read throws, which sets the path
                                        // to null.
                                        path = query.getString(columnIndex);
                                    }
                                    catch (Exception e) {
                                        path = null;
                                    }
                                }
                                else {
                                    path = null;
                                }
                                query.close();
                            }
                        }
                    }
                    catch (Exception e) {
                        // Any failure during lookup, including a provider that rejects the query,
                        // leaves the path null and moves on to copying.
                        path = null;
                    }
                }
            }
        }
        File file = path != null ? new File(path) : null;
        // A path that does not exist as given is normalized once before the accessibility check.
        if (file != null && !file.exists()) {
            Intrinsics.checkNotNull(path);
            path = MediaImporter.normalizePath(path);
        }
        String resolvedPath;
        done:
        {
            copied:
            {
                // Without a usable file path, the content is copied into the download directory
                if (path == null || !MediaFileUtils.isAccessibleFile(context, new File(path))) {
                    Throwable error;
                    failed:
                    {
                        String extensionFromMimeType;
                        ContentResolver contentResolver;
                        int lastProgress;
                        String displayName;
                        String baseName;
                        long size;
                        named:
                        {
                            unnamed:
                            {
                                Cursor query2;
                                try {
                                    // Errors while getting the resolver, the type or the cursor
                                    // skip the copy and give a null result after the stack trace
                                    // is printed.
                                    contentResolver = context.getContentResolver();
                                    // The MIME map's extension is tried first; it is null when the
                                    // map has no entry for the type.
                                    extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
                                    query2 = contentResolver.query(uri, null, null, null, null);
                                    // Starting at -1 makes sure the first computed percentage,
                                    // even 0, is reported.
                                    lastProgress = -1;
                                    if (query2 == null) {
                                        // With no cursor, the copy continues under the fallback
                                        // name video with an unknown size.
                                        displayName = null;
                                        break unnamed;
                                    }
                                }
                                catch (Exception e) {
                                    error = e;
                                    break failed;
                                }
                                Throwable cursorError;
                                readFailed:
                                {
                                    try {
                                        int sizeIndex = query2.getColumnIndex("_size");
                                        int nameIndex = query2.getColumnIndex("_display_name");
                                        query2.moveToFirst();
                                        // A failure reading either column here falls back to the
                                        // name video and an unknown size.
                                        size = query2.getLong(sizeIndex);
                                        displayName = query2.getString(nameIndex);
                                    }
                                    catch (Exception e) {
                                        cursorError = e;
                                        displayName = null;
                                        break readFailed;
                                    }
                                    try {
                                        String slashName = "/" + displayName;
                                        // Keeps the text after the last slash and before the last
                                        // dot: "clips/trip.final.mp4" gives "trip.final", and a
                                        // name without a dot is kept whole.
                                        String fileName = slashName.substring(StringsKt.lastIndexOf(slashName, "/", StringsKt.getLastIndex(slashName), false) + 1);
                                        Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
                                        int dot = StringsKt.lastIndexOf(fileName, ".", StringsKt.getLastIndex(fileName), false);
                                        baseName = fileName.substring(0, dot == -1 ? fileName.length() : dot);
                                        Intrinsics.checkNotNullExpressionValue(baseName, "substring(...)");
                                        // The cursor is closed here on the success path and below
                                        // on the failure path.
                                        query2.close();
                                        break named;
                                    }
                                    catch (Exception e) {
                                        cursorError = e;
                                    }
                                }
                                query2.close();
                                cursorError.printStackTrace();
                            }
                            baseName = "video";
                            size = -1L;
                        }
                        try {
                            if (extensionFromMimeType == null) {
                                String type = contentResolver.getType(uri);
                                if (type != null) {
                                    // Extension fallbacks run in order: the MIME map, then the
                                    // importer's own type mapping, then the display name's suffix
                                    // after its last dot.
                                    extensionFromMimeType = MediaImporter.getExtensionForType(type);
                                }
                            }
                            noExtension:
                            {
                                if (extensionFromMimeType == null) {
                                    if (displayName == null || displayName.length() <= 0) {
                                        // With no extension from any source, no copy is made and
                                        // the result is null.
                                        break noExtension;
                                    }
                                    int dot = StringsKt.lastIndexOf(displayName, ".", StringsKt.getLastIndex(displayName), false);
                                    if (dot == -1) {
                                        break noExtension;
                                    }
                                    extensionFromMimeType = displayName.substring(dot + 1);
                                    Intrinsics.checkNotNullExpressionValue(extensionFromMimeType, "substring(...)");
                                }
                                File downloadDir = (File) flagHolder.downloadDir;
                                if (downloadDir == null) {
                                    // An unset downloadDir throws here; the surrounding catch
                                    // turns that into a printed stack trace and a null result.
                                    Intrinsics.throwUninitializedPropertyAccessException("downloadDir");
                                    throw null;
                                }
                                File target = new File(downloadDir, baseName + "." + extensionFromMimeType);
                                // An existing target with a real name is reused without copying,
                                // so importing the same named item twice copies it once; the
                                // fallback name video is always copied again.
                                if (target.exists() && !baseName.equals("video")) {
                                    path = target.getAbsolutePath();
                                    break copied;
                                }
                                InputStream openInputStream = contentResolver.openInputStream(uri);
                                // A provider that gives no stream yields a null result.
                                if (openInputStream != null) {
                                    try (OutputStream outputStream = new FileOutputStream(target)) {
                                        byte[] buffer = new byte[4096];
                                        int read = openInputStream.read(buffer, 0, 4096);
                                        long copiedBytes = 0;
                                        // Stops at the end of the stream or as soon as the static
                                        // cancel flag is set.
                                        for (; !MediaImporter.cancelled && read >= 0; read = openInputStream.read(buffer, 0, 4096)) {
                                            outputStream.write(buffer, 0, read);
                                            copiedBytes += read;
                                            if (size != -1L) {
                                                // Percent of the known size, truncated, so 4096 of
                                                // 10000 bytes gives 40.
                                                int progress = (int) (copiedBytes / (size * 1.0F) * 100);
                                                if (progress != lastProgress) {
                                                    actionListener.invoke(progress);
                                                    lastProgress = progress;
                                                }
                                            }
                                        }
                                        outputStream.close();
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        // A failed write deletes the partial file, so the
                                        // existence check below fails and the result is null.
                                        target.delete();
                                    }
                                    if (MediaImporter.cancelled && target.exists()) {
                                        // A cancelled copy is deleted too, so no partial file is
                                        // left behind.
                                        target.delete();
                                    }
                                    openInputStream.close();
                                    // Only a completed, uncancelled copy becomes the path, and it
                                    // is normalized with the other successful paths below.
                                    if (!MediaImporter.cancelled && target.exists()) {
                                        path = target.getPath();
                                        break copied;
                                    }
                                }
                            }
                            resolvedPath = null;
                            break done;
                        }
                        catch (Exception e) {
                            error = e;
                        }
                    }
                    error.printStackTrace();
                    resolvedPath = null;
                    break done;
                }
            }
            // Every successful branch, whether lookup, reuse or copy, passes through normalizePath
            // here.
            resolvedPath = path != null ? MediaImporter.normalizePath(path) : path;
        }
        this.result.element = resolvedPath;
        return Unit.INSTANCE;
    }
}
