package app.blur;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.media.FlagHolder;
import com.pellania.calrodor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class ResolveUriToPathAction extends L3.f_2 implements T3.p_2 {
    public final U3.p_2 result;
    public final FlagHolder holder;
    public final Uri uri;
    public final ActivityCallback listener;

    public ResolveUriToPathAction(U3.p_2 objectRef, FlagHolder flagHolder, Uri uri, ActivityCallback actionListener, J3.d_2 continuation) {
        super(2, continuation);
        this.result = objectRef;
        this.holder = flagHolder;
        this.uri = uri;
        this.listener = actionListener;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        ResolveUriToPathAction resolveUriToPathAction = (ResolveUriToPathAction) i((J3.d_2) obj2, (e4.w_2) obj);
        F3.n_2 unit = F3.n_2.a;
        resolveUriToPathAction.m(unit);
        return unit;
    }

    @Override
    public final J3.d_2 i(J3.d_2 continuation, Object obj) {
        return new ResolveUriToPathAction(this.result, this.holder, this.uri, this.listener, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        ActivityCallback actionListener = this.listener;
        FlagHolder flagHolder = this.holder;
        FlagHolder.cancelled = false;
        Uri uri = this.uri;
        String path = uri.toString();
        U3.i.d(path, "toString(...)");
        boolean isAbsolute = c4.n_2.V(path, "/");
        Context context = (MainActivity) flagHolder.activity;
        resolved:
        {
            if (!isAbsolute) {
                if (c4.n_2.V(path, "file://")) {
                    path = path.substring(7);
                    U3.i.d(path, "substring(...)");
                }
                else {
                    try {
                        String authority = uri.getAuthority();
                        if (authority != null && c4.n_2.H(authority, "com.pellania")) {
                            String uriPath = uri.getPath();
                            if (uriPath != null && c4.n_2.H(uriPath, "Movie/")) {
                                String fileName = uriPath.substring(c4.n_2.P(uriPath, 6, "/") + 1);
                                U3.i.d(fileName, "substring(...)");
                                U3.i.e(context, "context");
                                File videoDir = FileSelection.getVideoDir(context);
                                File videoFile = new File(videoDir, fileName);
                                if (videoFile.exists()) {
                                    path = videoFile.getAbsolutePath();
                                    break resolved;
                                }
                            }
                        }
                        path = G3.C_2.l(context, uri);
                        if (path == null) {
                            String[] projection = {"_data"};
                            Cursor query = context.getContentResolver().query(uri, projection, null, null, null);
                            if (query != null) {
                                query.moveToFirst();
                                int columnIndex = query.getColumnIndex(projection[0]);
                                if (columnIndex >= 0) {
                                    try {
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
                        path = null;
                    }
                }
            }
        }
        File file = path != null ? new File(path) : null;
        if (file != null && !file.exists()) {
            U3.i.b(path);
            path = FlagHolder.normalizePath(path);
        }
        String resolvedPath;
        done:
        {
            copied:
            {
                // Without a usable file path, the content is copied into the download directory
                if (path == null || !FileSelection.canAccess(context, new File(path))) {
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
                                    contentResolver = context.getContentResolver();
                                    extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
                                    query2 = contentResolver.query(uri, null, null, null, null);
                                    lastProgress = -1;
                                    if (query2 == null) {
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
                                        String fileName = slashName.substring(c4.n_2.P(slashName, 6, "/") + 1);
                                        U3.i.d(fileName, "substring(...)");
                                        int dot = c4.n_2.P(fileName, 6, ".");
                                        baseName = fileName.substring(0, dot == -1 ? fileName.length() : dot);
                                        U3.i.d(baseName, "substring(...)");
                                        query2.close();
                                        break named;
                                    }
                                    catch (Exception e) {
                                        cursorError = e;
                                    }
                                }
                                cursorError.printStackTrace();
                            }
                            baseName = "video";
                            size = -1L;
                        }
                        try {
                            if (extensionFromMimeType == null) {
                                String type = contentResolver.getType(uri);
                                if (type != null) {
                                    extensionFromMimeType = FlagHolder.getExtensionForType(type);
                                }
                            }
                            noExtension:
                            {
                                if (extensionFromMimeType == null) {
                                    if (displayName == null || displayName.length() <= 0) {
                                        break noExtension;
                                    }
                                    int dot = c4.n_2.P(displayName, 6, ".");
                                    if (dot == -1) {
                                        break noExtension;
                                    }
                                    extensionFromMimeType = displayName.substring(dot + 1);
                                    U3.i.d(extensionFromMimeType, "substring(...)");
                                }
                                File downloadDir = (File) flagHolder.downloadDir;
                                if (downloadDir == null) {
                                    U3.i.i("downloadDir");
                                    throw null;
                                }
                                File target = new File(downloadDir, baseName + "." + extensionFromMimeType);
                                if (target.exists() && !baseName.equals("video")) {
                                    path = target.getAbsolutePath();
                                    break copied;
                                }
                                InputStream openInputStream = contentResolver.openInputStream(uri);
                                if (openInputStream != null) {
                                    try {
                                        OutputStream outputStream = new FileOutputStream(target);
                                        byte[] buffer = new byte[4096];
                                        int read = openInputStream.read(buffer, 0, 4096);
                                        long copiedBytes = 0;
                                        for (; !FlagHolder.cancelled && read >= 0; read = openInputStream.read(buffer, 0, 4096)) {
                                            outputStream.write(buffer, 0, read);
                                            copiedBytes += read;
                                            if (size != -1L) {
                                                int progress = (int) (copiedBytes / (size * 1.0F) * 100);
                                                if (progress != lastProgress) {
                                                    actionListener.onProgress(progress);
                                                    lastProgress = progress;
                                                }
                                            }
                                        }
                                        outputStream.close();
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (FlagHolder.cancelled && target.exists()) {
                                        target.delete();
                                    }
                                    openInputStream.close();
                                    if (!FlagHolder.cancelled) {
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
                }
            }
            resolvedPath = path != null ? FlagHolder.normalizePath(path) : path;
        }
        this.result.b = resolvedPath;
        return F3.n_2.a;
    }
}
