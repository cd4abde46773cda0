#!/bin/bash
# Run by Maven: unpacks the pinned Android libraries, fetched alone, into target/classes and makes R and res.apk.
set -e
cd "$(dirname "$0")"
[ -f target/res.apk ] && exit 0
mkdir -p target/libs target/gen
for a in androidx.activity:activity{,-compose}:1.9.3 androidx.arch.core:core-{common:2.2.0:jar,runtime:2.2.0} \
  androidx.collection:collection-jvm:1.4.4:jar androidx.core:core:1.13.1 androidx.compose.foundation:foundation{,-layout}-android:1.7.7 \
  androidx.compose.runtime:runtime{,-saveable}-android:1.7.7 androidx.compose.ui:ui{,-geometry,-graphics,-text,-unit}-android:1.7.7 \
  androidx.customview:customview-poolingcontainer:1.0.0 androidx.savedstate:savedstate:1.2.1 androidx.test:monitor:1.8.0 \
  androidx.lifecycle:lifecycle-{common-jvm:2.8.3:jar,{runtime,runtime-compose,viewmodel}-android:2.8.3,viewmodel-savedstate:2.8.3} \
  com.google.android.gms:play-services-{tasks:18.2.0,basement:18.4.0}; do
  [[ $a == *:jar ]] || a+=:aar
  (cd target && mvn -B -q dependency:copy -Dartifact=$a -DoutputDirectory=libs)
done
for f in target/libs/*.jar; do unzip -qo "$f" -d target/classes; done
for f in target/libs/*.aar; do
  d=${f%.aar}; unzip -qo "$f" -d "$d"; unzip -qo "$d/classes.jar" -d target/classes
  pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  [ -d "$d/res" ] && res+=" -S $d/res" && find "$d/res" -name 'values*.xml' \
    -exec sed -i -e 's|<id name=\(.*\)/>|<item type="id" name=\1/>|' -e '/android:lStar/d' {} +
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs:1}" -J target/gen -F target/res.apk
javac -nowarn -d target/classes $(find target/gen -name R.java)
