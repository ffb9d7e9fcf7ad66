#!/usr/bin/env bash
# Called by the build (generate-sources): $1 the project root, $2 the build directory.
# Unpacks each AAR that the build copied to $2/aars, puts its classes on the class output, links src/main/res with the AARs' res by
# Debian's aapt into R.java (the app's package and each library's) and a resource APK, and writes
# the test_config.properties through which Robolectric finds them.
set -euo pipefail
root=$1; out=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
args=(-S "$root/src/main/res")
# the app's assets go into the resource APK, where Robolectric's binary resources read them
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
packages=()
for file in "$out"/aars/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ]; then
    rm -rf "$aar"; unzip -qo "$file" -d "$aar"
    # this aapt reads <item type="id"> but not the newer <id> tag
    [ -d "$aar/res" ] && find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    # nor android:lStar (API 31), which core 1.7+ declares beside its own lStar attribute (aliased in R below)
    [ -d "$aar/res" ] && find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
  fi
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out/classes"
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# core reads R.styleable.ColorStateListItem_android_lStar on API 31+: point it at the lStar attribute's index
grep -rl 'ColorStateListItem_lStar' "$out/generated-sources/r" | xargs -r sed -i -E \
  's/^(\s*)public static (final )?int ColorStateListItem_lStar *= *([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar=\3;/'
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.lorrario.rundayfree
PROPS
