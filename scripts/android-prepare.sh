#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support-library and Glide AARs,
# puts their classes on the class paths, and makes R.java and the resource apk with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/android $T/test-classes/com/android/tools

unpack() { # $1: aar folder, $2: classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/android/aar/$(basename "$aar" .aar)
    [ -d "$dir" ] && continue
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    true
  done
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

args=(-S src/main/res)
pkgs=()
for aar in $T/aars/main/*.aar; do
  dir=$T/android/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/android/resources.ap_

root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/android/resources.ap_
android_custom_package=com.quabenia.rwaiter
PROPS
