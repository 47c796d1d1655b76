#!/usr/bin/env python3
"""Recomputes build/left-out.txt: compiles every source file of src/main/java and stubs/ (Kotlin, then Java),
leaves out each file that fails with its first error, and repeats until the rest compiles. Also leaves the
compiled classes in $SNAP (default /tmp/snap) for build/check.sh. Run from the repository root, after
`mvn -q -o generate-sources` has written R and the AAR lists."""
import os, re, subprocess, sys, zipfile, shutil, glob

ROOT = os.getcwd()
SNAP = os.environ.get("SNAP", "/tmp/snap")
M2 = os.path.expanduser("~/.m2/repository")
KV = "2.2.21"

def kotlinc_cp():
    jars = [f"org/jetbrains/kotlin/kotlin-compiler-embeddable/{KV}/kotlin-compiler-embeddable-{KV}.jar",
            f"org/jetbrains/kotlin/kotlin-stdlib/{KV}/kotlin-stdlib-{KV}.jar",
            f"org/jetbrains/kotlin/kotlin-script-runtime/{KV}/kotlin-script-runtime-{KV}.jar",
            f"org/jetbrains/kotlin/kotlin-daemon-embeddable/{KV}/kotlin-daemon-embeddable-{KV}.jar"]
    jars += glob.glob(M2 + "/org/jetbrains/intellij/deps/trove4j/*/*.jar")[:1]
    jars += glob.glob(M2 + "/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar")[-1:]
    jars += glob.glob(M2 + "/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar")[-1:]
    jars += glob.glob(M2 + "/org/jetbrains/annotations/13.0/*.jar")
    return ":".join(p if p.startswith("/") else os.path.join(M2, p) for p in jars)

def lib_classpath():
    entries = open("target/cp-compile.txt").read().strip().split(":")
    jars = [e for e in entries if e.endswith(".jar")]
    aarcls = os.path.join(SNAP, "aarclasses")
    stamp = os.path.join(SNAP, "aars.stamp")
    aars = open("target/aars-main.txt").read().strip()
    if not os.path.exists(stamp) or open(stamp).read() != aars + "+kotlin_module":
        shutil.rmtree(aarcls, ignore_errors=True)
        os.makedirs(aarcls)
        for aar in aars.split(":"):
            with zipfile.ZipFile(aar) as z:
                for n in z.namelist():
                    if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        tmp = os.path.join(SNAP, "tmp.jar")
                        open(tmp, "wb").write(z.read(n))
                        with zipfile.ZipFile(tmp) as j:
                            for m in j.namelist():
                                if (m.endswith(".class") and not m.startswith("META-INF/") and "module-info" not in m) or m.endswith(".kotlin_module"):
                                    j.extract(m, aarcls)
        open(stamp, "w").write(aars + "+kotlin_module")
    return jars + [aarcls]

def sources():
    out = []
    for root in ("src/main/java", "stubs"):
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith(".java") or f.endswith(".kt"):
                    out.append(os.path.join(d, f))
    return sorted(out)

def rsources():
    return sorted(glob.glob("target/generated-sources/aapt/**/*.java", recursive=True))

ERR = re.compile(r"^(?:e: )?(?:file://)?([^: ]+\.(?:kt|java)):(\d+):(?:\d+:?)?\s*(?:error:)?\s*(.*)$")

def parse_errors(output):
    errs = {}
    lines = output.splitlines()
    for i, line in enumerate(lines):
        line = line.replace("[ERROR] ", "")
        m = ERR.match(line.strip())
        if m:
            path = os.path.relpath(os.path.join(ROOT, m.group(1)), ROOT)
            if path not in errs:
                why = m.group(3).strip()
                for extra in lines[i + 1:i + 5]:
                    if extra.strip().startswith("symbol:"):
                        why += " (" + " ".join(extra.split()[1:]) + ")"
                        break
                errs[path] = f"{m.group(2)}: {why}"
    return errs

def compile_kotlin(kts, javas, cp, out):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    if not kts:
        return {}, ""
    args = ["java", "-Xmx6g", "-cp", kotlinc_cp(), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
            "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn", "-Xnullability-annotations=@android.annotation:warn",
            "-cp", ":".join(cp), "-d", out] + kts + javas
    argfile = os.path.join(SNAP, "kargs.txt")
    open(argfile, "w").write("\n".join(f'"{a}"' for a in args[4:]))
    r = subprocess.run(args[:4] + ["@" + argfile], capture_output=True, text=True)
    return parse_errors(r.stdout + r.stderr), r.stdout + r.stderr

def compile_java(javas, cp, out):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    argfile = os.path.join(SNAP, "jargs.txt")
    open(argfile, "w").write("\n".join(["-nowarn", "-Xlint:none", "-Xmaxerrs", "100000", "-proc:none", "-encoding", "UTF-8",
                                        "--release", "17", "-cp", ":".join(cp), "-d", out] + javas))
    r = subprocess.run(["javac", "-J-Xmx8g", "@" + argfile], capture_output=True, text=True)
    return parse_errors(r.stdout + r.stderr), r.stdout + r.stderr

def main():
    os.makedirs(SNAP, exist_ok=True)
    cp = lib_classpath()
    allsrc = sources()
    left = {}
    if "--keep" in sys.argv and os.path.exists("build/left-out.txt"):
        for l in open("build/left-out.txt"):
            l = l.strip()
            if l and not l.startswith("#"):
                p, _, why = l.partition(": ")
                left[p] = why
    rsrc = rsources()
    rnd = 0
    while True:
        rnd += 1
        inc = [s for s in allsrc if s not in left]
        kts = [s for s in inc if s.endswith(".kt")]
        javas = [s for s in inc if s.endswith(".java")]
        kout = os.path.join(SNAP, "kclasses")
        kerr, klog = compile_kotlin(kts, javas + rsrc, cp, kout)
        kerr = {p: w for p, w in kerr.items() if p in kts}
        if kerr:
            left.update(kerr)
            print(f"round {rnd}: kotlin left out {len(kerr)}", flush=True)
            continue
        if kts and "error:" in klog and not kerr:
            print(klog[-3000:])
        jout = os.path.join(SNAP, "jclasses")
        jerr, jlog = compile_java(javas + rsrc, cp + [kout], jout)
        jerr = {p: w for p, w in jerr.items() if p in javas}
        if jerr:
            left.update(jerr)
            print(f"round {rnd}: java left out {len(jerr)}", flush=True)
            continue
        if "error" in jlog and not jerr:
            print(jlog[-3000:])
            sys.exit(1)
        break
    with open("build/left-out.txt", "w") as f:
        f.write("# Source files left out of the build, with the first compile error of each (build/settle.py writes it).\n")
        for p in sorted(left):
            f.write(f"{p}: {left[p]}\n")
    classes = os.path.join(SNAP, "classes")
    shutil.rmtree(classes, ignore_errors=True)
    shutil.copytree(kout, classes)
    shutil.copytree(jout, classes, dirs_exist_ok=True)
    open(os.path.join(SNAP, "cp.txt"), "w").write(":".join(cp + [classes]))
    shutil.rmtree(os.path.join(SNAP, "aar"), ignore_errors=True)
    shutil.copytree("target/aar", os.path.join(SNAP, "aar"))
    res, pk = open("target/aapt-inputs.txt").read().split("\n")[:2]
    res = ":".join(r.replace(os.path.join(ROOT, "target/aar"), os.path.join(SNAP, "aar")) for r in res.split(":"))
    open(os.path.join(SNAP, "aapt-inputs.txt"), "w").write(res + "\n" + pk + "\n")
    n = len(allsrc)
    print(f"settled: {n - len(left)} of {n} source files compile, {len(left)} left out")

main()
