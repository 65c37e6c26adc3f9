#!/usr/bin/env bash
# R and the resource apk from src/main/res and the AARs (Debian's aapt); the AARs' classes go to target/classes
set -e
cd target
rm -rf aar gen
mkdir -p aar gen classes test-classes/com/android/tools
res= packages=
for f in dependency/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ ! -d "$d/res" ] || res="$res -S $d/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
# aapt v1 reads neither <id name="x"/> nor a format on an android: attr
sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
javac -d classes $(find gen -name '*.java')
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.applications.max\n' \
  "$PWD/resources.ap_" "$(dirname "$PWD")/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
