#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (Jetifier first rewrites the few built on the
# pre-AndroidX support library, with build/Jetify.java), copies their classes to target/classes
# (the compiler and the tests find them there: Maven puts no AAR on a class path)
# and runs Debian's aapt over the app's and the libraries' resources: R for every package and the
# resource package that Robolectric loads. The manifest's package is the application id
# (cn.lg.newbackend); the app's R stays in com.lg.newbackend, as the code imports it.
# Called by pom.xml in the generate-sources phase.
set -euo pipefail
base=$1
t=${2:-$base/target}
rm -rf "$t/aar" "$t/aar-classes" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/aar-classes" "$t/classes" "$t/generated-sources/r"
res=(); pkgs=()
# AARs built on the pre-AndroidX support library: Jetifier rewrites them to AndroidX, as the Android
# Gradle plugin does (RxFragmentActivity must be an androidx FragmentActivity, and so on).
jetify=(rxlifecycle-components-2.2.2 jiaozivideoplayer-6.0.1 leakcanary-android-1.6.3 library-5.4.3)
rm -rf "$t/aars-jetified"; mkdir -p "$t/aars-jetified"
pairs=()
for n in "${jetify[@]}"; do
  [ -f "$t/aars/$n.aar" ] && pairs+=("$t/aars/$n.aar" "$t/aars-jetified/$n.aar")
done
if [ ${#pairs[@]} -gt 0 ]; then
  java -cp "$t/jetifier/*" "$base/build/Jetify.java" "${pairs[@]}"
fi
for f in "$t"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$t/aar/$n
  [ -f "$t/aars-jetified/$n.aar" ] && f=$t/aars-jetified/$n.aar
  mkdir -p "$d" && (cd "$d" && unzip -qo "$f")
  if [[ $n == monitor-* ]]; then continue; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$t/aar-classes" && unzip -qo "$j")
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not read <id name="..."/>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
cp -r "$t/aar-classes/." "$t/classes/"
extra=$(IFS=:; echo "${pkgs[*]}:cn.lg.newbackend")
aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package com.lg.newbackend \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
