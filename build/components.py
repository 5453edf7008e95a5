#!/usr/bin/env python3
"""Developer tool: declares in src/main/AndroidManifest.xml every activity, service and receiver that
the build compiled (after `mvn compile`), between the markers <!-- components --> and
<!-- /components -->. Abstract classes are left out; SplashActivity and App stay declared by hand.

    python3 build/components.py
"""
import glob, os, re, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
CLASSES = os.path.join(ROOT, "target", "classes")
KINDS = {"android/app/Activity": "activity", "android/app/Service": "service",
         "android/content/BroadcastReceiver": "receiver"}
BY_HAND = {"com.eltaria.SplashActivity"}
OWN = ("com/eltaria/", "com/cyteno/", "com/tencent/", "com/bytedance/", "com/milavex/", "com/belrenor/",
       "com/norrotra/", "com/obtaren/", "com/ad/", "com/anythink/", "com/umeng/", "com/sdk/", "com/netease/",
       "im/zego/", "cn/", "app/", "e/", "com/lzf/", "com/meicam/", "com/veltatix/", "com/soltevio/")


def header(data):
    """(access flags, this class, super class) of a class file."""
    count = int.from_bytes(data[8:10], "big")
    pos, i, utf, classes = 10, 1, {}, {}
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = int.from_bytes(data[pos + 1:pos + 3], "big")
            utf[i] = data[pos + 3:pos + 3 + n].decode("utf-8", "replace")
            pos += 3 + n
        elif tag == 7:
            classes[i] = int.from_bytes(data[pos + 1:pos + 3], "big")
            pos += 3
        else:
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    access = int.from_bytes(data[pos:pos + 2], "big")
    this = utf[classes[int.from_bytes(data[pos + 2:pos + 4], "big")]]
    sup = int.from_bytes(data[pos + 4:pos + 6], "big")
    return access, this, utf[classes[sup]] if sup else None


def main():
    supers, access = {}, {}
    for path in glob.glob(os.path.join(CLASSES, "**", "*.class"), recursive=True):
        a, this, sup = header(open(path, "rb").read())
        supers[this], access[this] = sup, a
    jar = glob.glob(os.path.expanduser("~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar"))[0]
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.startswith("android/") and n.endswith(".class") and "$" not in n:
                _, this, sup = header(z.read(n))
                supers.setdefault(this, sup)

    def kind(name):
        seen = 0
        while name and seen < 50:
            if name in KINDS:
                return KINDS[name]
            name, seen = supers.get(name), seen + 1
        return None
    lines = []
    for name in sorted(access):
        if not name.startswith(OWN) or "$" in name or access[name] & 0x0600:  # abstract or interface
            continue
        k = kind(name)
        dotted = name.replace("/", ".")
        if k and dotted not in BY_HAND:
            lines.append('        <%s android:name="%s" android:exported="false" />' % (k, dotted))
    path = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    text = open(path, encoding="utf-8").read()
    text = re.sub(r"(<!-- components -->\n).*?([ \t]*<!-- /components -->)", lambda m: m.group(1) + "".join(l + "\n" for l in lines) + m.group(2),
                  text, flags=re.S)
    open(path, "w", encoding="utf-8").write(text)
    print("%d components declared" % len(lines))


if __name__ == "__main__":
    main()
