#!/bin/bash
# Android resources and AAR classes for a plain-Maven build, run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin has written the paths of every AAR
# dependency (all scopes, Maven's dependency order) to target/aars.txt. It
#  1. unzips each AAR into target/aar/NNN/ and its classes.jar (+ libs/*.jar) into
#     target/classes, where javac, kotlinc and surefire all look (Maven puts no AAR on
#     a class path; this includes androidx.test:monitor, which Robolectric needs);
#  2. runs aapt (v1) over the app's res and every AAR's res, linked against the API-29
#     framework-res.apk: R.java for the app and for each library package with an R.txt,
#     and the binary resource apk (manifest + resources.arsc + res + assets) that
#     Robolectric loads;
#  3. compiles the R classes into target/classes;
#  4. writes com/android/tools/test_config.properties, which Robolectric reads.
set -euo pipefail
APP_PKG=com.quanoria.alystra.cr
FW=/usr/share/android-framework-res/framework-res.apk
T=$PWD/target

aapt1_fix() {   # aapt2-isms that aapt v1 rejects
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    's#<id name=#<item type="id" name=#g; s#(<attr) format="[^"]*" (name="android:)#\1 \2#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

rm -rf "$T/aar" "$T/res" "$T/r"
mkdir -p "$T/classes" "$T/r" "$T/test-classes/com/android/tools"
cp -r src/main/res "$T/res" && aapt1_fix "$T/res"
res=(-S "$T/res") pkgs=() n=100
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$((n++))/; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d"res ] && aapt1_fix "$d"res && res+=(-S "$d"res)
  [ -s "$d"R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml))
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FW" -J "$T/r" -F "$T/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
javac -nowarn -d "$T/classes" $(find "$T/r" -name R.java)

# In binary mode Robolectric takes the manifest and the assets out of the apk; the other
# keys are what the Android Gradle plugin writes and do no harm.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
EOF
