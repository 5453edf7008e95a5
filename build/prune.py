#!/usr/bin/env python3
"""Developer tool: rewrites build/excludes.txt (the leave-out list) to every file that does not compile yet.

Starting from all of src/main/java and stubs/ (less build/always-excluded.txt), it compiles the files with
javac and kotlinc (which reads the Java sources), drops each file that has an error, and repeats on both
sides until no file has one. Needs `mvn compile` to have run once
(target/classes with the libraries and R classes, target/cp.txt from dependency:build-classpath).

    python3 build/prune.py
"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs")
M2 = os.path.expanduser("~/.m2/repository")
KOTLIN = "2.1.0"


def rel(path):
    return os.path.relpath(path, STUBS if path.startswith(STUBS + os.sep) else SRC)


def classpath():
    cp = open(os.path.join(ROOT, "target", "cp.txt")).read().strip()
    return os.path.join(ROOT, "target", "classes") + ":" + cp


def extra_sources():
    return (glob.glob(os.path.join(ROOT, "target", "generated-sources", "r", "**", "*.java"), recursive=True))


def error_files(output, suffix):
    bad = set()
    for m in re.finditer(r"^(?:e: )?(?:file://)?([^\s:]+%s):\d+(?::\d+)?: error" % re.escape(suffix), output, re.M):
        bad.add(os.path.realpath(os.path.join(ROOT, m.group(1))))
    return bad


def javac(files, out, cp):
    files = [f for f in files if os.path.exists(f)]
    with tempfile.NamedTemporaryFile("w", suffix=".txt", delete=False) as f:
        f.write("\n".join(files + extra_sources()))
    r = subprocess.run(["javac", "-J-Xmx8g", "-J-Xss8m", "-proc:none", "-implicit:none", "-nowarn", "-encoding", "UTF-8",
                        "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW", "--release", "17",
                        "-d", out, "-cp", cp, "@" + f.name], capture_output=True, text=True)
    os.unlink(f.name)
    return r.stdout + r.stderr


def kotlinc(kt, java, out, cp):
    kt, java = [f for f in kt if os.path.exists(f)], [f for f in java if os.path.exists(f)]
    jar = lambda g, a, v: os.path.join(M2, g.replace(".", "/"), a, v, "%s-%s.jar" % (a, v))
    tool = ":".join([jar("org.jetbrains.kotlin", "kotlin-compiler", KOTLIN), jar("org.jetbrains.kotlin", "kotlin-stdlib", KOTLIN),
                     jar("org.jetbrains.kotlin", "kotlin-script-runtime", KOTLIN), jar("org.jetbrains.kotlin", "kotlin-reflect", "1.6.10"),
                     jar("org.jetbrains.kotlinx", "kotlinx-coroutines-core-jvm", "1.6.4"), jar("org.jetbrains", "annotations", "13.0"),
                     glob.glob(os.path.join(M2, "org/jetbrains/intellij/deps/trove4j/*/trove4j-*.jar"))[0]])
    plugin = jar("org.jetbrains.kotlin", "kotlin-compose-compiler-plugin", KOTLIN)
    with tempfile.NamedTemporaryFile("w", suffix=".txt", delete=False) as f:
        f.write("\n".join(kt + java + extra_sources()))
    r = subprocess.run(["java", "-Xmx8g", "-Xss8m", "-cp", tool, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                        "-Xplugin=" + plugin, "-nowarn", "-Xnullability-annotations=@android.annotation:ignore", "-jvm-target", "17", "-no-stdlib", "-no-reflect",
                        "-d", out, "-cp", cp, "@" + f.name], capture_output=True, text=True, cwd=ROOT)
    os.unlink(f.name)
    return r.stdout + r.stderr


def fixed_point(files, compile_once, suffix):
    files = sorted(files)
    first = True
    while True:
        output = compile_once(files)
        if first:  # the errors of the whole tree, before any file is dropped: where to work next
            with open(os.path.join(ROOT, "target", "prune-errors%s.log" % suffix), "w") as f:
                f.write(output)
            first = False
        bad = error_files(output, suffix)
        bad_here = [f for f in files if os.path.realpath(f) in bad]
        print("%s: %d files, %d with errors" % (suffix, len(files), len(bad_here)), flush=True)
        if not bad_here:
            if re.search(r"(^|: )error:|^error:|exception", output, re.M | re.I):
                sys.stderr.write(output[-3000:])
                raise SystemExit("errors outside the candidate files")
            return files
        files = [f for f in files if os.path.realpath(f) not in bad]


def main():
    always = [l.strip() for l in open(os.path.join(ROOT, "build", "always-excluded.txt")) if l.strip() and not l.startswith("#")]
    every = [p for root in (SRC, STUBS) for p in glob.glob(os.path.join(root, "**", "*.*"), recursive=True)
             if p.endswith((".java", ".kt"))]
    candidates = [p for p in every if rel(p) not in always]
    cp = classpath()
    out = tempfile.mkdtemp(prefix="prune-")
    java_all = [p for p in candidates if p.endswith(".java")]
    kt_all = [p for p in candidates if p.endswith(".kt")]
    # Java and Kotlin files need each other: kotlinc reads Java sources, javac needs the Kotlin
    # classes. Start from Kotlin compiled against every Java source, then drop what fails on either
    # side until both agree (the sets only shrink).
    java, kt = java_all, kt_all
    while True:
        dirs = []  # a fresh output each try, so no class of a dropped file stays behind
        kt = fixed_point(kt, lambda fs: kotlinc(fs, java, dirs.append(tempfile.mkdtemp(dir=out)) or dirs[-1], cp), ".kt")
        kept = fixed_point(java, lambda fs: javac(fs, tempfile.mkdtemp(dir=out), cp + ":" + dirs[-1]), ".java")
        if len(kept) == len(java):
            break
        java = kept
    keep = {rel(p) for p in java + kt}
    every = [p for root in (SRC, STUBS) for p in glob.glob(os.path.join(root, "**", "*.*"), recursive=True)
             if p.endswith((".java", ".kt"))]
    with open(os.path.join(ROOT, "build", "excludes.txt"), "w") as f:
        for p in sorted(rel(p) for p in every):
            if p not in keep:
                f.write(p.replace("$", "?") + "\n")  # Ant expands $$ in the list: ? matches the one character
    print("in the build: %d of %d files" % (len(keep), len(every)))


if __name__ == "__main__":
    main()
