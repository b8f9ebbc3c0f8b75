#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources:
the AARs' classes, and the resources linked with aapt2 (resource apk, library
R classes, Robolectric's test_config.properties).
Usage: android_build.py TARGET_DIR"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
SRC = os.path.join(BASE, "src/main/java")
RES = os.path.join(BASE, "src/main/res")
ASSETS = os.path.join(BASE, "src/main/assets")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.bririro.tv"
COMMITTED_R = {"com.bririro.tv": "com/bririro/tv/R.java", "androidx.recyclerview": "androidx/recyclerview/R.java"}


def run(*cmd):
    subprocess.run(cmd, check=True)


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def unpack_aars():
    """Maven puts no AAR on a class path: their classes go into the class output."""
    main = sorted(glob.glob(os.path.join(TARGET, "aar/main/*.aar")))
    names = {os.path.basename(a) for a in main}
    tests = [a for a in sorted(glob.glob(os.path.join(TARGET, "aar/all/*.aar"))) if os.path.basename(a) not in names]
    libs = []
    for aars, classes in ((main, "classes"), (tests, "test-classes")):
        for aar in aars:
            unpacked = fresh(os.path.join(TARGET, "aar-unpacked", os.path.basename(aar)[:-4]))
            with zipfile.ZipFile(aar) as z:
                z.extractall(unpacked)
            jars = [os.path.join(unpacked, "classes.jar")] + glob.glob(os.path.join(unpacked, "libs/*.jar"))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(os.path.join(TARGET, classes),
                                     [n for n in z.namelist() if n != "META-INF/MANIFEST.MF"])
            if classes == "classes":
                libs.append(unpacked)
    return libs


def stable_ids(path):
    """--stable-ids from the committed R classes, so that their numbers keep their values."""
    lines = []
    for rel in COMMITTED_R.values():
        text = open(os.path.join(SRC, rel)).read()
        for block in re.finditer(r"static final class (\w+) \{(.*?)\n    \}", text, re.S):
            rtype = block.group(1)
            if rtype == "styleable":
                continue
            for name, value in re.findall(r"public static int (\w+) = (\d+);", block.group(2)):
                res = name.replace("_", ".") if rtype == "style" else name
                lines.append("%s:%s/%s = 0x%08x" % (APP_PACKAGE, rtype, res, int(value)))
    open(path, "w").write("\n".join(lines) + "\n")
    return {l.split(":", 1)[1].split(" = ")[0]: l.split(" = ")[1] for l in lines}


def lstar_shim(work):
    """framework-res here is API 29; androidx.core names android:attr/lStar (API 31)."""
    res = fresh(os.path.join(work, "shim/res/values"))
    open(os.path.join(res, "attrs.xml"), "w").write(
        '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>')
    manifest = os.path.join(work, "shim/AndroidManifest.xml")
    open(manifest, "w").write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>')
    run("aapt2", "compile", "--dir", os.path.dirname(res), "-o", os.path.join(work, "shim.zip"))
    run("aapt2", "link", "-x", "-o", os.path.join(work, "shim.apk"), "--manifest", manifest, os.path.join(work, "shim.zip"))
    return os.path.join(work, "shim.apk")


def link_resources(libs):
    work = fresh(os.path.join(TARGET, "aapt"))
    gen = fresh(os.path.join(TARGET, "generated-sources/aapt"))
    overlays, packages = [], []
    for lib in libs:
        manifest = open(os.path.join(lib, "AndroidManifest.xml")).read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = os.path.join(lib, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(package)
        if os.path.isdir(os.path.join(lib, "res")) and os.listdir(os.path.join(lib, "res")):
            out = os.path.join(work, os.path.basename(lib) + ".zip")
            run("aapt2", "compile", "--dir", os.path.join(lib, "res"), "-o", out)
            overlays.append(out)
    app = os.path.join(work, "app.zip")
    run("aapt2", "compile", "--dir", RES, "-o", app)
    ids_file = os.path.join(work, "stable-ids.txt")
    committed = stable_ids(ids_file)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt2", "link", "-o", apk, "-I", FRAMEWORK, "-I", lstar_shim(work), "--manifest", MANIFEST,
           "--auto-add-overlay", "--java", gen, "--non-final-ids", "--stable-ids", ids_file,
           "--extra-packages", ":".join(p for p in packages if p != APP_PACKAGE)]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    for overlay in overlays + [app]:
        cmd += ["-R", overlay]
    run(*cmd)
    linked = {}
    text = open(os.path.join(gen, "com/bririro/tv/R.java")).read()
    for block in re.finditer(r"static final class (\w+) \{(.*?)\n    \}", text, re.S):
        for name, value in re.findall(r"public static int (\w+)=(0x[0-9a-f]+);", block.group(2)):
            res = name.replace("_", ".") if block.group(1) == "style" else name
            linked["%s/%s" % (block.group(1), res)] = value
    moved = ["%s %s -> %s" % (k, v, linked[k]) for k, v in committed.items() if k in linked and linked[k] != v]
    if moved:
        sys.exit("aapt2 moved committed resource ids:\n" + "\n".join(moved))
    for rel in COMMITTED_R.values():
        os.remove(os.path.join(gen, rel))
    config = os.path.join(TARGET, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, "w").write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                            % (MANIFEST, apk, APP_PACKAGE))


link_resources(unpack_aars())
