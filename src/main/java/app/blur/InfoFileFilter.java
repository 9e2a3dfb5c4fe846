/*
 * Accepts only files named exactly info.txt. matches requires the whole name to fit, so myinfo.txt
 * and info.txt.bak are rejected, and the check is case-sensitive.
 */
package app.blur;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class InfoFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String str) {
        Intrinsics.checkNotNullParameter(str, "name");
        Pattern patternCompile = Pattern.compile("info\\.txt");
        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
        return patternCompile.matcher(str).matches();
    }
}
