#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (pom.xml, maven-antrun-plugin).

1. Unpacks the library AARs that maven-dependency-plugin copied to target/aars: their classes.jar and
   libs/*.jar go into target/classes, where both compilers and surefire see them.
2. Copies each AAR's res/ to target/aar-res with the fixes Debian's aapt v1 needs.
3. Runs aapt once over src/main/res and the libraries' res into target/resources.ap_ (with R.txt).
4. Writes the R classes from R.txt: the app's R packages get every name, each library package the
   names of its own R.txt, all with the app's values.
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Every R package the app's code imports (or uses unqualified in its own package).
APP_R = ["com.eltaria", "com.eltaria.base", "com.tencent.qcloud.tim.uikit", "com.eltaria.tim",
         "com.eltaria.gallery", "com.eltaria.login", "com.cyteno.media", "com.eltaria.widget",
         "com.eltaria.familybook", "com.bytedance.sdk.nov.novsdk_core", "com.xiaoe.shop.webcore",
         "com.tencent.liteav.trtcvoiceroom", "com.cyteno.dialog", "com.teprinciple.updateapputils",
         "com.netease.nis.quicklogin", "com.bxmb.xqd", "com.eltaria.baidunews", "com.cyteno.perm"]
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def run(*args):
    subprocess.run(args, check=True)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return {m.group(2): int(m.group(1), 16)
            for m in re.finditer(r"resource (0x0101[0-9a-f]{4}) android:attr/(\w+)", out)}


def newer_attr_ids():
    """Ids of the framework attributes newer than API 29, read from android-all's android.R$attr."""
    jar = glob.glob(os.path.expanduser("~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar"))[0]
    out = subprocess.run(["javap", "-constants", "-cp", jar, "android.R$attr"], capture_output=True, text=True).stdout
    return {m.group(1): int(m.group(2)) for m in re.finditer(r"int (\w+) = (\d+);", out)}


# android:lStar and the like are unknown to API 29's framework: dropped here, put back into R below.
REMOVED = {}  # styleable name -> {android attr name}


def fix_values(text, known):
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'<item type="id" name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">(-?[0-9.]+%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr ([^>]*name="android:[^"]+"[^>]*)>',
                  lambda m: "<attr %s>" % re.sub(r'\s*format="[^"]*"', "", m.group(1)), text)
    text = re.sub(r"@android:color/system_\w+", "#FF808080", text)

    def styleable(m):
        body = m.group(2)
        for a in re.findall(r'<attr name="android:(\w+)"\s*/>', body):
            if a not in known:
                REMOVED.setdefault(m.group(1), set()).add(a)
                body = re.sub(r'<attr name="android:%s"\s*/>' % a, "", body)
        return m.group(0)[:m.start(2) - m.start(0)] + body + "</declare-styleable>"
    text = re.sub(r'<declare-styleable name="(\w+)"[^>]*>(.*?)</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in known else "", text)
    return text


def fix_xml(text, known):
    text = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else "", text)
    text = re.sub(r'"@id/', '"@+id/', text)
    text = re.sub(r"@android:color/system_\w+", "#FF808080", text)
    return text


def copy_res(src, dst, known, macros):
    for path in glob.glob(os.path.join(src, "**", "*"), recursive=True):
        if os.path.isdir(path):
            continue
        rel = os.path.relpath(path, src)
        out = os.path.join(dst, rel)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if not path.endswith(".xml"):
            shutil.copyfile(path, out)
            continue
        text = open(path, encoding="utf-8").read()
        text = re.sub(r"<macro [^>]*>.*?</macro>", "", text, flags=re.S)
        for _ in range(3):
            text = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), ""), text)
        if rel.startswith("values"):
            text = fix_values(text, known)
        else:
            text = fix_xml(text, known)
        open(out, "w", encoding="utf-8").write(text)


def unpack_aars():
    libs = []
    stamp_dir = os.path.join(T, "aar-x")
    os.makedirs(stamp_dir, exist_ok=True)
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        x = os.path.join(stamp_dir, name)
        if not os.path.isdir(x):
            with zipfile.ZipFile(aar) as z:
                z.extractall(x)
            jars = [os.path.join(x, "classes.jar")] + glob.glob(os.path.join(x, "libs", "*.jar"))
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if n.startswith("META-INF/versions/") or n == "META-INF/MANIFEST.MF" or n.endswith("/"):
                                continue
                            z.extract(n, classes)
        manifest = open(os.path.join(x, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libs.append((name, x, package))
    return libs


# The router and SmartRefreshLayout libraries still name the old support library: point them at
# androidx, as Jetifier would.
JETIFIED = ["com/alibaba/android/arouter", "com/scwang"]
JETIFY = [(b"android/support/v4/app/ActivityCompat", b"androidx/core/app/ActivityCompat"),
          (b"android/support/v4/app/ActivityOptionsCompat", b"androidx/core/app/ActivityOptionsCompat"),
          (b"android/support/v4/app/Fragment", b"androidx/fragment/app/Fragment"),
          (b"android/support/v4/content/ContextCompat", b"androidx/core/content/ContextCompat"),
          (b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
          (b"android/support/v4/view/", b"androidx/core/view/"),
          (b"android/support/v4/widget/NestedScrollView", b"androidx/core/widget/NestedScrollView"),
          (b"android/support/v7/widget/RecyclerView", b"androidx/recyclerview/widget/RecyclerView"),
          (b"android/support/design/widget/AppBarLayout", b"com/google/android/material/appbar/AppBarLayout"),
          (b"android/support/design/widget/CoordinatorLayout", b"androidx/coordinatorlayout/widget/CoordinatorLayout"),
          (b"android/support/annotation/", b"androidx/annotation/")]


def jetify_class(data):
    """Rewrites the Utf8 entries of a class file's constant pool."""
    count = int.from_bytes(data[8:10], "big")
    out, pos, i = bytearray(data[:10]), 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = int.from_bytes(data[pos + 1:pos + 3], "big")
            s = data[pos + 3:pos + 3 + n]
            for old, new in JETIFY:
                s = s.replace(old, new)
            out += bytes([1]) + len(s).to_bytes(2, "big") + s
            pos += 3 + n
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def jetify():
    for package in JETIFIED:
        for path in glob.glob(os.path.join(T, "classes", package, "**", "*.class"), recursive=True):
            data = open(path, "rb").read()
            if b"android/support/" in data:
                open(path, "wb").write(jetify_class(data))


def collect_macros(libs):
    macros = {}
    for _, x, _ in libs:
        for f in glob.glob(os.path.join(x, "res", "values*", "*.xml")):
            for m in re.finditer(r'<macro name="(\w+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2)
    return macros


def parse_rtxt(path):
    rows = []
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            rows.append(parts)  # type, kind, name, value
    return rows


def patch_removed(rows, fw):
    """Put the android attributes dropped for aapt back into their styleables, as aapt2 would have."""
    out = []
    for jtype, kind, name, value in rows:
        if jtype == "int[]" and name in REMOVED:
            ids = [int(v.strip(), 16) for v in value.strip().strip("{}").split(",") if v.strip()]
            old = list(ids)
            ids = sorted(ids + [fw[a] for a in REMOVED[name] if a in fw])
            value = "{ %s }" % ", ".join("0x%08x" % i for i in ids)
            out.append((jtype, kind, name, value + "\n"))
            out.append(("_remap", name, old, ids))
            for a in REMOVED[name]:
                if a in fw:
                    out.append(("int", "styleable", "%s_android_%s" % (name, a), str(ids.index(fw[a])) + "\n"))
        else:
            out.append((jtype, kind, name, value))
    remap = {r[1]: (r[2], r[3]) for r in out if r[0] == "_remap"}
    result = []
    for row in out:
        if row[0] == "_remap":
            continue
        jtype, kind, name, value = row
        if jtype == "int" and kind == "styleable":
            for s, (old, new) in remap.items():
                if name.startswith(s + "_") and not any(name == "%s_android_%s" % (s, a) for a in REMOVED[s]):
                    idx = int(value)
                    if idx < len(old):
                        value = str(new.index(old[idx])) + "\n"
        result.append((jtype, kind, name, value))
    return result


def write_r(package, rows, dst):
    by_kind = {}
    for jtype, kind, name, value in rows:
        by_kind.setdefault(kind, []).append((jtype, name, value.strip()))
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(by_kind):
        lines.append("  public static final class %s {" % kind)
        for jtype, name, value in by_kind[kind]:
            if jtype == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    out = os.path.join(dst, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    open(out, "w", encoding="utf-8").write("\n".join(lines) + "\n")


def main():
    fw = framework_attrs()
    libs = unpack_aars()
    jetify()
    macros = collect_macros(libs)
    res_dirs = []
    aar_res = os.path.join(T, "aar-res")
    shutil.rmtree(aar_res, ignore_errors=True)
    for name, x, _ in libs:
        if os.path.isdir(os.path.join(x, "res")) and os.listdir(os.path.join(x, "res")):
            dst = os.path.join(aar_res, name)
            copy_res(os.path.join(x, "res"), dst, fw, macros)
            res_dirs.append(dst)
    rdir = os.path.join(T, "r-txt")
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(rdir, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ["aapt", "package", "-f", "-m", "-J", rdir, "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["--output-text-symbols", rdir, "-F", os.path.join(T, "resources.ap_")]
    run(*cmd)
    rows = patch_removed(parse_rtxt(os.path.join(rdir, "R.txt")), newer_attr_ids() if REMOVED else {})
    values = {(kind, name): (jtype, value) for jtype, kind, name, value in rows}
    in_tree = {os.path.dirname(os.path.relpath(p, os.path.join(ROOT, "src/main/java"))).replace("/", ".")
               for p in glob.glob(os.path.join(ROOT, "src/main/java", "**", "R.java"), recursive=True)}
    for package in APP_R:
        if package not in in_tree:
            write_r(package, rows, gen)
    for name, x, package in libs:
        rtxt = os.path.join(x, "R.txt")
        if package in APP_R or package in in_tree or not os.path.isfile(rtxt):
            continue
        names = {(k, n) for _, k, n, _ in parse_rtxt(rtxt)}
        for k, n in list(names):
            if k == "styleable":
                for a in REMOVED.get(n, ()):
                    names.add(("styleable", "%s_android_%s" % (n, a)))
        write_r(package, [(values[kn][0], kn[0], kn[1], values[kn][1]) for kn in sorted(names) if kn in values], gen)
    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=com.eltaria\n")


if __name__ == "__main__":
    sys.exit(main())
