#!/usr/bin/env bash
# Test run: build/runtest.sh [MAIN_FILE...] -- TEST_FILE... compiles the given main files (with R and
# resources made afresh from src/main/res) and the given test files against the last settled build in $SNAP, then
# runs the tests under Robolectric with JUnit. It writes nothing into the tree.
set -u
if [ "${1:-}" = "--help" ] || [ $# -eq 0 ]; then sed -n 2,4p "$0"; exit 0; fi
cd "$(git rev-parse --show-toplevel)"
SNAP=${SNAP:-/tmp/snap}
MAIN=(); TESTS=(); seen=0
for a in "$@"; do if [ "$a" = "--" ]; then seen=1; elif [ $seen = 1 ]; then TESTS+=("$a"); else MAIN+=("$a"); fi; done
T=$(mktemp -d /tmp/runtest.XXXXXX)
trap 'rm -rf "$T"' EXIT
java build/AndroidBuild.java target="$T" aapt=/usr/bin/aapt framework=/usr/share/android-framework-res/framework-res.apk \
  inputs="$SNAP/aapt-inputs.txt" > "$T/aapt.log" 2>&1 || { cat "$T/aapt.log"; echo "runtest: aapt failed"; exit 1; }
CP=$(cat "$SNAP/cp.txt")
mkdir -p "$T/k" "$T/j" "$T/t/com/android/tools"
KT=(); JAVA=()
for f in "${MAIN[@]}"; do case "$f" in *.kt) KT+=("$f");; *.java) JAVA+=("$f");; esac; done
if [ ${#KT[@]} -gt 0 ]; then
  M2=~/.m2/repository; KV=2.2.21
  KCP=$M2/org/jetbrains/kotlin/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar:$(ls $M2/org/jetbrains/intellij/deps/trove4j/*/*.jar | head -1):$(ls $M2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar | tail -1):$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar:$(ls $M2/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar | tail -1)
  java -Xmx3g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
    -Xnullability-annotations=@android.annotation:warn -cp "$CP" -d "$T/k" "${KT[@]}" "${JAVA[@]}" $(find "$T/generated-sources/aapt" -name '*.java') 2>&1 | grep -v '^warning:'
fi
printf '%s\n' "${JAVA[@]}" $(find "$T/generated-sources/aapt" -name '*.java') > "$T/files.txt"
javac -J-Xmx3g -nowarn -Xlint:none -proc:none -encoding UTF-8 --release 17 -cp "$T/k:$CP" -d "$T/j" @"$T/files.txt" 2>&1 | grep -v '^Note:'
[ ${PIPESTATUS[0]} -eq 0 ] || { echo "runtest: main compile failed"; exit 1; }
TCP="$T/j:$T/k:$CP:$(cat "$SNAP/testcp.txt"):$SNAP/testbase"
javac -nowarn -Xlint:none -proc:none -encoding UTF-8 --release 17 -cp "$TCP" -d "$T/t" "${TESTS[@]}" 2>&1 | grep -v '^Note:'
[ ${PIPESTATUS[0]} -eq 0 ] || { echo "runtest: test compile failed"; exit 1; }
R=$(pwd)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.cymelix.stock\n' \
  "$T/resources.ap_" "$R/src/main/AndroidManifest.xml" "$R/src/main/assets" > "$T/t/com/android/tools/test_config.properties"
CLASSES=$(for f in "${TESTS[@]}"; do echo "$f" | sed -E 's#^src/test/java/##; s#\.java$##; s#/#.#g'; done)
java -Xmx4g -Drobolectric.usePreinstrumentedJars=false -Djava.library.path="$SNAP/native" \
  -cp "$T/t:$R/src/test/resources:$TCP" org.junit.runner.JUnitCore $CLASSES
