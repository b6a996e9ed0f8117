#!/usr/bin/env bash
# Run by Maven in generate-sources. Puts the unpacked AARs' classes on the class path, builds the
# app's databases (assets) from src/main/sql with the sqlite3 CLI, makes the resource apk with
# Debian's aapt (app and AAR resources, against framework-res.apk), writes R for the library
# packages and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools"

res=() pkgs=()
for file in "$t"/aar/*.aar; do
    aar=${file%.aar}/
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$t/classes" && jar xf "$jar"); fi
    done
    rm -rf "$t/classes/META-INF"
    if [ -n "$(ls -A "$aar"res 2>/dev/null)" ]; then
        res+=(-S "${aar}res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
    fi
done

# The databases SQLiteAssetHelper copies from assets/databases/: one per .sql file.
rm -rf "$t/assets" && mkdir -p "$t/assets/databases"
for sql in "$base"/src/main/sql/*.sql; do
    sqlite3 -bail "$t/assets/databases/$(basename "${sql%.sql}").db" < "$sql"
done

aapt package -f --auto-add-overlay --non-constant-id \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t" -F "$t/resources.ap_"

# Debian's aapt writes one R.java for all packages: each library package gets a copy under its own
# name. The committed R files of the app and of recyclerview are the ones the code compiles against.
rm -rf "$t/generated-sources/r"
for pkg in "${pkgs[@]}"; do
    if [ "$pkg" != androidx.recyclerview ]; then
        mkdir -p "$t/generated-sources/r/${pkg//.//}"
        sed "s/^package .*;/package $pkg;/" "$t/R.java" > "$t/generated-sources/r/${pkg//.//}/R.java"
    fi
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.telnero.islamicscholar
EOF
