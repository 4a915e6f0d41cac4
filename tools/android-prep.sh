#!/usr/bin/env bash
# Android resource/AAR step, run by Maven (maven-antrun-plugin) in generate-sources.
#
#   tools/android-prep.sh <basedir> <build-dir> <app-package> [<application-id>]
#
# Expects maven-dependency-plugin:copy-dependencies (useSubDirectoryPerScope) to have put the
# AARs into <build-dir>/aar/<scope>/*.aar. It then
#   1. unpacks every AAR to <build-dir>/aar-unpacked/<name>/,
#   2. extracts classes.jar (+ libs/*.jar) of compile/provided/runtime AARs into
#      <build-dir>/classes and of test-scoped AARs into <build-dir>/test-classes, so the
#      Kotlin compiler, javac and Surefire all see them without touching Maven's classpath,
#   3. merges the AARs' AndroidManifest.xml into src/main/AndroidManifest.xml
#      (tools/ManifestMerge.java) -> <build-dir>/android/AndroidManifest.xml,
#   4. runs Debian's aapt once over src/main/res + every AAR's res/: R.java for the app
#      package and (same ids) for each AAR package that has resources, plus the binary
#      resource package <build-dir>/android/resources.ap_,
#   5. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail

basedir=$(cd "$1" && pwd)
target=$2
pkg=$3
# the manifest package gets an R class of the same ids too
app_id=${4:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
java=${JAVA:-java}

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  echo "android-prep: need Debian's aapt and $framework:" >&2
  echo "  apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

manifest=$basedir/src/main/AndroidManifest.xml
res=$basedir/src/main/res
assets=$basedir/src/main/assets
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
out=$target/android
classes=$target/classes
test_classes=$target/test-classes

rm -rf "$unpacked" "$gen" "$out"
mkdir -p "$unpacked" "$gen" "$out" "$classes" "$test_classes"

res_args=(-S "$res")
extra_pkgs=(${app_id:+"$app_id"})
lib_manifests=()

# Deterministic order; the app's res/ comes first (first -S wins in aapt).
shopt -s nullglob
for scope_dir in "$target"/aar/*/; do
  scope=$(basename "$scope_dir")
  case $scope in
    test) dest=$test_classes ;;
    *) dest=$classes ;;
  esac
  for aar in "$scope_dir"*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
    done
    if [ "$scope" != test ] && [ -f "$dir/AndroidManifest.xml" ]; then
      lib_manifests+=("$dir/AndroidManifest.xml")
    fi
    if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # AARs are built for aapt2; two spellings that aapt (v1) rejects are rewritten to
      # their equivalent v1 form:
      #  - <id name="x"/>                       -> <item type="id" name="x"/>
      #  - <attr format="..." name="android:x"/> -> <attr name="android:x"/>  (format of a
      #    framework attr re-stated inside a declare-styleable, e.g. constraintlayout 2.1.4)
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/ s# format="[^"]*"##'
      res_args+=(-S "$dir/res")
    fi
    # An R class is needed for every library package that has resources (R.txt non-empty).
    if [ "$scope" != test ] && [ -s "$dir/R.txt" ]; then
      lib_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      if [ -n "$lib_pkg" ] && [ "$lib_pkg" != "$pkg" ]; then
        extra_pkgs+=("$lib_pkg")
      fi
    fi
  done
done

merged_manifest=$out/AndroidManifest.xml
"$java" "$basedir/tools/ManifestMerge.java" "$manifest" "$merged_manifest" "${app_id:-$pkg}" "${lib_manifests[@]}"

asset_args=()
[ -d "$assets" ] && asset_args=(-A "$assets")
extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m \
  --auto-add-overlay \
  --non-constant-id \
  -M "$merged_manifest" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --custom-package "$pkg" \
  ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"

mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$merged_manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
EOF

echo "android-prep: $(ls "$unpacked" | wc -l) AARs, R for $pkg${extra:+:$extra}"
