#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, right after maven-dependency-plugin has copied
# every resolved AAR to target/aar/. It
#  1. unpacks each AAR to target/aar-unpacked/<name>/ and puts its classes.jar (and libs/*.jar)
#     into target/classes, where javac and surefire see them (Maven puts no AAR on a class path);
#  2. runs aapt (v1) once over the app's res and the res of every AAR that has resources:
#     R.java for the app package, the extra app packages and each such AAR's package, and the
#     resources APK that Robolectric loads in its binary resources mode;
#  3. writes com/android/tools/test_config.properties, where Robolectric looks for them.
# Needs Debian's aapt and android-framework-res (API 29) and unzip.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
TARGET=${2:-$BASE/target}
APP_PACKAGE=com.melnovio.speedlearning
EXTRA_APP_PACKAGES=com.dm.eurekacontainerservice
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "build-res.sh: run: apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

UNPACKED=$TARGET/aar-unpacked
GEN=$TARGET/generated-sources/r
ASSETS=$BASE/src/main/assets
[ -d "$ASSETS" ] || ASSETS=$TARGET/no-assets
rm -rf "$UNPACKED" "$GEN"
mkdir -p "$UNPACKED" "$GEN" "$TARGET/classes" "$ASSETS"

res_dirs=(-S "$BASE/src/main/res")
packages=$EXTRA_APP_PACKAGES
for aar in "$TARGET"/aar/*.aar; do
  dir=$UNPACKED/$(basename "$aar" .aar)
  # exit code 11: some of the named entries are absent from this AAR, which is fine
  unzip -qo "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || [ $? -eq 11 ]
  rm "$aar"   # consumed: the next build copies the then-resolved set afresh, so none goes stale
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$TARGET/classes" 2>/dev/null; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" 2>/dev/null | head -1)
  # the support library is there for Glide 3's classes only; its res would clash with androidx's
  case $pkg in android.support.*|android.arch.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    # aapt2-only forms that aapt v1 rejects: <id name="x"/>, a format on an android: attr,
    # and @id/x used before the @+id/x that declares it
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_dirs+=(-S "$dir/res")
    packages=$packages:$pkg
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res_dirs[@]}" -A "$ASSETS" \
  --custom-package "$APP_PACKAGE" --extra-packages "$packages" \
  -J "$GEN" -F "$TARGET/resources.ap_"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
