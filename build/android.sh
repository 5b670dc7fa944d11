#!/usr/bin/env bash
# Android part of the Maven build (called by exec-maven-plugin in generate-sources):
# unpacks the AAR libraries, links the resources with Debian's aapt into R.java and resources.ap_,
# writes BuildConfig and Robolectric's test_config.properties, and copies the sources that build
# (src/main/java less build/excluded.txt) to target/src.
# Arguments: build directory, project version.
set -euo pipefail
out=$1; version=$2
base=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "missing $fw: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. AARs: main ones (runtime scope) into classes, test-only ones into test-classes.
rm -rf "$out/aar"; mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/assets"
unpack() { # aar, classes dir
  local aar=$1 dest=$2 dir="$out/aar/$(basename "$1" .aar)"
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/assets/"
  return 0
}
for aar in "$out"/aars/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/test-aars/*.aar; do
  [ -f "$out/aars/$(basename "$aar")" ] || unpack "$aar" "$out/test-classes"
done

# 2. Resources: the three fixes aapt needs, then one link of the app's and the AARs' resources.
resargs=(); pkgs=()
for dir in "$out"/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] || continue
  rm -rf "$dir"/res/*-v3? "$dir"/res/*-v4?
  find "$dir/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr name="android:lStar"\s*/>##g' {} +
  resargs+=(-S "$dir/res")
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
# The sources that build: src/main/java less the files build/excluded.txt (or $EXCLUDED_LIST) names.
rm -rf "$out/src"; cp -r "$base/src/main/java" "$out/src"
{ grep -vE '^\s*(#|$)' "${EXCLUDED_LIST:-$base/build/excluded.txt}" || true; } | while read -r f; do rm -rf "$out/src/$f"; done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${resargs[@]}" -A "$out/assets" \
  --extra-packages "$extra" -J "$out/src" -F "$out/resources.ap_"

# 3. BuildConfig and Robolectric's config.
cat > "$out/src/com/syvoto/mobile/igsmart/BuildConfig.java" <<JAVA
package com.syvoto.mobile.igsmart;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.syvoto.mobile.igsmart";
    public static final String VERSION_NAME = "${version%-SNAPSHOT}";
    public static final int VERSION_CODE = 1;
}
JAVA
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.syvoto.mobile.igsmart
PROPS
