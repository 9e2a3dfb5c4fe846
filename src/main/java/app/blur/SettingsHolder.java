/*
 * Copies file trees, packs a file or folder into a zip stream, and unpacks a zip stream, reporting
 * whole-number percentages to a listener as bytes move. A copy or zip first calls scanSize to
 * total the source into scannedBytes. That total becomes totalBytes, and each later chunk adds to
 * bytesProcessed. A callback fires only when the integer percentage changes from lastPercent, and
 * the value is clamped to 100. All instances share the static cancelled flag, and any new instance
 * resets it. unzip resets bytesProcessed and lastPercent itself, but copy and zip reset only
 * scannedBytes, so other counters carry over between calls on one instance.
 */
package app.blur;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import kotlin.jvm.internal.Intrinsics;
import app.export.FragmentActionHandler;
import util.FileNameUtil;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class SettingsHolder {

    /**
     * Static, so one flag covers every instance. It is read between files and after each buffer,
     * and once true the loops stop and the methods return -1 (copy, zip) or true (unzip).
     */
    public static boolean cancelled;
    public Function1 progressListener;

    /**
     * Denominator of every percentage. zip also returns it, or -2 after an exception.
     */
    public long totalBytes;
    public int bytesProcessed;
    /**
     * Starts at -1 so the first computed percentage, even 0, always differs and is reported.
     */
    public int lastPercent = -1;
    /**
     * Running sum built by scanSize. Lengths are cast to int, so a file or total past
     * Integer.MAX_VALUE wraps around.
     */
    public int scannedBytes;
    public int bytesWritten;

    public SettingsHolder() { cancelled = false; }

    /**
     * Returns bytesWritten, or -1 if cancelled during the copy, or -2 after printing any
     * exception. An unreadable directory (src.list() returning null) ends up here as -2.
     */
    public final long copyWithProgress(File src, File dst, Function1 progress) {
        try {
            String absPath = src.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absPath, "getAbsolutePath(...)");
            scannedBytes = 0;
            // The whole tree is sized before any byte is copied, so percentages have a fixed
            // denominator.
            scanSize(absPath);
            totalBytes = scannedBytes;
            progressListener = progress;
            copyRecursive(src, dst);
            return cancelled ? -1L : bytesWritten;
        } catch (Exception e) {
            e.printStackTrace();
            return -2L;
        }
    }

    /**
     * Rebuilds directories at dst and recurses into each child. Plain files are either counted as
     * already present or streamed in 2048-byte chunks.
     */
    public final void copyRecursive(File src, File dst) throws IOException {
        if (cancelled) return;

        if (src.isDirectory()) {
            if (!dst.exists() && !dst.mkdirs())
                throw new IOException(FileNameUtil.concat("Cannot create directory ", dst.getAbsolutePath()));
            for (String child : src.list()) copyRecursive(new File(src, child), new File(dst, child));
            return;
        }

        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs())
            throw new IOException(FileNameUtil.concat("Cannot create directory ", parent.getAbsolutePath()));

        // A destination with the same name and modification time counts as already copied. No data
        // is read, but both lengths are added to the counters.
        boolean same = Intrinsics.areEqual(src.getName(), dst.getName())
                && src.lastModified() == dst.lastModified();
        if (same) {
            bytesProcessed += (int) src.length();
            bytesWritten   += (int) dst.length();
            // For example, 1000 processed of 4000 total gives 25. If totalBytes is 0 and nothing
            // is processed, 0/0.0 is NaN, which casts to 0.
            int p = (int)(bytesProcessed / (totalBytes * 1.0) * 100);
            if (p != lastPercent) {
                lastPercent = p;
                Function1 cb = progressListener;
                // Clamped because bytesProcessed can pass totalBytes when files grow after
                // scanSize ran.
                if (cb != null) cb.invoke(Math.min(p, 100));
            }
        } else {
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[2048];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    bytesProcessed += len;
                    bytesWritten   += len;
                    // Checked after the write, so the chunk just written is already counted and the
                    // destination file stays partly written.
                    if (cancelled) break;
                    int p = (int)(bytesProcessed / (totalBytes * 1.0) * 100);
                    if (p != lastPercent) {
                        lastPercent = p;
                        Function1 cb = progressListener;
                        if (cb != null) cb.invoke(Math.min(p, 100));
                    }
                }
            }
        }
        // Giving dst the source time lets a later copyRecursive see matching name and time and
        // take the counting branch instead of copying again.
        dst.setLastModified(src.lastModified());
    }

    /**
     * Same walk as copyRecursive, but it first skips destinations that already match in both
     * length and modification time. Checked exceptions escape unchecked through sneakyThrow. It
     * does not copy the source time onto dst.
     */
    public final void copyIncremental(File src, File dst) {
        try {
            if (cancelled) return;

            if (src.isDirectory()) {
                if (!dst.exists() && !dst.mkdirs())
                    throw new IOException(FileNameUtil.concat("Cannot create directory ", dst.getAbsolutePath()));
                for (String child : src.list())
                    copyIncremental(new File(src, child), new File(dst, child));
                return;
            }

            File parent = dst.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs())
                throw new IOException(FileNameUtil.concat("Cannot create directory ", parent.getAbsolutePath()));

            // Skip files that already exist at the destination with the same size and timestamp
            if (dst.exists() && dst.length() == src.length() && dst.lastModified() == src.lastModified()) {
                // Skipped files still count toward both totals but fire no progress callback.
                bytesProcessed += (int) dst.length();
                bytesWritten   += (int) dst.length();
                return;
            }

            boolean same = Intrinsics.areEqual(src.getName(), dst.getName())
                    && src.lastModified() == dst.lastModified();
            if (same) {
                bytesProcessed += (int) src.length();
                bytesWritten   += (int) dst.length();
                int p = (int)(bytesProcessed / (totalBytes * 1.0) * 100);
                if (p != lastPercent) {
                    lastPercent = p;
                    Function1 cb = progressListener;
                    if (cb != null) cb.invoke(Math.min(p, 100));
                }
            } else {
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                        bytesProcessed += len;
                        bytesWritten   += len;
                        if (cancelled) break;
                        int p = (int)(bytesProcessed / (totalBytes * 1.0) * 100);
                        if (p != lastPercent) {
                            lastPercent = p;
                            Function1 cb = progressListener;
                            if (cb != null) cb.invoke(Math.min(p, 100));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, so callers see the real IOException even
            // though the method declares none.
            throw sneakyThrow(t);
        }
    }

    /**
     * Adds the length of every plain file under path to scannedBytes, recursing into
     * subdirectories. A single-file path adds just its own length. A path that does not exist adds
     * 0, since File.length() returns 0 for it.
     */
    public final void scanSize(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isDirectory())
                    scanSize(child.getAbsolutePath());
                else
                    scannedBytes += (int) child.length();
            }
        } else {
            scannedBytes += (int) file.length();
        }
    }

    /**
     * Uses the caller's totalBytes as the denominator. Returns true on completion and also on
     * cancel, and false after an IOException. The SecurityException from a bad entry is not an
     * IOException, so it propagates.
     */
    public final boolean unzip(InputStream is, String outputDir, long totalBytes,
                               FragmentActionHandler progress) {
        progressListener = progress;
        byte[] buffer = new byte[2048];
        try {
            bytesProcessed = 0;
            lastPercent    = -1;
            this.totalBytes = totalBytes;
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
            // The folder is canonicalised once and ends in a separator, so the check below also
            // refuses a sibling whose name begins with the folder's name.
            String canonicalDir = new File(outputDir).getCanonicalPath() + File.separator;
            ZipEntry entry = zis.getNextEntry();

            while (entry != null) {
                String zipEntryName = entry.getName();
                File newFile = new File(outputDir, zipEntryName);
                String dirPath = outputDir;
                // Canonicalising resolves segments like ".." so the next check sees where the
                // entry would really land.
                String canonicalPath = newFile.getCanonicalPath();
                Intrinsics.checkNotNull(dirPath);

                // Reject entries that would be extracted outside the output directory
                if (!StringsKt.startsWith(canonicalPath, canonicalDir, false))
                    throw new SecurityException("Zip Path Traversal Vulnerability");

                // File entries can arrive without a preceding directory entry, so their parent
                // folders are created on demand.
                if (entry.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    File parent = newFile.getParentFile();
                    Intrinsics.checkNotNull(parent);
                    if (!parent.exists()) {
                        File p2 = newFile.getParentFile();
                        Intrinsics.checkNotNull(p2);
                        p2.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(newFile);
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        bytesProcessed += len;
                        int p = (int)(bytesProcessed / (this.totalBytes * 1.0) * 100);
                        if (p != lastPercent) {
                            lastPercent = p;
                            // Calls the progress argument directly, unlike the copy paths that
                            // null-check progressListener, so progress must not be null.
                            progress.invoke(Math.min(p, 100));
                        }
                        // Cancellation returns true, the same as success, so callers must read
                        // cancelled to tell the two apart.
                        if (cancelled) return true;
                    }
                    if (cancelled) return true;
                    fos.close();
                    zis.closeEntry();
                }
                entry = zis.getNextEntry();
            }
            zis.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the scanned input size rather than the compressed size, or -1 if cancelled, or -2
     * after any exception.
     */
    public final long zip(String inputFolder, OutputStream os, FragmentActionHandler progress) {
        scannedBytes = 0;
        scanSize(inputFolder);
        totalBytes       = scannedBytes;
        progressListener = progress;
        File inputFile   = new File(inputFolder);

        try {
            BufferedOutputStream bos = new BufferedOutputStream(os);
            ZipOutputStream zos = new ZipOutputStream(bos);
            int len;

            // A single file becomes one entry named after its last path segment.
            if (!inputFile.isDirectory()) {
                byte[] buffer = new byte[2048];
                FileInputStream fis = new FileInputStream(inputFolder);
                BufferedInputStream origin = new BufferedInputStream(fis, 2048);

                Pattern pattern = Pattern.compile("/");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                Matcher m = pattern.matcher(inputFolder);
                List split;

                // With no '/' in the path, the helper builds the list from the whole string.
                if (!m.find()) {
                    split = com.bumptech.glide.e_2.toSingletonList(inputFolder.toString());
                } else {
                    // Splits on every '/'. For example, "/sdcard/a.mp4" gives "", "sdcard",
                    // "a.mp4", so the entry name is "a.mp4".
                    ArrayList list = new ArrayList(10);
                    int i = 0;
                    do {
                        list.add(inputFolder.subSequence(i, m.start()).toString());
                        i = m.end();
                    } while (m.find());
                    list.add(inputFolder.subSequence(i, inputFolder.length()).toString());
                    split = list;
                }

                String[] parts = (String[]) split.toArray(new String[0]);
                // A path ending in '/' leaves an empty last segment, and the entry name is then
                // "".
                String entryName = parts.length == 0 ? "" : parts[parts.length - 1];
                ZipEntry entry = new ZipEntry(entryName);
                entry.setTime(inputFile.lastModified());
                zos.putNextEntry(entry);

                while ((len = origin.read(buffer, 0, 2048)) != -1) {
                    zos.write(buffer, 0, len);
                    bytesProcessed += len;
                    int p = (int)(bytesProcessed / (totalBytes * 1.0) * 100);
                    if (p != lastPercent) {
                        lastPercent = p;
                        progress.invoke(Math.min(p, 100));
                    }
                    if (cancelled) break;
                }
                origin.close();
            } else {
                // Entry names are cut after the parent's path length, so the folder's own name
                // stays in them. For "/data/backup", the parent "/data" has length 5, and
                // "/data/backup/x.db" becomes "/backup/x.db".
                String dirName = inputFile.getParent();
                Intrinsics.checkNotNull(dirName);
                zipDirectory(zos, inputFile, dirName.length());
            }
            zos.close();
        } catch (Exception e) {
            // The cancelled check below still wins, so a failed and cancelled run returns -1.
            totalBytes = -2L;
        }

        return cancelled ? -1L : totalBytes;
    }

    /**
     * Writes one entry per plain file, named by cutting basePathLength characters off its path.
     * Empty directories produce no entry.
     */
    public final void zipDirectory(ZipOutputStream zos, File folder, int basePathLength)
            throws IOException {
        for (File file : folder.listFiles()) {
            if (!file.isDirectory()) {
                byte[] buffer = new byte[2048];
                String path = file.getPath();
                Intrinsics.checkNotNull(path);
                String unmodified = path.substring(basePathLength);
                Intrinsics.checkNotNullExpressionValue(unmodified, "substring(...)");
                FileInputStream fis = new FileInputStream(path);
                BufferedInputStream origin = new BufferedInputStream(fis, 2048);
                ZipEntry entry = new ZipEntry(unmodified);
                entry.setTime(file.lastModified());
                zos.putNextEntry(entry);

                int len;
                while ((len = origin.read(buffer, 0, 2048)) != -1) {
                    zos.write(buffer, 0, len);
                    bytesProcessed += len;
                    int p = (int)(bytesProcessed / (totalBytes * 1.0) * 100);
                    if (p != lastPercent) {
                        lastPercent = p;
                        Function1 cb = progressListener;
                        if (cb != null) cb.invoke(Math.min(p, 100));
                    }
                    // The break ends only this file's read loop.
                    if (cancelled) break;
                }
                origin.close();
            } else {
                zipDirectory(zos, file, basePathLength);
            }
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable passes through as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
