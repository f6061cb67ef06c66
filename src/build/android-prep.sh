#!/usr/bin/env bash
# Runs at generate-sources (exec-maven-plugin). Needs aapt, Debian's framework-res.apk and the JDK's `jar`.
#  1. unzips every AAR copied by the dependency plugin (target/aar-files, target/aar-test-files)
#  2. puts the main AARs' classes.jar (and libs/*.jar) contents into target/classes
#  3. runs aapt: R.java for the app and for every AAR package with resources (--extra-packages),
#     and the binary resources.ap_ that Robolectric loads
set -euo pipefail
basedir=$1; build=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unpack() {  # unpack SRC_DIR DEST_DIR
  local src=$1 dest=$2
  rm -rf "$dest"; mkdir -p "$dest"
  shopt -s nullglob
  for f in "$src"/*.aar; do
    local n; n=$(basename "$f" .aar)
    mkdir -p "$dest/$n"
    (cd "$dest/$n" && jar xf "$f")
  done
}
unpack "$build/aar-files" "$build/aar"
unpack "$build/aar-test-files" "$build/aar-test"

rm -rf "$build/aar-classes"; mkdir -p "$build/aar-classes" "$build/classes"
for j in "$build"/aar/*/classes.jar "$build"/aar/*/libs/*.jar; do
  [ -f "$j" ] || continue
  (cd "$build/aar-classes" && jar xf "$j")
done
rm -rf "$build/aar-classes/META-INF"
cp -a "$build/aar-classes/." "$build/classes/"

sargs=(-S "$basedir/src/main/res"); extra=()
for d in "$build"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sargs+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    extra+=("$p")
  fi
done
gen="$build/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
extra_csv=$(IFS=:; echo "${extra[*]:-}")
aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${sargs[@]}" \
  -I "$FRAMEWORK_RES" \
  -A "$basedir/src/main/assets" \
  -J "$gen" \
  ${extra_csv:+--extra-packages "$extra_csv"} \
  -F "$build/resources.ap_"
