#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (app) and target/aar-test (Robolectric's), puts their
# classes on the class path, links the app's and their resources with aapt and writes Robolectric's test config.
set -euo pipefail
t=$PWD/target
res=() pkgs=()
for dir in aar aar-test; do
  classes=$t/classes; [ $dir = aar-test ] && classes=$t/test-classes
  mkdir -p "$classes"
  for aar in "$t"/$dir/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
    [ $dir = aar ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ]; then
      # aapt v1 takes no short <id name="…"/> form
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s/<\/id>/<\/item>/g' {} +
      res+=(-S "$d/res")
    fi
  done
done
gen=$t/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$t/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A "$t/assets" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
# the app's own R is the hand-written src/main/java/com/tb/topbetgaming/R.java
rm "$gen/com/tb/topbetgaming/R.java"
javac -nowarn -d "$t/classes" $(find "$gen" -name R.java)
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.tb.topbetgaming
CONFIG
