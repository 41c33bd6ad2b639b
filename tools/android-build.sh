#!/usr/bin/env bash
# The Android half of the build, run by Maven at generate-sources:
#  - the classes of the AARs (classes.jar, libs/*.jar) go into target/classes, where javac and the tests see them;
#  - Debian's aapt makes R (the app's package and, with --extra-packages, every other R package the code and the
#    AARs use) and the resource package that Robolectric loads, from src/main/res and the AARs' res;
#  - the same package again as the union flavour: the manifest's package, and so the resource table's, set to
#    com.android.tiku.union, where the app's look-ups by its package name find them (resources-union.ap_; the ids of R);
#  - Robolectric is told where the manifest, resources and assets are (com/android/tools/test_config.properties),
#    and runs the flavour given as the third argument (-Dstart.flavour=union), if any.
set -euo pipefail
target=$1
framework=$2
flavour=${3:-}
root=$(cd "$(dirname "$0")/.." && pwd)
manifest=$root/src/main/AndroidManifest.xml
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  if [ ! -f "$target/classes/.aar-$name" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    touch "$target/classes/.aar-$name"
  fi
done

res_args=(-S "$root/src/main/res")
packages=(com.android.tiku.architect)
for dir in "$unpacked"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
[ -d "$root/src/main/java/com/zaltenex/liveclass" ] && packages+=(com.zaltenex.liveclass)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" "${assets[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
mkdir -p "$target/union"
sed 's/package="com.android.tiku.pharmacist"/package="com.android.tiku.union"/' "$manifest" > "$target/union/AndroidManifest.xml"
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$target/union/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" -I "$framework" -F "$target/resources-union.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources${flavour:+-$flavour}.ap_
android_custom_package=com.android.tiku.pharmacist
EOF
