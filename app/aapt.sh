#!/usr/bin/env bash
# Runs Debian's aapt over the app's res and every AAR's res (extracted by libs/): writes R for the
# app and each library package, ResourceIds (the app's R under that name), and the resources .ap_
# with the test_config.properties through which Robolectric reads it.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
out=$root/app/target
gen=$out/generated-sources/aapt
rm -rf "$gen"
mkdir -p "$gen" "$out/test-classes/com/android/tools"
res=()
pkgs=()
for d in "$root"/libs/target/aar/*/; do
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"); fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
sed 's/public final class R {/public final class ResourceIds {/' "$gen/com/mitavio/testsuite/R.java" \
    > "$gen/com/mitavio/testsuite/ResourceIds.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.mitavio.testsuite
PROPS
