#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that copy-dependencies
# put under target/aars, puts their classes on the class path (target/classes for the app,
# target/test-classes for the tests), links the app's resources with the AARs' resources
# through Debian's aapt (R.java and target/resources.ap_), and writes Robolectric's test_config.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/r-new

unpack() { # aar, classes dir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; touch "$dir/.unpacked"
  fi
  if [ ! -f "$dir/.classes-$(basename "$out")" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # exit code 11: the jar holds nothing but META-INF
      [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$out" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]
    done
    touch "$dir/.classes-$(basename "$out")"
  fi
}

res_args=(); packages=()
for aar in $T/aars/main/*.aar; do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar)
  case $name in androidx.*) continue ;; esac   # androidx resources clash with appcompat-v7's
  dir=$T/aar/$name
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $T/aars/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" $T/test-classes
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/r-new; mkdir -p $T/r-new
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/r-new -F $T/resources.ap_
# copy R only where it changed, so that the compiler sees no needless change
(cd $T/r-new && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"
  fi
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dravevel.jingguan
PROPS
