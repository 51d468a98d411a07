#!/usr/bin/env python3
"""Build step run by Maven (antrun): puts the classes of the AARs that Maven copied to
target/aar on the class paths (test-only AARs on the test class path) and runs Debian's aapt
on the app's and the AARs' resources, writing R.java and the resource package target/resources.ap_."""
import glob
import os
import re
import subprocess
import sys
import zipfile

base = sys.argv[1]
target = os.path.join(base, "target")
main = {os.path.basename(p) for p in glob.glob(target + "/aar/main/*.aar")}
res_dirs, packages = [], []
for aar in sorted(glob.glob(target + "/aar/all/*.aar")):
    name = os.path.basename(aar)
    out = os.path.join(target, "aar", "unpacked", name[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    classes = os.path.join(out, "classes.jar")
    if os.path.exists(classes):
        with zipfile.ZipFile(classes) as z:
            z.extractall(os.path.join(target, "classes" if name in main else "test-classes"))
    res = os.path.join(out, "res")
    if name in main and os.path.isdir(res) and os.listdir(res):
        # aapt 10 does not read the shorthand <id name="x"/>.
        for f in glob.glob(res + "/values*/*.xml"):
            with open(f, encoding="utf-8") as fh:
                text = fh.read()
            with open(f, "w", encoding="utf-8") as fh:
                fh.write(text.replace("<id name=", '<item type="id" name='))
        res_dirs += ["-S", res]
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as fh:
            packages.append(re.search(r'package="([^"]+)"', fh.read()).group(1))

r_dir = os.path.join(target, "generated-sources", "r")
os.makedirs(r_dir, exist_ok=True)
src = os.path.join(base, "src", "main")
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", os.path.join(src, "AndroidManifest.xml"), "-S", os.path.join(src, "res")]
               + res_dirs
               + ["-A", os.path.join(src, "assets"),
                  "-I", "/usr/share/android-framework-res/framework-res.apk",
                  "-J", r_dir, "--extra-packages", ":".join(packages),
                  "-F", os.path.join(target, "resources.ap_")], check=True)
