#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (classes into target/classes and
# target/test-classes) and runs Debian's aapt to make R and the resource package Robolectric reads.
set -euo pipefail
target="$1"
aar="$target/aar"
mkdir -p "$aar" "$target/classes" "$target/test-classes"
unpack() {  # $1 = folder of .aar files, $2 = class output folder
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        d="$aar/$(basename "$f" .aar)"
        if [ ! -d "$d" ]; then
            mkdir -p "$d" && unzip -qo "$f" -d "$d"
        fi
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

gen="$target/generated-sources/r"
ap="$target/resources.ap_"
if [ -f "$ap" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml stubs/res -newer "$ap" 2>/dev/null | head -1)" ]; then
    exit 0
fi
args=()
pkgs=()
for d in $(ls -d "$aar"/*/ | sort); do
    [ -f "$d/AndroidManifest.xml" ] || continue
    # only the AARs of the app itself
    [ -e "$target/aars/main/$(basename "$d").aar" ] || continue
    if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml \
    -S src/main/res -S stubs/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$ap" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
