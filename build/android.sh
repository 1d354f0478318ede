#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class output and links the app's resources with theirs through
# Debian's aapt, so that R classes (app and every library package, same ids) and the resource package exist.
set -euo pipefail
base=$1; target=$2
classes=$target/classes; gen=$target/generated-sources/r; aar=$target/aar
mkdir -p "$classes" "$gen" "$aar" "$base/src/main/assets"
res=(); pkgs=()
for a in "$target"/aars/*.aar; do
  n=$(basename "$a" .aar); d=$aar/$n
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  -F "$target/resources.ap_" --extra-packages "$extra"
mkdir -p "$classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$classes/com/android/tools/test_config.properties"
