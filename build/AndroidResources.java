// The build's Android step, run by exec-maven-plugin at generate-sources (see pom.xml):
// 1. copies the app's sources (src/main/java and stubs/java) less the pom's exclusion list into
//    target/generated-sources/app, the folder both compilers read;
// 2. unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes);
// 3. copies the app's and the AARs' res/ with the fixes that Debian's aapt (aapt1) needs, runs aapt
//    into R.java and a resource package, and writes each library's R class from its R.txt with the
//    app's final values, as the Android Gradle plugin does;
// 4. writes Robolectric's test_config.properties.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * State is static and set by main before any other step runs: the arguments, the rejected
 * framework attributes, and the folders that all paths resolve against.
 */
public class AndroidResources {
    static final Map<String, String> arg = new HashMap<>();
    /**
     * Framework attribute names that aapt rejected; fixRes strips each one, and the sorted set
     * keeps the saved list stable from build to build.
     */
    static final Set<String> unknownAttrs = new TreeSet<>();
    static Path base, target, work;

    public static void main(String[] args) throws Exception {
        // Each argument splits at its first '=', so "excludes=a=b" gives key excludes and value
        // "a=b"; an argument without '=' throws, and a repeated key keeps its last value.
        for (String s : args) arg.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        base = Paths.get(arg.get("basedir"));
        target = Paths.get(arg.get("target"));
        work = target.resolve("android");
        Files.createDirectories(work);
        copySources();
        List<Path> main = aars("aar-main.txt"), all = aars("aar-all.txt");
        List<Path> fixedRes = new ArrayList<>();
        Map<String, List<Path>> rTxts = new LinkedHashMap<>();
        for (Path aar : all) {
            boolean isMain = main.contains(aar);
            // Every AAR is unpacked, but only AARs on the main list supply resources and R
            // classes.
            Path dir = unpack(aar, isMain ? target.resolve("classes") : target.resolve("test-classes"));
            if (!isMain) continue;
            // fixAll fills res-fixed later; the order here becomes the order of aapt's -S folders.
            if (Files.isDirectory(dir.resolve("res"))) fixedRes.add(dir.resolve("res-fixed"));
            Path rTxt = dir.resolve("R.txt");
            // An empty or missing R.txt is skipped. Grouping by manifest package gives AARs that
            // share a package one R class, and a manifest with no package gets the key "".
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) rTxts.computeIfAbsent(manifestPackage(dir.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rTxt);
        }
        Path unknown = work.resolve("unknown-framework-attrs.txt");
        // Names found by earlier builds are stripped from the first round on.
        if (Files.exists(unknown)) unknownAttrs.addAll(Files.readAllLines(unknown));
        // Each round redoes all fixing from scratch with the current names and runs aapt again;
        // null means success.
        for (int round = 0; ; round++) {
            fixAll(main);
            String out = aapt(fixedRes);
            if (out == null) break;
            // Matches either wording of aapt's message; the name is in group 1 or group 2.
            Matcher m = Pattern.compile("(?:attribute '|attr 'android:)([A-Za-z_]+)' in package 'android'|attr 'android:([A-Za-z_]+)'").matcher(out);
            boolean added = false;
            while (m.find()) added |= unknownAttrs.add(m.group(1) != null ? m.group(1) : m.group(2));
            // Fails with aapt's output when nothing new was named, since stripping more cannot
            // help, or after round 9, so there are at most ten aapt runs.
            if (!added || round > 8) { System.err.println(out); System.exit(1); }
            Files.write(unknown, unknownAttrs);
        }
        // Runs only after success, when work/R.txt holds the app's final ids.
        writeLibraryR(rTxts);
        writeTestConfig();
    }

    static void copySources() throws IOException {
        Path out = target.resolve("generated-sources/app");
        // Cleared so that deleted or newly excluded sources do not linger.
        deleteTree(out);
        List<String> excludes = Arrays.stream(arg.getOrDefault("excludes", "").trim().split("\\s+")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs/java"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String rel = root.relativize(f).toString().replace('\\', '/');
                    // An entry drops the file equal to its path, or a whole folder when it ends in
                    // '/': "ui/" drops "ui/Main.kt", while "ui" does not.
                    if (excludes.stream().anyMatch(e -> rel.equals(e) || (e.endsWith("/") && rel.startsWith(e)))) continue;
                    Path to = out.resolve(rel);
                    Files.createDirectories(to.getParent());
                    // src/main/java is copied first, so a file at the same path in stubs/java
                    // replaces it.
                    Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    static List<Path> aars(String list) throws IOException {
        // Entries are split on the platform path separator; an empty file means no AARs.
        String text = Files.readString(target.resolve(list)).trim();
        return text.isEmpty() ? List.of() : Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static Path unpack(Path aar, Path classesDir) throws IOException {
        // The folder is named after the AAR file without .aar, the same rule fixAll uses to find
        // it again.
        Path dir = work.resolve("aar").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        Path done = dir.resolve(".unpacked");
        // Unpacking is skipped only when both markers exist, so a cleaned classes folder forces a
        // fresh unpack.
        if (Files.exists(done) && Files.exists(classesDir.resolve(".aar-" + dir.getFileName()))) return dir;
        deleteTree(dir);
        unzip(Files.newInputStream(aar), dir, n -> true);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path jar : jars)
            unzip(Files.newInputStream(jar), classesDir, n -> !n.endsWith("module-info.class") && (!n.startsWith("META-INF/") || n.endsWith(".kotlin_module")));
        Files.createDirectories(classesDir);
        Files.writeString(classesDir.resolve(".aar-" + dir.getFileName()), "");
        // The markers are written last, so an unpack that was cut short is redone on the next
        // build.
        Files.writeString(done, "");
        return dir;
    }

    static void unzip(InputStream in, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path f = to.resolve(e.getName()).normalize();
                // After normalize, an entry such as "../x" that lands outside to is skipped.
                if (!f.startsWith(to)) continue;
                Files.createDirectories(f.getParent());
                // Copies only up to the end of the current entry; a later entry with the same name
                // overwrites this one.
                Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    // ---- resources ----

    static void fixAll(List<Path> main) throws IOException {
        Path appRes = work.resolve("app-res");
        fixRes(base.resolve("src/main/res"), appRes);
        StringBuilder ids = new StringBuilder("<resources>\n");
        if (Files.isDirectory(appRes.resolve("values")))
            try (Stream<Path> s = Files.list(appRes.resolve("values"))) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    // Each id made public in the app's values gets an item declaration in the
                    // generated file.
                    Matcher m = Pattern.compile("<public\\s+type=\"id\"\\s+name=\"([^\"]+)\"").matcher(Files.readString(p));
                    while (m.find()) ids.append("  <item type=\"id\" name=\"").append(m.group(1)).append("\"/>\n");
                }
            }
        Files.createDirectories(appRes.resolve("values"));
        Files.writeString(appRes.resolve("values/zz_public_ids_generated.xml"), ids + "</resources>\n");
        for (Path aar : main) {
            Path dir = work.resolve("aar").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"), dir.resolve("res-fixed"));
        }
    }

    static void fixRes(Path from, Path to) throws IOException {
        deleteTree(to);
        if (!Files.isDirectory(from)) return;
        // Macros are gathered from all values folders before any file is rewritten. Folders run in
        // name order, so a repeated name takes the last folder's value, e.g. values-night over
        // values.
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(from)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        for (Path d : dirs) {
            if (!d.getFileName().toString().startsWith("values")) continue;
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : (Iterable<Path>) s::iterator) {
                    Matcher m = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>").matcher(Files.readString(f));
                    while (m.find()) macros.put(m.group(1), m.group(2).trim());
                }
            }
        }
        for (Path d : dirs) {
            String name = d.getFileName().toString();
            Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(name);
            // Skips folders qualified above API 29: "values-night-v31" is skipped, "drawable-v24"
            // stays.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            // navigation folders become xml folders; the @navigation/ rewrite below keeps
            // references to them valid.
            String outName = name.startsWith("navigation") ? name.replaceFirst("^navigation", "xml") : name;
            boolean values = name.startsWith("values");
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : (Iterable<Path>) s::iterator) {
                    Path out = to.resolve(outName).resolve(f.getFileName().toString());
                    Files.createDirectories(out.getParent());
                    if (!f.toString().endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
                    String x = Files.readString(f, StandardCharsets.UTF_8);
                    // Inlines a macro only where its reference ends an attribute value or fills
                    // element text: with m mapped to @string/x, "@macro/m" inside quotes becomes
                    // "@string/x".
                    for (Map.Entry<String, String> e : macros.entrySet()) x = x.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"").replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
                    x = x.replace("@navigation/", "@xml/");
                    x = values ? fixValues(x) : fixLayout(x, name.startsWith("color"));
                    // Removes the attributes, style items, attr declarations and public
                    // declarations that use each rejected name.
                    for (String a : unknownAttrs) {
                        x = x.replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
                        x = x.replaceAll("<item\\s+name=\"android:" + a + "\"[^>]*>[^<]*</item>", "");
                        x = x.replaceAll("<attr\\s+name=\"android:" + a + "\"[^>]*/>", "");
                        x = x.replaceAll("<public\\s+type=\"attr\"\\s+name=\"android:" + a + "\"[^>]*/>", "");
                    }
                    Files.writeString(out, x, StandardCharsets.UTF_8);
                }
            }
        }
    }

    static String fixValues(String x) {
        x = x.replaceAll("<macro\\s+name=\"[^\"]+\"\\s*>[^<]*</macro>", "");
        x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Only dimens whose value ends in %, like 50%, become typed items.
        x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        // A bare android:lStar declaration becomes a local float attr named android_lStar.
        x = x.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        Matcher attr = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (attr.find()) attr.appendReplacement(sb, Matcher.quoteReplacement(attr.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        attr.appendTail(sb);
        // (?s) lets a block span lines, and the lazy .*? ends each block at its own closing tag.
        Matcher styleable = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(sb.toString());
        StringBuilder out = new StringBuilder();
        while (styleable.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("<attr\\s+name=\"([^\"]+)\"[^>]*/>").matcher(styleable.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) a.appendReplacement(block, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(block);
            styleable.appendReplacement(out, Matcher.quoteReplacement(block.toString()));
        }
        styleable.appendTail(out);
        return out.toString();
    }

    static String fixLayout(String x, boolean color) {
        // @+id/ declares the id wherever nothing else does.
        x = x.replace("\"@id/", "\"@+id/");
        if (color && x.contains("android:lStar=")) {
            x = x.replace("android:lStar=", "app:lStar=");
            // Adds the app namespace before the first xmlns:android, and only when the file has
            // none.
            if (!x.contains("xmlns:app=")) x = x.replaceFirst("xmlns:android=", "xmlns:app=\"http://schemas.android.com/apk/res-auto\" xmlns:android=");
        }
        return x;
    }

    static String aapt(List<Path> libRes) throws Exception {
        Path gen = target.resolve("generated-sources/aapt");
        // Cleared so that a failed round leaves no stale R.java.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes package folders under -J, --auto-add-overlay lets later -S folders add new
        // resources, and --output-text-symbols writes work/R.txt.
        List<String> cmd = new ArrayList<>(List.of(arg.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", arg.get("frameworkRes"),
                "-J", gen.toString(), "-F", work.resolve("resources.ap_").toString(), "--output-text-symbols", work.toString(),
                "-S", work.resolve("app-res").toString()));
        // aapt favours earlier -S folders, so the app's resources override library resources with
        // the same name.
        for (Path p : libRes) if (Files.isDirectory(p)) { cmd.add("-S"); cmd.add(p.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // Reading the merged output to its end before waitFor keeps aapt from blocking on a full
        // pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor() == 0 ? null : out;
    }

    static void writeLibraryR(Map<String, List<Path>> rTxts) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            // "int id title 0x7f0b0001" maps "id title" to "0x7f0b0001"; the limit of 4 keeps an
            // int[] value like "{ 0x1, 0x2 }" whole.
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        String app = arg.get("package");
        for (Map.Entry<String, List<Path>> e : rTxts.entrySet()) {
            // No class is written for libraries without a package, or for those sharing the app's
            // package, which aapt's own R covers.
            if (e.getKey().isEmpty() || e.getKey().equals(app)) continue;
            Map<String, Set<String>> byType = new TreeMap<>();
            for (Path r : e.getValue())
                for (String line : Files.readAllLines(r)) {
                    String[] p = line.split(" ", 4);
                    // "int[] styleable MyView ..." stores "int[] MyView" under styleable; the
                    // sorted sets merge entries repeated across files.
                    if (p.length >= 3) byType.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[0] + " " + p[2]);
                }
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue()) {
                    String[] p = f.split(" ");
                    // Values come from the app's table, looked up by class and name; names missing
                    // there become {} or 0.
                    String v = values.get(t.getKey() + " " + p[1]);
                    if (p[0].equals("int[]")) sb.append("    public static final int[] ").append(p[1]).append(" = ").append(v == null ? "{}" : v).append(";\n");
                    else sb.append("    public static final int ").append(p[1]).append(" = ").append(v == null ? "0" : v).append(";\n");
                }
                sb.append("  }\n");
            }
            Path out = target.resolve("generated-sources/aapt").resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }

    static void writeTestConfig() throws IOException {
        Path f = target.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        // Points Robolectric at aapt's resource package, the manifest, the assets folder and the R
        // package.
        Files.writeString(f, "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_custom_package=" + arg.get("package") + "\n");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order deletes children before their folders.
        try (Stream<Path> s = Files.walk(p)) { for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q); }
    }
}
