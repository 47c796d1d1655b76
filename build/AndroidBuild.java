// Build step run by Maven (exec-maven-plugin, generate-sources) as a single-file Java program.
// 1. Unpacks the AARs that Maven resolved: classes into target/classes (test-only AARs into target/test-classes),
//    resources into target/aar/<name>/res, rewriting what Debian's aapt (v1) rejects.
// 2. Runs aapt over src/main/res and the AARs' res, writing R for every app R package (build/r-packages.txt)
//    and for each AAR package with resources, and copies R into R2 for the ButterKnife packages (build/r2-packages.txt).
// 3. Copies the sources of src/main/java and stubs/ into target/src, leaving out the files named in build/left-out.txt.
// 4. Writes Robolectric's test_config.properties, and builds the empty host stand-ins of the app's native libraries.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All steps share the static fields base and target, so main sets target from its target= argument
 * before any helper runs; each helper resolves its outputs under target.
 */
public class AndroidBuild {
    static Path base = Paths.get("").toAbsolutePath();
    static Path target;

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        // Each argument is split at its first '=', so a value may itself contain '='. An argument
        // with no '=' makes indexOf return -1 and substring throw. A repeated key keeps its last
        // value.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        target = Paths.get(opt.get("target")).toAbsolutePath();
        // The inputs file holds two lines in the format written to aapt-inputs.txt below. The
        // first line is the AAR res folders joined by the path separator, without src/main/res,
        // which is added back in front. The second line is the R packages joined by ':'.
        // Unpacking, source copying, the test config and the native libraries are all skipped on
        // this path.
        if (opt.containsKey("inputs")) { // R only, from a saved list of res folders and packages (build/check.sh)
            List<String> in = Files.readAllLines(Paths.get(opt.get("inputs")));
            List<Path> res = new ArrayList<>();
            res.add(base.resolve("src/main/res"));
            // Empty entries are skipped, so an empty first line leaves src/main/res as the only
            // res folder.
            for (String l : in.get(0).split(File.pathSeparator)) if (!l.isEmpty()) res.add(Paths.get(l));
            List<String> pk = new ArrayList<>(List.of(in.get(1).split(":")));
            aapt(opt, res, pk);
            shrinkR(pk);
            writeR2();
            return;
        }
        List<Path> main = readList(target.resolve("aars-main.txt"));
        List<Path> test = readList(target.resolve("aars-test.txt"));
        // Removing the main AARs from the test list means an AAR needed by both is unpacked once,
        // into classes. The match uses Path equality, so the two lists must name it by the same
        // path.
        test.removeAll(main);
        // The list starts with the app's R packages. AAR packages are appended in AAR order and
        // are never added twice.
        List<String> packages = new ArrayList<>(lines(base.resolve("build/r-packages.txt")));
        List<Path> resDirs = new ArrayList<>();
        // src/main/res has to stay first: the saved inputs drop the first entry, and the inputs
        // path puts src/main/res back in front.
        resDirs.add(base.resolve("src/main/res"));
        Path aarDir = target.resolve("aar"), aarTestDir = target.resolve("aar-test");
        // Clearing both unpack folders keeps files left by an earlier run, such as a resource an
        // updated AAR no longer has, out of the res folders. target/classes and
        // target/test-classes are not cleared here.
        deleteTree(aarDir); deleteTree(aarTestDir);
        for (Path aar : main) {
            // The folder is named after the AAR file without its last extension, for example
            // foo-1.2.aar becomes foo-1.2.
            Path out = aarDir.resolve(stripExt(aar));
            unpack(aar, out, target.resolve("classes"));
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            Path rtxt = out.resolve("R.txt");
            // Only an AAR with a non-empty R.txt gets its own R package. The package comes from
            // its manifest, and a missing manifest or package attribute gives null, which is
            // skipped.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
            }
        }
        // Test AARs contribute classes only: their res folders are unpacked but never passed to
        // aapt.
        for (Path aar : test) unpack(aar, aarTestDir.resolve(stripExt(aar)), target.resolve("test-classes"));
        // aapt runs once over every res folder, and --extra-packages makes it write an R for each
        // listed package.
        aapt(opt, resDirs, packages);
        // This saves the inputs for the R-only path. For example, res folders [src/main/res,
        // target/aar/a/res] and packages [p.q, x.y] give the lines "<target>/aar/a/res" and
        // "p.q:x.y".
        Files.writeString(target.resolve("aapt-inputs.txt"), resDirs.subList(1, resDirs.size()).stream().map(Path::toString)
                .collect(Collectors.joining(File.pathSeparator)) + "\n" + String.join(":", packages) + "\n");
        // shrinkR has to run before writeR2, because each R2 is copied from the rewritten R.
        shrinkR(packages);
        writeR2();
        copySources();
        writeTestConfig();
        nativeStubs();
    }

    // The app loads native libraries that exist only for Android; an empty host library under each name.
    static void nativeStubs() throws Exception {
        Path out = target.resolve("native");
        Files.createDirectories(out);
        for (String lib : List.of("veltarel", "indicatorV2")) {
            // mapLibraryName turns the bare name into the platform's file name, for example
            // libveltarel.so on Linux. Each library is built from the same C file, and a non-zero
            // gcc exit stops the build.
            Process p = new ProcessBuilder("gcc", "-shared", "-fPIC", "-o", out.resolve(System.mapLibraryName(lib)).toString(),
                    base.resolve("stubs/native/libstub.c").toString()).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("gcc failed");
        }
    }

    static List<Path> readList(Path f) throws IOException {
        // A missing or blank file gives an empty but mutable list, because main later calls
        // removeAll on it.
        if (!Files.exists(f)) return new ArrayList<>();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return new ArrayList<>();
        // The whole file is read as one line of paths joined by the platform path separator.
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    static List<String> lines(Path f) throws IOException {
        // A missing file gives an immutable empty list. Otherwise the result is trimmed lines,
        // leaving out blank lines and lines starting with '#', so callers copy it before adding to
        // it.
        if (!Files.exists(f)) return List.of();
        return Files.readAllLines(f).stream().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#"))
                .collect(Collectors.toList());
    }

    static String stripExt(Path p) {
        String n = p.getFileName().toString();
        // Everything from the last dot is dropped. A name without a dot makes substring(0, -1)
        // throw.
        return n.substring(0, n.lastIndexOf('.'));
    }

    static void unpack(Path aar, Path out, Path classesOut) throws IOException {
        Files.createDirectories(out);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String name = e.getName();
                // The entry is read in full before the code decides what to do with it, because a
                // ZipInputStream entry can be read only once.
                byte[] data = zin.readAllBytes();
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzipClasses(data, classesOut);
                    continue;
                }
                if (name.startsWith("res/")) {
                    String folder = name.split("/")[1];
                    Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
                    // Only the first -vN qualifier is checked. values-v31 and values-night-v30 are
                    // dropped, while values-v28 is kept.
                    if (m.find() && Integer.parseInt(m.group(1)) >= 30) continue;
                    // Only XML under res/ is rewritten. Images and all entries outside res/ are
                    // written byte for byte.
                    if (name.endsWith(".xml")) data = rewrite(folder, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
                Path p = out.resolve(name);
                Files.createDirectories(p.getParent());
                Files.write(p, data);
            }
        }
    }

    /**
     * The rewrite is purely textual regex work and matches only the self-closing forms with
     * attributes in the orders written. For example, <dimen name="w">50%</dimen> becomes <item
     * name="w" type="dimen" format="fraction">50%</item>, and <id name="x"/> becomes <item
     * type="id" name="x"/>.
     */
    static String rewrite(String folder, String xml) {
        if (folder.startsWith("values")) {
            xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
            xml = xml.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
            xml = xml.replaceAll("<dimen\\s+name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        } else {
            // In layouts and other non-values XML, each reference such as "@id/title" becomes
            // "@+id/title", which declares the id where it is used.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    static void unzipClasses(byte[] jar, Path out) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directories, META-INF entries other than .kotlin_module files, and
                // module-info.class are skipped. A later jar overwrites a file at the same path
                // written by an earlier one.
                if (e.isDirectory() || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) || n.endsWith("module-info.class")) continue;
                Path p = out.resolve(n);
                Files.createDirectories(p.getParent());
                Files.write(p, zin.readAllBytes());
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package="..." found anywhere in the raw text is used; the XML is not parsed.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void aapt(Map<String, String> opt, List<Path> resDirs, List<String> packages) throws Exception {
        Path gen = target.resolve("generated-sources/aapt");
        // Deleting the output first means R files of packages dropped from the list do not survive
        // into the build.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of(opt.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", opt.get("framework"), "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // aapt lets the first -S folder take precedence, so src/main/res overrides an AAR resource
        // of the same name.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // Assets are passed only when the folder exists.
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    // Every R that aapt writes holds all the resources. Only the manifest package's R keeps the fields; its nested
    // classes lose `final`, and each other R's nested classes extend them (static fields resolve through the superclass).
    static void shrinkR(List<String> packages) throws IOException {
        Path gen = target.resolve("generated-sources/aapt");
        Path mainR = gen.resolve("com/cymelix/stock/R.java");
        String main = Files.readString(mainR);
        List<String> nested = new ArrayList<>();
        // This collects each nested class name, for example layout. For a package a.b with the
        // nested names [id, layout], the code writes an R containing the classes id and layout,
        // each empty and extending the same nested class of the manifest package's R.
        Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(main);
        while (m.find()) nested.add(m.group(1));
        // Removing final lets the other R classes extend these nested classes. Only the nested
        // classes change; the R class itself keeps its declaration.
        Files.writeString(mainR, main.replace("public static final class ", "public static class "));
        for (String pkg : packages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String n : nested) sb.append("    public static final class ").append(n).append(" extends com.cymelix.stock.R.").append(n).append(" {\n    }\n");
            // This overwrites aapt's full R for the package, so each field is defined in one place
            // only.
            Files.writeString(gen.resolve(pkg.replace('.', '/')).resolve("R.java"), sb.append("}\n").toString());
        }
    }

    static void writeR2() throws IOException {
        Path gen = target.resolve("generated-sources/aapt");
        for (String pkg : lines(base.resolve("build/r2-packages.txt"))) {
            Path dir = gen.resolve(pkg.replace('.', '/'));
            String r = Files.readString(dir.resolve("R.java"));
            // Only the first "public final class R {" is renamed, so the nested classes of R2
            // still extend the manifest package's R. A listed package with no R.java makes
            // readString throw.
            Files.writeString(dir.resolve("R2.java"), r.replaceFirst("public final class R \\{", "public final class R2 {"));
        }
    }

    static void copySources() throws IOException {
        Set<String> left = new HashSet<>();
        for (String l : lines(base.resolve("build/left-out.txt"))) {
            int i = l.indexOf(": ");
            // A line may carry text after ": ", and only the part before it is matched, for
            // example "src/main/java/a/B.java: note" matches src/main/java/a/B.java.
            left.add(i < 0 ? l : l.substring(0, i));
        }
        Path out = target.resolve("src");
        deleteTree(out);
        for (String root : List.of("src/main/java", "stubs")) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    String rel = base.relativize(f).toString();
                    if (!(rel.endsWith(".java") || rel.endsWith(".kt")) || left.contains(rel)) continue;
                    // The copy keeps its root folder, for example stubs/x/Y.java becomes
                    // target/src/stubs/x/Y.java, so files with the same path under the two roots
                    // do not collide.
                    Path to = out.resolve(root).resolve(dir.relativize(f));
                    Files.createDirectories(to.getParent());
                    Files.copy(f, to);
                }
            }
        }
    }

    static void writeTestConfig() throws IOException {
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        // The file holds absolute paths to resources.ap_ (written by aapt) and to the manifest and
        // assets folder, so it has to be rewritten whenever target or the project moves.
        Files.writeString(f, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_custom_package=com.cymelix.stock\n");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Sorting in reverse order lists children before their parents, so each directory is
            // empty by the time it is deleted. A missing path does nothing.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
