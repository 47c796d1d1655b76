#!/usr/bin/env bash
# Compile check: build/check.sh FILE... compiles the given Java/Kotlin files (with R made afresh from
# src/main/res) against the last settled build in $SNAP (default /tmp/snap: all files then in the build, the AAR
# classes and the library jars). It writes nothing into the tree. Errors are printed; exit code 1 on errors.
set -u
if [ "${1:-}" = "--help" ] || [ $# -eq 0 ]; then
  sed -n 2,4p "$0"; echo "Give every file that must compile together (new classes and their callers)."; exit 0
fi
cd "$(git rev-parse --show-toplevel)"
SNAP=${SNAP:-/tmp/snap}
T=$(mktemp -d /tmp/check.XXXXXX)
trap 'rm -rf "$T"' EXIT
java build/AndroidBuild.java target="$T" aapt=/usr/bin/aapt framework=/usr/share/android-framework-res/framework-res.apk \
  inputs="$SNAP/aapt-inputs.txt" > "$T/aapt.log" 2>&1 || { cat "$T/aapt.log"; echo "check: aapt failed (a resource error above)"; exit 1; }
CP=$(cat "$SNAP/cp.txt")
RSRC=$(find "$T/generated-sources/aapt" -name '*.java')
KT=(); JAVA=()
for f in "$@"; do case "$f" in *.kt) KT+=("$f");; *.java) JAVA+=("$f");; esac; done
mkdir -p "$T/k" "$T/j"
rc=0
if [ ${#KT[@]} -gt 0 ]; then
  M2=~/.m2/repository; KV=2.2.21
  KCP=$M2/org/jetbrains/kotlin/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar:$(ls $M2/org/jetbrains/intellij/deps/trove4j/*/*.jar | head -1):$(ls $M2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar | tail -1):$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar:$(ls $M2/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar | tail -1)
  java -Xmx3g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
    -Xnullability-annotations=@android.annotation:warn -cp "$CP" -d "$T/k" "${KT[@]}" "${JAVA[@]}" $RSRC 2>&1 | grep -v '^warning:' || true
  [ "$(find "$T/k" -name '*.class' | head -1)" ] || rc=1
fi
if [ ${#JAVA[@]} -gt 0 ]; then
  printf '%s\n' "${JAVA[@]}" $RSRC > "$T/files.txt"
  javac -J-Xmx3g -nowarn -Xlint:none -Xmaxerrs 500 -proc:none -encoding UTF-8 --release 17 -cp "$T/k:$CP" -d "$T/j" @"$T/files.txt" 2>&1 | grep -v '^Note:' ; [ ${PIPESTATUS[0]} -eq 0 ] || rc=1
fi
[ $rc -eq 0 ] && echo "check: OK (${#JAVA[@]} Java, ${#KT[@]} Kotlin files compile)" || echo "check: FAILED"
exit $rc
