#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the support-library AARs, makes R and the
# resource package with aapt, and compiles the native library EditFilters with g++.
set -e
: "${JAVA_HOME:=$(dirname $(dirname $(readlink -f $(which javac))))}"
rm -rf target/aar; mkdir -p target/aar target/classes target/test-classes/com/android/tools target/generated-sources/r
res=(-S src/main/res); pk=()
for f in target/aar-deps/*.aar; do
  n=target/aar/$(basename $f .aar); mkdir -p $n; unzip -q -o $f -d $n
  dest=target/classes; case $f in *monitor*) dest=target/test-classes;; esac
  [ -f $n/classes.jar ] && unzip -q -o $n/classes.jar -d $dest
  if [ -d $n/res ] && [ -n "$(ls $n/res)" ]; then res+=(-S $n/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml)); fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pk[*]}")" -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_custom_package=com.dorvito.selfie.blurcamerafokus\nandroid_merged_assets=%s/src/main/assets\n' "$PWD" "$PWD" \
  > target/test-classes/com/android/tools/test_config.properties
mkdir -p target/native && g++ -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -I/usr/include/opencv4 \
  src/main/cpp/*.cpp -o target/native/libEditFilters.so -lopencv_core -lopencv_imgproc
