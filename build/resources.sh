#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the androidx AARs, makes R with Debian's aapt,
# writes Robolectric's test_config.properties and builds the native library stand-in.
# Usage: build/resources.sh <target dir> <java home>
set -euo pipefail
T="$1"; JH="$2"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
rm -rf "$T/aar-unpacked"; mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/native" \
  "$T/test-classes/com/android/tools"
RES=(-S "$ROOT/src/main/res"); [ -d "$ROOT/src/main/assets" ] && RES+=(-A "$ROOT/src/main/assets"); PKGS="com.drarevex.fyaihelp:com.drarevex.fytapdb"
for aar in "$T"/aars/*.aar; do
  d="$T/aar-unpacked/$(basename "$aar" .aar)"; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar")
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && unzip -qo "$d/classes.jar")
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M "$ROOT/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.qhdfentwelve.and
P
LIB=$(sed -n 's/.*android.app.lib_name" *android:value="\([^"]*\)".*/\1/p' "$ROOT/src/main/AndroidManifest.xml")
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$LIB.so" "$ROOT"/stubs/native/*.c
