#!/bin/sh
# Android step of the Maven build, run by exec-maven-plugin in generate-sources:
#  1. unpack each .aar once into target/aars/<artifactId-version>/ and unzip its classes.jar
#     (+ libs/*.jar) into target/classes (test-scoped aars: target/test-classes)
#  2. aapt v1: R.java for the app and for every library with resources + target/app.ap_
#  3. Robolectric's com/android/tools/test_config.properties (binary resources)
# $1 is the build directory (default target/). target/aars.txt and target/test-aars.txt come from dependency:build-classpath (':'-separated).
set -eu
cd "$(dirname "$0")"
T=${1:-$PWD/target}
MANIFEST=src/main/AndroidManifest.xml
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AP=$T/app.ap_
R=$T/generated-sources/r
command -v unzip >/dev/null || unzip() { mkdir -p "$4" && (cd "$4" && jar xf "$2"); }

unpack() { # $1 = aar list file, $2 = directory that receives the aar classes
  mkdir -p "$2" "$T/aars"
  for aar in $(tr ':' ' ' < "$1"); do
    d=$T/aars/$(basename "$aar" .aar)
    [ "$d/.done" -nt "$aar" ] && continue
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    # aapt2-era values XML that aapt v1 rejects, rewritten in v1 syntax (same meaning):
    # <id name=".."/> and a format= on an android: attr inside a declare-styleable
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    fi
    touch "$d/.done"
  done
}
unpack "$T/aars.txt" "$T/classes"
unpack "$T/test-aars.txt" "$T/test-classes"

package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

# app first, then the libraries in Maven dependency order: the first -S/-A wins
res="src/main/res" assets="" pkgs="" inputs="src/main/res $MANIFEST $T/aars.txt"
if [ -d src/main/assets ]; then assets="-A src/main/assets" inputs="$inputs src/main/assets"; fi
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aars/$(basename "$aar" .aar)
  if [ -d "$d/assets" ]; then assets="$assets -A $d/assets"; fi
  [ -s "$d/R.txt" ] || continue              # no resources => its code uses no R class
  if [ -d "$d/res" ]; then res="$res $d/res"; fi
  pkgs="$pkgs:$(package_of "$d/AndroidManifest.xml")"
done

if [ ! -f "$AP" ] || [ -n "$(find $inputs -newer "$AP" | head -n 1)" ]; then
  rm -rf "$R" "$T/ids" && mkdir -p "$R" "$T/ids/values"
  # aapt2 accepts "@id/x" before the "@+id/x" that creates it, aapt v1 only if x is declared
  # somewhere: declare every id referenced by the app or a library in one extra values file
  { echo '<resources>'; grep -rhoE '"@\+?id/[A-Za-z0-9_.]+' $res | sed 's|.*/||' | sort -u |
      sed 's|.*|<item type="id" name="&"/>|'; echo '</resources>'; } > "$T/ids/values/ids.xml"
  aapt package -f -m --auto-add-overlay -M $MANIFEST -I $FRAMEWORK $(printf ' -S %s' $res "$T/ids") \
    $assets -J "$R" ${pkgs:+--extra-packages ${pkgs#:}:com.example.app:moreapps:resources} -F "$AP"
  # aapt's javadoc blocks are ~80% of every R.java; dropping them halves javac time
  find "$R" -name R.java -exec sed -i '/\/\*\*/,/\*\//d' {} +
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$AP
android_custom_package=$(package_of $MANIFEST)
EOF
