#!/bin/sh
# Called by the build with the file that lists the AARs (target/aars.txt). Maven puts no AAR on a class path, so
# each AAR's classes go into target/classes and its resources into target/aar/<name>; then Debian's
# aapt links src/main/res with them into the R classes of the app and of each library package, and
# into the resource apk that Robolectric loads.
set -e
T=$(pwd)/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
S=""
P=""
for aar in $(tr : " " < "$1"); do
  d="$T/aar/$(basename "$aar" .aar)"
  mkdir -p "$d"
  (cd "$d" && unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true)
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && unzip -q -o "$d/classes.jar")
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
# aapt v1 knows neither android:lStar nor the short <id name="x"/>, takes no new format for a
# framework attribute and no id that a layout names before it defines it
find "$T/aar" -name '*.xml' -exec sed -i -e '/android:lStar/d' \
  -e 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#' {} +
find "$T"/aar/*/res/layout* -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
A=""
[ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${P#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# androidx.core reads the framework lStar through its own index; here it is the library's lStar
find "$T/generated-sources/r" -name R.java -exec sed -i \
  's#^\( *public static final int ColorStateListItem\)_lStar = \([0-9]*\);#&\n\1_android_lStar = \2;#' {} +
