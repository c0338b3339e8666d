#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes, test-only ones
# into target/test-classes), then runs Debian's aapt over the app's and the libraries' resources:
# R.java for the app and each library package, the resource apk and Robolectric's test config.
set -euo pipefail
root=$(pwd)
t="$root/target"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_args=()
packages=()
for scope in compile test; do
  out="$t/classes"
  if [ "$scope" = test ]; then out="$t/test-classes"; fi
  if [ ! -d "$t/aars/$scope" ]; then continue; fi
  while IFS= read -r aar; do
    rel=${aar#"$t/aars/$scope/"}
    # a library already unpacked for the main code is not unpacked again for the tests
    if [ "$scope" = test ] && [ -f "$t/aars/compile/$rel" ]; then continue; fi
    dir="$t/aar/${rel%.aar}"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # some AARs (support-v4) hold an empty classes.jar
      if [ -f "$jar" ] && unzip -Z1 "$jar" >/dev/null 2>&1; then unzip -q -o "$jar" -d "$out"; fi
    done
    if [ "$scope" = compile ] && [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done < <(find "$t/aars/$scope" -name '*.aar' | sort)
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.garreria.tinyclass
EOF
