#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) once maven-dependency-plugin has copied
# the AAR dependencies to target/aar/<scope>/. It
#  1. unpacks each AAR and puts its classes.jar and libs/*.jar on the class path: compile-scope
#     AARs into target/classes, test-scope ones (Robolectric's androidx.test) into target/test-classes;
#  2. compiles src/main/res plus every AAR's res with aapt (v1) into target/resources.ap_, writing
#     R.java for the app and for each library package that has resources;
#  3. writes com/android/tools/test_config.properties, through which Robolectric finds them;
#  4. makes the stand-in server's key pair (target/stub-key.p12), a trust store holding its
#     certificate (target/stub-trust.p12) and a hosts file sending the code's hosts to 127.0.0.1.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk   # API 29
APP_PACKAGE=com.telvavan.deliverytracker
T=$PWD/target
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "missing aapt: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

lib_res=() lib_packages=()
for aar in "$T"/aar/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  if [[ $aar == */test/* ]]; then classes=$T/test-classes; else classes=$T/classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  if [[ $aar != */test/* ]] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    lib_res+=(-S "$dir/res")
    lib_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${lib_res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${lib_packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

HOSTS="courier-service.example tracking-server.example deliveries.example delivery-backend.example dev.api.bhim.cash"
for h in $HOSTS localhost; do echo "127.0.0.1 $h"; done > "$T/hosts"
if [ ! -f "$T/stub-trust.p12" ]; then
  rm -f "$T/stub-key.p12" "$T/stub.cer"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$(for h in $HOSTS localhost; do printf 'dns:%s,' "$h"; done | sed 's/,$//')" \
    -keystore "$T/stub-key.p12" -storetype PKCS12 -storepass stubpass -keypass stubpass
  keytool -exportcert -alias stub -keystore "$T/stub-key.p12" -storepass stubpass -file "$T/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$T/stub.cer" -keystore "$T/stub-trust.p12" \
    -storetype PKCS12 -storepass stubpass
fi
