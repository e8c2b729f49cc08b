#!/usr/bin/env bash
# Makes the AARs' classes and the R classes for the Maven build (run in generate-sources):
# unzips each AAR's classes into target/classes, links res/ with Debian's aapt into R.java
# and an APK, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
stamp=$target/android-resources.stamp
if [[ -f $stamp && -z $(find src/main/res src/main/AndroidManifest.xml "$target/aar" -newer "$stamp" -print -quit) ]]; then
  exit 0
fi
rm -rf "$target/aar-unpacked" "$target/r"
mkdir -p "$target/aar-unpacked" "$target/r" "$target/classes/com/android/tools"
res_args=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar-unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  [[ -d $dir/res ]] && res_args+=(-S "$dir/res")
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" -J "$target/r" ${extra:+--extra-packages "$extra"} -F "$target/app.ap_"
find "$target/r" -name R.java -print0 | xargs -0 javac -nowarn -d "$target/classes"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.torvovan.support
PROPS
touch "$stamp"
