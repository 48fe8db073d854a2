#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Inputs: the AAR files that
# maven-dependency-plugin:copy-dependencies put in target/aar/{main,test}/ during initialize.
#  1. unzip each AAR to target/aar/<scope>/<name>/
#  2. unzip its classes.jar (+ libs/*.jar) into target/classes (main AARs) or target/test-classes
#     (test-only AARs), so the classes reach kotlinc, javac and surefire (Maven never puts an .aar on
#     a class path). kotlinc needs -Xuse-old-class-files-reading for this (see pom.xml).
#  3. aapt: app res + every AAR's res -> R.java (app package + each library package, same ids)
#     and the compiled resource apk that Robolectric's binary resource mode reads.
# Usage: android-prepare.sh <basedir> <buildDirectory> <outputDirectory> <testOutputDirectory>
set -euo pipefail
BASE=$1 OUT=$2 CLASSES=$3 TEST_CLASSES=$4
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# AAR resources are compiled by aapt2; Debian's aapt is aapt v1, which rejects three aapt2-only forms.
# Rewrite them in place (on copies under target/):
#  - <attr format="dimension" name="android:translationZ"/> inside <declare-styleable> (constraintlayout 2.x)
#      -> "Attribute "android:translationZ" has already been defined"
#  - <id name="x"/> (lifecycle 2.3, savedstate 1.1) -> "Found tag id where item is expected"
#  - forward references "@id/x" to an id declared later (material 1.4 layouts, ConstraintLayout layouts)
#      -> "No resource found that matches the given name"; "@+id/x" is accepted everywhere
sanitize_res() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

unpack() { # $1: dir holding *.aar   $2: class output dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then sanitize_res "$dir/res"; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
# AARs built on the old support library get their classes and resources rewritten to AndroidX (Jetifier)
for aar in "$OUT"/aar/main/bga-refreshlayout-*.aar; do
  [ -e "$aar" ] || continue
  java -cp "$OUT/jetifier/*" "$BASE/src/build/Jetify.java" "$aar" "$aar.jetified"
  mv "$aar.jetified" "$aar"
done
unpack "$OUT/aar/main" "$CLASSES"
unpack "$OUT/aar/test" "$TEST_CLASSES"

# the app's own res, sanitized the same way (a Gradle-built app may rely on aapt2's leniency too)
APP_RES=$OUT/app-res
rm -rf "$APP_RES" && cp -r "$BASE/src/main/res" "$APP_RES" && sanitize_res "$APP_RES"

res_args=(-S "$APP_RES")     # app first: on a clash the first -S wins
# the app's own module packages import R too: they get the same ids as the manifest package
packages=(com.vellarex.user com.vellarex.model.pay com.vellarex.baseapp com.vellarex.ibd.base.model com.vellarex.ibd.smart.model.custom.bus)
for dir in "$OUT"/aar/main/*/; do
  dir=${dir%/}
  [ -d "$dir/res" ] || continue
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
res_args+=(-S "$BASE/src/main/res-attrs")   # last: its attributes get the first ids (see its attrs.xml)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
# the app's assets merged with the AARs' (threetenabp's time-zone data), as a Gradle build packs them
ASSETS=$OUT/app-assets
rm -rf "$ASSETS" && mkdir -p "$ASSETS"
for dir in "$OUT"/aar/main/*/assets "$BASE/src/main/assets"; do
  if [ -d "$dir" ]; then cp -r "$dir"/. "$ASSETS"/; fi
done
assets=(-A "$ASSETS")

GEN=$OUT/generated-sources/aapt
rm -rf "$GEN" && mkdir -p "$GEN"
cmd=(aapt package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK_RES"
  "${res_args[@]}" "${assets[@]}"
  --extra-packages "$extra"
  -J "$GEN"
  -F "$OUT/resources.ap_")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"      # the exact invocation, for reference
"${cmd[@]}" >/dev/null || { echo "aapt failed: $(cat "$OUT/aapt-command.txt")" >&2; exit 1; }
