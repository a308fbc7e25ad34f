/*
 * Prepares the Android parts of the build before compilation. It reads the main and test AAR
 * lists, unpacks and patches each AAR under target/aar, and copies their classes out. The
 * unpacking runs only when the stamp file target/aar/unpacked.txt differs from the current lists.
 * The resource folders, assets and manifest packages of the main AARs are gathered for one aapt
 * run, which generates the R sources. R is then reshaped so each library package shares the app's
 * ids, and the compile class path is written to cp.txt.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (antrun) in generate-sources: unpacks every AAR that the POM resolves,
 * puts its classes on the class path (target/classes, or target/test-classes for test-only AARs),
 * jetifies the old support-library AARs, merges assets, links the resources with Debian's aapt
 * against framework-res.apk, and writes R for the app and for each library package.
 * Argument: the project's base directory.
 */
public class PrepareAndroid {
    /**
     * Must equal the package in src/main/AndroidManifest.xml, because the R.java read after aapt
     * is looked up under this package's directory.
     */
    static final String APP = "com.torrilia.moscowsvoairportguide";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is required; without it this line throws before anything is touched.
        Path base = Paths.get(args[0]), target = base.resolve("target");
        Path aarDir = target.resolve("aar"), rDir = target.resolve("generated-sources/r");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path assets = target.resolve("merged-assets");
        // Each list file holds AAR paths joined by the platform path separator.
        List<String> main = split(target.resolve("aar-main.txt"));
        List<String> test = split(target.resolve("aar-test.txt"));
        // An AAR in both lists counts as main, so its classes go to target/classes and its
        // resources are linked.
        test.removeAll(main);
        // The lists are joined with ":" whatever the platform; for example main [a, b] and test
        // [c] give "a:b|c".
        String stamp = String.join(":", main) + "|" + String.join(":", test);
        Path done = aarDir.resolve("unpacked.txt");
        // Everything is unpacked again if the lists changed or target/classes has lost its
        // androidx tree while the stamp survived.
        boolean fresh = !(Files.exists(done) && Files.readString(done).equals(stamp)
                && Files.exists(classes.resolve("androidx")));
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // Merged assets are rebuilt on every run, so assets of an AAR that was dropped from the
        // lists do not remain.
        deleteTree(assets);
        for (String aar : concat(main, test)) {
            boolean testOnly = test.contains(aar);
            Path out = aarDir.resolve(name(aar));
            if (fresh) {
                // Clearing first keeps files of an earlier unpack of the same AAR from surviving
                // next to the new ones.
                deleteTree(out);
                unzip(Files.newInputStream(Paths.get(aar)), out);
                if (needsJetifier(out.resolve("classes.jar"))) {
                    // The jetified copy replaces the plain unpack, so every later step sees only
                    // AndroidX names.
                    Path jetified = aarDir.resolve(name(aar) + "-jetified.aar");
                    Jetify.run(Paths.get(aar), jetified);
                    deleteTree(out);
                    unzip(Files.newInputStream(jetified), out);
                }
                Path into = testOnly ? testClasses : classes;
                List<Path> jars = new ArrayList<>();
                jars.add(out.resolve("classes.jar"));
                if (Files.isDirectory(out.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(out.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) {
                    // An AAR without classes.jar is skipped here rather than failing.
                    if (Files.exists(jar)) unzipClasses(jar, into);
                }
                // Only done when fresh, since the edits are made in place in the unpacked files,
                // which persist between runs.
                if (Files.isDirectory(out.resolve("res"))) rewriteResources(out.resolve("res"));
            }
            // Test-only AARs give no resources, assets or R package.
            if (testOnly) continue;
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            if (Files.isDirectory(out.resolve("assets"))) copyTree(out.resolve("assets"), assets);
            // Only the first package attribute counts; each main AAR must contain
            // AndroidManifest.xml or readString throws.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(out.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        // Needed when both lists are empty, as no unpack has created the directory then.
        Files.createDirectories(aarDir);
        // Written only after every AAR was handled, so a run that throws part way leaves the old
        // stamp and, when the lists changed, unpacks again next time.
        Files.writeString(done, stamp);
        // Copied after the AAR assets, so an app file replaces a library file of the same name.
        if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);
        // Ensures -A names an existing directory even when nothing was copied.
        Files.createDirectories(assets);

        // Cleared so R files of packages that are no longer present are removed.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // The app's res is the first -S, and aapt gives the leftmost match precedence, so app
        // resources override library ones; --auto-add-overlay lets the later folders add new
        // resources.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-crunch", "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-A", assets.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build before any R file is read.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The app's R keeps static final fields; its inner classes lose final so that each
        // library's R can extend them.
        Path appR = rDir.resolve(APP.replace('.', '/') + "/R.java");
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        List<String> kinds = new ArrayList<>();
        // Kinds are read from the rewritten text; for example an app R with attr and string gives
        // each library an R with attr and string subclasses of the app's, so library code using
        // pkg.R.string.x resolves to the app's field.
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        while (m.find()) kinds.add(m.group(1));
        for (String pkg : packages) {
            // aapt has already written the app's own R.
            if (pkg.equals(APP)) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
            for (String kind : kinds) {
                sb.append("  public static class ").append(kind).append(" extends ").append(APP)
                        .append(".R.").append(kind).append(" {}\n");
            }
            Path file = rDir.resolve(pkg.replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.append("}\n").toString());
        }
        // The class path is target/classes followed by the trimmed contents of jars.txt, which
        // must exist.
        Files.writeString(target.resolve("cp.txt"), classes + File.pathSeparator
                + Files.readString(target.resolve("jars.txt")).trim());
    }

    /**
     * Trimming drops the trailing newline; empty entries are skipped, so an empty file gives an
     * empty list.
     */
    static List<String> split(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) list.add(s);
        }
        return list;
    }

    static List<String> concat(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    /** groupId_artifactId from a path in the local repository: artifact ids alone collide. */
    static String name(String aar) {
        // For /repo/repository/androidx/core/core/1.0.0/core-1.0.0.aar the version directory is
        // 1.0.0, the artifact is core and the group is androidx.core, giving "androidx.core_core".
        Path p = Paths.get(aar);
        Path version = p.getParent(), artifact = version.getParent();
        List<String> group = new ArrayList<>();
        // Walks up to a directory named repository or to the root, collecting group parts from the
        // outermost inward.
        for (Path g = artifact.getParent(); g != null && !g.getFileName().toString().equals("repository");
             g = g.getParent()) {
            group.add(0, g.getFileName().toString());
        }
        return String.join(".", group) + "_" + artifact.getFileName();
    }

    /** True when the classes name the old support library and nothing under androidx. */
    static boolean needsJetifier(Path jar) throws IOException {
        if (!Files.exists(jar)) return false;
        boolean support = false, androidx = false;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().startsWith("androidx/")) androidx = true;
                if (!e.getName().endsWith(".class")) continue;
                // ISO-8859-1 maps every byte to one char, so class-file constant-pool names can be
                // searched as plain text.
                String body = new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1);
                if (body.contains("android/support/")) support = true;
                if (body.contains("androidx/")) androidx = true;
            }
        }
        // A jar that names both old and AndroidX packages is left unchanged.
        return support && !androidx;
    }

    static void rewriteResources(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String xml = Files.readString(f, StandardCharsets.UTF_8), was = xml;
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // In values folders, a short id declaration becomes the equivalent item of
                    // type id.
                    xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // The format attribute is dropped from declarations of android: attributes, in
                    // both attribute orders.
                    xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                } else {
                    // In other resource folders, each id reference becomes a declaring one, so the
                    // id is created where it is first used.
                    xml = xml.replace("\"@id/", "\"@+id/");
                }
                // Files are rewritten only when something changed.
                if (!xml.equals(was)) Files.writeString(f, xml, StandardCharsets.UTF_8);
            }
        }
    }

    static void unzip(InputStream in, Path out) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path p = out.resolve(e.getName()).normalize();
                // Directory entries are skipped; each file creates its own parent folders.
                if (e.isDirectory()) continue;
                Files.createDirectories(p.getParent());
                Files.copy(zip, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                // META-INF and module-info.class are left out, so only classes and other resources
                // are merged; a name found in several jars keeps the copy from the last one.
                if (e.isDirectory() || n.startsWith("META-INF/") || n.equals("module-info.class")) continue;
                Path p = into.resolve(n).normalize();
                Files.createDirectories(p.getParent());
                Files.copy(zip, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // The relative path goes through toString so that it resolves even when the two
                // trees are on different file systems.
                Path p = to.resolve(from.relativize(f).toString());
                Files.createDirectories(p.getParent());
                Files.copy(f, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order deletes children before their parents; a failed delete is ignored.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Jetifier rewrites an old support-library AAR to AndroidX names. */
    static class Jetify {
        /**
         * Transforms the AAR at in into out using the default jetifier configuration.
         */
        static void run(Path in, Path out) {
            com.android.tools.build.jetifier.processor.Processor.Companion.createProcessor3(
                    com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null)
                    .transform(Collections.singleton(new com.android.tools.build.jetifier.processor.FileMapping(
                            in.toFile(), out.toFile())), false);
        }
    }
}
