#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: unpacks the AARs listed in target/aars.txt, puts
their classes where javac and surefire see them, runs Debian's aapt (v1) over the app's and the
libraries' resources to make com.R and target/resources.ap_, and writes each library's R class
with the values aapt gave."""
import os
import re
import subprocess
import sys
import zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
aar_dir = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
ids_res = os.path.join(target, "aar-ids", "res")


def fix_values(path):
    """Rewrites what aapt v1 rejects in a library's values file."""
    with open(path, encoding="utf-8") as f:
        text = f.read()
    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")|(<attr\s+name="android:[^"]+")\s+format="[^"]*"',
                      lambda a: "<attr " + a.group(1) if a.group(1) else a.group(2), m.group(0))

    fixed = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, fixed, flags=re.S)
    if fixed != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(fixed)


libraries = []  # (package, R.txt path)
with open(os.path.join(target, "aars.txt")) as f:
    aars = [p for p in f.read().strip().split(os.pathsep) if p]
os.makedirs(classes, exist_ok=True)
for aar in aars:
    out = os.path.join(aar_dir, os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        values = os.path.join(out, "res")
        for root, _, files in os.walk(values):
            if os.path.basename(root).startswith("values"):
                for name in files:
                    fix_values(os.path.join(root, name))
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    rtxt = os.path.join(out, "R.txt")
    if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
        libraries.append((package, rtxt, out))

# Every id the libraries name, declared up front (some layouts use an id before declaring it).
ids = set()
for _, rtxt, _ in libraries:
    for line in open(rtxt):
        parts = line.split()
        if len(parts) >= 3 and parts[1] == "id":
            ids.add(parts[2])
os.makedirs(os.path.join(ids_res, "values"), exist_ok=True)
with open(os.path.join(ids_res, "values", "ids.xml"), "w") as f:
    f.write("<resources>\n")
    for name in sorted(ids):
        f.write('    <item type="id" name="%s"/>\n' % name)
    f.write("</resources>\n")

os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
       "-S", os.path.join(base, "src", "main", "res")]
for _, _, out in libraries:
    if os.path.isdir(os.path.join(out, "res")):
        cmd += ["-S", os.path.join(out, "res")]
cmd += ["-S", ids_res, "-I", framework, "-J", gen, "--custom-package", "com",
        "--output-text-symbols", target, "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

values = {}
for line in open(os.path.join(target, "R.txt")):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    values[(rtype, name)] = (kind, value)

for package, rtxt, _ in libraries:
    types = {}
    for line in open(rtxt):
        kind, rtype, name, _ = line.rstrip("\n").split(" ", 3)
        if (rtype, name) in values:
            kind, value = values[(rtype, name)]
            types.setdefault(rtype, []).append((kind, name, value))
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for rtype, fields in sorted(types.items()):
            f.write("    public static final class %s {\n" % rtype)
            for kind, name, value in fields:
                if kind == "int[]":
                    f.write("        public static int[] %s = %s;\n" % (name, value))
                else:
                    f.write("        public static int %s = %s;\n" % (name, value))
            f.write("    }\n")
        f.write("}\n")
