#!/bin/bash
# Unpacks the AARs and the PullToRefresh apklib that Maven copied to target/aar, puts their classes
# on the class path (target/classes), and runs Debian's aapt once over the app's and the libraries'
# resources: R.java for every package, target/resources.ap_ and Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x $T/generated-sources/r $T/generated-sources/pulltorefresh
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/generated-sources/pulltorefresh \
  $T/test-classes/com/android/tools src/main/assets
RES=(-S src/main/res)
PKGS=()
for f in $T/aar/*.aar $T/aar/*.apklib; do
  [ -e "$f" ] || continue
  d=$T/aar-x/$(basename "$f")
  unzip -q -o "$f" -d "$d" < /dev/null
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # exit code 11: a jar with nothing but META-INF (support-v4 is only a bundle)
    if [ -e "$j" ]; then unzip -q -o "$j" -d $T/classes -x 'META-INF/*' < /dev/null > /dev/null 2>&1 || [ $? -eq 11 ]; fi
  done
  [ -d "$d/src" ] && cp -r "$d/src/." $T/generated-sources/pulltorefresh/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# the apklib's Java sources are not classes: keep the compiled copies out of the way
find $T/generated-sources/pulltorefresh -type f ! -name '*.java' -delete
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=vellania.health
EOF
