#!/bin/bash
# Called by the pom (generate-sources): unpacks the AARs that Maven copied to target/aars,
# links src/main/res and the AARs' res with Debian's aapt into R.java and a resource apk,
# and writes the class paths and Robolectric's test_config.properties.
set -e
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target; U=$T/aar; R=$T/generated-sources/r; CFG=$T/test-classes/com/android/tools
rm -rf $U $R; mkdir -p $U $R $CFG src/main/res src/main/assets
main=(); test=(); res=(); assets=(); pkgs=()
for f in $(ls $T/aars/*.aar | sort); do
  n=$(basename $f .aar); d=$U/$n
  mkdir -p $d; unzip -qo $f -d $d
  jars=("$PWD/$d/classes.jar"); for j in $d/libs/*.jar; do [ -f "$j" ] && jars+=("$PWD/$j"); done
  case $n in androidx.test*) test+=("${jars[@]}"); continue;; esac
  main+=("${jars[@]}")
  [ -d $d/res ] && res+=(-S $d/res)
  [ -d $d/assets ] && assets+=(-A $d/assets)
  # the in-tree com.malinskiy.materialicons.R keeps its own values
  [ -s $d/R.txt ] && [ "${n#com.malinskiy.materialicons}" = "$n" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets "${assets[@]}" -I $FRAMEWORK --extra-packages $extra -J $R -F $T/app.ap_
(IFS=:; echo -n "${main[*]}" > $T/aar-main.cp; echo -n "${test[*]}" > $T/aar-test.cp)
(IFS=,; echo -n "${main[*]},${test[*]}" > $T/aar-jars.list)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evnotor.home\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" > $CFG/test_config.properties
