#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aar/{main,all} into something the
# JVM build understands:
#   * classes.jar (+ libs/*.jar) of main AARs  -> unzipped into target/classes
#   * classes of test-only AARs                -> unzipped into target/test-classes
#   * app + library res (filtered copies)      -> aapt -> target/android/resources.ap_ + R.java
#   * library assets (e.g. phone number data)  -> the same resources.ap_
#   * Robolectric "build system API" config    -> target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
T=$BASE/target
A=$T/android
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$A" "$T/generated-sources/r"
mkdir -p "$A/aar" "$A/res" "$A/assets" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# framework attribute names known to aapt's API-29 framework (used by the resource filter)
aapt dump resources "$FW" 2>/dev/null | grep -o 'android:attr/[A-Za-z0-9_]*' | sed 's#android:attr/##' | sort -u > "$A/fw-attrs.txt"

res_args=(-S "$BASE/src/main/res")
pkgs=()
rtxts=()
res_dirs=()
for aar in "$T"/aar/all/*.aar; do
  n=$(basename "$aar" .aar)
  d=$A/aar/$n
  mkdir -p "$d"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$A/assets/"; fi
  if [ -f "$T/aar/main/$n.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$dest"; fi
  done
  rm -f "$dest/module-info.class" "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA
  if [ -d "$d/res" ]; then
    res_dirs+=("$d")
    res_args+=(-S "$A/res/$n")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    rtxts+=("$d/R.txt")
  fi
done

java "$BASE/tools/ResPrep.java" filter "$A/fw-attrs.txt" "$A/res" "${res_dirs[@]}"
extra=$(IFS=:; echo "${pkgs[*]}")
# Debian's aapt refuses '-' in action names (aapt2 takes them): it gets a copy with '_', put back in the APK after it.
sed -E ':a; s/(<action [^>]*android:name="[^"]*)-/\1_/; ta' "$BASE/src/main/AndroidManifest.xml" > "$A/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$A/AndroidManifest.xml" \
  -I "$FW" \
  -A "$A/assets" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$A/resources.ap_"

java "$BASE/tools/ResPrep.java" actions "$A/fw-attrs.txt" "$BASE/src/main/AndroidManifest.xml" "$A/resources.ap_"
java "$BASE/tools/ResPrep.java" fixr "$A/fw-attrs.txt" "$T/generated-sources/r" "${rtxts[@]}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=ru.privatix.lifenews
EOF
echo "android-prepare: $(ls "$T"/aar/all/*.aar | wc -l) AARs, ${#pkgs[@]} R packages, resources.ap_ $(stat -c %s "$A/resources.ap_") bytes"
