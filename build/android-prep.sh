#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources. Usage: android-prep.sh <basedir> <build dir> <extra:packages>
#  1. classes.jar (+ libs/*.jar) of each AAR in target/aar/main -> target/classes, target/aar/test -> target/test-classes
#  2. Debian aapt (v1) on app res + main AARs' res, linked against framework-res.apk (API 29) ->
#     target/generated-sources/aapt/**/R.java (app package, extra packages, every AAR package: same ids)
#     target/app-resources.ap_ (resources.arsc + binary manifest + assets: Robolectric's android_resource_apk)
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?build dir}; EXTRA_PACKAGES=${3:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip; do command -v $t >/dev/null || { echo "android-prep: $t missing" >&2; exit 1; }; done
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

unpack_classes() { # <dir with .aar files> <classes dir>
  mkdir -p "$2"; local aar tmp jar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    tmp=$(mktemp -d); unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
    rm -rf "$tmp" "$2/META-INF/MANIFEST.MF"
  done
}
unpack_classes "$TARGET/aar/main" "$TARGET/classes"
unpack_classes "$TARGET/aar/test" "$TARGET/test-classes"

STAGE=$TARGET/aar-res; rm -rf "$STAGE"; mkdir -p "$STAGE"
FW_ATTRS=$TARGET/framework-attrs.txt   # android: attrs that API 29 knows
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" 2>/dev/null | grep -oE 'android:attr/[A-Za-z_]+' \
  | sed 's#android:attr/##' | sort -u > "$FW_ATTRS"
S_ARGS=(); PKGS=$EXTRA_PACKAGES
for aar in "$TARGET"/aar/main/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); d=$STAGE/$name; mkdir -p "$d"
  unzip -q -o "$aar" 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS=${PKGS:+$PKGS:}$pkg
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ] || continue
  # aapt v1 lacks aapt2's <id name="x"/> shorthand
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  # drop lines naming android: attrs newer than API 29 (core 1.13.1: android:lStar, API 31)
  for attr in $(grep -rhoE 'name="android:[A-Za-z_]+"' "$d/res" | sed -E 's/name="android:([A-Za-z_]+)"/\1/' | sort -u | comm -23 - "$FW_ATTRS"); do
    echo "android-prep: $name: dropping android:$attr (not in framework-res API 29)"
    grep -rl "name=\"android:$attr\"" "$d/res" | xargs sed -i "/name=\"android:$attr\"/d"
  done
  S_ARGS+=(-S "$d/res")
done

GEN=$TARGET/generated-sources/aapt; OUT=$TARGET/aapt-out; rm -rf "$OUT"; mkdir -p "$OUT" "$GEN"
A_ARGS=(); [ -d "$BASE/src/main/assets" ] && A_ARGS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${S_ARGS[@]}" \
  "${A_ARGS[@]}" -I "$FRAMEWORK" ${PKGS:+--extra-packages "$PKGS"} -J "$OUT" -F "$TARGET/app-resources.ap_"
# copy R.java only when changed: otherwise javac recompiles the whole module every build
(cd "$OUT" && find . -name R.java) | while read -r f; do
  cmp -s "$OUT/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; cp "$OUT/$f" "$GEN/$f"; }
done
