// Build helper (JDK only, run as a single-file source program by scripts/android-prep.sh).
//   unpack AARDIR CLASSESDIR : unzip every AARDIR/*.aar into AARDIR/NAME/ and copy its classes.jar, libs/*.jar
//                              (and META-INF/*.kotlin_module) into CLASSESDIR
//   fixres RESDIR            : rewrite an AAR's aapt2 resources so that Debian's aapt (v1) reads them
//   rjava APPPKG GENDIR AARDIR: one R.java per AAR package whose classes extend the app's R classes
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarTool {
    public static void main(String[] args) throws Exception {
        // args[0] picks the command and the rest are its operands; a command given too few
        // operands fails with ArrayIndexOutOfBoundsException, and an unknown command fails with
        // IllegalArgumentException carrying its name.
        switch (args[0]) {
            case "unpack" -> unpack(Path.of(args[1]), Path.of(args[2]));
            case "fixres" -> fixRes(Path.of(args[1]));
            case "rjava" -> rJava(args[1], Path.of(args[2]), Path.of(args[3]));
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    // ---------------------------------------------------------------- unpack
    static void unpack(Path aarDir, Path classes) throws IOException {
        Files.createDirectories(classes);
        // Maps each version-stripped base name to the full AAR name first seen for it.
        Map<String, String> seen = new HashMap<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorted so the unpack order is the same on every run; when two jars hold the same
            // entry path, the later one overwrites the earlier (REPLACE_EXISTING).
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Strips a trailing version: a hyphen, a digit, non-hyphen characters, and at most one
            // more hyphen part; "core-ktx-1.9.0" gives "core-ktx", and "foo-2.1-beta" gives "foo".
            String base = name.replaceAll("-\\d[^-]*(-[^-]*)?$", "");
            // Two files with one base name but different full names are two versions of one
            // library, so the build stops instead of mixing their classes.
            if (seen.containsKey(base) && !seen.get(base).equals(name)) {
                throw new IllegalStateException("several versions of " + base + "; run 'mvn clean'");
            }
            seen.put(base, name);
            Path out = aarDir.resolve(name);
            // The folder is cleared first, so no file from an earlier unpack under this name
            // survives.
            deleteTree(out);
            unzip(aar, out);
            // classes.jar is copied before the libs jars, so a libs jar overwrites any same-path
            // entry from classes.jar.
            for (Path jar : jarsOf(out)) {
                extractJar(jar, classes);
            }
        }
    }

    static List<Path> jarsOf(Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar is optional; without it the AAR adds only its libs jars, and with neither it
        // adds nothing.
        if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
        Path libs = out.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves out, such as names containing "../", are
                // skipped.
                if (!target.startsWith(out)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Parents are created here because a zip need not list a directory entry
                    // before the files in it.
                    Files.createDirectories(target.getParent());
                    // Files.copy reads the ZipInputStream only to the end of the current entry, so
                    // the loop can go on to the next one.
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void extractJar(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Only *.kotlin_module files are kept from META-INF; every other META-INF file is
                // dropped.
                if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
                // module-info.class is dropped both at the jar root and under any folder.
                if (n.equals("module-info.class") || n.endsWith("/module-info.class")) continue;
                Path target = classes.resolve(n).normalize();
                if (!target.startsWith(classes)) continue;
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts every child path before its parent, so each directory is already
            // empty when it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    // ---------------------------------------------------------------- fixres
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern ID_TAG_BODY = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>");
    /**
     * Matches a dimen whose value ends in % or %p, i.e. a fraction such as 50%p.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%p?)</dimen>");
    /**
     * Groups: the opening tag, the body and the closing tag, so the body can be rewritten and put
     * back between them.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Group 1 is the attr's attributes, group 2 is either "/>" or the rest of the element through
     * </attr>.
     */
    static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\b([^>]*?)(/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern ATTR_NAME = Pattern.compile("name=\"([^\"]+)\"");
    /**
     * Includes the leading whitespace, so removing the format leaves no double space behind.
     */
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    static final Pattern AAPT_ATTR = Pattern.compile("<aapt:attr\\s+name=\"([^\"]+)\"\\s*>(.*?)</aapt:attr>", Pattern.DOTALL);

    /**
     * Works in two passes over every .xml under res: the first collects all macro definitions, the
     * second rewrites each file, so a macro can be used in a file sorted before the one that
     * defines it.
     */
    static void fixRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            // Only files whose parent folder name starts with "values" (values, values-v21, ...)
            // can hold definitions.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        // The counter runs across all files, so inline resource names stay unique even when two
        // folders hold files of the same name.
        int inline = 0;
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            String s = read(f), o = s;
            if (dir.startsWith("values")) {
                // Definitions are removed only after every file was scanned for them.
                s = MACRO.matcher(s).replaceAll("");
                s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                s = ID_TAG_BODY.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // <dimen name="x">50%p</dimen> becomes <item type="dimen" name="x"
                // format="fraction">50%p</item>.
                s = FRACTION_DIMEN.matcher(s).replaceAll("<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                s = fixStyleables(s);
            }
            // A reference is replaced only when a quote or '<' follows it, so "@macro/a" never
            // matches the start of "@macro/ab"; up to five passes resolve macros whose values name
            // other macros, and deeper nesting stays unresolved.
            for (int pass = 0; pass < 5 && s.contains("@macro/"); pass++) {
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    s = s.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
                    s = s.replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
                }
            }
            if (dir.startsWith("layout")) {
                // In layout folders every "@id/ reference becomes "@+id/.
                s = s.replaceAll("\"@id/", "\"@+id/");
            }
            // inline <aapt:attr> blocks become resources of their own, as aapt2 does
            while (true) {
                Matcher m = AAPT_ATTR.matcher(s);
                if (!m.find()) break;
                String body = m.group(2).trim();
                // Takes the tag name of the body's first element; "<vector android:width=..."
                // gives "vector".
                String root = body.replaceAll("(?s)^<([\\w:-]+).*", "$1");
                // Animator roots go to res/animator; every other root goes to res/drawable.
                String type = Set.of("objectAnimator", "animator", "set", "propertyValuesHolder").contains(root)
                        ? "animator" : "drawable";
                // File "ic_play.xml" with counter 3 gives "aapt_inline_ic_play_3"; characters
                // other than a-z, 0-9 and _ become _.
                String name = "aapt_inline_" + f.getFileName().toString().replace(".xml", "")
                        .replaceAll("[^a-z0-9_]", "_") + "_" + (inline++);
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                        + body.replaceFirst("<" + root, "<" + root + namespacesOf(s, body));
                Path dirOut = res.resolve(type);
                Files.createDirectories(dirOut);
                Files.writeString(dirOut.resolve(name + ".xml"), xml);
                // attribute goes on the enclosing start tag (the last '<tag' before this block)
                int start = s.lastIndexOf('<', m.start() - 1);
                while (start > 0 && (s.startsWith("</", start) || s.startsWith("<!--", start))) {
                    start = s.lastIndexOf('<', start - 1);
                }
                int close = s.indexOf('>', start);
                // For a self-closing tag the attribute is inserted before "/>", otherwise before
                // ">".
                boolean selfClose = s.charAt(close - 1) == '/';
                String attr = " " + m.group(1) + "=\"@" + type + "/" + name + "\"";
                // Joins the text up to the insertion point, the new attribute, and the rest up to
                // the block, dropping the block; each round removes one block, so the loop ends.
                String before = s.substring(0, selfClose ? close - 1 : close) + attr + s.substring(selfClose ? close - 1 : close, m.start());
                s = before + s.substring(m.end());
            }
            // A file is written back only when its text changed.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    /**
     * Returns an xmlns declaration for each prefix the body uses ("prefix:") but does not declare
     * itself, taking the first declaration of each prefix in the file and never aapt; a body with
     * "android:pathData" gets xmlns:android.
     */
    static String namespacesOf(String whole, String body) {
        StringBuilder b = new StringBuilder();
        Matcher m = Pattern.compile("xmlns:(\\w+)=\"([^\"]+)\"").matcher(whole);
        Set<String> done = new HashSet<>();
        while (m.find()) {
            if (m.group(1).equals("aapt") || !done.add(m.group(1))) continue;
            if (body.contains(m.group(1) + ":") && !body.contains("xmlns:" + m.group(1))) {
                b.append(" xmlns:").append(m.group(1)).append("=\"").append(m.group(2)).append("\"");
            }
        }
        return b.toString();
    }

    /**
     * Within each declare-styleable, every attr after the first with the same name is removed, and
     * android: attrs lose their format attribute.
     */
    static String fixStyleables(String s) {
        Matcher m = STYLEABLE.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String body = m.group(2);
            Set<String> names = new HashSet<>();
            Matcher a = STYLEABLE_ATTR.matcher(body);
            StringBuilder nb = new StringBuilder();
            while (a.find()) {
                Matcher n = ATTR_NAME.matcher(a.group(1));
                // A nameless attr counts as name "", so a second nameless attr is removed as a
                // duplicate.
                String name = n.find() ? n.group(1) : "";
                String attr = a.group();
                // '<attr name="android:src" format="reference"/>' becomes '<attr
                // name="android:src"/>'.
                if (name.startsWith("android:")) attr = "<attr" + FORMAT.matcher(a.group(1)).replaceAll("") + a.group(2);
                // quoteReplacement keeps any $ or \ in the XML literal.
                a.appendReplacement(nb, Matcher.quoteReplacement(names.add(name) ? attr : ""));
            }
            a.appendTail(nb);
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + nb + m.group(3)));
        }
        m.appendTail(out);
        return out.toString();
    }

    // ---------------------------------------------------------------- rjava
    static void rJava(String appPkg, Path gen, Path aarDir) throws IOException {
        // Tree collections keep packages and types sorted; AARs sharing a package merge their
        // types into one R.java.
        Map<String, Set<String>> typesByPkg = new TreeMap<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(aarDir)) {
            dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        Pattern pkgAttr = Pattern.compile("package=\"([^\"]+)\"");
        for (Path d : dirs) {
            Path rtxt = d.resolve("R.txt"), manifest = d.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest) || Files.size(rtxt) == 0) continue;
            Matcher m = pkgAttr.matcher(read(manifest));
            // A manifest with no package="..." is skipped; the first such attribute anywhere in
            // the file is used.
            if (!m.find() || m.group(1).equals(appPkg)) continue;
            Set<String> types = typesByPkg.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                // An R.txt line "int drawable ic_play 0x7f080001" gives type "drawable"; lines of
                // fewer than three words are skipped.
                String[] parts = line.split(" ");
                if (parts.length > 2) types.add(parts[1]);
            }
        }
        for (Map.Entry<String, Set<String>> e : typesByPkg.entrySet()) {
            StringBuilder b = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (String type : e.getValue()) {
                b.append("    public static final class ").append(type).append(" extends ").append(appPkg)
                        .append(".R.").append(type).append(" {}\n");
            }
            b.append("}\n");
            // Package "androidx.core" gives GENDIR/androidx/core/R.java.
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, b.toString());
        }
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
