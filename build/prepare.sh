#!/usr/bin/env bash
# Runs at generate-sources (pom.xml): copies the sources that the build takes into target/src,
# unpacks each AAR's classes onto the classpath, makes R and the compiled resources with Debian's
# aapt, and writes the file through which Robolectric finds the manifest and those resources.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
t=${1:-$root/target}
excludes=${2:-$root/build-excludes.txt}

# Sources: src/main/java and stubs/ into target/src, src/test/java into target/test-src, less the
# files and folders that the excludes file names (paths from the project root, # for comments).
rm -rf "$t/src" "$t/test-src" && mkdir -p "$t/src" "$t/test-src"
cp -r src/main/java/. "$t/src/"
[ -d stubs ] && cp -r stubs/. "$t/src/"
[ -d src/test/java ] && cp -r src/test/java/. "$t/test-src/"
grep -v '^[[:space:]]*\(#\|$\)' "$excludes" | while read -r f; do
  case "$f" in
    src/main/java/*) rm -rf "$t/src/${f#src/main/java/}" ;;
    stubs/*) rm -rf "$t/src/${f#stubs/}" ;;
    src/test/java/*) rm -rf "$t/test-src/${f#src/test/java/}" ;;
  esac
done

# AARs: classes.jar into target/classes (as an APK would hold them), res/ to aapt.
mkdir -p "$t/classes" "$t/aar"
res_args=() ; packages=()
for aar in "$t"/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar/$n
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$t/test-aar" && mkdir -p "$t/test-aar" && unzip -qo "$t"/test-aars/monitor*.aar classes.jar -d "$t/test-aar"

# R for the app and for every other R package that the code names, one resource table.
packages+=(com.obbelix.comm com.obbelix.resources com.obbelix.obbelix_env com.obbelix.lib.devicemanager
  com.obbelix.ailearn.lib.imageloader com.obbelix.ailearn.lib.jsbridge)
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$t/gen" && mkdir -p "$t/gen"
aapt package -f -m --auto-add-overlay -J "$t/gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$t/resources.ap_"

# Robolectric reads this from the test classpath.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.obbelix.whitehorse
PROPS
