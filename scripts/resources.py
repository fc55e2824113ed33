#!/usr/bin/env python3
"""Build step (Maven's generate-sources): unpacks the AARs that Maven copied to target/aars,
puts their classes on the class path, mends the library resources that Debian's aapt (v1)
can't read, packages them with the app's into R and target/resources.ap_, and writes the
test config that Robolectric reads."""
import glob
import os
import re
import shutil
import subprocess
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "xyz.melsavan.countdown"
TARGET = os.path.abspath("target")
R_DIR = os.path.join(TARGET, "generated-sources", "r")


def read(path):
    with open(path, encoding="utf-8") as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def public_framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x\w+ android:attr/(\w+): flags=0x40000000", dump))


def unpack(aar):
    """Unzips an AAR and its jars (classes into target/classes); returns its folder and package."""
    folder = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(folder)
    for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(TARGET, "classes"),
                             [n for n in z.namelist()
                              if not n.startswith("META-INF") or n.endswith(".kotlin_module")])
    package = re.search(r'package="([^"]+)"', read(os.path.join(folder, "AndroidManifest.xml"))).group(1)
    return folder, package


def mend(res, public, macros):
    """Rewrites a library's resources into the form aapt v1 accepts."""
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        folder = os.path.basename(os.path.dirname(path))
        text = read(path)
        if folder.startswith("values"):
            text = re.sub(r"<id( [^>]*?)/>", r'<item type="id"\1/>', text)
            text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r"<attr \1", text)
            text = re.sub(r'(<attr name="android:\w+") format="[^"]*"', r"\1", text)
            text = re.sub(r'<dimen name="(\w+)">(-?[\d.]+%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            text = re.sub(r'<macro name="\w+">[^<]*</macro>', "", text)
            # attributes newer than the framework aapt compiles against
            text = re.sub(r'<item name="android:(\w+)">[^<]*</item>',
                          lambda m: m.group(0) if m.group(1) in public else "", text)
            text = re.sub(r'<attr name="android:(\w+)"\s*/>',
                          lambda m: m.group(0) if m.group(1) in public else '<attr name="android_%s"/>' % m.group(1),
                          text)
        else:
            text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in public else "", text)
        text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
        write(path, text)


def main():
    public = public_framework_attrs()
    libraries = [unpack(aar) for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))]
    resources = [folder for folder, _ in libraries if os.path.isdir(os.path.join(folder, "res"))]
    for folder in resources:
        for newer in glob.glob(os.path.join(folder, "res", "*-v3[0-9]*")):
            shutil.rmtree(newer)
    macros = {}
    for path in glob.glob(os.path.join(TARGET, "aar", "*", "res", "values*", "*.xml")):
        macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', read(path)))
    for folder in resources:
        mend(os.path.join(folder, "res"), public, macros)
    # styleables keep their newer framework attributes as local ones, declared once
    newer = set()
    for path in glob.glob(os.path.join(TARGET, "aar", "*", "res", "values*", "*.xml")):
        newer.update(re.findall(r'<attr name="(android_\w+)"/>', read(path)))
    write(os.path.join(resources[0], "res", "values", "newer_attrs.xml"), "<resources>%s</resources>\n" % "".join(
        '<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>' % a
        for a in sorted(newer)))

    # the first -S wins on duplicates: the app, then material, then appcompat, then the rest
    order = sorted(resources, key=lambda f: (0 if "/material-" in f else 1 if "/appcompat-1" in f else 2, f))
    os.makedirs(R_DIR, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"]
    for folder in order:
        command += ["-S", os.path.join(folder, "res")]
    command += ["-J", R_DIR, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)

    # the app's R classes stay open, so that each library's R can extend them
    r_path = os.path.join(R_DIR, *APP_PACKAGE.split("."), "R.java")
    r_text = read(r_path).replace("public static final class", "public static class")
    write(r_path, r_text)
    types = re.findall(r"public static class (\w+)", r_text)
    for package in sorted({p for _, p in libraries if p != APP_PACKAGE}):
        nested = "".join("    public static class %s extends %s.R.%s {}\n" % (t, APP_PACKAGE, t) for t in types)
        write(os.path.join(R_DIR, *package.split("."), "R.java"),
              "package %s;\n\npublic final class R {\n%s}\n" % (package, nested))

    write(os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties"),
          "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
          % (os.path.abspath("src/main/AndroidManifest.xml"), os.path.join(TARGET, "resources.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main()
