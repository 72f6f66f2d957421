#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes into target/classes,
# compiles every resource with aapt into target/resources.ap_ and the R classes, and tells
# Robolectric where those are. Argument: the framework-res.apk to compile against.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=(-S src/main/res)
PKGS=()
for aar in $T/aar/*.aar; do
    dir=$T/aar-x/$(basename "$aar" .aar)
    unzip -o -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -o -q "$jar" -d $T/classes -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        # Debian's aapt knows no <id name="..."/>: write it as an id item.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
        RES+=(-S "$dir/res")
    fi
    PKGS+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -I "$1" -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.rensatro.hesabu
PROPS
