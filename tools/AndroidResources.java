// Build step run by Maven (exec-maven-plugin) with the JDK's single-file launcher:
//   java tools/AndroidResources.java <basedir> <target> <aapt> <framework-res.apk>
// 1. Unpacks each AAR that maven-dependency-plugin copied to target/aar: its classes.jar (and libs/*.jar)
//    into target/classes, so that javac and the tests see them; its res/ into target/aar/<name>/res.
// 2. Patches that res where Debian's aapt 1 rejects it: the short <id name=".."/> tag, format= on
//    android: attrs inside a styleable, and forward @id references (each library's @+id names are
//    declared in a values file).
// 3. Runs aapt: R classes for the app and each library package with res, and the resource APK.
// 4. Writes com/android/tools/test_config.properties, by which Robolectric finds that APK.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        String aapt = args[2];
        String framework = args[3];
        Path aarDir = target.resolve("aar");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        File[] aars = aarDir.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting fixes the processing order, so the -S order given to aapt is stable, and on a
        // clash of class names in target/classes the later AAR's file replaces the earlier one's.
        Arrays.sort(aars);
        for (File aar : aars) {
            Path out = aarDir.resolve(aar.getName().replaceAll("\\.aar$", ""));
            // Clearing the unpacked directory first means no files from a previous run remain,
            // including an earlier zz_layout_ids.xml or already patched values files.
            deleteTree(out);
            unzip(aar.toPath(), out);
            for (Path jar : jars(out)) {
                unzipClasses(jar, classes);
            }
            Path res = out.resolve("res");
            // An AAR whose res holds only empty subdirectories adds neither an -S directory nor a
            // package, so aapt makes no R class for it.
            if (Files.isDirectory(res) && hasFiles(res)) {
                patchRes(res);
                resDirs.add(res.toString());
                String manifest = new String(Files.readAllBytes(out.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                // Only the first package="..." attribute in the manifest is taken; the TreeSet
                // drops duplicate packages and keeps them sorted for --extra-packages.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("app-resources.apk");
        // The app's own src/main/res is the first -S directory; each library res directory follows
        // in sorted AAR order.
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework, "-J", gen.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // Packages are joined with ':', so for example com.a and com.b become "com.a:com.b", and
        // aapt writes an R class for each under gen.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to the build log, and any non-zero exit stops the build
        // before the properties file is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("robolectric-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The APK and manifest paths are absolute because base and target were made absolute at
        // the start.
        String props = "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=com.pro.gaamer.bd\n";
        Files.write(config, props.getBytes(StandardCharsets.UTF_8));
    }

    static List<Path> jars(Path aar) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        Path libs = aar.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                for (Path j : s) jars.add(j);
            }
        }
        return jars;
    }

    /**
     * The walk stops at the first regular file, and a tree of directories alone gives false.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalizing before the startsWith check skips any entry whose name, such as
                // "../x", would resolve outside out.
                Path f = out.resolve(e.getName()).normalize();
                if (!f.startsWith(out) || e.isDirectory()) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF entries are left out, so manifests and signature files from many jars
                // never land in the shared classes directory.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path f = out.resolve(e.getName()).normalize();
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Values files are rewritten in place, and other XML files such as layouts and menus are only
     * read for @+id names.
     */
    static void patchRes(Path res) throws IOException {
        Set<String> ids = new TreeSet<>();
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        Pattern shortId = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
        Pattern styleableAttr = Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
        Pattern styleableAttrFormatFirst = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
        List<Path> files = new ArrayList<>();
        try (java.util.stream.Stream<Path> s = Files.walk(res)) {
            s.filter(f -> f.toString().endsWith(".xml")).forEach(files::add);
        }
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            // The parent directory name decides the case, so qualified folders like values-v21 are
            // patched as values files.
            String dir = f.getParent().getFileName().toString();
            if (dir.startsWith("values")) {
                // For example <id name="foo"/> becomes <item type="id" name="foo"/>, and <attr
                // name="android:textColor" format="color"/> loses its format to become <attr
                // name="android:textColor"/>.
                String patched = shortId.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                patched = styleableAttr.matcher(patched).replaceAll("$1");
                // This handles the reverse attribute order: <attr format="color" name="android:x"
                // becomes <attr name="android:x".
                patched = styleableAttrFormatFirst.matcher(patched).replaceAll("<attr $1");
                // A file is written only when a pattern matched, so an unchanged file keeps its
                // bytes and timestamp.
                if (!patched.equals(text)) Files.write(f, patched.getBytes(StandardCharsets.UTF_8));
            } else {
                Matcher m = plusId.matcher(text);
                while (m.find()) ids.add(m.group(1));
            }
        }
        // With no @+id names, no values file is created.
        if (ids.isEmpty()) return;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        Path values = res.resolve("values");
        Files.createDirectories(values);
        // The file is written after the walk, so it is never read back or patched; each sorted,
        // deduplicated id appears once.
        Files.write(values.resolve("zz_layout_ids.xml"), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            // In reverse order a child path sorts before its parent, so each directory is already
            // empty when it is deleted; a failed delete is ignored.
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
