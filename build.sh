#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven puts no AAR on a class path: unpack each one and its
# classes.jar into the class folders, make R from src/main/res and the AARs' res with Debian's aapt,
# and write what Robolectric and the stand-in verification server (stubs/server) read.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
for kind in main test; do
  classes=$t/classes; [ $kind = test ] && classes=$t/test-classes
  for aar in "$t"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
    [ $kind = main ] && [ -d "$d/res" ] && res+=(-S "$d/res")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages androidx.recyclerview:androidx.coordinatorlayout:androidx.core \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/app.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$t/test-classes/com/android/tools/test_config.properties"
# The stand-in server answers for mobile-api.example on this machine, over HTTPS with this key.
printf '127.0.0.1 localhost mobile-api.example\n' > "$t/hosts"
[ -f "$t/stub.jks" ] || keytool -genkeypair -alias mobile-api -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=mobile-api.example -ext SAN=dns:mobile-api.example -keystore "$t/stub.jks" \
  -storepass changeit -keypass changeit -noprompt 2>/dev/null
