#!/bin/bash
# Unpacks every AAR dependency, puts its classes on the class path (target/classes), and compiles the
# app's resources with theirs: R.java files under target/generated-sources/r, resource table target/app.ap_.
set -e
args=(); pkgs=()
mkdir -p target/classes target/generated-sources/r target/aars
for f in target/aar-files/*.aar; do
  d=target/aars/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    # aapt (v1) takes ids as <item type="id">, not as the newer <id> tag
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
    # Debian's framework-res is API 29: resources for API 30 and later name attributes it lacks
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?' -exec rm -rf {} + 2>/dev/null || true
  fi
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d target/classes; done
  if [ -d "$d/res" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
