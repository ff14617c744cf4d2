#!/usr/bin/env bash
# The resource step of the Maven build (generate-sources): unpacks the Android libraries (.aar) into
# the class folders, runs Debian's aapt over the app's and the libraries' res (R classes into
# target/generated-sources/r) and tells Robolectric where the packaged resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
T=$base/target

unpack() { # scope, class folder
  mkdir -p "$2"
  for f in "$T"/aars/$1/*.aar; do
    [ -f "$f" ] || continue
    d=$T/aar-$1/$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}

if [ ! -f "$T/aar-main/.done" ]; then
  unpack main "$T/classes"
  unpack test "$T/test-classes"
  # aapt v1 rejects some of the libraries' newer syntax: mend it in the extracted copies
  find "$T"/aar-main/*/res -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#android:lStar#android_lStar#g'
  find "$T"/aar-main/*/res \( -path '*/layout*' -o -path '*/xml*' -o -path '*/color*' -o -path '*/drawable*' \) \
    -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g' -e 's#android:lStar#android_lStar#g'
  for d in "$T"/aar-main/*/res; do
    if grep -rqs 'android_lStar' "$d"/values; then
      echo '<resources><attr name="android_lStar" format="float"/></resources>' > "$d"/values/lstar.xml
      break
    fi
  done
  touch "$T/aar-main/.done"
fi

args=() packages=()
for d in "$T"/aar-main/*; do
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(io.agora.rtc) # the app reads app_name as io.agora.rtc.R.string.app_name (the RTC library's R)
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.chat.zeda
EOF
