#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks the AARs onto the class paths, then makes R and resources.ap_ with aapt.
# Usage: scripts/android-prep.sh APP_PACKAGE   (from the project's root)
set -euo pipefail
pkg="$1"
T=target
tool="java scripts/AarTool.java"

if ! command -v aapt >/dev/null; then
  echo "android-prep: installing aapt"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt >/dev/null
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
