/*
 * Runs as a coroutine body that turns a picked uri into a local file path and stores the answer in
 * a shared ObjectRef. It first tries resolvePath, which on API 28 and below reads real paths from
 * document ids, the downloads provider and the media store. If that gives null, it copies the
 * uri's bytes into currProj/images under the app's files directory and stores the copy's absolute
 * path, or null if the copy fails. The copy's name is built from the provider's display name and
 * size, with a timestamped name as fallback.
 */
package app.blur;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.FileNameUtil;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.StringsKt;

public final class UriPathResolver extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Uri uri;
    public final Context context;
    /**
     * Holds the result for the caller: first written with resolvePath's answer and, when that is
     * null, written again with the copied file's path or null.
     */
    public final Ref.ObjectRef result;

    public UriPathResolver(Ref.ObjectRef objectRef, Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.result = objectRef;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Builds a fresh instance through create and runs its body directly; the body contains no
        // suspension point, so Unit comes back at once.
        UriPathResolver resolver = (UriPathResolver) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resolver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance shares the same ObjectRef, so the caller sees whatever the new instance
        // writes.
        return new UriPathResolver(result, this.context, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows at once if the coroutine was resumed with a failure, before any lookup or copy
        // starts.
        ResultKt.throwOnFailure(obj);
        Uri uri = this.uri;
        Context context = this.context;
        String path = resolvePath(context, uri);
        result.element = path;
        // A resolved path ends the work here; only uris that resolvePath cannot map are copied.
        if (path != null) {
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        String mime = contentResolver.getType(uri);
        String extension = null;
        String prefix = "t";
        // The extension comes from the uri's MIME type, and png is used when no extension is known
        // for it.
        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        String name = null;
        if (extension == null) {
            extension = "png";
        }
        long size = 0;
        // The query uses the default projection; a null cursor leaves size at 0 and the name null,
        // which leads to a timestamped name below.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        String nameWithExt = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Only the first row is read; if any exception occurs while reading it, the
                    // name falls back to prefix plus the current time with the extension.
                    int nameIndex = cursor.getColumnIndex("_display_name");
                    int sizeIndex = cursor.getColumnIndex("_size");
                    nameWithExt = cursor.getString(nameIndex);
                    size = cursor.getLong(sizeIndex);
                }
            } catch (Exception e) {
                nameWithExt = FileNameUtil.concat(prefix, System.currentTimeMillis()) + '.' + extension;
                e.printStackTrace();
            }
            cursor.close();
        }
        // A display name without a dot gets the extension appended, so report with extension pdf
        // becomes report.pdf.
        if (nameWithExt == null) {
            nameWithExt = FileNameUtil.concat(prefix, System.currentTimeMillis()) + "." + extension;
        } else if (!StringsKt.contains(nameWithExt, ".", false)) {
            nameWithExt = nameWithExt + "." + extension;
        }
        Intrinsics.checkNotNullParameter(nameWithExt, "nameWithExt");
        // Percent signs become underscores, then the size is put before the first dot, so files
        // with the same name but different sizes get different copies: photo.jpg of 2048 bytes
        // becomes photo_2048.jpg, and a.tar.gz of 10 bytes becomes a_10.tar.gz.
        String safeName = StringsKt.replace(nameWithExt, "%", "_", false);
        int dotIndex = StringsKt.indexOf(safeName, ".", 0, false);
        if (dotIndex == -1) {
            name = safeName + "_" + size;
        } else {
            String baseName = safeName.substring(0, dotIndex);
            Intrinsics.checkNotNullExpressionValue(baseName, "substring(...)");
            String extPart = safeName.substring(dotIndex + 1);
            Intrinsics.checkNotNullExpressionValue(extPart, "substring(...)");
            name = baseName + "_" + size + '.' + extPart;
        }
        File filesDir = context.getFilesDir();
        // Copies go under files/currProj/images, which is created with its parents when missing.
        File dir = new File(filesDir, "currProj/images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File targetFile = new File(dir, name);
        // The file must lie strictly inside the images directory after canonicalisation; a display
        // name with separators or .. that leads outside is replaced by a timestamped name.
        if (!isInsideDir(dir, targetFile)) {
            targetFile = new File(dir, FileNameUtil.concat(prefix, System.currentTimeMillis()) + '.' + extension);
        }
        String path2 = null;
        // An existing file with the same name and size is reused without copying again.
        if (targetFile.exists()) {
            path2 = targetFile.getAbsolutePath();
        } else {
            try {
                InputStream input = contentResolver.openInputStream(uri);
                // Copies in 4096-byte chunks until read returns -1; on any failure the partial
                // file is deleted and path2 stays null.
                try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
                    byte[] buffer = new byte[4096];
                    Intrinsics.checkNotNull(input);
                    int read = input.read(buffer, 0, 4096);
                    while (true) {
                        int count = read;
                        if (count >= 0) {
                            fileOutputStream.write(buffer, 0, count);
                            read = input.read(buffer, 0, 4096);
                        } else {
                            fileOutputStream.close();
                            break;
                        }
                    }
                    path2 = targetFile.getAbsolutePath();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    targetFile.delete();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // Replaces the earlier null with the copy's path, or with null when opening, reading or
        // writing failed.
        result.element = path2;
        return Unit.INSTANCE;
    }

    /**
     * The file-system path of a picked uri, or null: file uris give their path; before scoped
     * storage (API 28 and lower) document and content uris are looked up in the media store, the
     * downloads provider or external storage.
     */
    public static String resolvePath(Context context, Uri uri) {
        int sdk = Build.VERSION.SDK_INT;
        int i = 1;
        // i is 0 only on API 28 and lower; on newer versions every lookup is skipped and null is
        // returned, which makes invokeSuspend fall back to copying.
        if (Build.VERSION.SDK_INT <= 28) {
            i = 0;
        }
        String path = null;
        resolve:
        if (i == 0) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(uri, "uri");
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // External storage document ids are split on colons, so primary:DCIM/a.jpg gives
                // [primary, DCIM/a.jpg]; only the primary volume maps to a path, and other volumes
                // leave path null.
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    Intrinsics.checkNotNull(documentId);
                    Pattern separator = Pattern.compile(":");
                    Intrinsics.checkNotNullExpressionValue(separator, "compile(...)");
                    // split on ':' and drop trailing empty parts
                    Matcher matcher = separator.matcher(documentId);
                    List parts;
                    if (!matcher.find()) {
                        parts = com.bumptech.glide.e_2.toSingletonList(documentId.toString());
                    } else {
                        ArrayList found = new ArrayList<>(10);
                        int start = 0;
                        do {
                            found.add(documentId.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        found.add(documentId.subSequence(start, documentId.length()).toString());
                        parts = found;
                    }
                    // Walks back from the end to the last non-empty part and keeps everything up
                    // to it, so a:b:: keeps [a, b]; when every part is empty the list stays empty.
                    List trimmed = EmptyList.INSTANCE;
                    if (!parts.isEmpty()) {
                        ListIterator listIterator = parts.listIterator(parts.size());
                        while (listIterator.hasPrevious()) {
                            if (((String) listIterator.previous()).length() != 0) {
                                trimmed = CollectionsKt.take((Iterable) parts, listIterator.nextIndex() + 1);
                                break;
                            }
                        }
                    }
                    String[] segments = (String[]) ((Collection) trimmed).toArray(new String[0]);
                    if ("primary".equalsIgnoreCase(segments[0])) {
                        path = Environment.getExternalStorageDirectory() + "/" + segments[1];
                    }
                } else {
                    if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        if (sdk <= 28) {
                            String documentId = DocumentsContract.getDocumentId(uri);
                            Intrinsics.checkNotNull(documentId);
                            Pattern numeric = Pattern.compile("[-+]?\\d*\\.?\\d+");
                            Intrinsics.checkNotNullExpressionValue(numeric, "compile(...)");
                            // A non-numeric id is split on its colon: an absolute second part is
                            // returned if that file exists, and a numeric second part becomes the
                            // id, so msf:42 turns into 42.
                            if (!numeric.matcher(documentId).matches()) {
                                String idPart = (String) StringsKt.split(documentId, new String[] {":"}, false, 0).get(1);
                                if (StringsKt.startsWith(idPart, "/", false)) {
                                    // an absolute path is used only if the file exists
                                    if (new File(idPart).exists()) {
                                        path = idPart;
                                    }
                                    // Leaves the whole lookup at once, so an absolute path whose
                                    // file is missing gives null with no further tries.
                                    break resolve;
                                }
                                Pattern numeric2 = Pattern.compile("[-+]?\\d*\\.?\\d+");
                                Intrinsics.checkNotNullExpressionValue(numeric2, "compile(...)");
                                if (numeric2.matcher(idPart).matches()) {
                                    documentId = idPart;
                                }
                            }
                            String[] downloadRoots = {"content://downloads/public_downloads", "content://downloads/my_downloads", "content://downloads/all_downloads"};
                            // A numeric id is appended to each downloads root in turn, and the
                            // loop stops at the first root whose query gives a _data path; a
                            // non-numeric id skips all three.
                            for (int index = 0; index < 3; index++) {
                                String root = downloadRoots[index];
                                Pattern numeric3 = Pattern.compile("[-+]?\\d*\\.?\\d+");
                                Intrinsics.checkNotNullExpressionValue(numeric3, "compile(...)");
                                if (numeric3.matcher(documentId).matches()) {
                                    Uri baseUri = Uri.parse(root);
                                    Number id = Long.valueOf(documentId);
                                    Intrinsics.checkNotNullExpressionValue(id, "valueOf(...)");
                                    Uri contentUri = ContentUris.withAppendedId(baseUri, id.longValue());
                                    Intrinsics.checkNotNullExpressionValue(contentUri, "withAppendedId(...)");
                                    path = getDataColumn(context, contentUri, null, null);
                                    if (path != null) {
                                        break;
                                    }
                                }
                            }
                            // As a last resort the downloads provider is asked for the display
                            // name, and the file of that name in the public Downloads directory is
                            // used if it exists; a failed query leaves path null.
                            if (path == null) {
                                boolean isDownloadsUri = StringsKt.contains(uri.toString(), "providers.downloads", false);
                                lookup:
                                if (isDownloadsUri) {
                                    ContentResolver contentResolver = context.getContentResolver();
                                    Cursor cursor;
                                    try {
                                        cursor = contentResolver.query(uri, null, null, null, null);
                                    } catch (Exception ignored) {
                                        break lookup;
                                    }
                                    String displayName = null;
                                    if (cursor != null) {
                                        try {
                                            int columnIndex = cursor.getColumnIndex("_display_name");
                                            cursor.moveToFirst();
                                            String fileName = cursor.getString(columnIndex);
                                            displayName = fileName;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            cursor.close();
                                        }
                                    }
                                    File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                    if (displayName != null) {
                                        File file = new File(downloadsDir, displayName);
                                        if (file.exists()) {
                                            path = file.getAbsolutePath();
                                        }
                                    }
                                }
                            }
                        } else {
                            path = null;
                        }
                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        String documentId = DocumentsContract.getDocumentId(uri);
                        Intrinsics.checkNotNull(documentId);
                        Pattern separator = Pattern.compile(":");
                        Intrinsics.checkNotNullExpressionValue(separator, "compile(...)");
                        // split on ':' and drop trailing empty parts
                        Matcher matcher = separator.matcher(documentId);
                        List parts;
                        if (!matcher.find()) {
                            parts = com.bumptech.glide.e_2.toSingletonList(documentId.toString());
                        } else {
                            ArrayList found = new ArrayList<>(10);
                            int start = 0;
                            do {
                                found.add(documentId.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            found.add(documentId.subSequence(start, documentId.length()).toString());
                            parts = found;
                        }
                        List trimmed = EmptyList.INSTANCE;
                        if (!parts.isEmpty()) {
                            ListIterator listIterator = parts.listIterator(parts.size());
                            while (listIterator.hasPrevious()) {
                                if (((String) listIterator.previous()).length() != 0) {
                                    trimmed = CollectionsKt.take((Iterable) parts, listIterator.nextIndex() + 1);
                                    break;
                                }
                            }
                        }
                        String[] mediaSegments = (String[]) ((Collection) trimmed).toArray(new String[0]);
                        // The first part names the media collection; the hashCode switch is
                        // confirmed by equals, so only exactly audio, image or video pick a
                        // collection, and any other type leaves contentUri null, which makes
                        // getDataColumn return null.
                        String type = mediaSegments[0];
                        Uri contentUri = null;
                        switch (type.hashCode()) {
                            case 93166550:
                                if (type.equals("audio")) {
                                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                    break;
                                }
                                break;
                            case 100313435:
                                if (type.equals("image")) {
                                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                    break;
                                }
                                break;
                            case 112202875:
                                if (type.equals("video")) {
                                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                    break;
                                }
                                break;
                        }
                        // The second part is the row id, matched on _id, so image:17 queries the
                        // images collection for row 17.
                        path = getDataColumn(context, contentUri, "_id=?", new String[] {mediaSegments[1]});
                    } else {
                        // Other document authorities give a path only for file uris; when the uri
                        // text holds a percent sign the encoded path is kept instead of the
                        // decoded one.
                        path = "file".equalsIgnoreCase(uri.getScheme()) ? (StringsKt.contains(uri.toString(), "%", false) ? uri.getEncodedPath() : uri.getPath()) : null;
                    }
                }
            } else {
                // Non-document content uris are queried directly for their _data column; file uris
                // give their path, and any other scheme leaves null.
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    if (sdk > 28) {
                        path = null;
                    } else {
                        path = getDataColumn(context, uri, null, null);
                    }
                } else {
                    if ("file".equalsIgnoreCase(uri.getScheme())) {
                        path = StringsKt.contains(uri.toString(), "%", false) ? uri.getEncodedPath() : uri.getPath();
                    }
                }
            }
        }
        return path;
    }

    /** The "_data" column of the first row the query returns, or null. */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // A null uri, such as one from an unknown media type, returns null without querying.
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {"_data"}, selection, selectionArgs, null);
            // Only the first row is read; an empty result, a missing _data column or a query
            // exception all give null, and the cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * True only when the file's canonical path starts with the directory's canonical path plus a
     * separator, so the directory itself and siblings sharing a prefix, such as images2, are
     * rejected; a failed canonicalisation counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
