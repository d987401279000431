#!/usr/bin/env python3
"""Prepares the Android parts of the build (run by Maven in generate-sources).

Unpacks each AAR that Maven copied into target/aars (classes into target/classes, or target/test-classes
for test-only AARs), patches their res/ so that Debian's aapt v1 links them, links src/main/res with
them into target/resources.ap_, writes the app's R (aapt) and each library's R (from its R.txt, with
the final ids), and the config that tells Robolectric where the manifest and resources are.
Usage: python3 build/android.py <target dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP = "com.quaberen.agmegm"


def unpack(aar, classes, res_root):
    """Unpacks one AAR: classes.jar and libs/*.jar into classes, res/ into res_root; returns (package, R.txt)."""
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for item in jar.namelist():
                        if item.endswith(".class") and not item.startswith("META-INF/"):
                            jar.extract(item, classes)
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in z.namelist() else ""
        res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
        dest = os.path.join(res_root, name)
        for entry in res:
            folder = entry.split("/")[1]
            level = re.search(r"-v(\d+)", folder)
            if level and int(level.group(1)) >= 30:
                continue
            z.extract(entry, dest)
    return package, rtxt, os.path.join(dest, "res")


def patch(res):
    """Rewrites what aapt v1 rejects in a library's res/ (see shared/BUILD-NOTES.md)."""
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
        for name, value in macros.items():
            new = new.replace('"@macro/%s"' % name, '"%s"' % value).replace(">@macro/%s<" % name, ">%s<" % value)
        new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                     r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        new = re.sub(r'<attr\s+format="[^"]+"\s+(name="android:[^"]+")', r"<attr \1", new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
        folder = os.path.basename(os.path.dirname(path))
        if not folder.startswith("values"):
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def read_symbols(text):
    """Reads an R.txt into {(type, name): (javatype, value)}."""
    symbols = {}
    for line in text.splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_library_r(package, rtxt, final, out):
    """Writes R for a library package: its symbols with the app's final ids (non-final fields)."""
    types = {}
    for (kind, name), (jtype, value) in read_symbols(rtxt).items():
        jtype, value = final.get((kind, name), (jtype, value))
        types.setdefault(kind, []).append("        public static %s %s = %s;" % (jtype, name, value))
    folder = os.path.join(out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for kind, fields in sorted(types.items()):
            f.write("    public static final class %s {\n%s\n    }\n" % (kind, "\n".join(fields)))
        f.write("}\n")


def main():
    target = os.path.abspath(sys.argv[1])
    root = os.path.dirname(target)
    classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
    gen = os.path.join(target, "generated-sources", "r")
    res_root = os.path.join(target, "aar-res")
    for folder in (gen, res_root):
        shutil.rmtree(folder, ignore_errors=True)
    os.makedirs(gen)
    main_aars = {os.path.basename(p) for p in glob.glob(os.path.join(target, "aars", "main", "*.aar"))}
    libraries, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(target, "aars", "all", "*.aar"))):
        if os.path.basename(aar) in main_aars:
            package, rtxt, res = unpack(aar, classes, res_root)
            libraries.append((package, rtxt))
            if os.path.isdir(res):
                patch(res)
                res_dirs.append(res)
        else:
            unpack(aar, test_classes, os.path.join(target, "aar-res-test"))
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(target, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
               "-J", gen, "-F", apk, "--output-text-symbols", target, "-S", os.path.join(root, "src", "main", "res"),
               "-S", os.path.join(target, "standin", "res")]
    for res in res_dirs:
        command += ["-S", res]
    subprocess.run(command, check=True)
    final = read_symbols(open(os.path.join(target, "R.txt")).read())
    done = {APP}
    for package, rtxt in libraries:
        if package not in done:
            done.add(package)
            write_library_r(package, rtxt, final, gen)
    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n"
                "android_custom_package=%s\n" % (manifest, os.path.join(root, "src", "main", "assets"), apk, APP))


if __name__ == "__main__":
    main()
