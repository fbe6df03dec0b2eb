#!/bin/sh
# Unpacks each aar's classes onto the classpath and makes R for the app and every library package with aapt.
set -e
out=${1:-target}
res="-S src/main/res"; pkgs=""
mkdir -p $out/classes
for a in $out/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out/classes
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out/classes; done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  pkgs="$pkgs:$p"
done
mkdir -p $out/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages ${pkgs#:} -J $out/generated-sources/r -M src/main/AndroidManifest.xml $res -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F $out/resources.ap_
