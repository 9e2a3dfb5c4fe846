package app.blur;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public final class InfoFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String str) {
        U3.i.e(str, "name");
        Pattern patternCompile = Pattern.compile("info\\.txt");
        U3.i.d(patternCompile, "compile(...)");
        return patternCompile.matcher(str).matches();
    }
}
