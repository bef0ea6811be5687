#!/bin/bash
# Remove what aapt1 (Debian 10.0.0) with the API-29 framework-res.apk cannot compile from a copy of an AAR's res/.
# Filled in from the errors seen; each rule says why.
set -euo pipefail
R=$1
# android:lStar (API 31) is unknown to API-29 framework-res: drop the attribute uses / declarations
{ grep -rl "android:lStar" "$R" 2>/dev/null || true; } | xargs -r sed -i -e '/<attr name="android:lStar"[^>]*\/>/d' -e 's/ android:lStar="[^"]*"//g' -e '/<item name="android:lStar">[^<]*<\/item>/d'
# <id name="x"/> is aapt2 shorthand; aapt1 only knows <item type="id" name="x"/>
{ grep -rl '<id name=' "$R" 2>/dev/null || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
# folders for API 30 and later name platform attributes (android:windowSplashScreen*, ...) that API 29 lacks
find "$R" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
exit 0
