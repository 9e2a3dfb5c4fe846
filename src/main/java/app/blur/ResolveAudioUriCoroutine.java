package app.blur;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import app.media.MediaImporter;
import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ResolveAudioUriCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * resultRef.element is the only output of invokeSuspend: it receives the AudioItem, or null
     * when nothing could be resolved or copied.
     */
    public final Ref.ObjectRef resultRef;
    public final MediaImporter importer;
    public final Uri uri;

    public ResolveAudioUriCoroutine(Ref.ObjectRef resultRef, MediaImporter importer, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.resultRef = resultRef;
        this.importer = importer;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object object, Object obj) {
        return ((ResolveAudioUriCoroutine) create((CoroutineScope) object, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResolveAudioUriCoroutine(this.resultRef, this.importer, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String path;
        AudioItem audioItem;
        String uriPath;
        File musicDir;
        ResultKt.throwOnFailure(obj);
        MediaImporter audioImporter = this.importer;
        audioImporter.getClass();
        Uri uri = this.uri;
        String uriString = uri.toString();
        Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
        Context application = audioImporter.context;
        File localFile = null;
        path = uriString;
        if (!StringsKt.startsWith(uriString, "/", false)) {
            if (StringsKt.startsWith(uriString, "file://", false)) {
                path = uriString.substring(7);
                Intrinsics.checkNotNullExpressionValue(path, "substring(...)");
            } else {
                try {
                    String musicFilePath = null;
                    String authority = uri.getAuthority();
                    // A local copy is looked for only when the authority matches the fixed prefix
                    // and the path matches 'Music/'.
                    if (authority != null && StringsKt.contains(authority, "com.pellania", false) && (uriPath = uri.getPath()) != null && StringsKt.contains(uriPath, "Music/", false)) {
                        // The file name is the text after the index P gives for '/', plus one; if
                        // P gives -1, the whole path is kept.
                        String fileName = uriPath.substring(StringsKt.lastIndexOf(uriPath, "/", StringsKt.getLastIndex(uriPath), false) + 1);
                        Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
                        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                        // The public Music folder is used only when it is writable and on API 28
                        // or lower. Otherwise 'my_audios' sits in the app's external files dir, or
                        // in the internal files dir when that is null.
                        if (externalStoragePublicDirectory.canWrite() && Build.VERSION.SDK_INT <= 28) {
                            musicDir = new File(externalStoragePublicDirectory, "Blur Video");
                            if (!musicDir.exists()) {
                                musicDir.mkdir();
                            }
                        } else {
                            File externalFilesDir = application.getExternalFilesDir(null);
                            if (externalFilesDir == null) {
                                externalFilesDir = application.getFilesDir();
                            }
                            musicDir = new File(externalFilesDir, "my_audios");
                            if (!musicDir.exists()) {
                                musicDir.mkdir();
                            }
                        }
                        File musicFile = new File(musicDir, fileName);
                        // Only an existing file counts; otherwise musicFilePath stays null and the
                        // resolver lookup is tried.
                        if (musicFile.exists()) {
                            musicFilePath = musicFile.getAbsolutePath();
                        }
                    }
                    if (musicFilePath != null) {
                        path = musicFilePath;
                    } else {
                        // The fallback order is UriPathResolver.resolvePath, then the '_data' column of
                        // the first row of a query on the uri. A missing column or a throwing
                        // getString leaves path null.
                        path = UriPathResolver.resolvePath(application, uri);
                        if (path == null) {
                            String[] projection = {"_data"};
                            Cursor cursor = application.getContentResolver().query(uri, projection, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(projection[0]);
                                if (columnIndex >= 0) {
                                    try {
                                        path = cursor.getString(columnIndex);
                                    } catch (Exception unused) {
                                        path = null;
                                    }
                                } else {
                                    path = null;
                                }
                                cursor.close();
                            }
                        }
                    }
                } catch (Exception unused2) {
                    // Any exception in the lookup gives a null path, which sends control to the
                    // copy step.
                    path = null;
                }
            }
        }
        if (path != null) {
            localFile = new File(path);
        }
        String title = "audio";
        if (localFile != null && !localFile.exists()) {
            Intrinsics.checkNotNull(path);
            try {
                if (!StringsKt.startsWith(path, "content://com.", false)) {
                    path = URLDecoder.decode(path, "UTF-8");
                }
            } catch (Exception e) {
                // decode the most common escapes by hand
                String replaced = Pattern.compile("%20").matcher(path).replaceAll(" ");
                replaced = Pattern.compile("%2B").matcher(replaced).replaceAll("+");
                replaced = Pattern.compile("%3D").matcher(replaced).replaceAll("=");
                path = Pattern.compile("%3F").matcher(replaced).replaceAll("?");
            }
            // The title comes from localFile, which was built before decoding, so it keeps any
            // escapes the path had.
            String absolutePath = localFile.getAbsolutePath();
            Intrinsics.checkNotNull(absolutePath);
            String lastSegment = absolutePath.substring(StringsKt.lastIndexOf(absolutePath, "/", StringsKt.getLastIndex(absolutePath), false) + 1);
            Intrinsics.checkNotNullExpressionValue(lastSegment, "substring(...)");
            int dotIndex = StringsKt.lastIndexOf(lastSegment, ".", StringsKt.getLastIndex(lastSegment), false);
            // A name with no dot gives -1, so the whole segment becomes the title; for example,
            // 'track' stays 'track'.
            if (dotIndex == -1) {
                dotIndex = lastSegment.length();
            }
            String baseName = lastSegment.substring(0, dotIndex);
            Intrinsics.checkNotNullExpressionValue(baseName, "substring(...)");
            title = baseName;
        }
        // set when no extension can be found, the stream cannot be opened or the copy fails
        boolean noResult = false;
        // The copy branch runs when no path was found or isAccessible rejects it. Its title starts
        // as the one computed above, but is reset to 'audio' as soon as a metadata cursor comes
        // back.
        if (path == null || !MediaFileUtils.isAccessibleFile(application, new File(path))) {
            String copyTitle = title;
            try {
                ContentResolver contentResolver = application.getContentResolver();
                String displayName = null;
                // The extension is chosen in this order: MimeTypeMap for the resolver's MIME type,
                // then MediaImporter.getExtensionForType, then the text after the position P
                // gives for '.' in the display name. With none of these, noResult is set and
                // nothing is copied.
                String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
                int lastPercent = -1;
                Cursor infoCursor = contentResolver.query(uri, null, null, null, null);
                long size = -1;
                if (infoCursor != null) {
                    copyTitle = "audio";
                    try {
                        int sizeIndex = infoCursor.getColumnIndex("_size");
                        int nameIndex = infoCursor.getColumnIndex("_display_name");
                        infoCursor.moveToFirst();
                        // If a column is missing or the row is empty, these getters throw, size
                        // goes back to -1 and copyTitle stays 'audio'.
                        size = infoCursor.getLong(sizeIndex);
                        displayName = infoCursor.getString(nameIndex);
                        String slashedName = "/" + displayName;
                        // The display-name title is cut down the same way as the path title above:
                        // after the last '/' position and before the '.' position.
                        String nameSegment = slashedName.substring(StringsKt.lastIndexOf(slashedName, "/", StringsKt.getLastIndex(slashedName), false) + 1);
                        Intrinsics.checkNotNullExpressionValue(nameSegment, "substring(...)");
                        int nameDotIndex = StringsKt.lastIndexOf(nameSegment, ".", StringsKt.getLastIndex(nameSegment), false);
                        if (nameDotIndex == -1) {
                            nameDotIndex = nameSegment.length();
                        }
                        String nameBase = nameSegment.substring(0, nameDotIndex);
                        Intrinsics.checkNotNullExpressionValue(nameBase, "substring(...)");
                        infoCursor.close();
                        copyTitle = nameBase;
                    } catch (Exception e) {
                        e.printStackTrace();
                        size = -1;
                        infoCursor.close();
                    }
                }
                if (extensionFromMimeType == null) {
                    extensionFromMimeType = MediaImporter.getExtensionForType(contentResolver.getType(uri));
                }
                if (extensionFromMimeType == null) {
                    if (displayName == null || displayName.length() <= 0 || StringsKt.lastIndexOf(displayName, ".", StringsKt.getLastIndex(displayName), false) == -1) {
                        noResult = true;
                    } else {
                        extensionFromMimeType = displayName.substring(StringsKt.lastIndexOf(displayName, ".", StringsKt.getLastIndex(displayName), false) + 1);
                        Intrinsics.checkNotNullExpressionValue(extensionFromMimeType, "substring(...)");
                    }
                }
                if (!noResult) {
                    File downloadDir = audioImporter.downloadDir;
                    if (downloadDir != null) {
                        String downloadPath = downloadDir.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(downloadPath, "getAbsolutePath(...)");
                        String outName = MediaFileUtils.findAvailableAudioName(downloadPath, extensionFromMimeType);
                        File downloadDir2 = audioImporter.downloadDir;
                        if (downloadDir2 != null) {
                            // The output file sits in downloadDir under the name uniqueFileName
                            // builds from the folder path and the chosen extension.
                            File outFile = new File(downloadDir2, outName);
                            InputStream openInputStream = contentResolver.openInputStream(uri);
                            if (openInputStream != null) {
                                try (FileOutputStream fileOutputStream = new FileOutputStream(outFile)) {
                                    byte[] buffer = new byte[4096];
                                    // The stream is copied in 4096-byte chunks until read returns
                                    // a negative count, which marks the end of the stream.
                                    int read = openInputStream.read(buffer, 0, 4096);
                                    int copied = 0;
                                    while (read >= 0) {
                                        fileOutputStream.write(buffer, 0, read);
                                        copied += read;
                                        if (size != -1) {
                                            // The percent is bytes copied over size, times 100;
                                            // for example, 2048 of 8192 gives 25. It is computed
                                            // only when size is known.
                                            int percent = (int) ((copied / (size * 1.0f)) * 100);
                                            if (percent != lastPercent) {
                                                lastPercent = percent;
                                            }
                                        }
                                        read = openInputStream.read(buffer, 0, 4096);
                                    }
                                    fileOutputStream.close();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    noResult = true;
                                }
                                openInputStream.close();
                                // path now names the copy, so the AudioItem refers to the file in
                                // downloadDir.
                                path = outFile.getPath();
                            } else {
                                // A null stream means there is nothing to copy, so no result is
                                // produced.
                                noResult = true;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("downloadDir");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("downloadDir");
                        throw null;
                    }
                }
            } catch (Exception e3) {
                // A failure here sets noResult, so no AudioItem is made.
                e3.printStackTrace();
                noResult = true;
            }
            title = copyTitle;
        }
        // An AudioItem is made only when a path exists and no step set noResult; otherwise
        // resultRef.element is set to null.
        if (!noResult && path != null) {
            audioItem = new AudioItem(path, title);
        } else {
            audioItem = null;
        }
        this.resultRef.element = audioItem;
        return Unit.INSTANCE;
    }
}
