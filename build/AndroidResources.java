// Build step (run by exec-maven-plugin as a single-file program): puts the AARs' classes on the class
// path, links their resources and src/main/res with Debian's aapt2 into R and the resource apk, and
// writes the test_config.properties through which Robolectric finds the manifest and the apk.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    static Path base, build;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        build = Paths.get(args[1]).toAbsolutePath();
        String framework = args[2];
        Path aarDir = build.resolve("aar");
        Files.createDirectories(aarDir);
        List<String> links = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        List<Path> mainAars = list(build.resolve("aars-main.txt"));
        Collections.reverse(mainAars); // deepest dependency first: a later -R wins
        for (Path aar : mainAars) {
            Path dir = unpack(aar, aarDir, build.resolve("classes"));
            Path res = dir.resolve("res");
            Path zip = aarDir.resolve(aar.getFileName() + ".zip");
            if (Files.isDirectory(res) && !Files.exists(zip)) run("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString());
            if (Files.exists(zip)) links.add(zip.toString());
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) packages.add(pkg);
        }
        for (Path aar : list(build.resolve("aars-test.txt"))) unpack(aar, aarDir, build.resolve("test-classes"));

        Path appRes = base.resolve("src/main/res");
        Path appZip = build.resolve("app-res.zip");
        Files.deleteIfExists(appZip);
        if (Files.isDirectory(appRes)) {
            run("aapt2", "compile", "--dir", appRes.toString(), "-o", appZip.toString());
            links.add(appZip.toString());
        }
        Path gen = build.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-I", framework, "--manifest", manifest.toString(),
                "-o", build.resolve("resources.ap_").toString(), "--java", gen.toString(), "--auto-add-overlay"));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) link.addAll(List.of("-A", assets.toString()));
        for (String z : links) link.addAll(List.of("-R", z));
        run(link.toArray(new String[0]));

        String appPkg = manifestPackage(manifest);
        Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        String r = new String(Files.readAllBytes(appR), "UTF-8").replace("public static final class", "public static class");
        Files.write(appR, r.getBytes("UTF-8"));
        List<String> kinds = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        while (m.find()) kinds.add(m.group(1));
        packages.remove(appPkg);
        for (String pkg : packages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String k : kinds) sb.append("    public static final class ").append(k).append(" extends ").append(appPkg).append(".R.").append(k).append(" {}\n");
            sb.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, sb.toString().getBytes("UTF-8"));
        }

        Path config = build.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + build.resolve("resources.ap_")
                + "\nandroid_custom_package=" + appPkg + "\n").getBytes("UTF-8"));
    }

    static List<Path> list(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String s : new String(Files.readAllBytes(file), "UTF-8").trim().split(File.pathSeparator)) if (!s.isEmpty()) out.add(Paths.get(s));
        return out;
    }

    /** Unzips an AAR once into aarDir/name and copies its classes.jar and libs/*.jar contents into classes. */
    static Path unpack(Path aar, Path aarDir, Path classes) throws IOException {
        Path dir = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        Path done = dir.resolve(".done-" + classes.getFileName());
        if (Files.exists(done)) return dir;
        unzip(Files.newInputStream(aar), dir, null);
        try (DirectoryStream<Path> jars = Files.newDirectoryStream(dir, "**.jar")) {
            for (Path jar : jars) unzip(Files.newInputStream(jar), classes, ".class");
        }
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
            for (Path jar : jars) unzip(Files.newInputStream(jar), classes, ".class");
        }
        Files.createFile(done);
        return dir;
    }

    static void unzip(InputStream in, Path to, String suffix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || (suffix != null && !e.getName().endsWith(suffix)) || e.getName().startsWith("META-INF/versions")) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        return m.find() ? m.group(1) : null;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var walk = Files.walk(p)) {
            for (Path q : walk.sorted(Comparator.reverseOrder()).toArray(Path[]::new)) Files.delete(q);
        }
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        if (p.waitFor() != 0) {
            System.err.println(out);
            String line = String.join(" ", cmd);
            throw new RuntimeException("failed: " + line.substring(0, Math.min(line.length(), 200)));
        }
    }
}
