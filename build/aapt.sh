#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), and links the app's resources with theirs through Debian's aapt (v1):
# R.java goes to target/generated-sources/r and the binary resources to target/resources.ap_,
# which Robolectric finds through com/android/tools/test_config.properties.
set -euo pipefail
alvo=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "falta $framework (apt-get install aapt android-framework-res)" >&2; exit 1; }

rm -rf "$alvo/aar" "$alvo/generated-sources/r"
mkdir -p "$alvo/aar" "$alvo/generated-sources/r" "$alvo/classes" "$alvo/test-classes/com/android/tools"
recursos=()
pacotes=()
for aar in $(find "$alvo/aars" -name '*.aar' | sort); do
  dir="$alvo/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$alvo/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # What aapt v1 refuses in newer AARs' resources.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    recursos+=(-S "$dir/res")
    pacotes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extras=$(IFS=:; echo "${pacotes[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${recursos[@]}" \
  -I "$framework" --extra-packages "$extras" \
  -J "$alvo/generated-sources/r" -F "$alvo/resources.ap_"

cat > "$alvo/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$alvo/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=oblevex.epedmanager
EOF
