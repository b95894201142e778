#!/usr/bin/env bash
# Build step run by Maven (generate-sources): the AARs' classes on the
# class path, R classes and the resources apk through Debian's aapt, and the test_config.properties
# through which Robolectric loads them.
# Usage: build/android.sh TARGET_DIR
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

config="$target/test-classes/com/android/tools"
mkdir -p "$target/classes" "$config"

res_dirs=(-S src/main/res) packages=() assets="$target/assets"
rm -rf "$assets" && mkdir -p "$assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$assets/"
rm -rf "$target/aar" && mkdir -p "$target/aar"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)"
  unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  if [ -d "$aar/res" ]; then
    # Spellings newer than Debian's aapt: <id name=…/>, a format on a framework attribute, and
    # layouts that name an id before the view that declares it.
    find "$aar/res" -name '*.xml' -path '*/values*' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    find "$aar/res" -name '*.xml' -path '*/layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res_dirs+=(-S "$aar/res")
  fi
  [ -d "$aar/assets" ] && cp -r "$aar/assets/." "$assets/"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done

rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_dirs[@]}" -A "$assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx io.moreapps.app | paste -sd:)"

cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=io.moreapps.app
PROPS
