#!/bin/bash
# What the Android Gradle plugin does for resources, with Debian's aapt (aapt1):
#  aapt package: app res + every AAR's res -> target/resources.ap_ (binary resources, read by Robolectric)
#  and R.java for the app package and for every AAR package (--extra-packages), all with the same ids;
#  then com/android/tools/test_config.properties for Robolectric.
# usage: android-resources.sh APP_BASEDIR TARGET_DIR (unpacked AARs in TARGET_DIR/aars, from unpack-aars.sh)
set -euo pipefail
BASE=$1; T=$2; AARS=$T/aars
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
RES_ARGS=(); PKGS=()
for d in "$AARS"/*/; do
  d=${d%/}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt1 cannot read some AAR values as they are: fix a copy (tools/aapt1-filter.sh says what and why)
    if [ ! -d "$d/res-aapt1" ]; then
      cp -r "$d/res" "$d/res-aapt1"
      bash "$(dirname "$0")/aapt1-filter.sh" "$d/res-aapt1"
    fi
    RES_ARGS+=(-S "$d/res-aapt1")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$BASE/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
PROPS
echo "android-resources: ${#RES_ARGS[@]} -S args, $(echo "$EXTRA" | tr ':' '\n' | wc -l) extra R packages"
