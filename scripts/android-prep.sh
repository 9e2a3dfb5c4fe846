#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks the AARs onto the class paths, then makes R and resources.ap_ with aapt.
# Usage: scripts/android-prep.sh APP_PACKAGE ANDROID_ALL_JAR   (from the project's root)
set -euo pipefail
pkg="$1"
android_jar="$2"
T=target
tool="java scripts/AarTool.java"

if ! command -v aapt >/dev/null; then
  echo "android-prep: installing aapt"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt >/dev/null
fi
if ! command -v ffmpeg >/dev/null; then   # the tests make their sample videos with the ffmpeg CLI
  echo "android-prep: installing ffmpeg"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq ffmpeg >/dev/null
fi

# (a) AARs: unpack when one is newer than the last unpack
stamp=$T/aar/.unpacked
if [ ! -f "$stamp" ] || [ -n "$(find $T/aar $T/aar-test -maxdepth 1 -name '*.aar' -newer "$stamp" 2>/dev/null)" ]; then
  echo "android-prep: unpacking AARs"
  $tool unpack $T/aar $T/classes
  if compgen -G "$T/aar-test/*.aar" >/dev/null; then $tool unpack $T/aar-test $T/test-classes; fi
  for res in $T/aar/*/res; do $tool fixres "$res"; done
  touch "$stamp"
fi

# (a2) stubs/: the host's stand-ins for vendor SDKs that no registry serves (README, "Stand-ins"). Like the
# AARs' classes they go onto the class paths in target/classes, never into src/main.
if [ -d stubs/src/main/java ]; then
  mkdir -p $T/stubs
  find stubs/src/main/java -name '*.java' > $T/stubs/sources.txt
  if [ ! -f $T/stubs/.built ] || [ -n "$(find stubs/src/main/java -newer $T/stubs/.built -name '*.java')" ]; then
    echo "android-prep: compiling stubs/"
    javac -nowarn -encoding UTF-8 -d $T/classes -cp "$T/classes:$android_jar" @$T/stubs/sources.txt
    touch $T/stubs/.built
  fi
fi

# (a3) the app's native engine (JNI.java's libnative.so) from src/main/cpp, for the tests and the start
if [ ! -f $T/native/libnative.so ] || [ -n "$(find src/main/cpp -newer $T/native/libnative.so -type f)" ]; then
  sh src/main/cpp/build.sh $T/native/libnative.so
fi
# (a4) the host's native stand-ins (libhostmedia.so, libhostaudio.so) from stubs/cpp, for the tests only
if [ ! -f $T/native/libhostaudio.so ] || [ -n "$(find stubs/cpp -newer $T/native/libhostaudio.so -type f)" ]; then
  sh stubs/cpp/build.sh $T/native
fi

# (b) aapt: R.java of the app and of each AAR package, and the resource table Robolectric reads
gen=$T/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
args=(-S src/main/res)
for res in $T/aar/*/res; do args+=(-S "$res"); done
aapt package -f -m --no-crunch --auto-add-overlay --custom-package "$pkg" \
  -M src/main/AndroidManifest.xml "${args[@]}" -I $T/android-framework \
  -J "$gen" --output-text-symbols $T -F $T/resources.ap_
rfile="$gen/${pkg//.//}/R.java"
sed -i 's/public static final class /public static class /' "$rfile"
$tool rjava "$pkg" "$gen" $T/aar
