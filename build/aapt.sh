#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars (classes onto $1/classes, res/ for aapt), then runs
# Debian's aapt over the app's resources and the AARs' to write the R classes and the linked
# resource apk (with the app's assets) that Robolectric reads.
set -euo pipefail
target=${1:?build directory}
top=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
out=$target/aar-unpacked
mkdir -p "$out" "$target/classes" "$target/generated-sources/r"
res_args=(-S "$top/src/main/res")
[ -d "$top/stubs/res" ] && res_args+=(-S "$top/stubs/res")
packages=(com.lanvelor com.android.baselibrary com.app.dynamic com.garsatix.chatim com.garsatix.mediator
  com.garsatix.uikit com.melrivel.callkit com.melrivel.conversation com.melrivel.gifts com.melrivel.match
  com.melrivel.sleep.recharge io.rong.imkit)
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$out/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.classes-done" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes"
    touch "$dir/.classes-done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$top/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.apk" \
  --extra-packages "$extra"
# The committed com.lanvelor.Manifest is the one built.
rm -f "$target/generated-sources/r/com/lanvelor/Manifest.java"
