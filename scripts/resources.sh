#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): unpacks the AARs that Maven copied to
# target/aar, puts their classes on the class path (target/classes), and runs Debian's aapt over
# the app's resources and the AARs' resources: R classes to target/generated-sources/r, the
# resources apk that Robolectric loads to target/resources.ap_.
set -euo pipefail
base=$1 target=$2 framework=$3

mkdir -p "$target/classes" "$target/aar-x" "$target/test-aar/classes" "$target/generated-sources/r"

unpack() { # aar file, folder, classes folder
    rm -rf "$2" && mkdir -p "$2"
    unzip -qo "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
    done
    rm -rf "$3/META-INF"
}

resdirs=() packages=(com.ab.base com.dalmenex.mylibrary com.example.lib_umeng_social_v6_4_2_5 com.brarivio.pay.sdk)
for aar in "$target"/aar/*.aar; do
    dir="$target/aar-x/$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/test-aar/*.aar; do
    unpack "$aar" "$target/aar-x/test-$(basename "$aar" .aar)" "$target/test-aar/classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${resdirs[@]}" -A "$base/src/main/assets" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# src/main/java holds the app's own com.zallero.eva.Manifest (its permission names)
rm -f "$target/generated-sources/r/com/zallero/eva/Manifest.java"
# The first commit's hand-written com/brarivio/pay/sdk/R.java is excluded from the build by its
# path, which would exclude aapt's R of that package too: give aapt's its own folder.
mkdir -p "$target/generated-sources/r/com/brarivio/pay/sdk/aapt"
mv "$target/generated-sources/r/com/brarivio/pay/sdk/R.java" "$target/generated-sources/r/com/brarivio/pay/sdk/aapt/R.java"
