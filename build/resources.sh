#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs' classes into the class output folders and runs
# Debian's aapt over the app's res and the AARs' res, giving R.java and target/resources.ap_.
set -euo pipefail
target="$1"; framework="$2"; root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/tmp" "$target/generated-sources/r" "$target/aar-res"
res_args=(-S "$root/src/main/res"); packages="com.selnobex.android"
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  out="$target/classes"
  case "$name" in androidx.test.*) out="$target/test-classes";; esac
  rm -rf "$target/aar-res/$name"; mkdir -p "$target/aar-res/$name"
  unzip -qo "$aar" -d "$target/aar-res/$name" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || true
  for jar in "$target/aar-res/$name"/classes.jar "$target/aar-res/$name"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$out"
  done
  if [ -d "$target/aar-res/$name/res" ] && [ "$out" = "$target/classes" ]; then
    res_args+=(-S "$target/aar-res/$name/res")
    pkg="$(grep -o 'package="[^"]*"' "$target/aar-res/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    packages="$packages:$pkg"
  fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
