#!/usr/bin/env bash
# Called by Maven in generate-sources, after copy-dependencies has put the AARs in target/aar.
# Unpacks each AAR: its classes into target/classes (Maven puts no AAR on a class path), its res/
# beside the app's for Debian's aapt, which writes R for the app and each library package into
# target/generated-sources/r and the compiled resources that Robolectric reads into target/app.ap_.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x generated-sources/r
mkdir -p aar-x classes generated-sources/r
res=(-S ../src/main/res)
pkgs=()
for aar in aar/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
done
# A stale AAR left from another version would clash in aapt, so copy-dependencies starts afresh.
rm -rf aar
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F app.ap_
